/*
 * Wraps a child view set through setReboundView and, while a rebound mode is enabled, takes over
 * touch dispatch so that pulling past the child's top or bottom edge moves that view by
 * translationY with growing resistance, after which a ReboundOverScroller animates it back.
 * dispatchTouchEvent first runs reboundDispatchTouchEvent, which chooses per event between passing
 * it to children and intercepting it into ReboundController.onScroll, and then detectGesture
 * tracks velocity and calls onFingerFlingY and onUp on release. Flings and spring-backs are
 * stepped frame by frame in computeScroll, which moves the view through transContent.
 * mMoveDistance is the shared current offset: positive means pulled down at the top, negative
 * means pulled up at the bottom.
 */
package com.vivo.ic.webview.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.ic.webview.rebound.springkit.nestedScroll.ScrollUtils;
import com.vivo.ic.webview.rebound.springkit.scorller.ReboundOverScroller;

public class ReboundLayout extends FrameLayout {

    /**
     * Bit flags that can be combined; REBOUND_ENABLE_ALL is 1 | 2 = 3.
     */
    public static final int REBOUND_ENABLE_TOP = 1;
    public static final int REBOUND_ENABLE_BOTTOM = 2;
    public static final int REBOUND_CLOSE = 0;
    public static final int REBOUND_ENABLE_ALL = REBOUND_ENABLE_TOP | REBOUND_ENABLE_BOTTOM;
    /**
     * getReboundMode ANDs the stored mode with this mask, so setReboundMode(7) reads back as 3.
     */
    private static final int REBOUND_MASK = REBOUND_ENABLE_TOP | REBOUND_ENABLE_BOTTOM;

    private static final String TAG = "ReboundLayout";

    private final int mTouchSlop;
    /**
     * Compared against a squared distance so no square root is needed; a slop of 8 gives 64.
     */
    private final int mTouchSlopSquare;
    private VelocityTracker mVelocityTracker;
    private final int mMaximumFlingVelocity;
    private final int mMinimumFlingVelocity;

    private int mReboundMode = REBOUND_CLOSE;
    private View mReboundView;
    private ReboundController mReboundController;
    private ReboundOverScroller mScroller;
    private OverScrollDistanceListener mOverScrollDistanceListener;
    /**
     * Both heights default to half the window height in the constructor, and transContent refuses
     * any offset beyond them.
     */
    private float mMaxOverScrollTopHeight;
    private float mMaxOverScrollBottomHeight;
    private int mLastScrollY;
    /**
     * Current translationY of the rebound view, signed as described for the layout.
     */
    private float mMoveDistance;
    /**
     * mTouchX and mTouchY are the reference point that dx and dy are measured from; mLastDistanceY
     * is the part of dy already applied to the offset.
     */
    private float mTouchX, mTouchY, mLastDistanceY;
    /**
     * Kept so that a synthesized cancel or down event can reuse its times and position.
     */
    private MotionEvent mLastMoveEvent;
    /**
     * Set on down so that the first move aborts any spring-back or fling still running.
     */
    private boolean mNeedStartScroll = false;
    /**
     * Set when a fling reaches an edge and over-scroll starts, or when a drag is released;
     * computeScroll clears both once the scroller finishes.
     */
    private boolean mIsOverScrollTriggered = false;
    private boolean mIsOverDragTriggered = false;
    /**
     * True while moves are handled as a rebound drag instead of going only to the children.
     */
    private boolean mIntercepted = false;
    private boolean mAlwaysInTapRegion;
    /**
     * Set on up or cancel in reboundDispatchTouchEvent and read, then cleared, by onUp from
     * detectGesture, which dispatchTouchEvent calls afterwards.
     */
    private boolean mWillReboundTop = false;
    private boolean mWillReboundBottom = false;
    /**
     * Ensures the synthesized down event is sent to children at most once per gesture in the
     * intercepted path.
     */
    private boolean mDownEventSent = false;
    private float mLastFocusX;
    private float mLastFocusY;
    private float mDownFocusX;
    private float mDownFocusY;
    private MotionEvent mCurrentDownEvent;


