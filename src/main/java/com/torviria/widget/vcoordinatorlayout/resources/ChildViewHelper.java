package com.torviria.widget.vcoordinatorlayout.resources;

import android.view.View;

/**
 * Keeps a view's offset from where its parent laid it out. A layout pass puts the view back at
 * its laid-out place, so the owner records that place (onViewLayout) and applies the stored
 * offsets again (applyOffsets). One helper is kept per view, in the view's tags, so that the
 * header behaviours and the collapsing toolbar layout share it.
 */
public final class ChildViewHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public ChildViewHelper(View view) {
        this.view = view;
    }

    /** The view's helper, made on first use. */
    public static ChildViewHelper obtain(View view) {
        // The key is the Material library's offset-helper tag. Anything else stored under it is
        // replaced by a new helper.
        Object tag = view.getTag(com.google.android.material.R.id.view_offset_helper);
        if (tag instanceof ChildViewHelper) {
            return (ChildViewHelper) tag;
        }
        ChildViewHelper helper = new ChildViewHelper(view);
        view.setTag(com.google.android.material.R.id.view_offset_helper, helper);
        return helper;
    }

    /**
     * Has to run after each layout pass and before applyOffsets, or the offsets count from a stale
     * place.
     */
    public void onViewLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
    }

    public void applyOffsets() {
        // Moves by what is still missing. Laid out at top 100, now at 130, with offsetTop 50, the
        // view moves by 20, to 150.
        view.offsetTopAndBottom(offsetTop - (view.getTop() - layoutTop));
        view.offsetLeftAndRight(offsetLeft - (view.getLeft() - layoutLeft));
    }

    /** Returns whether the offset changed. */
    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop != offset) {
            offsetTop = offset;
            applyOffsets();
            return true;
        }
        return false;
    }
}
