/*
 * Moves a header view vertically by touch and flings it with an OverScroller, using the offset
 * helper of the parent ViewOffsetBehavior. On ACTION_DOWN, onInterceptTouchEvent marks a drag when
 * canDragView allows it and the touch is inside the header. onTouchEvent then moves the header
 * through scrollChild on each move. On release, it starts a fling that FlingRunnable applies frame
 * by frame. Both touch paths do nothing unless the parent is a VCoordinatorLayout with
 * expanded/collapsed dragging enabled. Subclasses supply drag permission, offset limits, fling
 * blocking and the end-of-fling hook.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.CommonCalls;

import app.collapse.DebugConfig;
import kotlin.collections.unsigned.DumpText;
import app.ui.text.LayoutUtils;

import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import java.util.WeakHashMap;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
    public FlingRunnable flingRunnable;
    public OverScroller scroller;
    public boolean isDragging;
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId = -1;
    public int lastTouchY;
    /**
     * -1 until the first intercepted event loads the scaled slop from ViewConfiguration.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    /**
     * Running total of offset moved by scrollChild, counted negative for upward moves. It is reset
     * when a nested scroll is accepted.
     */
    public int headerConsumedY = 0;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMinHeaderOffset(V header){
        return -header.getHeight();
    }

    public int getHeaderHeight(V header) {
        return header.getHeight();
    }

    public final int getTopAndBottomOffset() {
        // Before the offset helper exists, the offset reads as 0.
        return this.offsetHelper != null ? this.offsetHelper.offsetTop : 0;
    }

    public int getOffsetForScroll() {
        return getTopAndBottomOffset();
    }

    public boolean isFlingBlocked(V header) {
        return false;
    }

    public void onFlingFinished(CoordinatorLayout parent, V layout) {
        // empty default impl
    }

    /**
     * Moves the header by -dy within [minOffset, maxOffset + overScrollOffset] and returns the
     * offset taken, positive when moving up. Example: current -50, dy 30, range [-300, 0] moves to
     * -80 and returns 30. Example: current -50, dy -80 is capped at 0 and returns -50.
     */
    public final int scrollChild(CoordinatorLayout parent, V child, int dy, int minOffset, int maxOffset,
            int overScrollOffset) {
        // 单次的dy> 0：向上滑；反之向下滑
        int curOffset = getOffsetForScroll();
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append(("dy  = " + dy + ";"));
            sb.append(("curOffset  = " + curOffset + ";"));
            sb.append(("minOffset  = " + minOffset + ";"));
            sb.append(("maxOffset  = " + maxOffset + ";"));
            sb.append(("overScrollOffset  = " + overScrollOffset + ";"));
            sb.append(("newOffsetTo  = " + (curOffset + -dy) + ";"));
            CommonCalls.logJoined("scroll-pre: sb = ", sb.toString(), "HeaderBehavior");
        }
        int consumed;
        // A minOffset of 0 means no range, and an offset already below minOffset is left alone.
        // Both consume nothing.
        if (minOffset != 0 && curOffset >= minOffset) {
            int newOffset = curOffset + -dy;
            // With overscroll allowed, scrolling starts only while the offset is below maxOffset.
            if (overScrollOffset == 0 || curOffset < maxOffset) {
                consumed = 0;
                StringBuffer sb = new StringBuffer();
                if (DebugConfig.DEBUG) {
                    int curRealOffset = getOffsetForScroll();
                    sb.append("mHeaderConsumedY  = " + this.headerConsumedY + ";");
                    sb.append("【curOffsetPre  = " + curRealOffset + ";");
                    sb.append("\tnewOffset-Calc  = " + newOffset + "=【" + curOffset + ", " + (-dy) + "】;");
                    sb.append("\tnewOffset-Real  = " + "{" + Math.min(newOffset, maxOffset) + " <== " + "【" + minOffset + "," + maxOffset + "】};");
                }

                // The target is capped at maxOffset first, so the extra overscroll allowance only
                // widens the accepted current-offset range inside the clamp.
                consumed = setHeaderOffsetClamped(parent, child, Math.min(newOffset, maxOffset), minOffset, maxOffset + overScrollOffset);
                // Adds the move with its sign flipped, so a 30 pixel upward move lowers the total
                // by 30.
                this.headerConsumedY += consumed * -1;
                if (DebugConfig.DEBUG) {
                    sb.append(("\t\u3010curOffsetAft  = " + getOffsetForScroll() + ";"));
                    sb.append("mHeaderConsumedY  = " + this.headerConsumedY + ";\u3011");
                    sb.append(("\tconsumed  = " + consumed + ";"));
                    sb.append(("\tminOffset  = " + minOffset + ";"));
                    sb.append(("maxOffset  = " + maxOffset + ";"));
                    sb.append(("overScrollOffset  = " + overScrollOffset + ";"));
                    DumpText.logValue(new StringBuilder("scroll-aft-1: sb = "), sb, "HeaderBehavior");
                }
            } else {
                consumed = 0;
            }
        } else {
            consumed = 0;
        }
        return consumed;
    }

    /**
     * Moves the header only when its current offset already lies within [minOffset, maxOffset] and
     * minOffset is not 0. Returns the old offset minus the new one, or 0 when nothing moved.
     */
    public int setHeaderOffsetClamped(CoordinatorLayout parent, V header, int newOffset, int minOffset,
            int maxOffset) {
        int curOffset = getTopAndBottomOffset();
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            int finalOffset = LayoutUtils.clampInt(newOffset, minOffset, maxOffset);
            if (curOffset != finalOffset) {
                setTopAndBottomOffset(finalOffset);
                return curOffset - finalOffset;
            }
            return 0;
        } else {
            return 0;
        }
    }

    public final boolean setTopAndBottomOffset(int offset) {
        boolean changed = false;
        // Before layout creates the helper, the offset is stored as pending and false is returned.
        if (this.offsetHelper != null) {
            changed = this.offsetHelper.setTopAndBottomOffset(offset);
        } else {
            this.pendingOffset = offset;
        }

        return changed;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        VCoordinatorLayout vCoordinatorLayout = parent instanceof VCoordinatorLayout ? (VCoordinatorLayout) parent : null;
        if (!(vCoordinatorLayout instanceof VCoordinatorLayout)
                || !vCoordinatorLayout.appbarLayoutExpandedCollapsedDragEnable) {
            return false;
        }
        // Loaded lazily because a context is needed.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // While dragging, a move farther than the slop from the last position takes over the
        // gesture. Example: slop 8, last y 100, new y 110 gives a difference of 10 and intercepts.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isDragging) {
            if (this.activePointerId == -1) {
                return false;
            } else {
                int pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex == -1) {
                    return false;
                } else {
                    int y = (int) ev.getY(pointerIndex);
                    int yDiff = y - this.lastTouchY;
                    if (Math.abs(yDiff) > this.touchSlop) {
                        this.lastTouchY = y;
                        return true;
                    }
                }
            }
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = -1;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // canDragView defaults to false, so no drag starts unless a subclass allows it.
            this.isDragging = this.canDragView(child) && parent.isPointInChildBounds(child, x, y);
            if (this.isDragging) {
                this.lastTouchY = y;
                this.activePointerId = ev.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }

                // Touching a header that is still flinging stops it and claims the gesture at
                // once.
                if (this.scroller != null && !this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }

        // Every event that reaches this point feeds the velocity used for the release fling.
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(ev);
        }

        return false;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout parent, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        this.headerConsumedY = 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        VCoordinatorLayout vCoordinatorLayout = parent instanceof VCoordinatorLayout ? (VCoordinatorLayout) parent : null;
        if (!(vCoordinatorLayout instanceof VCoordinatorLayout)
                || !vCoordinatorLayout.appbarLayoutExpandedCollapsedDragEnable) {
            return false;
        }
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            default:
                break;
            case MotionEvent.ACTION_MOVE: {
                int activePointerIndex = event.findPointerIndex(this.activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                int y = (int) event.getY(activePointerIndex);
                // Positive when the finger moves up. Example: last 200, now 170 gives dy 30,
                // moving the header up by up to 30.
                int dy = this.lastTouchY - y;

                int dyConsumed = dy;

                this.lastTouchY = y;

                if (!isFlingBlocked(child)) {
                    // Drag range is [getMinHeaderOffset, 0] with no overscroll.
                    scrollChild(parent, child, dyConsumed, getMinHeaderOffset(child), 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                    // Velocity is measured in pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    if (!isFlingBlocked(child)) {
                        // The fling range uses getHeaderHeight, which a subclass may set apart
                        // from getMinHeaderOffset.
                        int minOffset = -getHeaderHeight(child), maxOffset = 0;
                        if (flingRunnable != null) {
                            child.removeCallbacks(flingRunnable);
                            flingRunnable = null;
                        }
                        if (scroller == null)
                            scroller = new OverScroller(child.getContext());

                        // velocityY < 0：向上滑动，往appbarLayout折叠方向，直到minOffset
                        // velocityY > 0：向下滑动，往appbarLayout展开方向，直到maxOffset
                        scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(yVelocity), 0, 0, minOffset, maxOffset);
                        // If the scroller has nothing to animate, the end hook runs right away and
                        // no runnable is posted.
                        if (scroller.computeScrollOffset()) {
                            flingRunnable = new FlingRunnable(parent, child);
                            child.postOnAnimation(flingRunnable);
                        } else {
                            onFlingFinished(parent, child);
                        }
                    }
                    handled = true;
                }
            // ACTION_UP has no break and falls through here, so a release also ends the drag and
            // recycles the tracker. Because of that, the addMovement after the switch is skipped
            // once the tracker is gone.
            case MotionEvent.ACTION_CANCEL:
                this.isDragging = false;
                this.activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked pointer lifts, tracking moves to index 1 if index 0 lifted,
                // otherwise to index 0. Adding 0.5 rounds the y position.
                int newIndex = event.getActionIndex() == 0 ? 1 : 0;
                this.activePointerId = event.getPointerId(newIndex);
                this.lastTouchY = (int) (event.getY(newIndex) + 0.5f);
                break;

        }

        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
        }

        // The event counts as consumed while dragging or when a release started fling handling.
        return this.isDragging || handled;
    }

    public boolean canDragView(V view) {
        // Default refuses drags, which keeps touch dragging off for subclasses that do not
        // override it.
        return false;
    }

    /**
     * Steps a header fling: each animation frame moves the header to the scroller's current
     * offset, until the scroller finishes and onFlingFinished runs.
     */
    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final V layout;

        public FlingRunnable(CoordinatorLayout parent, V layout) {
            this.parent = parent;
            this.layout = layout;
        }

        @Override
        public void run() {
            // The runnable quietly stops if the scroller has been cleared.
            if (layout != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    // The unlimited bounds make the clamp accept any offset, so only the limits
                    // given to the scroller at fling start bound the movement.
                    setHeaderOffsetClamped(parent, layout, scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                    // Reposts itself for the next frame until the scroller reports it has
                    // finished.
                    layout.postOnAnimation(this);
                } else {
                    onFlingFinished(parent, layout);
                }
            }
        }
    }
}
