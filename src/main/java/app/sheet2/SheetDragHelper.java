/*
 * Moves a bottom sheet's view inside a CoordinatorLayout by touch and by animation, with dragState
 * going between 0 (idle), 1 (dragging) and 2 (settling). Touch data is kept per pointer id in
 * parallel arrays filled by saveInitialMotion and saveLastMotion. tryCaptureView checks the
 * VBottomSheetBehavior held as callback.owner before captureChildView starts a drag. On release,
 * releaseViewForPointerUp clamps the tracker's velocities, and dispatchViewReleased picks a target
 * top and state; settleAt works only while that call runs. The slide, fling and settle methods
 * load mScroller, and continueSettling advances the view one step per call until the helper goes
 * idle.
 */
package app.sheet2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.rebound.ReboundOverScroller2;
import app.rebound.ReboundOverScroller3;
import app.rebound.ViscousInterpolator;
import dragging.DragCallback;

import com.torviria.widget.sheet.VBottomSheetBehavior;

import java.lang.ref.Reference;
import java.util.Arrays;

public final class SheetDragHelper {

    /**
     * setSettleInterpolator picks these six curves with types 0 through 5, in this order. STANDARD
     * has the same control points as the default mInterpolator.
     */
    public static final PathInterpolator STANDARD_INTERPOLATOR = new PathInterpolator(0.17f, 0.17f, 0.25f, 1f);
    public static final PathInterpolator EASE_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public static final PathInterpolator DECELERATE_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
    public static final PathInterpolator EMPHASIZE_INTERPOLATOR = new PathInterpolator(0.28f, 0.8f, 0.3f, 1f);
    public static final PathInterpolator OVERSHOOT_INTERPOLATOR = new PathInterpolator(0.2f, 0.6f, 0.3f, 1f);
    public static final PathInterpolator LINEAR_OUT_INTERPOLATOR = new PathInterpolator(0.5f, 0.2f, 0.5f, 1f);
    /**
     * Interpolator defining the animation curve for mScroller
     */
    public static PathInterpolator mInterpolator = new PathInterpolator(0.17f, 0.17f, 0.25f, 1f);

    /**
     * mInterpolator is static, so a type chosen here also becomes the start curve of every helper
     * built later. Types outside 0 to 5 leave it unchanged but still reapply it to this helper's
     * scroller. The ViscousInterpolator branch runs only if the public static field was set to
     * null.
     */
    public void setSettleInterpolator(int type) {
        switch (type) {
            case 0:
                mInterpolator = STANDARD_INTERPOLATOR;
                break;
            case 1:
                mInterpolator = EASE_INTERPOLATOR;
                break;
            case 2:
                mInterpolator = DECELERATE_INTERPOLATOR;
                break;
            case 3:
                mInterpolator = EMPHASIZE_INTERPOLATOR;
                break;
            case 4:
                mInterpolator = OVERSHOOT_INTERPOLATOR;
                break;
            case 5:
                mInterpolator = LINEAR_OUT_INTERPOLATOR;
                break;
        }
        PathInterpolator interpolator = mInterpolator;
        ReboundOverScroller3 scroller = mScroller;
        if (interpolator == null) {
            scroller.getClass();
            scroller.mInterpolator = new ViscousInterpolator();
        } else {
            scroller.mInterpolator = interpolator;
        }
    }

    /**
     * Initial value of mSettleDuration. settleAt overwrites it, and the new value
     * keeps clamping later settles.
     */
    private static final int BASE_SETTLE_DURATION = 6500;
    /**
     * Indicates that any drag state is idle.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Indicates that a drag is in progress.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * Indicates that a drag is in settling to a final position.
     */
    public static final int STATE_SETTLING = 2;

    /**
     * activePointerId holds this when no pointer owns the capture; cancel and both slide methods
     * set it.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Upper bound for the velocity passed to the scroller when settling.
     */
    public int mSettleDuration = BASE_SETTLE_DURATION;