    /**
     * Inner helper that reads and writes the outer layout's fields; state records which edge is
     * being pulled.
     */
    public class ReboundController {

        private static final int PULLING_TOP_DOWN = 0;
        private static final int PULLING_BOTTOM_UP = 1;
        /**
         * onScroll divides finger movement by zoom * (offset / max)^pow + fix; at rest that is 2,
         * so the view moves half as far as the finger, and at the max height it is 4 * 1 + 2 = 6.
         */
        private static final float COEFF_ZOOM_DEFAULT = 4f;
        private static final float COEFF_POW_DEFAULT = 2f;
        private static final float COEFF_FIX_DEFAULT = 2f;

        private float mCoeffZoom = COEFF_ZOOM_DEFAULT;
        private float mCoeffPow = COEFF_POW_DEFAULT;
        private float mCoeffFix = COEFF_FIX_DEFAULT;
        private int state = PULLING_TOP_DOWN;

        private boolean mPreventTopOverScroll = false;
        private boolean mPreventBottomOverScroll = false;

        private ReboundController() {
        }

        /**
         * Starts the scroller's spring-back with the negated current scroller velocity and
         * requests an animation frame so computeScroll keeps stepping it.
         */
        private void doSpringBack(float dyConsumed) {
            int velocityY = (int) mScroller.getCurrVelocityY();
            mScroller.springBackToEndY(0, 0, -velocityY);
            postInvalidateOnAnimation();
            mScroller.computeScrollOffset();
        }

        private void abortScroller() {
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }

        private boolean isStatePTD() {
            return PULLING_TOP_DOWN == state;
        }

        private boolean isStatePBU() {
            return PULLING_BOTTOM_UP == state;
        }

        private void setStatePTD() {
            state = PULLING_TOP_DOWN;
        }

        private void setStatePBU() {
            state = PULLING_BOTTOM_UP;
        }

        private View getTargetView() {
            return mReboundView;
        }

        private int getTouchSlop() {
            return mTouchSlop;
        }

