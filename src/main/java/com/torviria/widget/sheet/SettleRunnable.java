package com.torviria.widget.sheet;

import android.view.View;

/**
 * Posted on each animation frame while the sheet settles: steps the drag helper and, once it has
 * stopped, records the target state. posted (b) keeps one runnable queued per view; the target
 * (c) may change while it is queued.
 */
public final class SettleRunnable implements Runnable {
    public final VBottomSheetBehavior behavior;
    public final View view;
    public boolean b;
    public int c;

    public SettleRunnable(VBottomSheetBehavior behavior, View view, int state) {
        this.behavior = behavior;
        this.view = view;
        this.c = state;
    }

    @Override
    public void run() {
        // With no drag helper there is nothing to settle and the state is recorded at once. While
        // continueSettling reports motion, the runnable reposts itself for the next frame.
        if (behavior.viewDragHelper != null && behavior.viewDragHelper.continueSettling()) {
            view.postOnAnimation(this);
        } else {
            // c is read at run time, so a target changed while the runnable was queued is the one
            // recorded.
            behavior.updateState(c);
        }
        b = false;
    }
}