    // Current drag state; idle, dragging or settling
    public int dragState;

    // Distance to travel before a drag may begin
    public final int touchSlop;

    // Last known position/pointer tracking
    public int activePointerId = INVALID_POINTER;
    /**
     * These seven arrays are indexed by pointer id and grown together in saveInitialMotion, so they
     * always have equal lengths.
     */
    public float[] initialMotionX;
    /**
     * The index into every array is the pointer id itself, not the pointer index within a
     * MotionEvent.
     */
    public float[] initialMotionY;
    public float[] lastMotionX;
    public float[] lastMotionY;
    public int[] mInitialEdgesTouched;
    public int[] mEdgeDragsInProgress;
    public int[] mEdgeDragsLocked;
    /**
     * Bit 1 << id is set by saveInitialMotion and cleared by clearMotionHistory or cancel.
     * saveLastMotion updates only ids whose bit is set.
     */
    public int pointersDown;

    /**
     * cancel recycles and nulls this. releaseViewForPointerUp and settleAt read their velocities
     * from it.
     */
    public VelocityTracker velocityTracker;
    /**
     * Fling bounds in pixels per second from ViewConfiguration. Release velocities below the
     * minimum become 0, and those above the maximum are clamped with their sign kept.
     */
    public final float mMaxVelocity;
    public final float mMinVelocity;

    /**
     * Width of the edge band that saveInitialMotion tests, 20 dp rounded to pixels; for example,
     * density 2.75 gives (int) (55 + 0.5) = 55.
     */
    public final int mEdgeSize;

    /**
     * Every setDragState call first removes this runnable from the parent's queue, so any pending
     * post of it is dropped by the next state change.
     */
    public final Runnable mSetIdleRunnable = () -> setDragState(0);
    /**
     * forceSettleAt starts a Y fling on it. flingCapturedView and slideViewTo fill both axis
     * scrollers by hand. continueSettling reads only scrollerY's position.
     */
    public final ReboundOverScroller3 mScroller;

    /**
     * Its owner is cast to VBottomSheetBehavior wherever sheet offsets or flags are needed, so the
     * owner must be of that type.
     */
    public final DragCallback callback;
    /**
     * Set by captureChildView and the slide methods; setDragState nulls it when the state changes
     * to idle.
     */
    public View capturedView;
    /**
     * True only while dispatchViewReleased runs. settleAt throws without it.
     */
    public boolean releaseInProgress;

    /**
     * Any captured view must be its direct child. It also hosts the idle runnable and supplies the
     * edges for edge flags and the height for fling durations.
     */
    public final CoordinatorLayout mParentView;


