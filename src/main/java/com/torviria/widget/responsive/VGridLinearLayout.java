/*
 * A LinearLayout that delegates grid handling to a GridDelegate, which it also returns as its
 * GridContainer. The layout forwards configuration changes after LinearLayout reacts to them. Once
 * its own measurement is done, it passes the delegate its measured width plus the left and right
 * margins, unless the delegate's needsRefresh flag is set. Its configuration and measure overrides
 * are final.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;

import app.grid2.BreakPointListener;
import app.grid2.GridRuleListener;

public class VGridLinearLayout extends LinearLayout implements GridContainerDelegate {

    public final GridDelegate gridDelegate;

    public VGridLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // The delegate gets this view with the same attrs and defStyleAttr, and defStyleRes 0 as
        // in the super call.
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

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With needsRefresh set, the LinearLayout measurement still stands, but no width goes to
        // the delegate.
        if (gridDelegate.needsRefresh) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // Requires MarginLayoutParams from the parent. For example, a width of 540 with margins of
        // 12 and 12 gives 564.
        gridDelegate.setWindowWidth(getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
    }
}
