/*
 * A RelativeLayout whose GridDelegate, built in the constructor, serves as its GridContainer and
 * receives every configuration change after RelativeLayout handles it. After the superclass
 * measures, the delegate is given a window width equal to the measured width plus both horizontal
 * margins, unless the delegate's needsRefresh flag is set. Each call to
 * getBreakPointChangeListener builds a new GridRuleListener.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;

import app.grid2.BreakPointListener;
import app.grid2.GridRuleListener;

public class VGridRelativeLayout extends RelativeLayout implements GridContainerDelegate {

    public final GridDelegate gridDelegate;

    public VGridRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.gridDelegate = new GridDelegate(this, context, attrs, defStyleAttr, 0);
    }

    @Override // app.grid.GridContainerDelegate
    public GridContainer getGridContainer() {
        return gridDelegate;
    }

    @Override // app.grid.GridContainerDelegate
    public BreakPointListener getBreakPointChangeListener() {
        return new GridRuleListener(this);
    }

    /**
     * Not final, so an overriding subclass has to call super to keep gridDelegate notified.
     */
    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (gridDelegate.needsRefresh) {
            return;
        }
        // Throws ClassCastException if the parent does not give MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // Example: a measured 900 with margins of 0 and 24 reports 924.
        gridDelegate.setWindowWidth(getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
    }
}