    /**
     * Clears per-pointer data but keeps the array lengths. Drops the velocity tracker, so
     * releaseViewForPointerUp then throws until a new one exists. dragState and capturedView are
     * untouched.
     */
    public void cancel() {
        this.activePointerId = INVALID_POINTER;
        // The seven arrays are created together, so checking one covers all of them.
        if (initialMotionX != null) {
            Arrays.fill(initialMotionX, 0.0f);
            Arrays.fill(initialMotionY, 0.0f);
            Arrays.fill(lastMotionX, 0.0f);
            Arrays.fill(lastMotionY, 0.0f);
            Arrays.fill(mInitialEdgesTouched, 0);
            Arrays.fill(mEdgeDragsInProgress, 0);
            Arrays.fill(mEdgeDragsLocked, 0);
            pointersDown = 0;
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Throws IllegalArgumentException when the parent or callback is null. Touch slop and the
     * fling bounds come from the context's ViewConfiguration.
     */
    public SheetDragHelper(Context context, CoordinatorLayout forParent, DragCallback cb) {
        if (forParent == null) {
            throw new IllegalArgumentException("Parent view may not be null");
        } else if (cb == null) {
            throw new IllegalArgumentException("Callback may not be null");
        }
        mParentView = forParent;
        callback = cb;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        mEdgeSize = (int) (20.0f * density + 0.5f);

        touchSlop = configuration.getScaledTouchSlop();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        // The scroller takes whatever curve the static mInterpolator holds at this moment.
        mScroller = new ReboundOverScroller3(context, mInterpolator);

        // These configs are static, so every construction resets their tension and friction for
        // all scrollers that read them.
        ReboundOverScroller2.RELAY1_CONFIG.tension = 530.0D;
        ReboundOverScroller2.RELAY1_CONFIG.friction = 50.0D;

        ReboundOverScroller2.RELAY2_CONFIG.tension = 196.0D;
        ReboundOverScroller2.RELAY2_CONFIG.friction = 26.0D;
    }


    /**
     * The view must be a direct child of mParentView, compared by identity, or
     * IllegalArgumentException is thrown. Moving to state 1 afterwards lets setDragState call the
     * behavior's updateState when the behavior is draggable.
     */
    public void captureChildView(int childPointerId, View childView) {
        if (childView.getParent() != this.mParentView) {
            throw new IllegalArgumentException("captureChildView: parameter must be a descendant of" + " the ViewDragHelper's tracked parent view (" + this.mParentView + ")");
        }
        this.capturedView = childView;
        this.activePointerId = childPointerId;
        this.callback.getClass();
        setDragState(1);
    }

    /**
     * Resets a single pointer's entries and clears its bit, keeping the array lengths.
     */
    public void clearMotionHistory(int pointerId) {
        // No-op unless the id's bit is set in pointersDown.
        if (initialMotionX != null && (pointersDown & (1 << pointerId)) != 0) {
            initialMotionX[pointerId] = 0.0f;
            initialMotionY[pointerId] = 0.0f;
            lastMotionX[pointerId] = 0.0f;
            lastMotionY[pointerId] = 0.0f;
            mInitialEdgesTouched[pointerId] = 0;
            mEdgeDragsInProgress[pointerId] = 0;
            mEdgeDragsLocked[pointerId] = 0;
            pointersDown &= ~(1 << pointerId);
        }
    }

    /**
     * Chooses a target top and state from the release velocities and the behavior's offsets, then
     * hands both to settleCapturedView. targetState starts at 3 and stays 3 in each branch ending
     * on minOffset or getExpandedOffset. halfExpandedOffset pairs with 6, collapsedOffset with 4
     * and parentHeight with 5.
     */
    public void dispatchViewReleased(float xvel, float yvel) {
        releaseInProgress = true;
        View releasedChild = capturedView;
        VBottomSheetBehavior behavior = (VBottomSheetBehavior) callback.owner;
        int targetState = 3;
        int top;
        int currentTop;
        // A negative yvel means an upward release, since view y grows downward. Without
        // fitToContents, a view at or above halfExpandedOffset goes to the expanded offset, and
        // one below it stops at half expanded.
        if (yvel < 0.0f) {
            if (behavior.fitToContents) {
                top = behavior.minOffset;
            } else {
                currentTop = releasedChild.getTop();
                System.currentTimeMillis();
                top = behavior.halfExpandedOffset;
                if (currentTop <= top) {
                    top = behavior.getExpandedOffset();
                } else {
                    targetState = 6;
                }
            }
        } else {
            // The hidden target is taken outright only when the release is mostly vertical and
            // yvel is above 500. Otherwise the view hides only when its top lies past the midpoint
            // of the expanded offset and parentHeight. For example, with expanded 100 and
            // parentHeight 1900 the midpoint is 1000, so top 1200 hides and top 800 stays open.
            if (behavior.hideable && behavior.shouldSettleToHidden(releasedChild, yvel)) {
                if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > 500.0f)) {
                    currentTop = releasedChild.getTop();
                    int parentHeight = behavior.parentHeight;
                    if (currentTop <= (behavior.getExpandedOffset() + parentHeight) / 2) {
                        if (behavior.fitToContents) {
                            top = behavior.minOffset;
                        } else if (Math.abs(releasedChild.getTop() - behavior.getExpandedOffset()) < Math.abs(releasedChild.getTop() - behavior.halfExpandedOffset)) {
                            top = behavior.getExpandedOffset();
                        } else {
                            top = behavior.halfExpandedOffset;
                            targetState = 6;
                        }
                    } else {
                        top = behavior.parentHeight;
                        targetState = 5;
                    }
                } else {
                    top = behavior.parentHeight;
                    targetState = 5;
                }
            } else if (yvel != 0.0f && !(Math.abs(xvel) > Math.abs(yvel))) {
                if (behavior.fitToContents) {
                    top = behavior.collapsedOffset;
                    targetState = 4;
                } else {
                    currentTop = releasedChild.getTop();
                    if (Math.abs(currentTop - behavior.halfExpandedOffset) < Math.abs(currentTop - behavior.collapsedOffset)) {
                        top = behavior.halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = behavior.collapsedOffset;
                        targetState = 4;
                    }
                }
            } else {
                // With no clear vertical fling, the view snaps to the nearest rest position. With
                // fitToContents, minOffset wins only when it is strictly nearer than
                // collapsedOffset.
                currentTop = releasedChild.getTop();
                if (behavior.fitToContents) {
                    if (Math.abs(currentTop - behavior.minOffset) < Math.abs(currentTop - behavior.collapsedOffset)) {
                        top = behavior.minOffset;
                    } else {
                        top = behavior.collapsedOffset;
                        targetState = 4;
                    }
                } else {
                    int halfExpY = behavior.halfExpandedOffset;
                    if (currentTop < halfExpY) {
                        // currentTop is compared as is with its distance to collapsedOffset; for
                        // example, top 200 and collapsed 1500 give 200 < 1300, so the expanded
                        // offset is chosen.
                        if (currentTop < Math.abs(currentTop - behavior.collapsedOffset)) {
                            top = behavior.getExpandedOffset();
                        } else {
                            top = behavior.halfExpandedOffset;
                            targetState = 6;
                        }
                    } else if (Math.abs(currentTop - halfExpY) < Math.abs(currentTop - behavior.collapsedOffset)) {
                        top = behavior.halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = behavior.collapsedOffset;
                        targetState = 4;
                    }
                }
            }
        }
        // releaseInProgress is true during T, so T may call settleAt. Afterward, a
        // state still at 1 is forced to idle; any other state set during T is kept.
        behavior.settleCapturedView(releasedChild, targetState, top, true);
        // Cleared before the state check, so settleAt throws again from here on.
        releaseInProgress = false;
        if (dragState == 1) {
            setDragState(0);
        }
    }

