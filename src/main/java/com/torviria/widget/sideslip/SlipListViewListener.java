package com.torviria.widget.sideslip;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The side-slip state of a SlipRecyclerView's rows: which slip state the list is in and the
 * layout direction slide gestures follow.
 */
public final class SlipListViewListener {
    public final RecyclerView recyclerView;
    /** The slip state; 0 while no row is slipped open. */
    public int status;
    /** The locale's layout direction (View.LAYOUT_DIRECTION_LTR/RTL). */
    public int layoutDirection;

    /**
     * Only the list is held here. status starts at 0 and so does layoutDirection, and 0 equals
     * View.LAYOUT_DIRECTION_LTR.
     */
    public SlipListViewListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
