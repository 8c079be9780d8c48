/*
 * Lets a VAppBarLayout follow nested scrolls and fling callbacks from a scrolling target, and
 * intercept touches on itself. A non-touch nested pre-scroll sets nestedScrolled. Each intercepted
 * touch event copies that flag into blockNestedScroll, which stops nested scroll and pre-scroll
 * from reaching the superclass until onStopNestedScroll clears both flags. A new nested scroll, or
 * an ACTION_DOWN, cancels any header fling still running from the inherited flingRunnable and
 * scroller. Fling callbacks hand off to the superclass helpers and report the fling as not
 * consumed.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;

public class VAppBarLayoutBehavior extends VAppBarLayout.Behavior<VAppBarLayout> {
    public VAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Set from nestedScrolled on every intercepted touch event; while true, nested scroll and
     * pre-scroll are skipped. Only onStopNestedScroll resets it.
     */
    public boolean blockNestedScroll;
    /**
     * True once a non-touch nested pre-scroll has been seen, until onStopNestedScroll.
     */
    public boolean nestedScrolled;

    @Override
    public final void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
            @NonNull VAppBarLayout vAppBarLayout, @NonNull View target,
            int dx, int dy, @NonNull int[] consumed, int type) {
        // type 1: non-touch (fling) nested scroll
        if (type == 1) {
            nestedScrolled = true;
        }
        // When a touch has landed during a non-touch nested scroll, the app bar offset is left
        // alone.
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, vAppBarLayout, target, dx, dy, consumed,
                    type);
        }
    }

    @Override
    public final void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
            @NonNull VAppBarLayout vAppBarLayout, @NonNull View target, int dxConsumed,
            int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, vAppBarLayout, target, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout parent,
            @NonNull VAppBarLayout child, @NonNull View directTargetChild, @NonNull View target,
            int nestedScrollAxes, int type) {
        // Stops the header's own touch fling so it and the nested scroll do not both move the
        // offset.
        if (flingRunnable != null) {
            child.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target,
                nestedScrollAxes, type);
    }

    @Override
    public final void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
            @NonNull VAppBarLayout child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Cleared after the superclass finishes, so the next gesture starts with nested scrolling
        // unblocked.
        nestedScrolled = false;
        blockNestedScroll = false;
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,
            @NonNull VAppBarLayout view, @NonNull MotionEvent ev) {
        VAppBarLayout child = (VAppBarLayout) view;
        // Runs for every event reaching interception, so a touch arriving while a non-touch nested
        // scroll is in flight blocks further nested scroll for the rest of that nested scroll.
        blockNestedScroll = nestedScrolled;
        VCoordinatorLayout coordinatorLayout = (VCoordinatorLayout) parent;
        // A new finger on the header stops any fling in progress so it can be grabbed.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (flingRunnable != null) {
                child.removeCallbacks(flingRunnable);
                flingRunnable = null;
            }
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        }

        boolean result = super.onInterceptTouchEvent(parent, child, ev);
        // Only when the superclass did not claim the event and the parent allows this extra
        // interception.
        if (!result && coordinatorLayout.appbarLayoutBehaviorInterceptTouchEvent) {
            if (!parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
                return false;
            }

            boolean isInsideTouch = true;
            // With no app bar, isInsideTouch stays true and the event is not intercepted.
            VAppBarLayout vab = coordinatorLayout.getAppBarLayout();
            if (vab != null) {
                // Compares the current offset with the fully collapsed offset (-totalScrollRange)
                // and the expanded offset (0). The tolerance and flag passed are handed to the
                // utility as they are.
                boolean isAtMinPointer = VCoordinatorLayoutUtils.isAtTarget(
                        vab.currentOffset, -vab.getTotalScrollRange(),
                        10,
                        true);
                boolean isAtMaxPointer = VCoordinatorLayoutUtils.isAtTarget(
                        vab.currentOffset, 0, 10,
                        true);
                VAppBarLayout.Behavior behavior = vab.getVAppbarBehavior();
                // A null behavior counts as draggable.
                boolean canDrag = behavior == null || !behavior.isOffsetAnimating();
                // The event is let through only when the bar rests at either end and no offset
                // animation runs. Otherwise the behavior intercepts it. Example: in a mid-way
                // position, neither end check passes, isInsideTouch is false and result becomes
                // true.
                isInsideTouch = canDrag && (isAtMinPointer || isAtMaxPointer);
            }
            result = !isInsideTouch;
        }
        return result;
    }

    @Override
    public final boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
            @NonNull VAppBarLayout view, @NonNull View target, float velocityX, float velocityY,
            boolean consumed) {
        VAppBarLayout child = (VAppBarLayout) view;
        // Returning false leaves the fling available to the target and other behaviors.
        super.handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // Return true if you have consumed the fling. The default implementation returns false.
        return false;
    }

    @Override
    public final boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
            @NonNull VAppBarLayout view, @NonNull View target, float velocityX, float velocityY) {
        VAppBarLayout child = (VAppBarLayout) view;
        super.handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        // Return true if you have consumed the fling. The default implementation returns false.
        return false;
    }
}