    /**
     * Walks children from last to first, so the child latest in the parent's list wins where views
     * overlap. Bounds are inclusive on left and top and exclusive on right and bottom. Returns
     * null when no child contains the point.
     */
    public View findTopChildUnder(int x, int y) {
        for (int i = this.mParentView.getChildCount() - 1; i >= 0; i--) {
            this.callback.getClass();
            View child = this.mParentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Starts a Y-only fling from the captured view's top to finalTop; finalLeft counts only when
     * deciding whether there is any distance to cover. The velocity is clamped to plus or minus
     * mSettleDuration; for example, with 6500, -9000 becomes -6500 and 3000 stays 3000. With zero
     * distance it resets the scroller, goes idle and returns false. capturedView must not be null.
     */
    public boolean forceSettleAt(int finalLeft, int finalTop, int velocity) {
        int startLeft = this.capturedView.getLeft();
        int startTop = this.capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            this.mScroller.reset();
            setDragState(0);
            return false;
        }
        if (velocity < 0) {
            velocity = Math.max(velocity, -mSettleDuration);
        } else {
            velocity = Math.min(velocity, mSettleDuration);
        }
        this.mScroller.startFlingY(startTop, finalTop, velocity);
        setDragState(2);
        return true;
    }


    /**
     * Moves the captured view to (minLeft, minTop) with a timed animation on both axis scrollers,
     * starting from zero velocity. xvel only shapes the duration: it becomes 0 below mMinVelocity
     * and is clamped to mMaxVelocity with its sign kept. topBound is parentHeight when hideable
     * and collapsedOffset otherwise.
     */
    public boolean flingCapturedView(int minLeft, int minTop, int xvel) {
        int topBound;
        int startLeft = this.capturedView.getLeft();
        int startTop = this.capturedView.getTop();
        int dx = minLeft - startLeft;
        int dy = minTop - startTop;
        if (dx == 0 && dy == 0) {
            this.mScroller.reset();
            setDragState(0);
            return false;
        }
        int minVel = (int) mMinVelocity;
        int maxVel = (int) mMaxVelocity;

        int absXvel = Math.abs(xvel);
        if (absXvel < minVel) {
            xvel = 0;
        } else if (absXvel > maxVel) {
            if (xvel > 0) {
                xvel = maxVel;
            } else {
                xvel = -maxVel;
            }
        }
        VBottomSheetBehavior behavior = (VBottomSheetBehavior) callback.owner;
        if (behavior.hideable) {
            topBound = behavior.parentHeight;
        } else {
            topBound = behavior.collapsedOffset;
        }
        int duration;
        if (dy == 0) {
            duration = 0;
        } else {
            // 按移动距离与速度估算时长，上限 300
            int height = this.mParentView.getHeight();
            int halfHeight = height / 2;
            float distanceRatio = Math.min(1.0f, ((float) Math.abs(dy)) / height);
            float half = halfHeight;
            // Since distanceRatio is at most 1, the sine's argument stays within about plus or
            // minus 0.236, so distance lies between about 0.77 and 1.23 times half the height.
            float distance = (float) Math.sin((distanceRatio - 0.5f) * 0.47123894f) * half + half;
            int absVelocity = Math.abs(xvel);
            // Example: height 2000, dy 500 and xvel 3000 give ratio 0.25 and distance about 882.5.
            // That yields 60 + round(294.2) * 4 * 0.2 = 295.2, so 295 ms. With xvel 0 and topBound
            // 1500, (500 / 1500 + 1) * 256 is about 341, capped at 300. A topBound of 0 makes the
            // float division infinite, which also ends at 300.
            duration = Math.min(absVelocity > 0
                    ? (int) (distanceRatio * 240.0f + Math.round(Math.abs(distance / absVelocity) * 1000.0f) * 4 * 0.2f)
                    : (int) ((((float) Math.abs(dy)) / topBound + 1.0f) * 256.0f), 300);
        }

        // The scrollers' fields are set directly instead of starting a fling: state 4, zero
        // velocity and the same start time source and duration on both axes.
        ReboundOverScroller3 reboundOverScroller3 = this.mScroller;
        reboundOverScroller3.mState = 0;
        ReboundOverScroller2 reboundOverScroller2 = reboundOverScroller3.scrollerX;
        reboundOverScroller2.finished = false;
        reboundOverScroller2.startPosition = startLeft;
        reboundOverScroller2.targetPosition = startLeft + dx;
        reboundOverScroller2.startTime = AnimationUtils.currentAnimationTimeMillis();
        reboundOverScroller2.duration = duration;
        reboundOverScroller2.velocity = 0.0f;
        reboundOverScroller2.state = 4;

        ReboundOverScroller2 reboundOverScroller2Y = reboundOverScroller3.scrollerY;
        reboundOverScroller2Y.finished = false;
        reboundOverScroller2Y.startPosition = startTop;
        reboundOverScroller2Y.targetPosition = startTop + dy;
        reboundOverScroller2Y.startTime = AnimationUtils.currentAnimationTimeMillis();
        reboundOverScroller2Y.duration = duration;
        reboundOverScroller2Y.velocity = 0.0f;
        reboundOverScroller2Y.state = 4;

        setDragState(2);
        return true;
    }

    /**
     * Needs a live velocityTracker. After cancel it is null and this call throws.
     */
    public void releaseViewForPointerUp() {
        float releaseXVelocity;
        float releaseYVelocity;
        // 将像素/毫秒转换为像素/秒
        this.velocityTracker.computeCurrentVelocity(1000, this.mMaxVelocity);
        float xvel = this.velocityTracker.getXVelocity(this.activePointerId);
        float minvel = this.mMinVelocity;
        // Velocities below the minimum become 0, and those above the maximum are clamped with
        // their sign kept. For example, with a minimum of 150 and a maximum of 24000, 100 gives 0
        // and -30000 gives -24000.
        if (Math.abs(xvel) < minvel) {
            releaseXVelocity = 0.0f;
        } else if (Math.abs(xvel) > this.mMaxVelocity) {
            float maxVelocity = this.mMaxVelocity;
            releaseXVelocity = xvel > 0.0f ? maxVelocity : -maxVelocity;
        } else {
            releaseXVelocity = xvel;
        }
        float yvel = this.velocityTracker.getYVelocity(this.activePointerId);
        if (Math.abs(yvel) < minvel) {
            releaseYVelocity = 0.0f;
        } else if (Math.abs(yvel) > this.mMaxVelocity) {
            float maxVelocity = this.mMaxVelocity;
            releaseYVelocity = yvel > 0.0f ? maxVelocity : -maxVelocity;
        } else {
            releaseYVelocity = yvel;
        }
        dispatchViewReleased(releaseXVelocity, releaseYVelocity);
    }

    /**
     * Grows all seven arrays to forPointerId + 1 when needed and copies the old entries; for
     * example, a first call with id 3 creates arrays of length 4. The initial and last positions
     * both start at the touch point. Edge flags are then recorded and the pointer's bit is set.
     */
    public void saveInitialMotion(float touchX, float touchY, int forPointerId) {
        if (initialMotionX == null || initialMotionX.length <= forPointerId) {
            float[] newInitialMotionX = new float[forPointerId + 1];
            float[] newInitialMotionY = new float[forPointerId + 1];
            float[] newLastMotionX = new float[forPointerId + 1];
            float[] newLastMotionY = new float[forPointerId + 1];
            int[] newInitialEdgesTouched = new int[forPointerId + 1];
            int[] newEdgeDragsInProgress = new int[forPointerId + 1];
            int[] newEdgeDragsLocked = new int[forPointerId + 1];
            if (initialMotionX != null) {
                System.arraycopy(initialMotionX, 0, newInitialMotionX, 0, initialMotionX.length);
                System.arraycopy(initialMotionY, 0, newInitialMotionY, 0, initialMotionY.length);
                System.arraycopy(lastMotionX, 0, newLastMotionX, 0, lastMotionX.length);
                System.arraycopy(lastMotionY, 0, newLastMotionY, 0, lastMotionY.length);
                System.arraycopy(mInitialEdgesTouched, 0, newInitialEdgesTouched, 0, mInitialEdgesTouched.length);
                System.arraycopy(mEdgeDragsInProgress, 0, newEdgeDragsInProgress, 0, mEdgeDragsInProgress.length);
                System.arraycopy(mEdgeDragsLocked, 0, newEdgeDragsLocked, 0, mEdgeDragsLocked.length);
            }
            this.initialMotionX = newInitialMotionX;
            this.initialMotionY = newInitialMotionY;
            this.lastMotionX = newLastMotionX;
            this.lastMotionY = newLastMotionY;
            this.mInitialEdgesTouched = newInitialEdgesTouched;
            this.mEdgeDragsInProgress = newEdgeDragsInProgress;
            this.mEdgeDragsLocked = newEdgeDragsLocked;
        }
        float[] fArr = this.initialMotionX;
        this.lastMotionX[forPointerId] = touchX;
        fArr[forPointerId] = touchX;
        this.initialMotionY[forPointerId] = touchY;
        this.lastMotionY[forPointerId] = touchY;
        // 记录按下点靠近父布局的哪些边缘：1 左，4 上，2 右，8 下
        int x = (int) touchX;
        int y = (int) touchY;
        int edges = 0;
        // Example: with mEdgeSize 55 and parent left 0, x = 30 sets flag 1.
        if (x < this.mParentView.getLeft() + this.mEdgeSize) {
            edges = 1;
        }
        if (y < this.mParentView.getTop() + this.mEdgeSize) {
            edges |= 4;
        }
        if (x > this.mParentView.getRight() - this.mEdgeSize) {
            edges |= 2;
        }
        // A touch in the bottom-left corner band gets 1 | 8 = 9.
        this.mInitialEdgesTouched[forPointerId] = y > this.mParentView.getBottom() - this.mEdgeSize ? edges | 8 : edges;
        this.pointersDown |= 1 << forPointerId;
    }

    /**
     * Only pointers whose bit saveInitialMotion has set get their last position updated; other
     * pointers in the event are skipped.
     */
    public void saveLastMotion(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            int pointerId = ev.getPointerId(i);
            if ((this.pointersDown & (1 << pointerId)) != 0) {
                float x = ev.getX(i);
                float y = ev.getY(i);
                this.lastMotionX[pointerId] = x;
                this.lastMotionY[pointerId] = y;
            }
        }
    }

