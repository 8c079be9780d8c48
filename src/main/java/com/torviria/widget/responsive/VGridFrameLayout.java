/*
 * A FrameLayout that hosts a GridDelegate and returns it as its GridContainer. Configuration
 * changes reach the delegate after FrameLayout has processed them. Each finished measure pass
 * gives the delegate a window width made of the measured width and both horizontal margins, except
 * while the delegate's needsRefresh flag is set. getBreakPointChangeListener hands out a new
 * GridRuleListener on every call.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;

import app.grid2.BreakPointListener;
import app.grid2.GridRuleListener;

public class VGridFrameLayout extends FrameLayout implements GridContainerDelegate {

    public final GridDelegate gridDelegate;

    public VGridFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * This override is not final, so a subclass that overrides it must call super or the delegate
     * stops hearing about configuration changes.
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
        // Throws ClassCastException if the parent's layout params are not MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // Example: a measured width of 720 with margins of 20 and 40 gives 780.
        gridDelegate.setWindowWidth(getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
    }
}
