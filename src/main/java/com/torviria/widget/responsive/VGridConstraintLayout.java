/*
 * A ConstraintLayout that uses a GridDelegate, built in the constructor, as its GridContainer.
 * Configuration changes reach the delegate after ConstraintLayout has handled them. After each
 * measure pass the layout reports its outer width to the delegate, unless the delegate's
 * needsRefresh flag is set. Both overridden View callbacks are final, so a subclass cannot skip
 * these calls.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;

import app.grid2.BreakPointListener;
import app.grid2.GridRuleListener;

public class VGridConstraintLayout extends ConstraintLayout implements GridContainerDelegate {

    public final GridDelegate gridDelegate;

    public VGridConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Assigned only after the superclass constructor returns, so gridDelegate is null while
        // ConstraintLayout initialises.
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
        if (gridDelegate.needsRefresh) {
            return;
        }
        // The parent must supply MarginLayoutParams; any other params type makes this cast throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // Width plus both horizontal margins: a measured 1000 px with 16 px margins on each side
        // reports 1032.
        gridDelegate.setWindowWidth(getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
    }
}
