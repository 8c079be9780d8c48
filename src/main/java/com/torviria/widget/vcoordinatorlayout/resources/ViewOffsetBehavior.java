/*
 * Base CoordinatorLayout behavior whose onLayoutChild places the child through the overridable
 * layoutChild. It then calls onViewLayout and applyOffsets on the ChildViewHelper obtained for
 * that child. Any pendingOffset is applied once on that layout and then cleared.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Helper for the child of the most recent layout; null until the first layout.
     */
    public ChildViewHelper offsetHelper;
    /**
     * Top and bottom offset waiting for the next layout; reset to 0 once applied, so it is used
     * only once.
     */
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {}

    public ViewOffsetBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(
            final CoordinatorLayout parent, final V child, final int layoutDirection) {
        // Layout runs first, so the helper is updated from the new position before any offset is
        // applied.
        layoutChild(parent, child, layoutDirection);
        offsetHelper = ChildViewHelper.obtain(child);
        offsetHelper.onViewLayout();
        offsetHelper.applyOffsets();
        if (pendingOffset != 0) {
            offsetHelper.setTopAndBottomOffset(pendingOffset);
            pendingOffset = 0;
        }
        // True tells CoordinatorLayout that the child is laid out and its default layout must be
        // skipped.
        return true;
    }

    /**
     * The default layout comes from the parent; subclasses replace it with their own placement.
     */
    public void layoutChild(
        final CoordinatorLayout parent, final V child, final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
