package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import com.vivo.sybenix.R;


import app.refresh2.FooterRefreshForwarder;
import app.refresh2.HeaderRefreshForwarder;
import refresh.LoadMoreCallback;
import app.refresh2.LoadMoreListener;
import refresh.RefreshCallback;
import refresh.RefreshHeader;
import app.refresh2.RefreshListener;

import app.rebound.ReboundOverScroller3;

import sybenix.log.SybeNixLog;

import app.melrivik.MelriVikScrollListener;

import app.tornelin.SpringEffectHelper;

import app.ui.text.LayoutUtils;

import java.util.ArrayList;

public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "NestedScrollRefreshLoadMoreLayout";
    /**
     * Current translation of the content along the layout axis: positive when pulled toward the
     * header, negative toward the footer, 0 at rest. transContent is the one method that writes
     * it, and most other methods read it to tell which side is pulled.
     */
    public float moveDistance;

    /**
     * When set, transFooter and transByFling fade the footer in with its pull distance through
     * updateFooterAlpha.
     */
    public boolean needFooterAlphaAnim;

    /**
     * Gates every call into loadMoreHelper, and also the header's onRelease call in
     * dispatchTouchEvent.
     */
    public final boolean loadMoreCallbackEnabled;
    public final boolean topRefreshEnabled;

    public final boolean bottomLoadMoreEnabled;

    /**
     * Divisor used by dampDistance once the header or footer is pulled past its max offset.
     */
    public final float dragDivisor;

    /**
     * Sign applied to raw deltas in moveByDistance: with -1, a positive scroll delta (content
     * pushed toward its end) moves the content negative, toward the footer side.
     */
    public final float scrollFactor;
    /**
     * Scales the scroller's current velocity in overScroll before that velocity seeds a rebound.
     */
    public final float velocityMultiplier;
    /**
     * When set, onNestedPreFling swallows a fling that runs against the current pull instead of
     * stopping the rebound and tracking the fling.
     */
    public boolean needForbiddenPreFlingFlag;

    /**
     * Together with elasticExponent, dragCoefficient and dragExponent this forms the resistance
     * divisor in moveByDistance: dragCoefficient * (1 + r)^dragExponent + elasticCoefficient *
     * r^elasticExponent, where r is |moveDistance| over the limit for the drag direction.
     */
    public final float elasticCoefficient;

    public final float elasticExponent;

    public final float dragCoefficient;
    public final float dragExponent;

    /**
     * Start coordinate of the footer along the axis as laid out in onLayout; isFooterOffset and
     * computeScroll compare the footer's current getY or getX against it.
     */
    public float loadMoreFooterPosition;
    /**
     * Load-more threshold, kept at or below 0: the constructor negates a positive attribute and
     * onLayout lowers it to at most -loadMoreFooterLength. Pulling to it or beyond sets status 2.
     */
    public float loadMoreFooterMaxOffset;
    public float loadMoreFooterLength;
    public boolean loadMoreEnabled;
    public MelriVikScrollListener nestedScrollListener;
    public View refreshHeaderView;
    public boolean refreshEnabled;
    public final long cancelRefreshLoadMoreDuration;
    public final long resetContentViewDuration;
    /**
     * Refresh threshold, kept at or above 0: the constructor stores the attribute's absolute value
     * and onLayout raises it to at least refreshHeaderLength. Pulling to it or beyond sets status
     * -2.
     */
    public float refreshHeaderMaxOffset;
    /**
     * The four limits are set in onFinishInflate to the screen size on their axis when their flag
     * is set, else 0. They scale the resistance in moveByDistance and cap how far transContent,
     * transHeader and transFooter will move anything.
     */
    public int verticalUpLimit;
    public int verticalDownLimit;
    /**
     * Value of moveDistance before the latest transContent call; when a rebound ends,
     * computeScroll uses its sign to decide whether the header or the footer side has completed.
     */
    public float lastMoveDistance;
    public int horizontalLeftLimit;
    public int horizontalRightLimit;

    public View loadMoreFooterView;
    /**
     * Edge of the current overscroll: -1 for none (reset on every down), 0 top, 1 bottom, 2 left,
     * 3 right. transByFling picks the header or footer branch from it.
     */
    public int scrollOrientation = -1;
    public ReboundOverScroller3 overScroller;
    /**
     * Last scroller position seen by computeScroll, used to turn absolute positions into per-frame
     * deltas. In vertical mode it holds the scroller's Y axis, and lastContentScrollX below is the
     * field that serves the vertical case in computeScroll and onNestedPreFling.
     */
    public int lastContentScrollY;
    public int lastContentScrollX;
    /**
     * Tracks the nested scroll this layout accepts from its content.
     */
    public final NestedScrollingParentHelper nestedScrollingParentHelper;
    /**
     * Passes scrolls and flings on to this layout's own nested scrolling ancestor; its enabled
     * state comes from the rl_nested_scrolling_enable attribute.
     */
    public final NestedScrollingChildHelper nestedScrollingChildHelper;
    public boolean nestedScrollingEnabled;
    public final HeaderRefreshForwarder loadMoreHelper;
    public final FooterRefreshForwarder refreshHelper;
    public float refreshHeaderLength;
    public float refreshHeaderPosition;
    public boolean needHeaderAlphaAnim;
    public boolean isOverScrolling;
    /**
     * Scratch arrays reused for each dispatch to the outer parent: how far this view moved in its
     * window, and how much the parent consumed.
     */
    public final int[] parentOffsetInWindow;
    public final int[] parentScrollConsumed;
    /**
     * Extra ancestors; each non-null entry receives the same disallow-intercept request that the
     * direct parent gets in dispatchTouchEvent.
     */
    public final ArrayList<ViewParent> parentViews;
    /**
     * When set, dispatchTouchEvent decides during the first moves of a gesture whether ancestors
     * may intercept, and clears that request again on up or cancel.
     */
    public boolean disallowInterceptEnabled;
    /**
     * When false, dispatchTouchEvent returns true for every event without passing any of them to
     * the children.
     */
    public boolean touchEnabled;
    public final boolean leftRefreshEnabled;
    public final boolean rightLoadMoreEnabled;
    public float lastMoveX;
    public float lastMoveY;
    /**
     * Set on a down outside the first child's bounds. Such a touch drives moveByDistance straight
     * from raw coordinates and settles through onStopNestedScroll when the finger lifts.
     */
    public boolean touchInParent;
    public float downRawX;
    public float downRawY;
    /**
     * The intercept decision is made on each move until moveEventCount exceeds 2, that is from the
     * first through the third move; after that moveSlopPassed holds and the decision stands.
     */
    public boolean moveSlopPassed;
    public int moveEventCount;
    /**
     * Set on down so that the first move stops any running rebound exactly once.
     */
    public boolean touchStarted;
    /**
     * True from the first move until up or cancel; while it holds, onNestedPreScroll may offer an
     * unhandled drag to the outer parent first.
     */
    public boolean isFingerDown;
    /**
     * Pull state described in the file overview; every change goes through setStatus so it is
     * logged.
     */
    public int status;
    public View contentView;
    public int contentViewLength;

    /**
     * Load more is possible only when the attribute enables it, a LoadMoreListener footer was
     * found, and the direction flag for the current axis is set.
     */
    public final boolean canLoadMore() {
        boolean vertical = isVertical();
        boolean result = false;
        if (vertical) {
            return loadMoreEnabled && loadMoreFooterView != null && bottomLoadMoreEnabled ? true : result;
        }
        return loadMoreEnabled && loadMoreFooterView != null && rightLoadMoreEnabled ? true : result;
    }

    /**
     * Refresh is possible only when the attribute enables it, a RefreshHeader was found, and the
     * direction flag for the current axis is set.
     */
    public final boolean canRefresh() {
        boolean vertical = isVertical();
        boolean result = false;
        if (vertical) {
            return refreshEnabled && refreshHeaderView != null && topRefreshEnabled ? true : result;
        }
        return refreshEnabled && refreshHeaderView != null && leftRefreshEnabled ? true : result;
    }

    // Offset beyond the header/footer max offset is shifted by that offset and divided by the drag divisor.
    public final float dampDistance(float distance) {
        // Zero is returned as is; without this check it would be damped to the footer's max offset
        // divided by the divisor.
        if (distance == 0.0F) {
            return distance;
        }
        float divisor = this.dragDivisor;
        // With header max 200 and divisor 2, a pull of 300 becomes (300 + 200) / 2 = 250, and
        // exactly 200 stays 200, so the damped curve joins the undamped one at the threshold. On
        // the footer side, max -200 turns -300 into -250.
        return (distance + (distance > 0.0F ? refreshHeaderMaxOffset : loadMoreFooterMaxOffset)) / divisor;
    }

    /**
     * Applies resistance to a raw drag delta, flips it by scrollFactor, adds it to moveDistance,
     * and then updates status and the header, footer and content translations for that target.
     */
    public final void moveByDistance(float distance) {
        if (distance == 0.0F) {
            return;
        }
        float current = this.moveDistance;
        float limit = isVertical()
                ? distance > 0.0F ? verticalDownLimit : verticalUpLimit
                : distance > 0.0F ? horizontalLeftLimit : horizontalRightLimit;
        // A zero limit, meaning that direction's flag is off, skips the resistance and uses the
        // raw delta.
        if (limit != 0.0F) {
            // The further the content is already moved, the stronger the resistance.
            float ratio = Math.abs(this.moveDistance) / limit;
            float dragFactor = (float) Math.pow(1.0F + ratio, dragExponent);
            float elasticFactor = (float) Math.pow(ratio, elasticExponent);
            float elastic = elasticCoefficient * elasticFactor;
            // Example with a limit of 1080: at moveDistance -540, r = 0.5, the divisor is 1.5^1.2
            // + 2.5 * 0.5, about 1.63 + 1.25 = 2.88, so a delta of 30 becomes (int) 10.4 = 10. At
            // rest the divisor is 1 and 30 stays 30. The int cast drops deltas smaller than the
            // divisor.
            distance = (int) (distance / (dragCoefficient * dragFactor + elastic));
        }
        // scrollFactor -1 makes a delta of 10 at moveDistance -540 give a target of -550, one step
        // further toward the footer.
        float target = distance * scrollFactor + current;
        // Leaving the resting state calls onPrepare on the side the target points to and enters
        // that side's swiping status. The footer's onPrepare depends on loadMoreCallbackEnabled;
        // the status change does not.
        if (LayoutUtils.isZero(status)) {
            if (canRefresh() && target > 0.0F) {
                SybeNixLog.d(TAG,
                        "distance > 0 onScroll mStatus:" + status
                        + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                refreshHelper.onPrepare();
                setStatus(-1);
            } else if (canLoadMore() && target < 0.0F) {
                SybeNixLog.d(TAG,
                        "distance < 0 onScroll mStatus:" + status
                        + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (loadMoreCallbackEnabled) {
                    loadMoreHelper.onPrepare();
                }
                setStatus(1);
            }
        }
        int currentStatus;
        // On the header side the status follows the target against refreshHeaderMaxOffset, except
        // that -2 is left unchanged here once reached. The header is then moved to the target.
        if (canRefresh() && (currentStatus = status) < 0) {
            if (currentStatus != -2) {
                if (target >= refreshHeaderMaxOffset) {
                    SybeNixLog.d(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(-2);
                } else {
                    SybeNixLog.d(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(-1);
                }
            }
            transHeader(target);
        } else if (canLoadMore()) {
            int loadStatus = status;
            if (loadStatus > 0) {
                if (loadStatus != 2) {
                    if (target <= loadMoreFooterMaxOffset) {
                        SybeNixLog.d(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                        setStatus(2);
                    } else {
                        SybeNixLog.d(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                        setStatus(1);
                    }
                }
                transFooter(target);
            }
        }
        // The content follows the target in every case; transContent may still reject it.
        transContent(target);
    }

    /**
     * Propagates a disallow-intercept request to the extra ancestors in parentViews, skipping null
     * entries.
     */
    public final void requestParentsDisallowIntercept(boolean disallow) {
        for (ViewParent parent : parentViews) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    /**
     * Moves the content to an absolute offset, records the previous offset in lastMoveDistance,
     * and reports the new offset to nestedScrollListener.
     */
    public final void transContent(float distance) {
        // A positive offset needs both refresh direction flags and a negative one needs both
        // load-more flags. Zero always passes, which is how callers reset the content.
        if (leftRefreshEnabled && topRefreshEnabled || !(distance > 0.0F)) {
            if (rightLoadMoreEnabled && bottomLoadMoreEnabled || !(distance < 0.0F)) {
                if (isVertical()) {
                    // An offset beyond the larger limit of the axis is dropped entirely, leaving
                    // moveDistance and the translation unchanged. When both limits are 0, every
                    // nonzero offset is dropped.
                    if (Math.abs(distance) > Math.max(verticalUpLimit, verticalDownLimit)) {
                        return;
                    }
                } else if (Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)) {
                    return;
                }
                SybeNixLog.d(TAG, "transContent:" + distance);
                lastMoveDistance = this.moveDistance;
                this.moveDistance = distance;
                if (contentView != null) {
                    if (isVertical()) {
                        contentView.setTranslationY(this.moveDistance);
                    } else {
                        contentView.setTranslationX(this.moveDistance);
                    }
                    MelriVikScrollListener listener = nestedScrollListener;
                    if (listener != null) {
                        listener.onFling(this.moveDistance);
                    }
                }
            }
        }
    }

    /**
     * Moves the header to an offset of 0 or more and reports the move to refreshHelper. Negative
     * offsets are ignored.
     */
    public final void transHeader(float distance) {
        if (canRefresh() && !(distance < 0.0F)) {
            if (isVertical()) {
                if (Math.abs(distance) > Math.max(verticalUpLimit, verticalDownLimit)) {
                    return;
                }
            } else if (Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)) {
                return;
            }
            if (needHeaderAlphaAnim) {
                updateHeaderAlpha(distance);
            }
            // Below the threshold the header tracks the offset one to one. At or past it, the
            // header is damped and onMove gets true as its second flag; with max 200, a pull of
            // 300 places the header at 250. The third flag is false on this drag path and true in
            // transByFling.
            if (distance < refreshHeaderMaxOffset) {
                refreshHelper.onMove((int) distance, false, false, true);
            } else {
                distance = dampDistance(distance);
                refreshHelper.onMove((int) distance, true, false, true);
            }
            if (isVertical()) {
                refreshHeaderView.setTranslationY(distance);
            } else {
                refreshHeaderView.setTranslationX(distance);
            }
        }
    }

    /**
     * Moves the footer to an offset of 0 or less, mirroring transHeader with the footer's negative
     * threshold.
     */
    public final void transFooter(float distance) {
        if (canLoadMore() && !(distance > 0.0F)) {
            if (isVertical()) {
                if (Math.abs(distance) > Math.max(verticalUpLimit, verticalDownLimit)) {
                    return;
                }
            } else if (Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)) {
                return;
            }
            if (needFooterAlphaAnim) {
                updateFooterAlpha(distance);
            }
            // Because the max offset is negative, distance > max means the footer is not yet fully
            // pulled. With max -80, -50 is applied as is, while -120 is damped to (-120 - 80) / 2
            // = -100.
            if (distance > loadMoreFooterMaxOffset) {
                if (isVertical()) {
                    loadMoreFooterView.setTranslationY(distance);
                } else {
                    loadMoreFooterView.setTranslationX(distance);
                }
                if (loadMoreCallbackEnabled) {
                    loadMoreHelper.onMove((int) distance, false, false, true);
                }
            } else {
                float damped = dampDistance(distance);
                if (isVertical()) {
                    loadMoreFooterView.setTranslationY(damped);
                } else {
                    loadMoreFooterView.setTranslationX(damped);
                }
                if (loadMoreCallbackEnabled) {
                    loadMoreHelper.onMove((int) damped, true, false, true);
                }
            }
        }
    }

    /**
     * Applies one frame of an overscroll rebound: it moves the header or footer chosen by
     * scrollOrientation, then the content.
     */
    public final void transByFling(float distance) {
        int orientation = this.scrollOrientation;
        // Orientations 0 and 2 take the header branch at the bottom. Any other value must be 1 or
        // 3 to move the footer, so -1 moves only the content.
        if (orientation != 0 && orientation != 2) {
            if ((orientation == 1 || orientation == 3) && canLoadMore() && !(distance > 0.0F)
                    && (isVertical()
                            ? !(Math.abs(distance) > Math.max(verticalUpLimit, verticalDownLimit))
                            : !(Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)))) {
                if (needFooterAlphaAnim) {
                    updateFooterAlpha(distance);
                }
                if (distance > loadMoreFooterMaxOffset) {
                    if (isVertical()) {
                        loadMoreFooterView.setTranslationY(distance);
                    } else {
                        loadMoreFooterView.setTranslationX(distance);
                    }
                    if (loadMoreCallbackEnabled) {
                        SybeNixLog.d(TAG, "transFooterByFling(): onMove distance = " + distance);
                        loadMoreHelper.onMove((int) distance, false, true, true);
                    }
                } else if (LayoutUtils.isZero(status)) {
                    float damped = dampDistance(distance);
                    if (isVertical()) {
                        loadMoreFooterView.setTranslationY(damped);
                    } else {
                        loadMoreFooterView.setTranslationX(damped);
                    }
                    setStatus(3);
                    if (loadMoreCallbackEnabled) {
                        SybeNixLog.d(TAG, "transFooterByFling(): onLoadMore");
                        loadMoreHelper.onMove((int) damped, true, true, true);
                        loadMoreHelper.onLoadMore();
                    }
                }
            }
        } else if (canRefresh() && !(distance < 0.0F)
                && (isVertical()
                        ? !(Math.abs(distance) > Math.max(verticalUpLimit, verticalDownLimit))
                        : !(Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)))) {
            if (needHeaderAlphaAnim) {
                updateHeaderAlpha(distance);
            }
            // On the header side a fling only moves and damps the header; no refresh is started
            // here.
            float translation;
            if (distance < refreshHeaderMaxOffset) {
                refreshHelper.onMove((int) distance, false, true, true);
                translation = distance;
            } else {
                translation = dampDistance(distance);
                refreshHelper.onMove((int) translation, true, true, true);
            }
            if (isVertical()) {
                refreshHeaderView.setTranslationY(translation);
            } else {
                refreshHeaderView.setTranslationX(translation);
            }
        }
        transContent(distance);
    }

    /**
     * Fades the footer with its pull: 0 at rest, 1 once past the max offset, and proportional in
     * between. Positive distances leave alpha unchanged.
     */
    public final void updateFooterAlpha(float distance) {
        float alpha = 0.0F;
        if (distance == 0.0F) {
            if (loadMoreFooterView.getAlpha() != 0.0F) {
                loadMoreFooterView.setAlpha(0.0F);
            }
            SybeNixLog.d(TAG, "footer alpha: 0");
            return;
        }
        if (distance < 0.0F) {
            float maxOffset = loadMoreFooterMaxOffset;
            if (distance < maxOffset) {
                if (loadMoreFooterView.getAlpha() != 1.0F) {
                    loadMoreFooterView.setAlpha(1.0F);
                }
                return;
            }
            // With max -200 and a pull of -50, the ratio is 0.25, so the footer is a quarter
            // opaque; the clamps keep the value within 0 to 1.
            float ratio = distance / maxOffset;
            if (!(ratio < 0.0F)) {
                alpha = ratio;
            }
            if (alpha > 1.0F) {
                alpha = 1.0F;
            }
            loadMoreFooterView.setAlpha(alpha);
            SybeNixLog.d(TAG, "footer alpha: " + alpha);
        }
    }

    /**
     * Header counterpart of updateFooterAlpha. With max 200, a pull of 50 gives alpha 0.25, and
     * anything past 200 gives 1.
     */
    public final void updateHeaderAlpha(float distance) {
        float alpha = 0.0F;
        if (distance == 0.0F) {
            if (refreshHeaderView.getAlpha() != 0.0F) {
                refreshHeaderView.setAlpha(0.0F);
            }
            SybeNixLog.d(TAG, "header alpha: 0");
            return;
        }
        if (distance > 0.0F) {
            float maxOffset = refreshHeaderMaxOffset;
            if (distance > maxOffset) {
                if (refreshHeaderView.getAlpha() != 1.0F) {
                    refreshHeaderView.setAlpha(1.0F);
                }
                return;
            }
            float ratio = distance / maxOffset;
            if (!(ratio < 0.0F)) {
                alpha = ratio;
            }
            if (alpha > 1.0F) {
                alpha = 1.0F;
            }
            refreshHeaderView.setAlpha(alpha);
            SybeNixLog.d(TAG, "header alpha: " + alpha);
        }
    }

    /**
     * Resets the scroller only while it is running, so an idle scroller is left untouched.
     */
    public final void stopOverScroll() {
        ReboundOverScroller3 scroller = this.overScroller;
        if (scroller != null && !scroller.isFinished()) {
            this.overScroller.reset();
        }
    }

    /**
     * getY and getX include the translation, so any translation of the header away from its
     * laid-out position counts as offset.
     */
    public final boolean isHeaderOffset() {
        boolean vertical = isVertical();
        boolean result = false;
        if (vertical) {
            return canRefresh() && refreshHeaderView.getY() != refreshHeaderPosition ? true : result;
        }
        return canRefresh() && refreshHeaderView.getX() != refreshHeaderPosition ? true : result;
    }

    /**
     * Footer counterpart of isHeaderOffset, compared against loadMoreFooterPosition.
     */
    public final boolean isFooterOffset() {
        boolean vertical = isVertical();
        boolean result = false;
        if (vertical) {
            return canLoadMore() && loadMoreFooterView.getY() != loadMoreFooterPosition ? true : result;
        }
        return canLoadMore() && loadMoreFooterView.getX() != loadMoreFooterPosition ? true : result;
    }

    // orientation: 0 top, 1 bottom, 2 left, 3 right
    public final void overScroll(int offset, int orientation) {
        isOverScrolling = true;
        this.scrollOrientation = orientation;
        float offsetValue = offset;
        if (isVertical()) {
            // The rebound starts from the content fling's current velocity, scaled and then
            // negated in the start calls below.
            int velocity = (int) (overScroller.scrollerY.currentVelocity * velocityMultiplier);
            SybeNixLog.d(TAG,
                    "overScroll offset= " + offsetValue + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 0) {
                refreshHelper.onPrepare();
                overScroller.startReboundY(0, 0, -velocity);
            } else if (orientation == 1) {
                if (canLoadMore()) {
                    if (loadMoreCallbackEnabled) {
                        loadMoreHelper.onPrepare();
                    }
                    // When load more is possible, the bottom rebound uses the footer max offset as
                    // its second argument instead of 0; otherwise it uses 0 like the top edge.
                    overScroller.startReboundY(0, (int) loadMoreFooterMaxOffset, -velocity);
                } else {
                    overScroller.startReboundY(0, 0, -velocity);
                }
            }
        } else {
            int velocity = (int) (overScroller.scrollerX.currentVelocity * velocityMultiplier);
            SybeNixLog.d(TAG,
                    "overScroll offset= " + offsetValue + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 2) {
                refreshHelper.onPrepare();
                overScroller.startReboundX(0, 0, -velocity);
            } else if (orientation == 3) {
                if (canLoadMore()) {
                    if (loadMoreCallbackEnabled) {
                        loadMoreHelper.onPrepare();
                    }
                    overScroller.startReboundX(0, (int) loadMoreFooterMaxOffset, -velocity);
                } else {
                    overScroller.startReboundX(0, 0, -velocity);
                }
            }
        }
        // Schedules computeScroll for the next frame so the rebound starts moving.
        postInvalidateOnAnimation();
    }

    public final boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Post-flings are passed on to the outer parent, whose answer is returned; this layout does
     * not consume them itself.
     */
    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Runs before the content flings: it may swallow the fling, or start a matching fling on
     * overScroller so that computeScroll can notice when the content reaches an edge.
     */
    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SybeNixLog.d(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY
                + ", moveDistance = " + this.moveDistance);
        float current = this.moveDistance;
        boolean result = false;
        // Handled when the content is displaced, or when the fling's direction is allowed by that
        // side's flag: up-velocity needs topRefreshEnabled and down-velocity needs
        // bottomLoadMoreEnabled, with the left and right flags used the same way horizontally.
        if (current != 0.0F || (isVertical()
                ? (topRefreshEnabled || !(velocityY < 0.0F)) && (bottomLoadMoreEnabled || !(velocityY > 0.0F))
                : (rightLoadMoreEnabled || !(velocityX < 0.0F)) && (leftRefreshEnabled || !(velocityX > 0.0F)))) {
            // While a rebound runs, the fling is reported as consumed so the content does not
            // fling.
            if (isOverScrolling) {
                SybeNixLog.d(TAG, "PreFling forbidden, Is over scrolling!");
                return true;
            }
            if (isVertical()) {
                // A fling against the current pull is either swallowed, when
                // needForbiddenPreFlingFlag is set, or stops the running rebound before the
                // tracking fling starts.
                if (velocityY > 0.0F && this.moveDistance > 0.0F || velocityY < 0.0F && this.moveDistance < 0.0F) {
                    if (needForbiddenPreFlingFlag) {
                        SybeNixLog.d(TAG, "PreFling forbidden!");
                        return true;
                    }
                    stopOverScroll();
                }
            } else if (velocityX > 0.0F && this.moveDistance > 0.0F || velocityX < 0.0F && this.moveDistance < 0.0F) {
                if (needForbiddenPreFlingFlag) {
                    SybeNixLog.d(TAG, "PreFling forbidden!");
                    return true;
                }
                stopOverScroll();
            }
            // The tracked position is reset so that computeScroll measures its deltas from the
            // start of the new fling.
            if (isVertical()) {
                lastContentScrollX = 0;
                overScroller.fling(0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            } else {
                lastContentScrollY = 0;
                overScroller.fling((int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            }
            invalidate();
        }
        // Apart from the early returns, the result is whatever the outer parent answers, so
        // normally the content still flings.
        if (!nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)) {
            return result;
        }
        return true;
    }

    /**
     * Handles scroll the content could not use. The outer parent gets the first chance at it, and
     * whatever is left moves this layout.
     */
    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SybeNixLog.d(TAG, "onNestedScroll, Consumed = " + dxConsumed + ", " + dyConsumed + ", Unconsumed = "
                + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + moveDistance);
        boolean scrolled = nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                this.parentOffsetInWindow, 0);
        int[] offset = this.parentOffsetInWindow;
        SybeNixLog.d(TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + offset[0] + ", " + offset[1]);
        // When no ancestor took the scroll, the direct parent is told not to intercept, so the
        // pull continues in this layout.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The leftover plus this view's window shift goes to moveByDistance. With 30 pixels
        // unconsumed and no shift, the target is -30, toward the footer.
        if (isVertical()) {
            moveByDistance(dyUnconsumed + offset[1]);
        } else {
            moveByDistance(dxUnconsumed + offset[0]);
        }
    }

    public long getCancelRefreshLoadMoreDuration() {
        return cancelRefreshLoadMoreDuration;
    }

    public String getCurrentStatus() {
        return LayoutUtils.getLoadStatusName(status);
    }

    public float getLoadMoreFooterMaxOffset() {
        return loadMoreFooterMaxOffset;
    }

    public float getRefreshHeaderMaxOffset() {
        return refreshHeaderMaxOffset;
    }

    public RefreshCallback getOnRefreshListener() {
        return null;
    }

    public LoadMoreCallback getOnLoadMoreListener() {
        return null;
    }

    public long getResetContentViewDuration() {
        return resetContentViewDuration;
    }

    public ReboundOverScroller3 getOverScroller() {
        return overScroller;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * Settles the content when a nested scroll ends.
     */
    @Override
    public final void onStopNestedScroll(View target) {
        SybeNixLog.d(TAG, "onStopNestedScroll mMoveDistance: " + moveDistance + ", Status: "
                + LayoutUtils.getLoadStatusName(status));
        nestedScrollingParentHelper.onStopNestedScroll(target);
        // Content at rest needs no settling.
        if (moveDistance != 0.0F) {
            isOverScrolling = true;
            if (isVertical()) {
                // Release-to-refresh: the scroller runs from the current offset to the header max
                // offset, status becomes -3, and onRefresh is called. The footer branch does the
                // same with status 3 and onLoadMore.
                if (canRefresh() && status == -2) {
                    overScroller.startFlingY((int) moveDistance, (int) refreshHeaderMaxOffset, 0);
                    setStatus(-3);
                    refreshHelper.onRefresh();
                } else if (canLoadMore() && status == 2) {
                    overScroller.startFlingY((int) moveDistance, (int) loadMoreFooterMaxOffset, 0);
                    setStatus(3);
                    if (loadMoreCallbackEnabled) {
                        loadMoreHelper.onLoadMore();
                    }
                } else {
                    canLoadMore();
                    int currentStatus = status;
                    if (currentStatus != -3 && currentStatus != 3) {
                        overScroller.startFlingY((int) moveDistance, 0, 0);
                    }
                }
            } else if (canRefresh() && status == -2) {
                overScroller.startFlingX((int) moveDistance, (int) refreshHeaderMaxOffset);
                setStatus(-3);
                refreshHelper.onRefresh();
            } else if (canLoadMore() && status == 2) {
                overScroller.startFlingX((int) moveDistance, (int) loadMoreFooterMaxOffset);
                setStatus(3);
                if (loadMoreCallbackEnabled) {
                    loadMoreHelper.onLoadMore();
                }
            } else {
                canLoadMore();
                int currentStatus = status;
                if (currentStatus != -3 && currentStatus != 3) {
                    overScroller.startFlingX((int) moveDistance, 0);
                }
            }
            postInvalidateOnAnimation();
        }
        // Ends this layout's own nested scroll with its outer parent.
        nestedScrollingChildHelper.stopNestedScroll(0);
    }

    /**
     * Runs before the content scrolls, so a pulled header or footer is retracted before the
     * content moves. Whatever is left over, or an unhandled drag, may be offered to the outer
     * parent.
     */
    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SybeNixLog.d(TAG, "onNestedPreScroll: " + dx + ", " + dy + ", moveDistance: " + this.moveDistance);
        int[] parentConsumed = parentScrollConsumed;
        if (isVertical()) {
            // A positive dy while the header is pulled pushes the header back.
            if (dy > 0) {
                float current = this.moveDistance;
                if (current > 0.0F) {
                    float dyValue = dy;
                    // If dy exceeds the pull, the pull is consumed and the rest passed up: at
                    // moveDistance 40 and dy 100, 40 is consumed, the header, status and content
                    // go back to rest, and 60 is offered to the parent.
                    if (dyValue > current) {
                        consumed[1] = (int) (consumed[1] + current);
                        if (canRefresh()) {
                            transHeader(0.0F);
                            setStatus(0);
                            refreshHelper.onReset();
                        }
                        transContent(0.0F);
                        int remaining = (int) (dyValue - current);
                        if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, remaining, parentScrollConsumed,
                                parentOffsetInWindow, 0)) {
                            consumed[0] += parentConsumed[0];
                            consumed[1] += parentConsumed[1];
                        }
                        return;
                    }
                    // Otherwise all of dy is consumed and the pull shrinks by dy.
                    consumed[1] += dy;
                    if (canRefresh()) {
                        float delta = -dy;
                        transHeader(this.moveDistance + delta);
                        // The new target is computed before transContent, which rewrites
                        // moveDistance. At moveDistance 150, dy 20 and max 200, the target is 130,
                        // so status becomes -1; reaching 0 resets it to 0 with onReset.
                        float target2 = delta + this.moveDistance;
                        if (target2 > refreshHeaderMaxOffset) {
                            setStatus(-2);
                        } else if (target2 > 0.0F) {
                            setStatus(-1);
                        } else {
                            setStatus(0);
                            refreshHelper.onReset();
                        }
                    }
                    transContent(-dy + this.moveDistance);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, 0, parentScrollConsumed,
                            parentOffsetInWindow, 0)) {
                        consumed[0] += parentConsumed[0];
                    }
                    return;
                }
            }
            // A negative dy while the footer is pulled pushes the footer back; at moveDistance -40
            // and dy -100, -40 is consumed and -60 is offered to the parent.
            if (dy < 0) {
                float current = this.moveDistance;
                if (current < 0.0F) {
                    float dyValue = dy;
                    if (dyValue < current) {
                        consumed[1] = (int) (consumed[1] + current);
                        if (canLoadMore()) {
                            transFooter(0.0F);
                            setStatus(0);
                            if (loadMoreCallbackEnabled) {
                                loadMoreHelper.onReset();
                            }
                        }
                        transContent(0.0F);
                        int remaining = (int) (dyValue - current);
                        if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, remaining, parentScrollConsumed,
                                parentOffsetInWindow, 0)) {
                            consumed[0] += parentConsumed[0];
                            consumed[1] += parentConsumed[1];
                        }
                        return;
                    }
                    consumed[1] += dy;
                    if (canLoadMore()) {
                        float delta = -dy;
                        transFooter(this.moveDistance + delta);
                        float target2 = delta + this.moveDistance;
                        // At moveDistance -100, dy -30 and max -80, the target is -70, which is
                        // not below -80 but is below 0, so status becomes 1.
                        if (target2 < loadMoreFooterMaxOffset) {
                            setStatus(2);
                        } else if (target2 < 0.0F) {
                            setStatus(1);
                        } else {
                            setStatus(0);
                            if (loadMoreCallbackEnabled) {
                                loadMoreHelper.onReset();
                            }
                        }
                    }
                    transContent(-dy + this.moveDistance);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, 0, parentScrollConsumed,
                            parentOffsetInWindow, 0)) {
                        consumed[0] += parentConsumed[0];
                    }
                    return;
                }
            }
            // With neither side pulled, an upward drag (dy > 0) is offered to the outer parent
            // before the content scrolls, but only when nested scrolling is enabled and the finger
            // is down.
            if (nestedScrollingEnabled && isFingerDown && dy > 0) {
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, parentConsumed, parentOffsetInWindow,
                        0)) {
                    consumed[0] += parentConsumed[0];
                    consumed[1] += parentConsumed[1];
                }
            }
        } else {
            // On the horizontal axis dx takes the role of dy: a positive dx first retracts a
            // pulled header, and a negative dx retracts a pulled footer.
            if (dx > 0) {
                float current = this.moveDistance;
                if (current > 0.0F) {
                    float dxValue = dx;
                    if (dxValue > current) {
                        consumed[0] = (int) (consumed[0] + current);
                        if (canRefresh()) {
                            transHeader(0.0F);
                            setStatus(0);
                            refreshHelper.onReset();
                        }
                        transContent(0.0F);
                        int remaining = (int) (dxValue - this.moveDistance);
                        if (nestedScrollingChildHelper.dispatchNestedPreScroll(remaining, dy, parentScrollConsumed,
                                parentOffsetInWindow, 0)) {
                            consumed[0] += parentConsumed[0];
                            consumed[1] += parentConsumed[1];
                        }
                        return;
                    }
                    consumed[0] += dx;
                    if (canRefresh()) {
                        float delta = -dx;
                        transHeader(this.moveDistance + delta);
                        float target2 = delta + this.moveDistance;
                        if (target2 > refreshHeaderMaxOffset) {
                            setStatus(-2);
                        } else if (target2 > 0.0F) {
                            setStatus(-1);
                        } else {
                            setStatus(0);
                            refreshHelper.onReset();
                        }
                    }
                    transContent(-dx + this.moveDistance);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, parentScrollConsumed,
                            parentOffsetInWindow, 0)) {
                        consumed[1] += parentConsumed[1];
                    }
                    return;
                }
            }
            if (dx < 0) {
                float current = this.moveDistance;
                if (current < 0.0F) {
                    float dxValue = dx;
                    if (dxValue < current) {
                        consumed[0] = (int) (consumed[0] + current);
                        if (canLoadMore()) {
                            transFooter(0.0F);
                            setStatus(0);
                            if (loadMoreCallbackEnabled) {
                                loadMoreHelper.onReset();
                            }
                        }
                        transContent(0.0F);
                        int remaining = (int) (dxValue - this.moveDistance);
                        if (nestedScrollingChildHelper.dispatchNestedPreScroll(remaining, dy, consumed, null, 0)) {
                            consumed[0] += parentConsumed[0];
                            consumed[1] += parentConsumed[1];
                        }
                        return;
                    }
                    consumed[0] += dx;
                    if (canLoadMore()) {
                        float delta = -dx;
                        transFooter(this.moveDistance + delta);
                        float target2 = delta + this.moveDistance;
                        if (target2 < loadMoreFooterMaxOffset) {
                            setStatus(2);
                        } else if (target2 < 0.0F) {
                            setStatus(1);
                        } else {
                            setStatus(0);
                            if (loadMoreCallbackEnabled) {
                                loadMoreHelper.onReset();
                            }
                        }
                    }
                    transContent(-dx + this.moveDistance);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, consumed, null, 0)) {
                        consumed[1] += parentConsumed[1];
                    }
                    return;
                }
            }
            if (nestedScrollingEnabled && isFingerDown && dx > 0
                    && nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null, 0)) {
                consumed[0] += parentConsumed[0];
                consumed[1] += parentConsumed[1];
            }
        }
    }

    /**
     * Records the accepted scroll and starts this layout's own nested scroll upward, passing on
     * only the vertical axis bit of axes.
     */
    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        nestedScrollingChildHelper.startNestedScroll(axes & 2, 0);
    }

    /**
     * Accepts a nested scroll only when the child's axes include this layout's axis: bit 2 is the
     * vertical axis and bit 1 the horizontal one.
     */
    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        boolean vertical = isVertical();
        boolean result = false;
        if (vertical) {
            return (axes & 2) != 0 ? true : result;
        }
        return (axes & 1) != 0 ? true : result;
    }

    public void setNeedFooterAlphaAnim(boolean needFooterAlphaAnim) {
        this.needFooterAlphaAnim = needFooterAlphaAnim;
    }

    public void setNeedForbiddenPreFling(boolean needForbiddenPreFling) {
        this.needForbiddenPreFlingFlag = needForbiddenPreFling;
    }

    public void setNeedHeaderAlphaAnim(boolean needHeaderAlphaAnim) {
        this.needHeaderAlphaAnim = needHeaderAlphaAnim;
    }

    /**
     * Single write point for status, logging the old and new names.
     */
    public void setStatus(int newStatus) {
        SybeNixLog.d(TAG, "setStatus from:" + LayoutUtils.getLoadStatusName(status) + " to:"
                + LayoutUtils.getLoadStatusName(newStatus));
        status = newStatus;
    }

    /**
     * Stops a running rebound so that it does not keep stepping after the view leaves the window.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopOverScroll();
    }

    /**
     * Sorts the children into header, content and footer, checks them, hooks the content's scroll
     * changes, creates an idle scroller, and sets the drag limits.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Anything other than one to three children is rejected with an exception.
        if (childCount <= 0) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        }
        if (childCount > 3) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        }
        // One child is the content. With two children, the first is the header if it implements
        // RefreshHeader; otherwise the second is the footer if it implements LoadMoreListener, or
        // is dropped.
        if (childCount == 1) {
            contentView = getChildAt(0);
        } else if (childCount == 2) {
            View firstChild = getChildAt(0);
            if (firstChild instanceof RefreshHeader) {
                refreshHeaderView = firstChild;
                contentView = getChildAt(1);
            } else {
                contentView = firstChild;
                if (!((loadMoreFooterView = getChildAt(1)) instanceof LoadMoreListener)) {
                    loadMoreFooterView = null;
                }
            }
        } else {
            // With three children the middle one is the content, and the outer two are kept as
            // header and footer only if they implement the matching interface.
            refreshHeaderView = getChildAt(0);
            contentView = getChildAt(1);
            View footer = loadMoreFooterView = getChildAt(2);
            if (!(refreshHeaderView instanceof RefreshHeader)) {
                refreshHeaderView = null;
            }
            if (!(footer instanceof LoadMoreListener)) {
                loadMoreFooterView = null;
            }
        }
        View content = contentView;
        // The content must exist and must not implement any of the header, footer or listener
        // interfaces.
        if (content == null || content instanceof RefreshListener || content instanceof RefreshHeader
                || content instanceof LoadMoreListener) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
        }
        // A missing header or footer is only logged; canRefresh or canLoadMore then report false.
        View header = refreshHeaderView;
        if (header == null || !(header instanceof RefreshHeader)) {
            SybeNixLog.d(TAG, "refresh header is null, refresh disabled!");
        }
        View footer = loadMoreFooterView;
        if (footer == null || !(footer instanceof LoadMoreListener)) {
            SybeNixLog.d(TAG, "load more header is null, load more disabled!");
        }
        View scrollable = contentView;
        if (scrollable != null) {
            // The content's scroll changes go on to the coordinator's listener (R8 role ScrollChangeRelay kind 1).
            scrollable.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (nestedScrollListener != null) {
                    nestedScrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
        // The scroller starts with both axes marked finished, so computeScroll treats it as idle
        // until a fling or rebound starts.
        if (overScroller == null) {
            ReboundOverScroller3 scroller = new ReboundOverScroller3(getContext(), null);
            overScroller = scroller;
            scroller.scrollerX.finished = true;
            scroller.scrollerY.finished = true;
        }
        int screenHeight = SpringEffectHelper.getScreenHeight(getContext());
        int screenWidth = SpringEffectHelper.getScreenWidth(getContext());
        // Each limit is the screen size on its axis when its flag is set, and 0 otherwise.
        verticalUpLimit = topRefreshEnabled ? screenHeight : 0;
        verticalDownLimit = !bottomLoadMoreEnabled ? 0 : screenHeight;
        horizontalLeftLimit = rightLoadMoreEnabled ? screenWidth : 0;
        horizontalRightLimit = leftRefreshEnabled ? screenWidth : 0;
    }

    /**
     * Lets LinearLayout lay out the children first, then places the header just before the
     * content's start edge, the content at the padding origin, and the footer just past the end
     * edge.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        View header = refreshHeaderView;
        if (header != null) {
            if (isVertical()) {
                refreshHeaderLength = header.getMeasuredHeight();
            } else {
                refreshHeaderLength = header.getMeasuredWidth();
            }
            SybeNixLog.d(TAG, "mRefreshHeaderLength: " + refreshHeaderLength);
            // A max offset smaller than the header is raised to its length: a 120-pixel header
            // with a configured 80 gives 120.
            if (refreshHeaderMaxOffset < refreshHeaderLength) {
                refreshHeaderMaxOffset = refreshHeaderLength;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            int left;
            int top;
            // With zero padding and margin, a 120-pixel header spans -120 to 0, hidden until the
            // content is pulled.
            if (isVertical()) {
                left = layoutParams.leftMargin + paddingLeft;
                top = (int) (layoutParams.topMargin + paddingTop - refreshHeaderLength);
            } else {
                left = (int) (layoutParams.leftMargin + paddingLeft - refreshHeaderLength);
                top = layoutParams.topMargin + paddingTop;
            }
            int right = header.getMeasuredWidth() + left;
            int bottom = header.getMeasuredHeight() + top;
            // The laid-out start coordinate is recorded here for isHeaderOffset and computeScroll.
            refreshHeaderPosition = isVertical() ? (float) top : left;
            header.layout(left, top, right, bottom);
        }
        View content = contentView;
        if (content != null) {
            if (isVertical()) {
                contentViewLength = content.getMeasuredHeight();
            } else {
                contentViewLength = content.getMeasuredWidth();
            }
            SybeNixLog.d(TAG, "mContentViewLength: " + contentViewLength);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            int left = paddingLeft + layoutParams.leftMargin;
            int top = paddingTop + layoutParams.topMargin;
            content.layout(left, top, content.getMeasuredWidth() + left, content.getMeasuredHeight() + top);
            // Brought to front so the content draws over the header and footer while they slide.
            contentView.bringToFront();
        }
        View footer = loadMoreFooterView;
        if (footer != null) {
            if (isVertical()) {
                loadMoreFooterLength = footer.getMeasuredHeight();
            } else {
                loadMoreFooterLength = footer.getMeasuredWidth();
            }
            SybeNixLog.d(TAG, "mLoadMoreFooterLength: " + loadMoreFooterLength);
            // With a footer 80 long, a configured -50 becomes -80, so the footer must be fully
            // pulled before load more can trigger.
            if (loadMoreFooterMaxOffset > -loadMoreFooterLength) {
                loadMoreFooterMaxOffset = -loadMoreFooterLength;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
            int bottom;
            int right;
            if (isVertical()) {
                // In a 1000-pixel-tall layout with no padding or margin, an 80-pixel footer spans
                // 1000 to 1080, just past the bottom edge.
                bottom = (int) (measuredHeight - paddingBottom - layoutParams.bottomMargin + loadMoreFooterLength);
                right = measuredWidth - paddingRight - layoutParams.rightMargin;
            } else {
                bottom = measuredHeight - paddingBottom - layoutParams.bottomMargin;
                right = (int) (measuredWidth - paddingRight - layoutParams.rightMargin + loadMoreFooterLength);
            }
            int left = right - footer.getMeasuredWidth();
            int top = bottom - footer.getMeasuredHeight();
            loadMoreFooterPosition = isVertical() ? (float) top : left;
            footer.layout(left, top, right, bottom);
        }
        SybeNixLog.d(TAG, "header length: " + refreshHeaderLength + ", header max offset: " + refreshHeaderMaxOffset
                + " --- footer length: " + loadMoreFooterLength + ", footer max offset: " + loadMoreFooterMaxOffset);
    }

    /**
     * After LinearLayout measures, every child is measured again with its margins and no used
     * space, so each child gets the full specs whatever its siblings take.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        SybeNixLog.d(TAG, "onMeasure child count: " + childCount);
        for (int index = 0; index < childCount; index++) {
            measureChildWithMargins(getChildAt(index), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Consumes a touch only when its down landed outside the first child, or when there are no
     * children. touchInParent is set here and cleared when that gesture ends in
     * dispatchTouchEvent.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            if (getChildCount() > 0) {
                int scrollY = getScrollY();
                View firstChild = getChildAt(0);
                // The vertical bounds are shifted by scrollY so that they are compared in the same
                // frame as the event.
                if (y < firstChild.getTop() - scrollY || y >= firstChild.getBottom() - scrollY
                        || x < firstChild.getLeft() || x >= firstChild.getRight()) {
                    SybeNixLog.d(TAG, "touch in parent");
                    touchInParent = true;
                }
            } else {
                SybeNixLog.d(TAG, "touch in parent");
                touchInParent = true;
            }
        }
        return touchInParent;
    }

    /**
     * Tracks each gesture before the children see it: it resets state on down, drives
     * touchInParent drags, decides interception, and handles release on up or cancel.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return true;
        }
        int actionMasked = event.getActionMasked();
        boolean disallow = false;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // The first move after a down marks the finger as down and stops any rebound.
                    if (touchStarted) {
                        isFingerDown = true;
                        isOverScrolling = false;
                        stopOverScroll();
                        touchStarted = false;
                    }
                    float deltaX = event.getRawX() - downRawX;
                    float deltaY = event.getRawY() - this.downRawY;
                    // A touch that started outside the content drives the layout directly.
                    if (touchInParent) {
                        if (isVertical()) {
                            // The deltas are measured from the down point, so the difference from
                            // the previous move gives this event's step. A previous 30 and a
                            // current 45 give moveByDistance(-15), which scrollFactor turns into a
                            // pull of 15 toward the header.
                            moveByDistance(lastMoveY - deltaY);
                        } else {
                            moveByDistance(lastMoveX - deltaX);
                        }
                    }
                    lastMoveX = deltaX;
                    lastMoveY = deltaY;
                    // Vertically, ancestors are barred from intercepting while vertical motion
                    // dominates. Horizontally, they are barred when horizontal motion is at least
                    // as large.
                    if (!moveSlopPassed && disallowInterceptEnabled) {
                        ViewParent parent = getParent();
                        if (isVertical()) {
                            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                                disallow = true;
                            }
                            parent.requestDisallowInterceptTouchEvent(disallow);
                            requestParentsDisallowIntercept(disallow);
                        } else {
                            if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                                disallow = true;
                            }
                            parent.requestDisallowInterceptTouchEvent(disallow);
                            requestParentsDisallowIntercept(disallow);
                        }
                    }
                    if (++moveEventCount > 2) {
                        moveSlopPassed = true;
                    }
                    return super.dispatchTouchEvent(event);
                }
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    return super.dispatchTouchEvent(event);
                }
            }
            // Up and cancel both end here: the finger is lifted and intercept permission is
            // restored.
            isFingerDown = false;
            if (disallowInterceptEnabled) {
                getParent().requestDisallowInterceptTouchEvent(false);
                requestParentsDisallowIntercept(false);
            }
            boolean headerOffset = isHeaderOffset();
            boolean callbackEnabled = loadMoreCallbackEnabled;
            // onRelease goes to each side that is still offset from its laid-out position, with
            // both calls gated by loadMoreCallbackEnabled.
            if (headerOffset && callbackEnabled) {
                refreshHelper.onRelease();
            }
            if (isFooterOffset() && callbackEnabled) {
                loadMoreHelper.onRelease();
            }
            // A touchInParent drag has no nested scroll to end it, so it is settled through
            // onStopNestedScroll with the content as target.
            if (touchInParent) {
                onStopNestedScroll(contentView);
                touchInParent = false;
            }
        } else {
            // On down, all per-gesture tracking is reset.
            touchStarted = true;
            moveEventCount = 0;
            moveSlopPassed = false;
            scrollOrientation = -1;
            downRawX = event.getRawX();
            this.downRawY = event.getRawY();
            lastMoveX = 0.0F;
            lastMoveY = 0.0F;
            // A leftover nonzero status with the content at rest is cleared to 0.
            if (moveDistance == 0.0F && !LayoutUtils.isZero(status)) {
                setStatus(0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Steps the scroller each frame. It watches a tracked content fling for the moment it hits an
     * edge, drives header, footer and content during a rebound, and reports completion once the
     * scroller stops.
     */
    @Override
    public final void computeScroll() {
        ReboundOverScroller3 scroller = this.overScroller;
        if (scroller != null && !scroller.isFinished() && this.overScroller.computeScrollOffset()) {
            if (isVertical()) {
                int position = this.overScroller.scrollerY.currentPosition;
                // The delta is the scroller's movement since the last frame; its sign gives the
                // fling direction.
                int delta = position - lastContentScrollX;
                lastContentScrollX = position;
                // Moving toward the start, not pulled toward the footer, and
                // SpringEffectHelper.canScrollUp reporting false starts a top-edge rebound. The
                // next branch mirrors this for the bottom edge.
                if (!isOverScrolling && delta < 0 && this.moveDistance >= 0.0F
                        && !SpringEffectHelper.canScrollUp(contentView)) {
                    overScroll(delta, 0);
                } else if (!isOverScrolling && delta > 0 && this.moveDistance <= 0.0F
                        && !SpringEffectHelper.canScrollDown(contentView)) {
                    overScroll(delta, 1);
                } else if (isOverScrolling) {
                    if (isHeaderOffset()) {
                        transHeader(position);
                    } else if (isFooterOffset()) {
                        transFooter(position);
                    }
                    transByFling(position);
                }
            } else {
                int position = this.overScroller.scrollerX.currentPosition;
                int delta = position - lastContentScrollY;
                lastContentScrollY = position;
                if (!isOverScrolling && delta < 0 && this.moveDistance >= 0.0F
                        && !SpringEffectHelper.canScrollLeft(contentView)) {
                    overScroll(delta, 2);
                } else if (!isOverScrolling && delta > 0 && this.moveDistance <= 0.0F
                        && !SpringEffectHelper.canScrollRight(contentView)) {
                    overScroll(delta, 3);
                } else if (isOverScrolling) {
                    if (isHeaderOffset()) {
                        transHeader(position);
                    } else if (isFooterOffset()) {
                        transFooter(position);
                    }
                    transByFling(position);
                }
            }
            invalidate();
        } else {
            SybeNixLog.d(TAG,
                    "computeScroll finish! moveDistance: " + this.moveDistance + ", lastMoveDistance: "
                    + this.lastMoveDistance);
            if (isOverScrolling) {
                // When the rebound ends with the header back at its laid-out position after a pull
                // on the header side, onComplete is called. The footer check below does the same
                // for the footer side.
                if ((isVertical()
                        ? canRefresh() && refreshHeaderView.getY() == refreshHeaderPosition
                        : canRefresh() && refreshHeaderView.getX() == refreshHeaderPosition)
                        && this.lastMoveDistance > 0.0F) {
                    refreshHelper.onComplete();
                }
                if ((isVertical()
                        ? canLoadMore() && loadMoreFooterView.getY() == loadMoreFooterPosition
                        : canLoadMore() && loadMoreFooterView.getX() == loadMoreFooterPosition)
                        && loadMoreCallbackEnabled && this.lastMoveDistance < 0.0F) {
                    loadMoreHelper.onComplete();
                }
            }
            // Cleared in every finished frame, so the next content fling is watched for an edge
            // again.
            isOverScrolling = false;
        }
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the defaults, reads the layout attributes, and creates the nested scrolling helpers.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nestedScrollingEnabled = false;
        parentOffsetInWindow = new int[2];
        parentScrollConsumed = new int[2];
        this.lastMoveDistance = 0.0F;
        isOverScrolling = false;
        touchEnabled = true;
        disallowInterceptEnabled = false;
        parentViews = new ArrayList<>();
        topRefreshEnabled = true;
        bottomLoadMoreEnabled = true;
        leftRefreshEnabled = true;
        rightLoadMoreEnabled = true;
        downRawX = 0.0F;
        downRawY = 0.0F;
        moveSlopPassed = false;
        moveEventCount = 0;
        touchStarted = false;
        isFingerDown = false;
        refreshEnabled = false;
        loadMoreEnabled = false;
        status = 0;
        // Durations in milliseconds, exposed through their getters.
        cancelRefreshLoadMoreDuration = 200L;
        resetContentViewDuration = 100L;
        refreshHeaderLength = 0.0F;
        loadMoreFooterLength = 0.0F;
        refreshHeaderMaxOffset = 0.0F;
        loadMoreFooterMaxOffset = 0.0F;
        loadMoreCallbackEnabled = true;
        dragDivisor = 2.0F;
        needFooterAlphaAnim = true;
        needHeaderAlphaAnim = true;
        scrollFactor = -1.0F;
        velocityMultiplier = 1.0F;
        elasticCoefficient = 2.5F;
        elasticExponent = 1.0F;
        dragCoefficient = 1.0F;
        dragExponent = 1.2F;
        touchInParent = false;
        needForbiddenPreFlingFlag = true;
        refreshHelper = new FooterRefreshForwarder(this);
        loadMoreHelper = new HeaderRefreshForwarder(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollRefreshLoadMoreLayout,
                defStyleAttr, 0);
        try {
            int indexCount = array.getIndexCount();
            for (int position = 0; position < indexCount; position++) {
                int index = array.getIndex(position);
                if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    nestedScrollingEnabled = array.getBoolean(index, false);
                } else if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    disallowInterceptEnabled = array.getBoolean(index, false);
                } else if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    touchEnabled = array.getBoolean(index, true);
                } else if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    refreshEnabled = array.getBoolean(index, false);
                } else if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // The header max offset is stored as an absolute value, so -60 and 60 both
                    // give 60.
                    float dimension = array.getDimension(index, 0.0F);
                    if (dimension < 0.0F) {
                        refreshHeaderMaxOffset = -dimension;
                    } else {
                        refreshHeaderMaxOffset = dimension;
                    }
                } else if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    loadMoreEnabled = array.getBoolean(index, false);
                } else if (index == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    // The footer max offset is stored as 0 or less, so 60 and -60 both give -60.
                    float dimension = array.getDimension(index, 0.0F);
                    if (dimension > 0.0F) {
                        loadMoreFooterMaxOffset = -dimension;
                    } else {
                        loadMoreFooterMaxOffset = dimension;
                    }
                }
            }
        } finally {
            array.recycle();
        }
        // The helpers are created after the attributes are read so that the child helper gets the
        // configured nested scrolling flag.
        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // When this flag is off, the child helper's dispatch calls return false, so scrolls and
        // flings are not passed to the outer parent.
        nestedScrollingChildHelper.setNestedScrollingEnabled(nestedScrollingEnabled);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100L);
        // The animator is neither kept nor started, so no listener of it ever runs (its R8 roles,
        // u_2 kind 8 and IndexedAnimatorListener kind 15, had nothing to do).
    }
}