        /**
         * dy is the finger step since the last applied move, positive downward. When the view is
         * displaced and the finger moves back toward rest, the offset shrinks but is clamped at 0
         * so it never crosses to the other side: offset 30 with dy -50 gives max(0, -20) = 0.
         * Returning true tells the caller the step was consumed.
         */
        private boolean onPreScroll(int dy) {
            if (dy < 0 && mMoveDistance > 0) {
                transContent((int) Math.max(0, mMoveDistance + dy), false);
                return true;
            } else if (dy > 0 && mMoveDistance < 0) {
                transContent((int) Math.min(0, mMoveDistance + dy), false);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Records at touch-down what the ScrollUtils top and bottom checks report; onFingerFlingY
         * uses these to skip flings.
         */
        private void onDown() {
            mPreventTopOverScroll = ScrollUtils.isViewToTop(getTargetView(), getTouchSlop());
            mPreventBottomOverScroll = ScrollUtils.isViewToBottom(getTargetView(), getTouchSlop());
        }

        private void overScroll(int dy) {
            mIsOverScrollTriggered = true;
            doSpringBack(dy);
        }

        /**
         * Flings from 0 with the negated finger velocity and no bounds; mLastScrollY is reset so
         * computeScroll's first delta is measured from 0.
         */
        private void onPreFling(float velocityY) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            invalidate();
        }

        /**
         * Called on the first move after a down so a running animation stops before the finger
         * takes over.
         */
        private void onStartScroll() {
            abortScroller();
            mNeedStartScroll = false;
        }

        /**
         * Positive distance (finger moving down) is limited by the top height, negative by the
         * bottom height; a height of 0 turns damping and movement off and also avoids dividing by
         * zero. With max 1000, offset 500 and distance 30 the coefficient is 4 * 0.25 + 2 = 3,
         * giving 10. The int cast truncates, so a 1 pixel step at coefficient 2 moves nothing.
         */
        private void onScroll(float distanceY) {
            if (distanceY == 0) {
                return;
            }
            final float maxOverScrollHeight;
            if (distanceY > 0) {
                maxOverScrollHeight = mMaxOverScrollTopHeight;
            } else {
                maxOverScrollHeight = mMaxOverScrollBottomHeight;
            }

            if (maxOverScrollHeight == 0) {
                return;
            }

            float dampingCoeff = mCoeffZoom * (float) Math.pow(mMoveDistance / maxOverScrollHeight, mCoeffPow)
                    + mCoeffFix;
            distanceY = (int) (distanceY / dampingCoeff);
            transContent(mMoveDistance + distanceY, false);
        }

        /**
         * Only a displaced view with a pending release flag starts a spring-back from the current
         * offset; computeScroll then applies currY as the offset. The flags are cleared in every
         * case.
         */
        private void onUp() {
            if (mMoveDistance == 0 || (!mWillReboundTop && !mWillReboundBottom)) {
                // do nothing
            } else {
                mIsOverDragTriggered = true;
                mLastScrollY = 0;
                mScroller.springBackToEndY((int) mMoveDistance, 0, 0);
                postInvalidateOnAnimation();
            }
            mWillReboundTop = false;
            mWillReboundBottom = false;
        }

        /**
         * dy is the finger travel from down to up. A fling is skipped when the finger moved up
         * past slop while the bottom check held at down, or down past slop while the top check
         * held, and it is started only if no over-scroll is running and the velocity reaches the
         * minimum.
         */
        public void onFingerFlingY(MotionEvent down, MotionEvent up, float velocityY) {
            int dy = (int) (up.getY() - down.getY());
            if (dy < -getTouchSlop() && mPreventBottomOverScroll) {
                return;
            }
            if (dy > getTouchSlop() && mPreventTopOverScroll) {
                return;
            }
            if (!mIsOverScrollTriggered && Math.abs(velocityY) >= mMinimumFlingVelocity) {
                onPreFling(velocityY);
            }
        }

        /**
         * Offsets in a disabled direction or beyond that side's maximum are ignored and leave the
         * offset unchanged: with a top max of 600, y = 650 does nothing. The listener gets the
         * absolute new offset, and its last argument is evaluated before mMoveDistance is updated,
         * so it reflects the previous direction.
         */
        private void transContent(float y, boolean fromOverScroll) {
            if ((getReboundMode() & REBOUND_ENABLE_TOP) == 0 && y > 0 ||
                        (getReboundMode() & REBOUND_ENABLE_BOTTOM) == 0 && y < 0) {
                return;
            }
            //防止在弹性阻力模式下超过最大弹性距离，继续下滑弹性高度
            if ((y > 0 && y > mMaxOverScrollTopHeight) || (y < 0 && Math.abs(y) > mMaxOverScrollBottomHeight)) {
                return;
            }
            if (mOverScrollDistanceListener != null) {
                mOverScrollDistanceListener.onDistanceChanged(Math.abs(y), fromOverScroll, mMoveDistance > 0);
            }
            mMoveDistance = y;
            if (getTargetView() != null) {
                getTargetView().setTranslationY(mMoveDistance);
            }
        }
    }


    public ReboundLayout(Context context) {
        this(context, null);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Touch slop and fling velocity limits come from ViewConfiguration, scaled for the display.
     */
    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
        mMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mMaxOverScrollTopHeight = mMaxOverScrollBottomHeight = ScrollUtils.getWindowHeight(getContext()) / 2.0F;
        mScroller = new ReboundOverScroller(getContext());
        mReboundController = new ReboundController();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Creates a scroller only if none exists yet.
        if (mScroller == null) {
            mScroller = new ReboundOverScroller(getContext());
        }
    }

    public int getReboundMode() {
        return mReboundMode & REBOUND_MASK;
    }