    /**
     * A pending mSetIdleRunnable is always dropped first, even when the state is unchanged. On a
     * real change, the state is stored, entering 1 calls updateState(1) on a draggable behavior,
     * and entering 0 clears capturedView. Repeating the current state does nothing else.
     */
    public void setDragState(int state) {
        Runnable settle = mSetIdleRunnable;
        CoordinatorLayout host = mParentView;
        host.removeCallbacks(settle);
        if (dragState != state) {
            dragState = state;
            DragCallback delegate = callback;
            if (state == STATE_DRAGGING) {
                VBottomSheetBehavior behavior = (VBottomSheetBehavior) delegate.owner;
                if (behavior.draggable) {
                    behavior.updateState(STATE_DRAGGING);
                }
            } else {
                delegate.getClass();
            }
            if (dragState == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    /**
     * Valid only inside dispatchViewReleased's call to behavior.T; otherwise it throws. The duration
     * becomes the velocity clamp for this settle and later ones. The tracker's Y velocity is the
     * start velocity.
     */
    public boolean settleAt(int finalLeft, int finalTop, int duration) {
        if (this.releaseInProgress) {
            mSettleDuration = duration;
            this.velocityTracker.getXVelocity(this.activePointerId);
            // The tracker's Y velocity is truncated to int before forceSettleAt clamps it to the
            // duration just stored.
            return forceSettleAt(finalLeft, finalTop, (int) this.velocityTracker.getYVelocity(this.activePointerId));
        }
        throw new IllegalStateException("Cannot settleAt outside of a call to Callback#onViewReleased");
    }

    /**
     * Captures child without a pointer and animates both axes over the given duration from zero
     * velocity. Returns false and goes idle when the view is already at the target.
     */
    public boolean slideViewTo(View child, int finalLeft, int finalTop, int duration) {
        this.capturedView = child;
        this.activePointerId = INVALID_POINTER;
        int startLeft = child.getLeft();
        int startTop = this.capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        boolean started = false;
        if (dx == 0 && dy == 0) {
            this.mScroller.reset();
            setDragState(0);
        } else {
            ReboundOverScroller3 reboundOverScroller3 = this.mScroller;
            reboundOverScroller3.mState = 0;
            ReboundOverScroller2 reboundOverScroller2 = reboundOverScroller3.scrollerX;
            reboundOverScroller2.finished = false;
            reboundOverScroller2.startPosition = startLeft;
            reboundOverScroller2.targetPosition = startLeft + dx;
            reboundOverScroller2.startTime = AnimationUtils.currentAnimationTimeMillis();
            reboundOverScroller2.duration = duration;
            reboundOverScroller2.velocity = 0.0f;
            reboundOverScroller2.state = 4;

            ReboundOverScroller2 reboundOverScroller2Y = reboundOverScroller3.scrollerY;
            reboundOverScroller2Y.finished = false;
            reboundOverScroller2Y.startPosition = startTop;
            reboundOverScroller2Y.targetPosition = startTop + dy;
            reboundOverScroller2Y.startTime = AnimationUtils.currentAnimationTimeMillis();
            reboundOverScroller2Y.duration = duration;
            reboundOverScroller2Y.velocity = 0.0f;
            reboundOverScroller2Y.state = 4;

            setDragState(2);
            started = true;
        }
        // Needed because setDragState(0) clears capturedView only on a real state change, so an
        // already idle helper would otherwise keep the view.
        if (!started && this.dragState == STATE_IDLE && this.capturedView != null) {
            this.capturedView = null;
        }
        return started;
    }

    /**
     * Settles child through forceSettleAt with velocity 0, so the Y scroller starts from rest;
     * when nothing moves, capturedView is released as in slideViewTo.
     */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        this.capturedView = child;
        this.activePointerId = INVALID_POINTER;
        boolean started = forceSettleAt(finalLeft, finalTop, 0);
        if (!started && this.dragState == STATE_IDLE && this.capturedView != null) {
            this.capturedView = null;
        }
        return started;
    }

    /**
     * Returns true at once if this pointer already holds this view. Otherwise capture is refused
     * while the behavior is in state 1 or touching a scrolling child. It is also refused in state
     * 3 with the same active pointer when the nested scrolling child can still scroll up. Only the
     * view behind the behavior's viewRef can be captured.
     */
    public boolean tryCaptureView(int pointerId, View toCapture) {
        if (toCapture == this.capturedView && this.activePointerId == pointerId) {
            return true;
        }
        if (toCapture != null) {
            VBottomSheetBehavior behavior = (VBottomSheetBehavior) this.callback.owner;
            int state = behavior.state;
            if (state != STATE_DRAGGING && !behavior.touchingScrollingChild) {
                if (state == 3 && behavior.activePointerId == pointerId) {
                    Reference scrollingChildRef = behavior.nestedScrollingChildRef;
                    View scrollingChild;
                    if (scrollingChildRef != null) {
                        scrollingChild = (View) scrollingChildRef.get();
                    } else {
                        scrollingChild = null;
                    }
                    if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                        return false;
                    }
                }
                System.currentTimeMillis();
                Reference viewRef = behavior.viewRef;
                if (viewRef != null && viewRef.get() == toCapture) {
                    this.activePointerId = pointerId;
                    captureChildView(pointerId, toCapture);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Steps a settle by one frame: the captured view is moved to the scroller's current top and
     * the move is reported to the callback. Returns whether the settle goes on; once the scroller
     * is done the helper goes idle.
     */
    public boolean continueSettling() {
        if (dragState == STATE_SETTLING) {
            boolean keepGoing = mScroller.computeScrollOffset();
            int y = mScroller.scrollerY.currentPosition;
            // Only the vertical position is applied; any horizontal progress of the scroller is
            // not used here.
            int dy = y - capturedView.getTop();
            if (dy != 0) {
                capturedView.offsetTopAndBottom(dy);
                callback.onViewPositionChanged(y, capturedView);
            }
            // setDragState(0) here also releases capturedView, so the next call returns false
            // without touching the view.
            if (!keepGoing || mScroller.isFinished()) {
                setDragState(STATE_IDLE);
            }
        }
        return dragState == STATE_SETTLING;
    }
}
