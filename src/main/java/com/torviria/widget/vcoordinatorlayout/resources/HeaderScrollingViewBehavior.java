/*
 * Measures and lays out a scrolling child of a VCoordinatorLayout relative to a VAppBarLayout
 * header that a subclass picks from the child's dependencies. onMeasureChild and layoutChild each
 * look up that header and store it and the parent in shared fields. When no VAppBarLayout is
 * found, measuring declines and layout falls back to the default. When the coordinator's
 * targetScrollViewBelowBarLayout is set, the child is sized to the parent plus the header and
 * placed from the header's top; otherwise it is placed under the header's bottom. The
 * nested-scroll and fling callbacks only log when DebugConfig.DEBUG is set, and
 * onStartNestedScroll and both fling callbacks return false.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.HeaderHelper;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.vcoordinatorlayout.R;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import app.collapse.DebugConfig;
import app.ui.text.LayoutUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply findHeaderView and may override getOverlapRatio and getHeaderHeight; the
 * CoordinatorLayout callbacks are final, so measurement, layout and nested-scroll handling stay as
 * defined here.
 */
@SuppressLint("RestrictedApi")
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

    /**
     * Bounds the child may occupy, rebuilt on each layout pass from parent padding, child margins,
     * the header's position and horizontal insets; kept as a field so layout allocates no Rect.
     */
    public final Rect availableRect = new Rect();
    /**
     * Output of Gravity.apply: where the child's measured size lands inside availableRect, before
     * the overlap shift.
     */
    public final Rect layoutRect = new Rect();
    /**
     * Pixels by which the child is pulled up over the header, read from the vbehavior_overlapTop
     * attribute; 0 when built in code or when the attribute is absent.
     */
    public int overlapTop;
    /**
     * Header found by the last measure or layout pass; null until one finds a VAppBarLayout, and
     * kept unchanged when a later pass finds none.
     */
    public VAppBarLayout headerLayout;
    /**
     * Parent from the last measure or layout pass; measuring casts it on every call and layout
     * casts it once a header is found, so a parent that is not a VCoordinatorLayout throws
     * ClassCastException there.
     */
    public VCoordinatorLayout coordinatorLayout;
    /**
     * Child's laid-out top minus the header's bottom; reset to 0 whenever layout finds no
     * VAppBarLayout header.
     */
    public int childTopOffset = 0;

    /**
     * Used when the behavior is created in code; overlapTop keeps its default of 0.
     */
    public HeaderScrollingViewBehavior() {
    }

    /**
     * Used when the behavior is inflated from layout XML; reads overlapTop from the attributes of
     * the child that declares it.
     */
    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.VScrollingViewBehavior_Layout);
        this.overlapTop =
                a.getDimensionPixelSize(
                        R.styleable.VScrollingViewBehavior_Layout_vbehavior_overlapTop, 0);
        // Recycled only after every attribute is read; the TypedArray must not be touched
        // afterwards.
        a.recycle();
    }

    /**
     * Final, so subclasses cannot react to the behavior being attached to a child's layout params.
     */
    @Override
    public final void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams lp) {
        // Intentionally empty.
    }

    /**
     * Picks the header from the views this child depends on; only a VAppBarLayout result is used,
     * and anything else, null included, makes measuring decline and layout fall back to the
     * parent's default.
     */
    public abstract View findHeaderView(List<View> dependencies);


    /**
     * Running sum of the dy values seen by onNestedPreScroll, added to only when DebugConfig.DEBUG
     * is set and read only by its log line.
     */
    public int totalScrollDy = 0;

    /**
     * Returns false, leaving CoordinatorLayout to measure the child itself, when the child has a
     * fixed height or no VAppBarLayout header is found; otherwise measures it through the parent
     * and returns true.
     */
    @Override
    public final boolean onMeasureChild(
            CoordinatorLayout parent,
            View child,
            int parentWidthMeasureSpec,
            int widthUsed,
            int parentHeightMeasureSpec,
            int heightUsed) {
        // Stored before any check, so the field is updated even when this call returns false.
        coordinatorLayout = (VCoordinatorLayout) parent;
        final int childLpHeight = child.getLayoutParams().height;
        // A fixed pixel height is kept as is; only MATCH_PARENT and WRAP_CONTENT children are
        // resized here.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {

            View header = findHeaderView(parent.getDependencies(child));

            if (header instanceof VAppBarLayout) {
                headerLayout = (VAppBarLayout) header;
            } else {
                return false;
            }
            // A spec size of 0 falls back to the parent's current height, which is itself 0 before
            // the parent's first layout.
            int availableHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
            if (availableHeight > 0) {
                // When the header fits system windows, the top and bottom insets are added back so
                // the child can cover them too; a 2000 px spec with insets of 80 and 40 gives
                // 2120. Without insets from the parent nothing is added.
                if (headerLayout.getFitsSystemWindows()) {
                    final WindowInsetsCompat parentInsets =
                            parent.getLastWindowInsets();//parent is coordinator
                    if (parentInsets != null) {
                        availableHeight += parentInsets.getSystemWindowInsetTop() + parentInsets.getSystemWindowInsetBottom();
                    }
                }
            } else {
                availableHeight = parent.getHeight();
            }
            // Continuing the example, 2120 plus a 300 px header gives a usableHeight of 2420.
            int headerHeight = getHeaderHeight(headerLayout);
            final int usableHeight = availableHeight + headerHeight;
            final int childLpHeightSpec = childLpHeight;

            // CoordinatorLayout measures dependencies before the views that depend on them, so the
            // header's measured height is current here.
            int oldNeedHeight = headerLayout.getMeasuredHeight();
            int realNeedHeight;
            // Below-bar mode: the child gets the whole usableHeight so it can extend under the
            // header.
            if (coordinatorLayout == null ? false : coordinatorLayout.targetScrollViewBelowBarLayout) {
                realNeedHeight = usableHeight;
                // When the coordinator's increase-height tag holds a nonzero int, the header's
                // cached scroll range plus its current offset is taken off; a range of 200 and an
                // offset of -50 remove 150, so 2420 becomes 2270.
                if (LayoutUtils.getIntOrDefault(0, ViewColorUtils.getViewTag(R.id.torviria_vcoordinatorlayout_increase_height_compat_id, coordinatorLayout)) != 0) {
                    realNeedHeight += -(headerLayout.totalScrollRangeCache + headerLayout.currentOffset);
                }
                // Passes the coordinator's scrollViewClipChildren flag to the helper, first for
                // this child and then for the coordinator's current blur target scroll view.
                HeaderHelper.setScrollViewPaddingTopAndParentClipChildren(child, coordinatorLayout.scrollViewClipChildren);
                HeaderHelper.setScrollViewPaddingTopAndParentClipChildren(coordinatorLayout == null
                        ? null : coordinatorLayout.getCurBlurTargetScrollView(), coordinatorLayout.scrollViewClipChildren);
            } else {
                // Header-on-top mode: subtracting the header's measured height cancels
                // getHeaderHeight's default, so the child gets availableHeight (2120 in the
                // example); only an overriding getHeaderHeight changes that.
                realNeedHeight = usableHeight - oldNeedHeight;
            }
            if (DebugConfig.DEBUG) {
                StringBuffer sb = new StringBuffer();
                sb.append("header  = " + LayoutUtils.getSimpleClassNameOrNull(headerLayout) + ";");
                sb.append("child  = " + child + ";");
                sb.append("childHeight  = " + realNeedHeight + ";");
                sb.append("headerHeight  = " + oldNeedHeight + ";");

                Log.i("HeaderScrollingViewBehavior", "onMeasureChild: sb = " + sb);
            }

            // MATCH_PARENT measures the child at exactly realNeedHeight, while WRAP_CONTENT lets
            // it take up to that height.
            parent.onMeasureChild(child,
                    parentWidthMeasureSpec,
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(realNeedHeight, childLpHeightSpec == ViewGroup.LayoutParams.MATCH_PARENT
                            ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                    heightUsed);
            // True tells CoordinatorLayout that the child is measured and needs no default
            // measurement.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only logs; returning false leaves the fling to other behaviors and the target view.
     */
    @Override
    public final boolean onNestedFling(
            CoordinatorLayout coordinatorLayout,
            View child,
            View target,
            float velocityX,
            float velocityY,
            boolean consumed) {
        boolean hadConsumed = false;
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("target  = " + target + ";");
                sb.append("velocityX  = " + velocityX + ";");
                sb.append("velocityY  = " + velocityY + ";");
                sb.append("consumed  = " + consumed + ";");
            }
            sb.append("hadConsumed  = " + hadConsumed + ";");
            Log.i("HeaderScrollingViewBehavior", "5 onNestedFling: sb = " + sb);
        }
        return hadConsumed;
    }

    /**
     * Only logs and returns false, so this behavior takes no fling before the target handles it.
     */
    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        boolean hadConsumed = false;
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("target  = " + target + ";");
                sb.append("velocityX  = " + velocityX + ";");
                sb.append("velocityY  = " + velocityY + ";");
            }
            sb.append("hadConsumed  = " + hadConsumed + ";");
            Log.i("HeaderScrollingViewBehavior", "4 onNestedPreFling: sb = " + sb);
        }
        return hadConsumed;
    }


    /**
     * Never writes to consumed, so the child takes none of the pre-scroll; with debugging on, it
     * adds dy to totalScrollDy and logs the child's and the coordinator's geometry.
     */
    @Override
    public final void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        if (DebugConfig.DEBUG) {
            {
                totalScrollDy += dy;
            }
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("target  = " + target + ";");
            }
            {
                // topDelt is the coordinator's top minus the child's top. It is followed in the
                // log by the coordinator's bounds, the child's bounds with and without top
                // padding, the padding itself and the height differences.
                int topDelt = coordinatorLayout.getTop() - child.getTop();
                sb.append("【topDelt  = " + topDelt + ";");

            }
            {//打印坐标
                int coorViewLeft = coordinatorLayout.getLeft();
                int coorViewTop = coordinatorLayout.getTop();
                int coorViewRight = coordinatorLayout.getRight();
                int coorViewBottom = coordinatorLayout.getBottom();

                Rect coorViewBounds = new Rect(coorViewLeft, coorViewTop, coorViewRight, coorViewBottom);
                sb.append("coorRect  = " + coorViewBounds + ";");
            }
            {
                int childLeft = child.getLeft();
                int childTop = child.getTop();
                int childRight = child.getRight();
                int childBottom = child.getBottom();

                Rect childBounds = new Rect(childLeft, childTop, childRight, childBottom);
                sb.append("childRect  = " + childBounds + ";");
            }
            {
                int childLeft2 = child.getLeft();
                int childTop2 = child.getTop() + child.getPaddingTop();
                int childRight2 = child.getRight();
                int childBottom2 = child.getBottom();

                Rect childBounds2 = new Rect(childLeft2, childTop2, childRight2, childBottom2);
                sb.append("childRect2  = " + childBounds2 + ";");
            }
            {
                int childLeft = child.getPaddingLeft();
                int childTop = child.getPaddingTop();
                int childRight = child.getPaddingRight();
                int childBottom = child.getPaddingBottom();

                Rect childBounds = new Rect(childLeft, childTop, childRight, childBottom);
                sb.append("childPaddingRect  = " + childBounds + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - child.getHeight();
                sb.append("heightDelt1  = " + heightDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - child.getHeight();
                sb.append("heightDelt1  = " + heightDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop());
                sb.append("heightDelt2  = " + heightDelt + ";");
            }
            {
                // headerLayout is still null if no measure or layout pass has found a header yet.
                Integer cacheOffset = headerLayout == null ? null : headerLayout.getHeight();
                sb.append("mAppBarLayout.height  = " + (cacheOffset == null ? "null" : cacheOffset + "") + "】" + ";");
            }
            sb.append("dx  = " + dx + ";");
            sb.append("dy  = " + dy + ";");
            sb.append("scrollDy  = " + totalScrollDy + ";");
            sb.append("consumed  = " + Arrays.toString(consumed) + ";");
            sb.append("type  = " + type + ";");
            Log.i("HeaderScrollingViewBehavior", "2 onNestedPreScroll: sb = " + sb);
        }
    }

    /**
     * Passes the scroll to the base Behavior first and only logs afterwards.
     */
    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type,
                consumed);
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("target  = " + target + ";");
            }
            {
                int topDelt = coordinatorLayout.getTop() - child.getTop();
                sb.append("【topDelt  = " + topDelt + ";");
            }
            {//打印坐标
                int coorViewLeft = coordinatorLayout.getLeft();
                int coorViewTop = coordinatorLayout.getTop();
                int coorViewRight = coordinatorLayout.getRight();
                int coorViewBottom = coordinatorLayout.getBottom();

                Rect coorViewBounds = new Rect(coorViewLeft, coorViewTop, coorViewRight, coorViewBottom);
                sb.append("coorRect  = " + coorViewBounds + ";");
            }
            {
                int childLeft = child.getLeft();
                int childTop = child.getTop();
                int childRight = child.getRight();
                int childBottom = child.getBottom();

                Rect childBounds = new Rect(childLeft, childTop, childRight, childBottom);
                sb.append("childRect  = " + childBounds + ";");
            }
            {
                int childLeft2 = child.getLeft();
                int childTop2 = child.getTop() + child.getPaddingTop();
                int childRight2 = child.getRight();
                int childBottom2 = child.getBottom();

                Rect childBounds2 = new Rect(childLeft2, childTop2, childRight2, childBottom2);
                sb.append("childRect2  = " + childBounds2 + ";");
            }
            {
                int childLeft = child.getPaddingLeft();
                int childTop = child.getPaddingTop();
                int childRight = child.getPaddingRight();
                int childBottom = child.getPaddingBottom();

                Rect childBounds = new Rect(childLeft, childTop, childRight, childBottom);
                sb.append("childPaddingRect  = " + childBounds + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - child.getHeight();
                sb.append("heightDelt1  = " + heightDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop());
                sb.append("heightDelt2  = " + heightDelt + ";");
            }
            {
                Integer cacheOffset = headerLayout == null ? null : headerLayout.getHeight();
                sb.append("mAppBarLayout.height  = " + (cacheOffset == null ? "null" : cacheOffset + "") + "】" + ";");
            }
            sb.append("dxConsumed  = " + dxConsumed + ";");
            sb.append("dyConsumed  = " + dyConsumed + ";");
            sb.append("dxUnconsumed  = " + dxUnconsumed + ";");
            sb.append("dyUnconsumed  = " + dyUnconsumed + ";");
            sb.append("type  = " + type + ";");
            sb.append("consumed  = " + Arrays.toString(consumed) + ";");
            Log.i("HeaderScrollingViewBehavior", "3  onNestedScroll: sb = " + sb);
        }
    }

    /**
     * Only logs when DebugConfig.DEBUG is set; neither the child nor the header is changed.
     */
    @Override
    public final void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("directTargetChild  = " + directTargetChild + ";");
                sb.append("target  = " + target + ";");
            }
            {
                int topDelt = coordinatorLayout.getTop() - child.getTop();
                sb.append("【topDelt  = " + topDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - child.getHeight();
                sb.append("heightDelt1  = " + heightDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop());
                sb.append("heightDelt2  = " + heightDelt + ";");
            }
            {
                Integer cacheOffset = headerLayout == null ? null : headerLayout.getHeight();
                sb.append("mAppBarLayout.height  = " + (cacheOffset == null ? "null" : cacheOffset + "") + "】" + ";");
            }
            sb.append("axes  = " + axes + ";");
            sb.append("type  = " + type + ";");
            Log.i("HeaderScrollingViewBehavior", "1 onNestedScrollAccepted: sb = " + sb);
        }
    }

    /**
     * Always declines nested scrolls, so this behavior takes no part in them.
     */
    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        boolean acceptedScroll = false;
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("directTargetChild  = " + directTargetChild + ";");
                sb.append("target  = " + target + ";");
            }
            {
                int topDelt = coordinatorLayout.getTop() - child.getTop();
                sb.append("【topDelt  = " + topDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - child.getHeight();
                sb.append("heightDelt1  = " + heightDelt + ";");
            }
            {
                int heightDelt = coordinatorLayout.getHeight() - (child.getHeight() - child.getPaddingTop());
                sb.append("heightDelt2  = " + heightDelt + ";");
            }
            {
                Integer cacheOffset = headerLayout == null ? null : headerLayout.getHeight();
                sb.append("mAppBarLayout.height  = " + (cacheOffset == null ? "null" : cacheOffset + "") + "】" + ";");
            }
            sb.append("axes  = " + axes + ";");
            sb.append("type  = " + type + ";");
            sb.append("acceptedScroll  = " + acceptedScroll + ";");
            Log.i("HeaderScrollingViewBehavior", "0 onStartNestedScroll: sb = " + sb);
        }
        return acceptedScroll;
    }

    /**
     * Only logs when a nested scroll ends.
     */
    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("child  = " + child + ";");
                sb.append("target  = " + target + ";");
                sb.append("type  = " + type + ";");
            }
            Log.i("HeaderScrollingViewBehavior", "6 onStopNestedScroll: sb = " + sb);
        }
    }

    /**
     * Called from ViewOffsetBehavior.onLayoutChild before the offset helper is obtained and
     * updated for the child, so the helper works from the bounds set here.
     */
    @Override
    public final void layoutChild(final CoordinatorLayout parent, final View child, final int layoutDirection) {
        final List<View> dependencies = parent.getDependencies(child);
        final View header = findHeaderView(dependencies);

        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            {
                sb.append("header  = " + header + ";");
                sb.append("child  = " + child + ";");
                sb.append("child.isLayoutRequested  = " + child.isLayoutRequested() + ";");
                if (header != null) {
                    sb.append("header.isLayoutRequested  = " + header.isLayoutRequested() + ";");
                }
            }

            Log.i("HeaderScrollingViewBehavior", "layoutChild: sb = " + sb);
        }

        // Without a VAppBarLayout header the parent's default layout is used, and childTopOffset
        // is reset so no stale value remains.
        if (!(header instanceof VAppBarLayout)) {
            parent.onLayoutChild(child, layoutDirection);
            childTopOffset = 0;
            return;
        }
        headerLayout = (VAppBarLayout) header;
        // The cast assumes the child sits directly in a CoordinatorLayout, which holds for any
        // child that carries a Behavior.
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        coordinatorLayout = (VCoordinatorLayout) parent;
        // Horizontal bounds are the parent's padding plus the child's margins on each side.
        final int parentLeft = parent.getPaddingLeft() + lp.leftMargin;
        availableRect.left = parentLeft;
        availableRect.right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;

        // Below-bar mode: the top follows the header's current y, so the child starts level with
        // the header rather than under it, and the bottom is pushed down by the header's bottom.
        // With no padding or margins, a header at y 0 with bottom 300 in a 2000 px parent gives
        // top 0 and bottom 2300.
        if (coordinatorLayout == null ? false : coordinatorLayout.targetScrollViewBelowBarLayout) {
            boolean isSearchViewActive = LayoutUtils.getBooleanOrDefault(ViewColorUtils.getTag(R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, parent, false), false);
            if (isSearchViewActive) {
                final int parentTop = parent.getPaddingTop() + lp.topMargin + (int) header.getY();
                availableRect.top = parentTop;
                availableRect.bottom = parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
            } else {
                final int parentTop = parent.getPaddingTop() + lp.topMargin + (int) header.getY();
                availableRect.top = parentTop;
                availableRect.bottom = parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin;
            }
        } else {
            // Header-on-top mode: the child starts at the header's bottom, and its bottom moves
            // down by the same amount. A header bottom of 300 in a 2000 px parent gives top 300
            // and bottom 2300, keeping the full parent height; the parent's top padding is not
            // added here.
            final int parentTop = lp.topMargin + header.getBottom();
            availableRect.top = parentTop;
            availableRect.bottom =
                    parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin + header.getBottom();
        }

        // Only horizontal insets are applied, and only when the parent fits system windows but the
        // child does not; the vertical extent was settled above.
        final WindowInsetsCompat insets = parent.getLastWindowInsets();
        if (insets != null && parent.getFitsSystemWindows() && !child.getFitsSystemWindows()) {
            availableRect.left += insets.getSystemWindowInsetLeft();
            availableRect.right -= insets.getSystemWindowInsetRight();
        }

        final int absoluteGravity;
        // No gravity means top-start; Gravity.apply resolves START against layoutDirection.
        if (lp.gravity == Gravity.NO_GRAVITY) {
            absoluteGravity = Gravity.TOP | Gravity.START;
        } else {
            absoluteGravity = lp.gravity;
        }
        // Places a box of the child's measured size inside availableRect and writes it to
        // layoutRect; a child larger than the rect is aligned by gravity and may extend past it.
        Gravity.apply(
                absoluteGravity,
                child.getMeasuredWidth(),
                child.getMeasuredHeight(),
                availableRect,
                layoutRect,
                layoutDirection);

        // Shifting both edges up by the overlap keeps the child's height and lets it cover the
        // lower part of the header by that many pixels.
        final int overlap = getOverlapPixelsForOffset(headerLayout);

        child.layout(
                layoutRect.left, layoutRect.top - overlap, layoutRect.right, layoutRect.bottom - overlap);

        // A layout top of 0 under a header whose bottom is 300, as in below-bar mode, gives -300.
        childTopOffset = layoutRect.top - headerLayout.getBottom();//可能为负数

        // Runs on the header's next animation frame, after this layout pass has finished: a header
        // that asked for layout meanwhile gets it.
        headerLayout.postOnAnimation(() -> {
            // The field is read when the runnable runs, not when it is posted, so it acts on
            // whichever header is stored by then and does nothing if none is.
            if (headerLayout != null && headerLayout.isLayoutRequested()) {
                headerLayout.requestLayout();
            }
        });
    }

    /**
     * Returns layout offset position, which defaults to 0.
     */
    public final int getOverlapPixelsForOffset(final View header) {
        // The ratio times overlapTop, truncated to int, goes to LayoutUtils.clampInt with bounds 0
        // and overlapTop. With overlapTop 24, a ratio of 0.5 gives 12 and the default ratio of 1
        // gives 24. A zero overlapTop returns 0 without calling getOverlapRatio.
        return overlapTop == 0 ? 0 : LayoutUtils.clampInt((int) (getOverlapRatio(header) * overlapTop), 0, overlapTop);
    }

    /**
     * Fraction of overlapTop to apply for the given header; 1 applies all of it, and subclasses
     * override it to vary the overlap.
     */
    public float getOverlapRatio(View child) {
        return 1f;
    }

    /**
     * Height added to the parent's in onMeasureChild; the default is the header's measured height,
     * which header-on-top mode then subtracts again.
     */
    public int getHeaderHeight(View header) {
        return header.getMeasuredHeight();
    }
}
