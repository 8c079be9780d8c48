/*
 * Wraps one scrolling child in a LinearLayout that acts as its nested-scroll parent, so the child
 * can be dragged and flung past its content edges and then sprung back. Deltas the child cannot
 * use arrive in onNestedScroll and become a damped translation through applyDragDistance and
 * translateContent. onNestedPreScroll takes that translation back before the child scrolls again.
 * moveDistance holds the current translation, and isOverScrolling marks when overScroller drives
 * it instead of the finger; computeScroll reads the scroller on each frame and starts
 * startSpringBack when a fling reaches an edge. onFinishInflate, rerun by onViewAdded, must choose
 * the child and create the scroller before any layout or nested scroll.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.sybenix.R;

import app.tornelin.ScrollListener;
import app.tornelin.SpringEffectHelper;

import app.ui.text.ConfigReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.rebound.ReboundOverScroller2;
import app.rebound.ReboundOverScroller3;

import sybenix.log.SybeNixLog;

import app.motion.SpringConfig;

import app.animation.FlingSnapHelper;

public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "NestedScrollLayout";
    /**
     * Default for scrollFactor. applyDragDistance multiplies the damped delta by it, so with -1 an
     * unconsumed delta of +10 moves the translation by -10, against the scroll direction.
     */
    private static final float SCROLL_FACTOR_NEGATIVE = -1.0f;

    /**
     * Created in onFinishInflate when still null and shared by fling and spring-back.
     * computeScroll reads its per-axis positions on every frame, so it must exist before any
     * nested scroll or fling reaches this view.
     */
    public ReboundOverScroller3 overScroller;

    public float scrollFactor = SCROLL_FACTOR_NEGATIVE;
    /**
     * Scroller position seen on the previous computeScroll frame. startFling zeroes it, so the
     * first frame's delta is measured from the fling's start at 0.
     */
    public int lastScrollX;
    public int lastScrollY;
    /**
     * Per-side over-scroll limits in pixels, filled by updateOverScrollDistances and the edge
     * setters. A 0 makes applyDragDistance ignore drags toward that side, and translateContent
     * rejects any distance larger than the bigger limit on the active axis.
     */
    public int leftOverScrollDistance;
    public int topOverScrollDistance;
    public int rightOverScrollDistance;
    public int bottomOverScrollDistance;
    /**
     * Current translation of the scroll child along the layout's axis. Only translateContent
     * assigns it, and a nonzero value means the content sits away from its rest position.
     */
    public float moveDistance;
    /**
     * True while overScroller, not the finger, drives the translation. startSpringBack and
     * onStopNestedScroll set it, and computeScroll clears it when the scroller finishes.
     */
    public boolean isOverScrolling = false;
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Each move measures its displacement from
     * here, so this view's own translation does not affect the values.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Set on the third move of a gesture. Until then dispatchTouchEvent keeps deciding again
     * whether ancestors may intercept.
     */
    public boolean moveConfirmed = false;
    public int moveCount = 0;
    public boolean touchEnable = true;
    /**
     * When true, the first moves of each gesture tell ancestors to stay out along the layout's
     * axis and release them across it. ACTION_UP or CANCEL releases them.
     */
    public boolean disallowIntercept = false;
    /**
     * When true, an over-drag in applyDragDistance blocks interception by the parent and by the
     * extra parents, and onStopNestedScroll lifts that block.
     */
    public boolean dynamicDisallowInterceptEnable = true;
    /**
     * Extra ancestors that get the same requestDisallowInterceptTouchEvent calls as getParent().
     * Null entries are skipped.
     */
    public final ArrayList<ViewParent> parents = new ArrayList<>();
    public boolean touchDown = false;
    /**
     * Scales the scroller's velocity when a fling hits an edge, before that velocity becomes the
     * spring's start velocity.
     */
    public float velocityMultiplier = 1.0f;
    /**
     * Damping terms for applyDragDistance. Zoom and pow shape the part that grows with the pulled
     * fraction, and fix and factorPow shape the part based on one plus that fraction.
     */
    public float dampCoeffZoom = 2.5f;
    public float dampCoeffPow = 1.0f;
    public float dampCoeffFix = 1.0f;
    public float dampCoeffFactorPow = 1.2f;

    public View contentView;
    /**
     * -1 means no scroll child has been chosen yet. onFinishInflate then searches the children,
     * and bindScrollListener does nothing while the index is negative.
     */
    public int scrollChildIndex = -1;
    public View scrollChild;
    public final int[] windowOffset = new int[2];
    public ScrollListener nestedListener;
    /**
     * Set when the chosen child is a ViewPager2, or through setIsViewPager. It switches on the
     * pager rebound in startSpringBack, the settled-page abort in computeScroll and listening on
     * the pager's first child.
     */
    public boolean isViewPager = false;

    public boolean enableOverDrag = true;
    public float springFriction = 30;
    public float springTension = 250;
    /**
     * Rest thresholds for the pager spring. startSpringBack applies them only when above 0, and
     * onStartNestedScroll resets the scroller's thresholds to -1 each time a nested scroll starts.
     */
    public int displacementThreshold = -1;
    /**
     * Custom maximum pull per side. A value above 0 replaces the screen-size default in
     * updateOverScrollDistances.
     */
    public int userMaxPullDownDistance;
    public int userMaxPullUpDistance;
    public int userMaxPullLeftDistance;
    public int userMaxPullRightDistance;
    public int velocityThreshold = -1;
    /**
     * When true, startSpringBack first shifts the content by the negated leftover fling offset and
     * then starts the spring.
     */
    public boolean isDisplacement = true;
    /**
     * Read once per instance from the config property, with "1.0" as the fallback.
     * Float.parseFloat throws NumberFormatException for a non-numeric value, which makes
     * construction fail.
     */
    public float edgeReboundVelocityFactor =
            Float.parseFloat(ConfigReader.getProperty("test_scroll_config_edge_rebound_factor", String.valueOf(1.0f)));
    /**
     * With allowedListenOutOfChild on, an ACTION_DOWN outside child 0 sets touchOutOfChild. This
     * view then claims the gesture, moves the content by the raw finger offset and springs it back
     * on release.
     */
    public boolean allowedListenOutOfChild = false;
    public boolean touchOutOfChild = false;

    /**
     * Whether this layout also acts as a nested-scroll child of its own ancestors through
     * childHelper, passing deltas and flings upward.
     */
    public boolean nestedChildEnable = false;
    public final int[] parentOffsetInWindow = new int[2];
    public final NestedScrollingChildHelper childHelper;
    /**
     * Scratch array that the child helper fills with the ancestor's share. consumeNestedPreScroll
     * adds that share to the caller's consumed array.
     */
    public final int[] nestedScrollConsumed = new int[2];
    /**
     * True from the first move after ACTION_DOWN until ACTION_UP or CANCEL. consumeNestedPreScroll
     * forwards an untranslated pre-scroll upward only while it is set.
     */
    public boolean nestedScrollActive = false;

    /**
     * Distances from this layout's edges to the scroll child's content. onLayout recomputes them,
     * and the getters expose them.
     */
    public int childLeftPadding = 0;
    public int childRightPadding = 0;
    public int childTopPadding = 0;
    public int childBottomPadding = 0;
    public final NestedScrollingParentHelper scrollParentHelper;
    /**
     * Held weakly so that this view does not keep the helper alive. hasFlingSnapHelper treats a
     * cleared reference as no helper.
     */
    public WeakReference flingSnapHelperRef;

    /**
     * Reset to 0 on each ACTION_DOWN and subtracted from the leftover fling delta passed to
     * startSpringBack.
     */
    public int horizontalOverScrollOffset = 0;
    public int verticalOverScrollOffset = 0;

    /**
     * When true, dispatchTouchEvent swallows moves across the layout's axis during a running
     * spring, so they do not reach the children.
     */
    public boolean consumeMoveEvent = true;

    /**
     * The RecyclerView listener sets this when the child's scroll becomes idle. With a pager,
     * computeScroll then stops the animation once the child can scroll both ways.
     */
    public boolean pageScrollStateChangeEnd = false;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the three listed attributes are read, and each one goes through its setter, so
     * attribute and code configuration follow the same path.
     */
    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int attrCount = styledAttrs.getIndexCount();
            for (int index = 0; index < attrCount; index++) {
                int attr = styledAttrs.getIndex(index);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(styledAttrs.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(styledAttrs.getBoolean(attr, true));
                } else if (attr == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    setNestedChildEnable(styledAttrs.getBoolean(attr, false));
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            styledAttrs.recycle();
        }
        // The helpers are created after the attribute loop. During the loop setNestedChildEnable
        // found childHelper null and skipped it, so the last line applies the stored flag to the
        // helper now.
        scrollParentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        childHelper.setNestedScrollingEnabled(nestedChildEnable);
    }

    /**
     * Returns the child's translation on the active axis, or 0 when there is no child. It reads
     * the view itself, so it can differ from moveDistance when translateContent had no child to
     * move.
     */
    private float getCurrentTranslationDistance() {
        if (scrollChild == null) {
            return 0.0f;
        }
        return getOrientation() == VERTICAL ? scrollChild.getTranslationY() : scrollChild.getTranslationX();
    }

    private NestedScrollLayout getSelf() {
        return this;
    }

    /**
     * Stops a running fling or spring and leaves a finished scroller untouched. It is used on
     * detach, when a drag along the axis interrupts a spring, and when a settled pager stops the
     * animation.
     */
    public final void abortAnimation() {
        if (overScroller != null && !overScroller.isFinished()) {
            SybeNixLog.logVerbose(TAG, "abortAnimation");
            overScroller.reset();
        }
    }

    /**
     * Needs both a chosen child and a listener, so both onFinishInflate and setNestedListener call
     * it, and whichever runs last does the binding. View.setOnScrollChangeListener replaces any
     * listener already set on the target.
     */
    public final void bindScrollListener() {
        if (scrollChildIndex >= 0 && nestedListener != null) {
            View childView = getChildAt(scrollChildIndex);
            View targetView = null;
            if (childView != null) {
                // for a ViewPager the scrolling view is its first child
                if (isViewPager) {
                    // The pager child is cast to ViewGroup, so isViewPager must only be true when
                    // that child is a ViewGroup.
                    ViewGroup pager = (ViewGroup) childView;
                    targetView = pager.getChildAt(0);
                } else {
                    targetView = childView;
                }
                targetView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // Checks the field on every callback, so clearing the listener later silences
                    // the callbacks without unbinding.
                    if (nestedListener != null) {
                        nestedListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        }
    }

    public final boolean hasFlingSnapHelper() {
        return flingSnapHelperRef != null && flingSnapHelperRef.get() != null;
    }

    /**
     * Runs once per drawn frame. While the content rests and the scroller runs, the change in
     * position since the last frame is watched; when the child can no longer scroll that way, the
     * change seeds startSpringBack. Once over-scrolling, each position is applied as the
     * translation. Example: lastScrollY 100 and position 92 give -8; with moveDistance 0 and
     * canScrollUp false, startSpringBack receives -8 minus verticalOverScrollOffset.
     */
    @Override
    public final void computeScroll() {
        // isFinish is true when there is no scroller, the scroller has already finished, or
        // computeScrollOffset reports the end. The method then falls through and clears
        // isOverScrolling.
        boolean isFinish = !(overScroller != null && !overScroller.isFinished() && overScroller.computeScrollOffset());
        if (isFinish) {
            SybeNixLog.logVerbose(TAG, "isFinish=" + isFinish);
        }
        if (!isFinish) {
            int currentPos;
            int scrollDirection;
            if (getOrientation() == VERTICAL) {
                currentPos = overScroller.scrollerY.currentPosition;
                scrollDirection = currentPos - lastScrollY;
                lastScrollY = currentPos;
                if (hasFlingSnapHelper()) {
                    flingSnapHelperRef.get().getClass();
                    throw new ClassCastException();
                } else if (!isOverScrolling && scrollDirection < 0 && moveDistance >= 0 && !SpringEffectHelper.canScrollUp(scrollChild)) {
                    SybeNixLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                    startSpringBack(0, scrollDirection - verticalOverScrollOffset);
                } else if (!isOverScrolling && scrollDirection > 0 && moveDistance <= 0 && !SpringEffectHelper.canScrollDown(scrollChild)) {
                    SybeNixLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                    startSpringBack(1, scrollDirection - verticalOverScrollOffset);
                } else if (isOverScrolling) {
                    SybeNixLog.logVerbose(TAG, "onSpringScroll:" + (float) currentPos);
                    translateContent(currentPos);
                }
            } else {
                currentPos = overScroller.scrollerX.currentPosition;
                scrollDirection = currentPos - lastScrollX;
                lastScrollX = currentPos;
                if (hasFlingSnapHelper()) {
                    flingSnapHelperRef.get().getClass();
                    throw new ClassCastException();
                } else if (!isOverScrolling && scrollDirection < 0 && moveDistance >= 0 && !SpringEffectHelper.canScrollLeft(scrollChild)) {
                    SybeNixLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                    startSpringBack(2, scrollDirection - horizontalOverScrollOffset);
                } else if (!isOverScrolling && scrollDirection > 0 && moveDistance <= 0 && !SpringEffectHelper.canScrollRight(scrollChild)) {
                    SybeNixLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                    startSpringBack(3, scrollDirection - horizontalOverScrollOffset);
                } else if (isOverScrolling) {
                    SybeNixLog.logVerbose(TAG, "onSpringScroll:" + (float) currentPos);
                    translateContent(currentPos);
                }
            }
            // With a pager whose child has gone idle, a child that can scroll both ways is away
            // from its edges. In that case the animation is aborted and no further frame is
            // requested.
            if (isViewPager && pageScrollStateChangeEnd) {
                if (getOrientation() == HORIZONTAL) {
                    if (SpringEffectHelper.canScrollLeft(scrollChild) && SpringEffectHelper.canScrollRight(scrollChild)) {
                        SybeNixLog.logVerbose(TAG, "HORIZONTAL - invalidate false");
                        abortAnimation();
                        return;
                    }
                } else if (SpringEffectHelper.canScrollUp(scrollChild) && SpringEffectHelper.canScrollDown(scrollChild)) {
                    SybeNixLog.logVerbose(TAG, "VERTICAL - invalidate false");
                    abortAnimation();
                    return;
                }
            }
            // Requests the next frame, which calls computeScroll again. This keeps the loop
            // running until the scroller finishes.
            postInvalidateOnAnimation();
            return;
        }
        // Reached when the scroller is idle or missing. Later frames are judged as plain flings
        // again.
        isOverScrolling = false;
        SybeNixLog.logVerbose(TAG, "OnFlingOverScrollEnd");
    }

    /**
     * Before the child scrolls, this takes back the part of the translation that the scroll
     * direction undoes, then offers the rest upward; despite their names, the parameters are the
     * full pre-scroll deltas. Example: moveDistance 30 and dy 50 consume 30, reset the translation
     * to 0 and offer 20 to the ancestor. dy 10 consumes 10, sets the translation to 20 and offers
     * only dx upward. Deltas moving away from rest are left to the child.
     */
    public final void consumeNestedPreScroll(
            int[] consumed,
            int dxUnconsumed,
            int dyUnconsumed) {
        if (getOrientation() == VERTICAL) {
            if (dyUnconsumed > 0 && moveDistance > 0) {
                if (dyUnconsumed > moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    translateContent(0.0f);
                    dyUnconsumed = (int) (dyUnconsumed - moveDistance);
                    if (childHelper.dispatchNestedPreScroll(
                            dxUnconsumed,
                            dyUnconsumed,
                            nestedScrollConsumed,
                            parentOffsetInWindow,
                            0)) {
                        consumed[0] += nestedScrollConsumed[0];
                        consumed[1] += nestedScrollConsumed[1];
                    }
                    return;
                }
                // Partial undo. The whole delta is consumed here, so only the other axis goes to
                // the ancestor, and only its share is added.
                consumed[1] += dyUnconsumed;
                translateContent(moveDistance - dyUnconsumed);
                if (childHelper.dispatchNestedPreScroll(
                        dxUnconsumed,
                        0,
                        nestedScrollConsumed,
                        parentOffsetInWindow,
                        0)) {
                    consumed[0] += nestedScrollConsumed[0];
                    return;
                }
                return;
            } else if (dyUnconsumed < 0 && moveDistance < 0) {
                if (dyUnconsumed < moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    translateContent(0.0f);
                    dyUnconsumed = (int) (dyUnconsumed - moveDistance);
                    if (childHelper.dispatchNestedPreScroll(
                            dxUnconsumed,
                            dyUnconsumed,
                            nestedScrollConsumed,
                            parentOffsetInWindow,
                            0)) {
                        consumed[0] += nestedScrollConsumed[0];
                        consumed[1] += nestedScrollConsumed[1];
                    }
                    return;
                }
                consumed[1] += dyUnconsumed;
                translateContent(moveDistance - dyUnconsumed);
                if (childHelper.dispatchNestedPreScroll(
                        dxUnconsumed,
                        0,
                        nestedScrollConsumed,
                        parentOffsetInWindow,
                        0)) {
                    consumed[0] += nestedScrollConsumed[0];
                    return;
                }
                return;
            } else if (nestedChildEnable
                    && nestedScrollActive
                    && dyUnconsumed > 0
                    && childHelper.dispatchNestedPreScroll(
                            dxUnconsumed,
                            dyUnconsumed,
                            nestedScrollConsumed,
                            parentOffsetInWindow,
                            0)) {
                consumed[0] += nestedScrollConsumed[0];
                consumed[1] += nestedScrollConsumed[1];
                return;
            } else
                return;
        }
        // Horizontal layouts take the same steps on dx, and dy is offered to the ancestor
        // alongside.
        if (dxUnconsumed > 0 && moveDistance > 0) {
            if (dxUnconsumed > moveDistance) {
                consumed[0] = (int) (consumed[0] + moveDistance);
                translateContent(0.0f);
                dxUnconsumed = (int) (dxUnconsumed - moveDistance);
                if (childHelper.dispatchNestedPreScroll(
                        dxUnconsumed,
                        dyUnconsumed,
                        nestedScrollConsumed,
                        parentOffsetInWindow,
                        0)) {
                    consumed[0] += nestedScrollConsumed[0];
                    consumed[1] += nestedScrollConsumed[1];
                }
                return;
            }
            consumed[0] += dxUnconsumed;
            translateContent(moveDistance - dxUnconsumed);
            if (childHelper.dispatchNestedPreScroll(
                    0,
                    dyUnconsumed,
                    nestedScrollConsumed,
                    parentOffsetInWindow,
                    0)) {
                consumed[1] += nestedScrollConsumed[1];
                return;
            }
            return;
        } else if (dxUnconsumed < 0 && moveDistance < 0) {
            if (dxUnconsumed < moveDistance) {
                consumed[0] = (int) (consumed[0] + moveDistance);
                translateContent(0.0f);
                dxUnconsumed = (int) (dxUnconsumed - moveDistance);
                // Here the helper writes into nestedScrollConsumed. The later additions then add
                // the parent's share to consumed.
                if (childHelper.dispatchNestedPreScroll(dxUnconsumed, dyUnconsumed, nestedScrollConsumed, parentOffsetInWindow, 0)) {
                    consumed[0] += nestedScrollConsumed[0];
                    consumed[1] += nestedScrollConsumed[1];
                    return;
                }
                return;
            }
            consumed[0] += dxUnconsumed;
            translateContent(moveDistance - dxUnconsumed);
            if (childHelper.dispatchNestedPreScroll(0, dyUnconsumed, nestedScrollConsumed, parentOffsetInWindow, 0)) {
                consumed[1] += nestedScrollConsumed[1];
                return;
            }
            return;
        } else if (nestedChildEnable
                && nestedScrollActive
                && dxUnconsumed > 0
                && childHelper.dispatchNestedPreScroll(
                        dxUnconsumed, dyUnconsumed, nestedScrollConsumed, parentOffsetInWindow, 0)) {
            consumed[0] += nestedScrollConsumed[0];
            consumed[1] += nestedScrollConsumed[1];
            return;
        } else
            return;
    }

    /**
     * Turns a delta the child could not use into a damped change of the translation. The divisor
     * is zoom·r^pow + fix·(1+r)^factorPow, where r = |moveDistance| / limit and the limit belongs
     * to the side being pulled toward. With the defaults and a 2000 px limit, a delta of 10 at
     * rest gives divisor 1 and translation -10. At moveDistance -200, r = 0.1, the divisor is
     * about 0.25 + 1.12 = 1.37, the step is 7, and the result is -207.
     */
    public final void applyDragDistance(float changeDistance) {
        if (changeDistance == 0) {
            return;
        }
        // Keeps ancestors from taking the gesture while the content is pulled out.
        // onStopNestedScroll lifts the block.
        if (dynamicDisallowInterceptEnable) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setParentsDisallowIntercept(true);
        }
        int distance = 0;
        if (getOrientation() == VERTICAL) {
            distance = changeDistance > 0 ? bottomOverScrollDistance : topOverScrollDistance;
        } else {
            distance = changeDistance > 0 ? leftOverScrollDistance : rightOverScrollDistance;
        }
        if (distance == 0) {
            return;
        }
        // damping grows with how far the content is already pulled out
        float overScrollAmount = Math.abs(moveDistance) / distance;
        // The int cast truncates, so a damped step below one pixel moves nothing.
        int changeInt = (int) (changeDistance /
                (dampCoeffZoom * (float) Math.pow(overScrollAmount, dampCoeffPow) +
                        dampCoeffFix * (float) Math.pow(1 + overScrollAmount, dampCoeffFactorPow)));
        translateContent(moveDistance + changeInt * scrollFactor);
    }

    /**
     * Turns the fling's leftover motion at an edge into a spring on overScroller. The start
     * velocity is the scroller's current velocity on the layout's axis, times velocityMultiplier
     * and negated; for example, -1500 with multiplier 1 passes 1500. The pager and snap-helper
     * paths start the axis scroller's rebound directly, and the others call startReboundY or
     * startReboundX with the negated offset. Setting isOverScrolling makes computeScroll apply the
     * following positions as the translation.
     */
    public final void startSpringBack(
            int orientation,
            int offset) {
        SybeNixLog.logVerbose(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + offset);
        if (isDisplacement) {
            translateContent(-offset);
        }
        isOverScrolling = true;
        if (hasFlingSnapHelper()) {
            flingSnapHelperRef.get().getClass();
            throw new ClassCastException();
        }
        SybeNixLog.logVerbose(
                TAG,
                "doSpringBack orientation="
                        + orientation
                        + " , offset = "
                        + (float) offset);
        int currentVelocity;
        int targetVelocity;
        if (getOrientation() == VERTICAL) {
            currentVelocity = (int) overScroller.scrollerY.currentVelocity;
            if (hasFlingSnapHelper()) {
                flingSnapHelperRef.get().getClass();
                throw new ClassCastException();
            }
            targetVelocity = (int) (velocityMultiplier * currentVelocity);
            SybeNixLog.logVerbose(TAG, "doSpringBack velocityY=" + targetVelocity);
            if (isViewPager) {
                overScroller.mState = 1;
                // frameInterval is a static field, so this assignment affects every
                // ReboundOverScroller3 instance.
                ReboundOverScroller3.frameInterval = overScroller.getFrameDelta();
                overScroller.scrollerY.startRebound(0, 0, -targetVelocity, 0);
                // Set on both axis scrollers, these thresholds stay in force until
                // onStartNestedScroll resets them to -1.
                int threshold = displacementThreshold;
                if (threshold > 0) {
                    overScroller.scrollerX.restDisplacementThreshold = threshold;
                    overScroller.scrollerY.restDisplacementThreshold = threshold;
                    SybeNixLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = " + threshold);
                }
                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            } else if (hasFlingSnapHelper()) {
                overScroller.mState = 1;
                ReboundOverScroller3.frameInterval = overScroller.getFrameDelta();
                overScroller.scrollerY.startRebound(0, 0, -targetVelocity, 3);
            } else if (orientation == 0) {
                overScroller.startReboundY((int) (-(float) offset), 0, -targetVelocity);
            } else if (orientation == 1) {
                overScroller.startReboundY((int) (-(float) offset), 0, -targetVelocity);
            }
        } else if (getOrientation() == HORIZONTAL) {
            currentVelocity = (int) overScroller.scrollerX.currentVelocity;
            if (hasFlingSnapHelper()) {
                flingSnapHelperRef.get().getClass();
                throw new ClassCastException();
            }
            targetVelocity = (int) (velocityMultiplier * currentVelocity);
            SybeNixLog.logVerbose(TAG, "doSpringBack velocityX=" + targetVelocity);
            if (isViewPager) {
                overScroller.mState = 1;
                ReboundOverScroller3.frameInterval = overScroller.getFrameDelta();
                overScroller.scrollerX.startRebound(0, 0, -targetVelocity, 0);
                int threshold = displacementThreshold;
                if (threshold > 0) {
                    overScroller.scrollerX.restDisplacementThreshold = threshold;
                    overScroller.scrollerY.restDisplacementThreshold = threshold;
                    SybeNixLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = " + threshold);
                }
                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }
            } else if (hasFlingSnapHelper()) {
                overScroller.mState = 1;
                ReboundOverScroller3.frameInterval = overScroller.getFrameDelta();
                overScroller.scrollerX.startRebound(0, 0, -targetVelocity, 3);
            } else if (orientation == 2) {
                overScroller.startReboundX((int) (-(float) offset), 0, -targetVelocity);
            } else if (orientation == 3) {
                overScroller.startReboundX((int) (-(float) offset), 0, -targetVelocity);
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Runs an unbounded fling on the scroller, only along the layout's axis; orientation 1 is
     * LinearLayout.VERTICAL. The fling moves no view itself, but it lets computeScroll see when
     * the child's own fling reaches an edge and at what velocity. The invalidate starts the
     * computeScroll loop.
     */
    public final void startFling(float velocityX, float velocityY) {
        if (getOrientation() == 1) {
            lastScrollY = 0;
            overScroller.fling(0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            overScroller.fling((int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    public final void setParentsDisallowIntercept(boolean disallow) {
        for (ViewParent parent : parents) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    /**
     * Rebuilds the static WATER_BACK_CONFIG from the current tension and friction, but only for a
     * pager with a scroller. The config is static, so every user of it sees the new value.
     */
    public final void updateSpringConfig() {
        if (isViewPager && overScroller != null) {
            ReboundOverScroller2.WATER_BACK_CONFIG = new
                    SpringConfig(springTension, springFriction);
        }
    }

    /**
     * For each side, a positive custom maximum wins; otherwise the screen height is used for
     * vertical sides and the screen width for horizontal ones, and a disabled side gets 0.
     * Example: userMaxPullDownDistance 300 with the top enabled gives topOverScrollDistance 300.
     * With 0 instead and a 2400 px tall screen, it is 2400.
     */
    public final void updateOverScrollDistances() {
        int height = SpringEffectHelper.getScreenHeight(getContext());
        int width = SpringEffectHelper.getScreenWidth(getContext());
        if (userMaxPullDownDistance > 0) {
            topOverScrollDistance =
                    topOverScrollEnable ? userMaxPullDownDistance : 0;
        } else {
            topOverScrollDistance =
                    topOverScrollEnable ? height : 0;
        }
        if (userMaxPullUpDistance > 0) {
            bottomOverScrollDistance =
                    bottomOverScrollEnable ? userMaxPullUpDistance : 0;
        } else {
            bottomOverScrollDistance =
                    bottomOverScrollEnable ? height : 0;
        }
        if (userMaxPullLeftDistance > 0) {
            leftOverScrollDistance =
                    rightOverScrollEnable ? userMaxPullLeftDistance : 0;
        } else {
            leftOverScrollDistance =
                    rightOverScrollEnable ? width : 0;
        }
        if (userMaxPullRightDistance > 0) {
            rightOverScrollDistance =
                    leftOverScrollEnable ? userMaxPullRightDistance : 0;
        } else {
            rightOverScrollDistance =
                    leftOverScrollEnable ? width : 0;
        }
    }

    /**
     * A positive distance is applied only when leftOverScrollEnable and topOverScrollEnable are
     * both true, and a negative one only when rightOverScrollEnable and bottomOverScrollEnable are
     * both true; zero always passes. A distance whose magnitude exceeds the larger limit on the
     * active axis is dropped, and moveDistance and the view stay unchanged. Example: limits 2000
     * and 300 allow magnitudes up to 2000.
     */
    public final void translateContent(float distance) {
        SybeNixLog.traceNestedScroll("transContent : distance = " + distance);
        if ((leftOverScrollEnable && topOverScrollEnable) || !(distance > 0)) {
            if ((rightOverScrollEnable && bottomOverScrollEnable) || !(distance < 0)) {
                if (getOrientation() == VERTICAL) {
                    if (Math.abs(distance) > Math.max(topOverScrollDistance,
                            bottomOverScrollDistance)) {
                        return;
                    }
                } else {
                    if (Math.abs(distance) > Math.max(leftOverScrollDistance,
                            rightOverScrollDistance)) {
                        return;
                    }
                }
                // moveDistance is stored even when there is no child to move. The listener is told
                // only when a child was actually moved.
                moveDistance = distance;
                if (scrollChild != null) {
                    if (getOrientation() == VERTICAL) {
                        scrollChild.setTranslationY(moveDistance);
                    } else {
                        scrollChild.setTranslationX(moveDistance);
                    }
                    if (nestedListener != null) {
                        nestedListener.onFling(moveDistance);
                    }
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortAnimation();
    }

    /**
     * Chooses the scroll child, creates the scroller and derives the limits, and onViewAdded
     * reruns it for each added child. The search runs only while scrollChildIndex is -1; it takes
     * the first RecyclerView, NestedScrollView or ViewPager2, and otherwise index 0. With children
     * [TextView, RecyclerView] present together, the result is 1. With no children, the index
     * stays -1, getChildAt returns null and the exception fires.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        SybeNixLog.logVerbose(TAG, "onFinishInflate");
        if (scrollChildIndex == -1) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                SybeNixLog.logVerbose(TAG, i + " = " + child.getClass());
                if ((child instanceof RecyclerView)
                        || (child instanceof NestedScrollView)) {
                    scrollChildIndex = i;
                    break;
                }
                try {
                    // ViewPager2 is looked up by name, so this class works when the viewpager2
                    // library is absent. The lookup repeats for each child inspected.
                    Class viewPagerClass = Class.forName("androidx.viewpager2.widget.ViewPager2");
                    if (viewPagerClass.isInstance(child)) {
                        isViewPager = true;
                        scrollChildIndex = i;
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    // ViewPager2 is not on the classpath
                }
                scrollChildIndex = 0;
            }
        }
        SybeNixLog.logVerbose(TAG, "Is ViewPager?= " + isViewPager);
        View child2 = getChildAt(scrollChildIndex);
        scrollChild = child2;
        if (child2 == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        if (child2 instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollChild;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // the page has settled once the child's scroll is idle again
                    setPageScrollStateChangeEnd(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            });
        }
        // Smoothing is turned off on both axis scrollers only when this instance creates the
        // scroller.
        if (overScroller == null) {
            overScroller = new ReboundOverScroller3(getContext(), null);
            overScroller.scrollerX.smoothEnabled = false;
            overScroller.scrollerY.smoothEnabled = false;
        }
        if (isViewPager) {
            overScroller.getClass();
            ReboundOverScroller2.WATER_BACK_CONFIG = new
                    SpringConfig(springTension, springFriction);
        }
        // The limits are derived after the child and scroller exist, and bindScrollListener uses
        // the index just chosen.
        updateOverScrollDistances();
        bindScrollListener();
    }

    /**
     * Records how far the scroll child's content sits from this layout's edges after LinearLayout
     * has placed it. For example, a child at left 16 with left padding 8 gives childLeftPadding
     * 24. It uses scrollChild, which onFinishInflate or onViewAdded sets.
     */
    @Override
    public void onLayout(
            boolean changed,
            int left,
            int top,
            int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        SybeNixLog.logVerbose(TAG, "onLayout parent ("
                + getLeft() + ", "
                + getTop() + ", "
                + getRight() + ", "
                + getBottom() + ")");
        childLeftPadding =
                scrollChild.getLeft() + scrollChild.getPaddingLeft();
        childTopPadding =
                scrollChild.getTop() + scrollChild.getPaddingTop();
        childRightPadding =
                (getRight() - scrollChild.getRight()) + scrollChild.getPaddingRight();
        childBottomPadding =
                (getBottom() - scrollChild.getBottom()) + scrollChild.getPaddingBottom();
        SybeNixLog.logVerbose(TAG, "mChildPadding: (" + childLeftPadding + ", "
                + childTopPadding + ", "
                + childRightPadding + ", "
                + childBottomPadding + ")");
    }

    /**
     * After LinearLayout measures and sizes this view, every child is measured again against this
     * layout's own specs with no space marked as used. Each child's final measured size therefore
     * ignores its siblings, and this view's own measured size is not changed by the second pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(
                    child, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }
    }

    /**
     * Passes the child's fling unchanged to this view's own nested parent. The return value
     * reports whether that ancestor consumed it.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Decides whether the child may fling; it acts only when the content is translated or the edge
     * in the fling's direction is enabled. During a spring, the fling is swallowed. It is also
     * swallowed when its sign matches a nonzero moveDistance, which leaves the return to
     * onStopNestedScroll. Otherwise a shadow fling starts. Example: moveDistance 0, velocityY
     * -3000 and the top enabled start the shadow fling, and the result is whatever the ancestor
     * answers.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SybeNixLog.logVerbose(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        if (moveDistance != 0 || (getOrientation() == VERTICAL ?
                (topOverScrollEnable || !(velocityY < 0)) && (bottomOverScrollEnable || !(velocityY > 0))
                : (rightOverScrollEnable || !(velocityX < 0)) && (leftOverScrollEnable || !(velocityX > 0)))) {
            if (isOverScrolling) {
                SybeNixLog.logVerbose(TAG, "PreFling forbidden, Is over scrolling!");
                return true;
            } else if (getOrientation() == VERTICAL) {
                if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                    SybeNixLog.logVerbose(TAG, "PreFling forbidden!");
                    return true;
                }
            } else if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                SybeNixLog.logVerbose(TAG, "PreFling forbidden!");
                return true;
            }
            startFling(velocityX, velocityY);
        }
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SybeNixLog.logVerbose(TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy + ", mMoveDistance = "
                + moveDistance);
        consumeNestedPreScroll(consumed, dx, dy);
    }

    /**
     * Offers the child's leftover scroll to this view's ancestor first, and if the ancestor took
     * none, the direct parent is asked not to intercept. With enableOverDrag, the unconsumed delta
     * on the layout's axis plus this view's movement in the window becomes an over-drag. Example:
     * dyUnconsumed -12 at rest gives a translation of 12 with scrollFactor -1.
     */
    @Override
    public void onNestedScroll(
            View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed) {
        boolean scrolled = childHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                parentOffsetInWindow,
                0);
        SybeNixLog.logVerbose(TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: "
                + parentOffsetInWindow[0] + ", "
                + parentOffsetInWindow[1]);
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (enableOverDrag) {
            SybeNixLog.logVerbose(TAG, "target.getY=" + target.getY()
                    + " , target.getX=" + target.getX()
                    + " , mConsumeMoveEvent=" + moveConfirmed);
            if (getOrientation() == VERTICAL) {
                SybeNixLog.logVerbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = "
                        + dyUnconsumed);
                applyDragDistance(dyUnconsumed + parentOffsetInWindow[1]);
            } else {
                SybeNixLog.logVerbose(TAG, "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = "
                        + dxUnconsumed);
                applyDragDistance(dxUnconsumed + parentOffsetInWindow[0]);
            }
        }
    }

    /**
     * Starts this view's own nested scroll as a child, only on the layout's axis. The axes are
     * masked with 2 (ViewCompat.SCROLL_AXIS_VERTICAL) or 1 (SCROLL_AXIS_HORIZONTAL), and type 0
     * marks a touch scroll.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        SybeNixLog.logVerbose(TAG, "onNestedScrollAccepted");
        scrollParentHelper.onNestedScrollAccepted(child, target, axes);
        if (getOrientation() == VERTICAL) {
            childHelper.startNestedScroll(axes & 2, 0);
        } else {
            childHelper.startNestedScroll(axes & 1, 0);
        }
    }

    /**
     * Clears the rest thresholds on both axis scrollers each time a nested scroll starts, so pager
     * thresholds set by startSpringBack last only until then. It needs the scroller from
     * onFinishInflate, and it accepts only scrolls that include the layout's own axis.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        SybeNixLog.logVerbose(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        overScroller.scrollerX.restDisplacementThreshold = -1;
        overScroller.scrollerY.restDisplacementThreshold = -1;
        SybeNixLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = -1");
        overScroller.scrollerX.restVelocityThreshold = -1;
        overScroller.scrollerY.restVelocityThreshold = -1;
        SybeNixLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = -1");
        if (getOrientation() == VERTICAL) {
            if ((axes & 2) != 0) {
                return true;
            }
            return false;
        }
        if ((axes & 1) != 0) {
            return true;
        }
        return false;
    }

    /**
     * When the content is left translated, the scroller starts from moveDistance with
     * isOverScrolling set, and computeScroll applies each position as the translation until the
     * return ends. Example: release at moveDistance 120 vertically calls startFlingY(120, 0, 0).
     * The method also releases interception and ends this view's own nested scroll, and it serves
     * releases outside the child too.
     */
    @Override
    public void onStopNestedScroll(View target) {
        SybeNixLog.logVerbose(TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        scrollParentHelper.onStopNestedScroll(target);
        if (dynamicDisallowInterceptEnable) {
            getParent().requestDisallowInterceptTouchEvent(false);
            setParentsDisallowIntercept(false);
        }
        if (moveDistance != 0.0f) {
            isOverScrolling = true;
            if (getOrientation() == 1) {
                overScroller.startFlingY((int) moveDistance, 0, 0);
            } else {
                overScroller.startFlingX((int) moveDistance, 0);
            }
            postInvalidateOnAnimation();
        }
        childHelper.stopNestedScroll(0);
    }

    /**
     * Only ACTION_DOWN is tested, against child 0's bounds shifted by the scroll offset; a point
     * on the right or bottom edge counts as outside. Once touchOutOfChild is set, returning true
     * keeps the rest of the gesture coming here even when LinearLayout would not handle it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (allowedListenOutOfChild && event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int scrollY = getScrollY();
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                if (y < child.getTop() - scrollY
                        || y >= child.getBottom() - scrollY
                        || x < child.getLeft()
                        || x >= child.getRight()) {
                    touchOutOfChild = true;
                }
            } else {
                touchOutOfChild = true;
            }
        }
        return super.onTouchEvent(event) || touchOutOfChild;
    }

    /**
     * Reruns the child setup for every added child, so views added in code also get a scroll
     * child, a scroller and limits. The index chosen first is kept.
     */
    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        SybeNixLog.logVerbose(TAG, "onViewAdded");
        onFinishInflate();
    }

    /**
     * With touch disabled, every event is reported as handled and none reaches the children.
     * Otherwise the method updates the gesture state, returns early only to swallow moves during a
     * spring, and hands every other event to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnable) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SybeNixLog.logVerbose(TAG, "MotionEvent.ACTION_DOWN");
                touchDown = true;
                moveCount = 0;
                moveConfirmed = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                horizontalOverScrollOffset = 0;
                verticalOverScrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDistanceX = ev.getRawX() - downX;
                float moveDistanceY = ev.getRawY() - downY;
                if (touchDown) {
                    nestedScrollActive = true;
                }
                // During a spring, the first move mostly along the layout's axis stops the spring
                // and clears touchDown, so later moves do not abort again. A move mostly across
                // the axis is swallowed when consumeMoveEvent is set. Vertical example: dx 5 and
                // dy 20 abort; dx 20 and dy 5 return true.
                if (isOverScrolling) {
                    if (getOrientation() == VERTICAL) {
                        if (Math.abs(moveDistanceX) < Math.abs(moveDistanceY)) {
                            if (touchDown) {
                                abortAnimation();
                                touchDown = false;
                            }
                        } else if (consumeMoveEvent) {
                            SybeNixLog.logVerbose(TAG, "VERTICAL consume");
                            return true;
                        }
                    } else if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(moveDistanceX) > Math.abs(moveDistanceY)) {
                            if (touchDown) {
                                abortAnimation();
                                touchDown = false;
                            }
                        } else if (consumeMoveEvent) {
                            SybeNixLog.logVerbose(TAG, "HORIZONTAL consume");
                            return true;
                        }
                    }
                }
                // Drags that start outside the child move the content by the raw finger
                // displacement, with no damping and no scrollFactor.
                if (touchOutOfChild) {
                    if (getOrientation() == VERTICAL) {
                        translateContent(moveDistanceY);
                    } else {
                        translateContent(moveDistanceX);
                    }
                }
                // Until moveConfirmed is set, the dominant direction decides: along the layout's
                // axis the ancestors are told not to intercept, and across it they are released. A
                // horizontal layout counts a tie as along its axis, a vertical one as across it.
                if (!moveConfirmed && disallowIntercept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(moveDistanceX) >= Math.abs(moveDistanceY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            setParentsDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            setParentsDisallowIntercept(false);
                        }
                    } else if (Math.abs(moveDistanceX) < Math.abs(moveDistanceY)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        setParentsDisallowIntercept(true);
                    } else {
                        SybeNixLog.logVerbose(TAG, "request X");
                        parent.requestDisallowInterceptTouchEvent(false);
                        setParentsDisallowIntercept(false);
                    }
                }
                // moveCount reaches 3 on the third move, which sets moveConfirmed. From the fourth
                // move on, the interception choice above is no longer revisited.
                moveCount++;
                if (!moveConfirmed && moveCount > 2) {
                    moveConfirmed = true;
                    break;
                }
                break;
            // Ends the gesture. nestedScrollActive is cleared and blocked ancestors are released.
            // Content dragged from outside the child gets its spring-back through
            // onStopNestedScroll before touchOutOfChild is cleared.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SybeNixLog.logVerbose(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                nestedScrollActive = false;
                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setParentsDisallowIntercept(false);
                }
                if (touchOutOfChild) {
                    onStopNestedScroll(scrollChild);
                }
                touchOutOfChild = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public int getChildBottomPadding() {
        return childBottomPadding;
    }

    public int getChildLeftPadding() {
        return childLeftPadding;
    }

    public int getChildRightPadding() {
        return childRightPadding;
    }

    public int getChildTopPadding() {
        return childTopPadding;
    }

    public float getEdgeReboundVelocityFactor() {
        return edgeReboundVelocityFactor;
    }

    /**
     * Null until onFinishInflate or onViewAdded runs.
     */
    public ReboundOverScroller3 getOverScroller() {
        return overScroller;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return springTension;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    public void setAllowedListenOutOfChild(boolean allow) {
        allowedListenOutOfChild = allow;
    }

    /**
     * Acts only when the flag changes, and then recomputes just the bottom limit by the rule in
     * updateOverScrollDistances. The flag is stored after the limit.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != bottomOverScrollEnable) {
            if (userMaxPullUpDistance > 0) {
                bottomOverScrollDistance =
                        enable ? userMaxPullUpDistance : 0;
            } else {
                bottomOverScrollDistance =
                        enable ? SpringEffectHelper.getScreenHeight(getContext()) : 0;
            }
            bottomOverScrollEnable = enable;
        }
    }

    public void setConsumeMoveEvent(boolean consume) {
        SybeNixLog.logVerbose(TAG, "setConsumeMoveEvent: " + consume);
        consumeMoveEvent = consume;
    }

    public void setDampCoeffFactorPow(float factorPow) {
        dampCoeffFactorPow = factorPow;
    }

    public void setDampCoeffFix(float coeffFix) {
        dampCoeffFix = coeffFix;
    }

    public void setDampCoeffPow(float power) {
        dampCoeffPow = power;
    }

    public void setDampCoeffZoom(float ratio) {
        dampCoeffZoom = ratio;
    }

    public void setDisallowIntercept(boolean flag) {
        SybeNixLog.logVerbose(TAG, "setDisallowIntercept, disallow = " + flag);
        disallowIntercept = flag;
    }

    public void setDisallowInterceptEnable(boolean enable) {
        SybeNixLog.logVerbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        disallowIntercept = enable;
    }

    public void setDisplacementThreshold(int threshold) {
        displacementThreshold = threshold;
    }

    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SybeNixLog.logVerbose(TAG, "setDynamicDisallowInterceptEnable, enable = " + enable);
        dynamicDisallowInterceptEnable = enable;
    }

    public void setEdgeReboundVelocityFactor(float factor) {
        edgeReboundVelocityFactor = factor;
    }

    public void setEnableOverDrag(boolean enable) {
        enableOverDrag = enable;
    }

    /**
     * Only a weak reference is stored, so the caller must keep the helper reachable for it to stay
     * in effect.
     */
    public void setFlingSnapHelper(FlingSnapHelper snapHelper) {
        flingSnapHelperRef = new WeakReference(snapHelper);
    }

    public void setIsDisplacement(boolean enable) {
        isDisplacement = enable;
    }

    /**
     * Affects only later behavior. The spring config and the listener target chosen in
     * onFinishInflate are not redone.
     */
    public void setIsViewPager(boolean enable) {
        isViewPager = enable;
    }

    /**
     * Changing this flag recomputes rightOverScrollDistance, the same pairing that
     * updateOverScrollDistances uses.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != leftOverScrollEnable) {
            if (userMaxPullRightDistance > 0) {
                rightOverScrollDistance =
                        enable ? userMaxPullRightDistance : 0;
            } else {
                rightOverScrollDistance =
                        enable ? SpringEffectHelper.getScreenWidth(getContext()) : 0;
            }
            leftOverScrollEnable = enable;
        }
    }

    /**
     * The null check covers calls made during construction, before childHelper exists.
     */
    public void setNestedChildEnable(boolean enable) {
        SybeNixLog.logVerbose(TAG, "setNestedChildEnable: " + enable);
        nestedChildEnable = enable;
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(nestedChildEnable);
        }
    }

    /**
     * Binding again here lets a listener set after inflation still receive the child's scroll
     * changes.
     */
    public void setNestedListener(ScrollListener listener) {
        nestedListener = listener;
        bindScrollListener();
    }

    public void setPageScrollStateChangeEnd(boolean enable) {
        pageScrollStateChangeEnd = enable;
    }

    /**
     * Changing this flag recomputes leftOverScrollDistance, the same pairing that
     * updateOverScrollDistances uses.
     */
    public void setRightOverScrollEnable(boolean enable) {
        if (enable != rightOverScrollEnable) {
            if (userMaxPullLeftDistance > 0) {
                leftOverScrollDistance =
                        enable ? userMaxPullLeftDistance : 0;
            } else {
                leftOverScrollDistance =
                        enable ? SpringEffectHelper.getScreenWidth(getContext()) : 0;
            }
            rightOverScrollEnable = enable;
        }
    }

    /**
     * The sign decides which way an unconsumed delta moves the content. With 1, the content moves
     * along the scroll direction instead of against it.
     */
    public void setScrollFactor(float factor) {
        scrollFactor = factor;
    }

    /**
     * Derives friction as 2·sqrt(tension)·ratio from the current tension, so set the stiffness
     * first. Example: tension 250 and ratio 1 give a friction of about 31.6.
     */
    public void setSpringDampingRatio(float ratio) {
        springFriction =
                (float) ((Math.sqrt(springTension) * 2.0d) * ratio);
        updateSpringConfig();
    }

    /**
     * The spring setters store the value, and updateSpringConfig pushes it to the shared config
     * only for a pager; other layouts keep the new value in their fields alone.
     */
    public void setSpringFriction(float friction) {
        springFriction = friction;
        updateSpringConfig();
    }

    public void setSpringStiffness(float stiffness) {
        springTension = stiffness;
        updateSpringConfig();
    }

    public void setSpringTension(float tension) {
        springTension = tension;
        updateSpringConfig();
    }

    public void setTopOverScrollEnable(boolean enable) {
        if (enable != topOverScrollEnable) {
            if (userMaxPullDownDistance > 0) {
                topOverScrollDistance =
                        enable ? userMaxPullDownDistance : 0;
            } else {
                topOverScrollDistance =
                        enable ? SpringEffectHelper.getScreenHeight(getContext()) : 0;
            }
            topOverScrollEnable = enable;
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    /**
     * Each custom maximum recomputes all four limits, so the screen size is read again.
     */
    public void setUserMaxPullDownDistance(int distance) {
        userMaxPullDownDistance = distance;
        updateOverScrollDistances();
    }

    public void setUserMaxPullLeftDistance(int distance) {
        userMaxPullLeftDistance = distance;
        updateOverScrollDistances();
    }

    public void setUserMaxPullRightDistance(int distance) {
        userMaxPullRightDistance = distance;
        updateOverScrollDistances();
    }

    public void setUserMaxPullUpDistance(int distance) {
        userMaxPullUpDistance = distance;
        updateOverScrollDistances();
    }

    public void setVelocityMultiplier(float multiplier) {
        velocityMultiplier = multiplier;
    }

    public void setVivoHelper(Object helper) {
    }

    public void setVivoPagerSnapHelper(Object snapHelper) {
    }

    /**
     * Used only when above 0, and only by the pager branch of startSpringBack.
     */
    public void setVelocityThreshold(int threshold) {
        velocityThreshold = threshold;
    }
}
