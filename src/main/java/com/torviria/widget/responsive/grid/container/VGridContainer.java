/*
 * A FrameLayout acting as a grid container: a GridDelegate built in the constructor serves as its
 * GridContainer and receives each configuration change after FrameLayout handles it. Unlike the
 * measuring layouts, it does not override onMeasure, so it never passes a measured width to the
 * delegate itself.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.grid.GridContainer;
import app.grid.GridContainerDelegate;
import app.grid.GridDelegate;

import app.grid2.BreakPointListener;
import app.grid2.GridRuleListener;

public class VGridContainer extends FrameLayout implements GridContainerDelegate {

    public final GridDelegate gridDelegate;

    public VGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.gridDelegate = new GridDelegate(this, context, attrs, defStyleAttr, 0);
    }

    @Override // app.grid.GridContainerDelegate
    public GridContainer getGridContainer() {
        return gridDelegate;
    }

    /**
     * Each call yields a new GridRuleListener that wraps this container.
     */
    @Override // app.grid.GridContainerDelegate
    public BreakPointListener getBreakPointChangeListener() {
        return new GridRuleListener(this);
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }
}