    /**
     * The raw value is stored; bits outside the mask are dropped when it is read.
     */
    public void setReboundMode(int reboundMode) {
        mReboundMode = reboundMode;
    }

    public View getReboundView() {
        return mReboundView;
    }

    /**
     * This view is translated and passed to the ScrollUtils checks; while it is null
     * dispatchTouchEvent behaves like a plain FrameLayout.
     */
    public void setReboundView(View reboundView) {
        mReboundView = reboundView;
    }

    public void setMaxOverScrollTopHeight(float maxOverScrollTopHeight) {
        mMaxOverScrollTopHeight = maxOverScrollTopHeight;
    }

    public void setMaxOverScrollBottomHeight(float maxOverScrollBottomHeight) {
        mMaxOverScrollBottomHeight = maxOverScrollBottomHeight;
    }

    /**
     * 弹性回弹完成后，必要时需要调用此函数更新ReboundLayout的状态
     */
    public void resetRebound() {
        // Acts only when an offset remains and the scroller has finished, snapping the view back
        // to translation 0.
        if (mReboundView != null && mScroller != null && mMoveDistance != 0 && mScroller.isFinished()) {
            mMoveDistance = 0;
            getReboundView().setTranslationY(mMoveDistance);
        }
    }

    /**
     * Gesture tracking based on a focal point averaged over all pointers, leaving out a pointer
     * that is lifting: with pointers at y 100 and 300 and the second going up, div is 1 and focusY
     * is 100.
     */
    private void detectGesture(MotionEvent event) {
        final int action = event.getAction();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final boolean pointerUp =
                (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;

                // Check the dot product of current velocities.
                // If the pointer that left was opposing another velocity vector, clear.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final int upIndex = event.getActionIndex();
                final int id1 = event.getPointerId(upIndex);
                final float x1 = mVelocityTracker.getXVelocity(id1);
                final float y1 = mVelocityTracker.getYVelocity(id1);
                for (int i = 0; i < count; i++) {
                    if (i == upIndex) continue;

                    final int id2 = event.getPointerId(i);
                    final float x = x1 * mVelocityTracker.getXVelocity(id2);
                    final float y = y1 * mVelocityTracker.getYVelocity(id2);

                    final float dot = x + y;
                    if (dot < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                break;

            // A copy of the down event is kept, recycling the previous one, because onFingerFlingY
            // compares its position with the up event.
            case MotionEvent.ACTION_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;

                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(event);
                mAlwaysInTapRegion = true;

                mReboundController.onDown();
                break;

            // The focal point leaves the tap region once its squared travel exceeds the squared
            // slop: with slop 8, a move of 6 by 6 gives 72 > 64.
            case MotionEvent.ACTION_MOVE:
                final float scrollX = mLastFocusX - focusX;
                final float scrollY = mLastFocusY - focusY;
                if (mAlwaysInTapRegion) {
                    final int deltaX = (int) (focusX - mDownFocusX);
                    final int deltaY = (int) (focusY - mDownFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > mTouchSlopSquare) {
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                        mAlwaysInTapRegion = false;
                    }
                } else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
                    mLastFocusX = focusX;
                    mLastFocusY = focusY;
                }
                break;

            // Velocity is in pixels per second (1000 ms units) capped at the maximum, read for
            // pointer index 0; onUp runs whether or not a fling started, and the tracker is
            // released.
            case MotionEvent.ACTION_UP:
                int id = event.getPointerId(0);
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                float velocityY = mVelocityTracker.getYVelocity(id);
                if (Math.abs(velocityY) > mMinimumFlingVelocity) {
                    mReboundController.onFingerFlingY(mCurrentDownEvent, event, velocityY);
                }
                mReboundController.onUp();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

            // A cancel starts no fling, but onUp still springs a displaced view back.
            case MotionEvent.ACTION_CANCEL:
                mAlwaysInTapRegion = false;
                mReboundController.onUp();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no mode enabled or no rebound view, the layout behaves like a plain FrameLayout.
        if (getReboundMode() == REBOUND_CLOSE || mReboundView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // This must run before detectGesture so the release flags are set before onUp reads them.
        boolean returnValue = reboundDispatchTouchEvent(ev);
        detectGesture(ev);
        return returnValue;
    }

    private boolean reboundDispatchTouchEvent(MotionEvent event) {
        boolean ret = false;
        // getAction is not masked, so pointer down and up events fall through to the default
        // branch.
        switch (event.getAction()) {
            // Resets the per-gesture state and always passes the down to children, returning true
            // so this layout receives the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                mNeedStartScroll = true;
                mDownEventSent = false;
                mIntercepted = false;
                mTouchX = event.getX();
                mTouchY = event.getY();
                mLastDistanceY = 0;
                super.dispatchTouchEvent(event);
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A rebound drag, or a view still displaced, swallows the release without passing
                // it to children and marks which edge to spring back from.
                if (mIntercepted || mMoveDistance != 0) {
                    if (mReboundController.isStatePTD()) {
                        mWillReboundTop = true;
                    } else if (mReboundController.isStatePBU()) {
                        mWillReboundBottom = true;
                    }
                    mIntercepted = false;
                    ret = true;
                } else {
                    ret = super.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = event;
                // dx and dy are measured from the reference point; deltaY is the step not yet
                // applied.
                float dx = event.getX() - mTouchX;
                float dy = event.getY() - mTouchY;
                int deltaY = (int) (dy - mLastDistanceY);
                // Runs first so that moving back toward rest shrinks the offset before any new
                // pull is considered.
                boolean consumed = mReboundController.onPreScroll(deltaY);

                if (mNeedStartScroll) {
                    mReboundController.onStartScroll();
                }

                // When the offset reaches 0, the reference point moves here and children get a
                // synthesized down, so they resume scrolling from this position and later moves go
                // to them.
                if (consumed) {
                    mLastDistanceY = dy;
                    mIntercepted = true;
                    if (mMoveDistance == 0) {
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        mIntercepted = false;
                        mDownEventSent = true;
                        sendDownEvent();
                    }
                    return true;
                }
                //反拉不拦截
                if (dy > 0 && ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())
                        && (getReboundMode() & REBOUND_ENABLE_TOP) <= 0) {
                    // The pull direction is disabled here, so the move goes to the children
                    // unchanged.
                    return super.dispatchTouchEvent(event);
                }
                //反拉不拦截
                if (dy < 0 && ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())
                        && (getReboundMode() & REBOUND_ENABLE_BOTTOM) <= 0) {
                    return super.dispatchTouchEvent(event);
                }
                // A pull starts only when vertical motion dominates and exceeds slop at the
                // matching edge; the reference point is reset so the offset grows from 0, and
                // children get a cancel.
                if (!mIntercepted && Math.abs(dx) <= Math.abs(dy) && Math.abs(dy) > mReboundController.getTouchSlop()) {
                    if (dy > 0 && ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())) {
                        /* finger into top pulling statement */
                        mReboundController.setStatePTD();
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        mLastDistanceY = 0;
                        sendCancelEvent();
                        mIntercepted = true;
                        return true;
                    } else if (dy < 0 && ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())) {
                        /* finger into bottom pulling statement */
                        mReboundController.setStatePBU();
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        mLastDistanceY = 0;
                        mIntercepted = true;
                        sendCancelEvent();
                        return true;
                    }
                }

                // While pulling, the move also reaches the children once the finger has reversed
                // past slop or the edge check no longer holds; the offset still follows the
                // unapplied part of dy through onScroll.
                if (mIntercepted) {
                    if (mReboundController.isStatePTD()) {
                        /* in top pulling down statement */
                        if (dy < -mReboundController.getTouchSlop() ||
                                !ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())) {
                            super.dispatchTouchEvent(event);
                        }
                        mReboundController.onScroll(dy - mLastDistanceY);
                        mLastDistanceY = dy;
                    } else if (mReboundController.isStatePBU()) {
                        /* in bottom pulling up statement */
                        if (dy > mReboundController.getTouchSlop() ||
                                !ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())) {
                            super.dispatchTouchEvent(event);
                        }
                        mReboundController.onScroll(dy - mLastDistanceY);
                        mLastDistanceY = dy;
                    }

                    // Once the offset has returned to 0 during a pull, children get one
                    // synthesized down so they can take the gesture back.
                    if (mMoveDistance == 0 && !mDownEventSent) {
                        mDownEventSent = true;
                        sendDownEvent();
                    }
                    ret = true;
                } else {
                    ret = super.dispatchTouchEvent(event);
                }
                break;
            // Pointer down and up events and other actions go to the children.
            default:
                ret = super.dispatchTouchEvent(event);
                break;
        }
        return ret;
    }

    private void sendCancelEvent() {
        // Nothing is sent if no move has been seen in this layout yet.
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        // A single-pointer cancel at the last move position, timed one long-press timeout later;
        // super dispatch sends it to children without passing through the rebound logic.
        MotionEvent ev = MotionEvent.obtain(last.getDownTime(), last.getEventTime() +
                ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(), last.getY(),
                last.getMetaState());
        super.dispatchTouchEvent(ev);
    }

    private void sendDownEvent() {
        MotionEvent last = mLastMoveEvent;
        // Reuses the last move's down time and position so children see a new gesture start where
        // the finger is.
        MotionEvent ev = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN,
                last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (getReboundMode() == REBOUND_CLOSE) {
            super.computeScroll();
        } else {
            // Each frame works with the scroller delta since the previous frame. While neither
            // flag is set, a fling moves nothing here; it only watches for the child reaching an
            // edge and then starts over-scroll. Once triggered, currY becomes the offset, clamped
            // at the max with the spring-back restarted from there: with a top max of 600 and
            // currY 720, the offset becomes 600. After a drag release currY is applied directly.
            if (mScroller != null && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
                int currY = mScroller.getCurrY();
                int dy = currY - mLastScrollY;
                mLastScrollY = currY;
                if (!mIsOverScrollTriggered && dy < 0 && mMoveDistance >= 0 && !ScrollUtils.canChildScrollDown(mReboundView)
                        && !mIsOverDragTriggered) {
                    mReboundController.overScroll(dy);
                } else if (!mIsOverScrollTriggered && dy > 0 && mMoveDistance <= 0 && !ScrollUtils.canChildScrollUp(mReboundView)
                        && !mIsOverDragTriggered) {
                    mReboundController.overScroll(dy);
                } else {
                    if (mIsOverScrollTriggered) {
                        if (currY > 0 && currY > mMaxOverScrollTopHeight) {
                            mReboundController.transContent(mMaxOverScrollTopHeight, true);
                            mScroller.springBackToEndY((int) mMoveDistance, 0, 0);
                        } else if (currY < 0 && Math.abs(currY) > mMaxOverScrollBottomHeight) {
                            mReboundController.transContent(-mMaxOverScrollBottomHeight, true);
                            mScroller.springBackToEndY((int) mMoveDistance, 0, 0);
                        } else {
                            mReboundController.transContent(currY, true);
                        }
                    } else if (mIsOverDragTriggered) {
                        mReboundController.transContent(currY, false);
                    }
                }
                invalidate();
            } else {
                // The scroller has finished, so the next touch or fling can trigger over-scroll
                // again.
                mIsOverScrollTriggered = false;
                mIsOverDragTriggered = false;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animation so no frames are requested after detach.
        mReboundController.abortScroller();
    }

    public void setOverScrollDistanceListener(OverScrollDistanceListener listener) {
        mOverScrollDistanceListener = listener;
    }

    public interface OverScrollDistanceListener {
        /**
         * distance is always non-negative; onScroller is true for offsets applied from a fling's
         * over-scroll; topEnable is whether the offset before this change was positive.
         */
        void onDistanceChanged(float distance, boolean onScroller, boolean topEnable);
    }
}
