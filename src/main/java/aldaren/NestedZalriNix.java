/*
 * Turns the on-screen gap between a NestedScrollView's content and a top or bottom bar into blur
 * fractions between 0 and 1. onNestedPreScroll and onNestedScroll record scrollY, then call
 * topBlurPercent for a non-null topView and bottomBlurPercent for a non-null bottomView, and pass
 * each result to the ActionHandler when one is given. The RefreshHelper entry points,
 * calculateScroll and calculateNestedScroll, reuse those two callbacks with zero deltas. Both
 * percentage methods are static, so they depend only on their arguments and the views' current
 * window positions. The threshold and the snapping mode come from the fields set in the
 * constructor.
 */
package aldaren;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.preference.CommonCalls;

import com.torviria.core.R;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.core.utils.ViewColorUtils;

import zalrinix.ActionHandler;
import zalrinix.RefreshHelper;

import app.route.DensityUtils;
import app.sps.DisplayUtils;

/**
 * NestedScroll系列控件的模糊效果实现
 */
public final class NestedZalriNix implements RefreshHelper {
    /**
     * Scroll position captured at the start of each nested-scroll callback; getScrollY and
     * getScrollOffset return this stored copy instead of asking the view.
     */
    public int scrollY;
    public final float blurThreshold; // 高斯模糊高度阈值,默认6dp
    public final boolean blurEnabled;

    public NestedZalriNix() {
        DensityUtils.dp2px(12f);
        // Pixel size of 6dp: a gap of up to this many pixels gives a non-zero fraction, and any
        // larger gap gives 0.
        blurThreshold = DensityUtils.dp2px(6f);
        // Passed to both percentage methods as forceBlur, so when it is true the reported values
        // snap to 0 or 1 instead of changing gradually.
        blurEnabled = DisplayUtils.isRomBelow14(DisplayUtils.getRomVersion());
    }

    /**
     * 底部blur预处理
     */
    public static float bottomBlurPercent(int dy, float blurThreshold, boolean forceBlur, NestedScrollView scrollView, View bottomView) {
        if (scrollView.getHeight() == 0) {
            // 部分nestedscrollview需要在测量之后才会有高度
            return 0;
        }
        // A View stored under this tag on the scroll view overrides the automatic choice of
        // anchor; no tag, or a tag that is not a View, falls back to scanning the content.
        Object targetTag = NullSafeViews.tagOf(R.id.torviria_vcore_targetscrollview_childview_last_rom16_0, scrollView);
        View aniTarget;
        if (targetTag instanceof View) {
            aniTarget = (View) targetTag;
        } else {
            // Without a tag, the scroll view's content child is the default anchor; when it is a
            // ViewGroup and none of its children passes the visibility check, the container itself
            // stays the anchor.
            aniTarget = scrollView.getChildAt(0);
            if (aniTarget instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) aniTarget;
                // Scans from the last child toward the first, so the first child that NullSafeViews.isVisible
                // accepts is taken as the bottom anchor. The loop starts at getChildCount(), one
                // past the last index, so NullSafeViews.childAt is also called with an out-of-range index.
                for (int i = vg.getChildCount(); i >= 0; i--) {
                    View child = NullSafeViews.childAt(vg, i);
                    if (NullSafeViews.isVisible(child)) {
                        aniTarget = child;
                        break;
                    }
                }
            }
        }
        // With no content child there is nothing to measure against, so no blur is reported.
        if (aniTarget == null) {
            return 0;
        }

        // childview 底部到屏幕顶部的距离
        int[] location = new int[2];
        aniTarget.getLocationInWindow(location);
        int lastVisibleChildBottom = location[1] + aniTarget.getHeight();

        bottomView.getLocationInWindow(location);
        // A positive distance is a gap between the anchor's bottom and the bar's top; dy shifts
        // that gap by the scroll amount the caller passes, which is zero from the RefreshHelper
        // entry points.
        float distance = location[1] - lastVisibleChildBottom + dy;

        //  距离bottomView的距离 > 高斯模糊高度阈值,不启用高斯模糊
        if (distance > blurThreshold) {
            return 0.0f;
        }

        // With a threshold of 18px (6dp at density 3), a distance of 9 gives (18 - 9) / 18 = 0.5;
        // a negative distance such as -3 gives 1.1667, which the clamp below brings down to 1.
        float floatPercent = (blurThreshold - distance) / blurThreshold;

        // Rounds to two decimals, for example 0.6667 to 0.67, so the value changes in steps of
        // 0.01.
        float desiredBottomBlur = (float) (Math.round(floatPercent * 100.0) / 100.0);

        // 计算底部的模糊百分比
        final float bottomBlurPercent = Math.min(desiredBottomBlur, 1);

        if (forceBlur) {
            // In forced mode anything short of full overlap counts as no blur: 0.5 returns 0, and
            // only a clamped 1 returns 1.
            return bottomBlurPercent < 1f ? 0f : 1f;
        }

        return bottomBlurPercent;
    }

    /**
     * 顶部blur预处理
     */
    public static float topBlurPercent(float blurThreshold, boolean forceBlur, NestedScrollView scrollView, View topView) {
        if (scrollView.getHeight() == 0) {
            // 部分nestedscrollview需要在测量之后才会有高度
            return 0;
        }
        // Same override as in the bottom case, read through ViewColorUtils with a null default,
        // under the tag for the first child.
        Object targetTag = ViewColorUtils.getTag(R.id.torviria_vcore_targetscrollview_childview_first_rom16_0, scrollView, null);
        View aniTarget;
        if (targetTag instanceof View) {
            aniTarget = (View) targetTag;
        } else {
            // As in the bottom case, the content child is the fallback, and it stays the anchor
            // when none of its children passes the visibility check.
            aniTarget = scrollView.getChildAt(0);
            if (aniTarget instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) aniTarget;
                // Scans from the first child forward, so the topmost child that NullSafeViews.isVisible accepts is
                // the anchor.
                for (int i = 0; i < (vg != null ? vg.getChildCount() : 0); i++) {
                    View child = NullSafeViews.childAt(vg, i);
                    if (NullSafeViews.isVisible(child)) {
                        aniTarget = child;
                        break;
                    }
                }
            }
        }
        if (aniTarget == null) {
            return 0;
        }

        int[] location = new int[2];
        aniTarget.getLocationInWindow(location);
        // childView顶部到屏幕顶部的距离
        int firstVisibleChildTop = location[1];

        topView.getLocationInWindow(location);
        // 计算topView相对于屏幕顶部的位置
        int topViewBottom = location[1] + topView.getMeasuredHeight();
        // 计算childview首个元素顶部相对于topView底部的位置
        int distance2TopViewBottom = firstVisibleChildTop - topViewBottom;

        if (distance2TopViewBottom > blurThreshold) {
            // 与topView底部的距离超过阈值, 不启用模糊效果
            return 0;
        }

        // A negative distance means the content has passed under the bar, which gives full blur.
        // Otherwise, with a threshold of 18, distance 6 gives (18 - 6) / 18 = 0.6667, rounded to
        // 0.67, and distance 0 gives exactly 1.
        final float topBlurPercent;
        // childview顶部已越过topView底部时完全模糊
        if (distance2TopViewBottom < 0 || distance2TopViewBottom > blurThreshold) {
            topBlurPercent = 1;
        } else {
            //  距离在0到阈值之间时按距离计算模糊比例
            float value = (float) (Math.round((blurThreshold - distance2TopViewBottom) / blurThreshold * 100.0) / 100.0);

            if (WidgetLog.debugOn) {
                CommonCalls.logLabelled("The distance between NestScrollView and the top is between 0-6dp, topPercent:", value,
                        "VNestScrollViewZalriNix");
            }
            topBlurPercent = Math.min(value, 1);
        }

        // force blur
        if (forceBlur) {
            return topBlurPercent < 1f ? 0f : 1f;
        }

        return topBlurPercent;
    }

    /**
     * Handles a pending scroll: dy goes into the bottom calculation, and the top value does not
     * depend on it.
     */
    public void onNestedPreScroll(View view, int dx, int dy, View topView, View bottomView, float startBlurHeight, ActionHandler actionHandler) {
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        // The cast runs first, so a view that is not a NestedScrollView throws there; only a null
        // view reaches this log and the early return.
        if (nestedScrollView == null) {
            WidgetLog.d("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        scrollY = nestedScrollView.getScrollY();
        float blurThreshold = this.blurThreshold;
        boolean blurEnabled = this.blurEnabled;
        if (topView != null) {
            float topBlurPercent = topBlurPercent(blurThreshold, blurEnabled, nestedScrollView, topView);
            if (actionHandler != null) {
                actionHandler.onTopPercentChanged(topBlurPercent);
            }
        }

        if (bottomView != null) {
            float bottomBlurPercent = bottomBlurPercent(dy, blurThreshold, blurEnabled, nestedScrollView, bottomView);
            if (actionHandler != null) {
                actionHandler.onBottomPercentChanged(bottomBlurPercent);
            }
        }
    }

    public void onNestedScrollStop() {

    }

    /**
     * 嵌套滚动,控制模糊,处理模糊
     */
    public void onNestedScroll(View view, int dxConsumed, int dyConsumed, View topView, View bottomView, ActionHandler actionHandler) {
        // Same flow as onNestedPreScroll, except that the bottom gap is shifted by dyConsumed, the
        // amount already scrolled.
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        if (nestedScrollView == null) {
            WidgetLog.d("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        scrollY = nestedScrollView.getScrollY();
        float blurThreshold = this.blurThreshold;
        boolean blurEnabled = this.blurEnabled;
        if (topView != null) {
            float topBlurPercent = topBlurPercent(blurThreshold, blurEnabled, nestedScrollView, topView);
            if (actionHandler != null) {
                actionHandler.onTopPercentChanged(topBlurPercent);
            }
        }

        if (bottomView != null) {
            float bottomBlurPercent = bottomBlurPercent(dyConsumed, blurThreshold, blurEnabled, nestedScrollView, bottomView);
            if (actionHandler != null) {
                actionHandler.onBottomPercentChanged(bottomBlurPercent);
            }
        }
    }

    public int getScrollY() {
        return scrollY;
    }

    /** A scroll of the blank view: the blur follows where its content now sits. */
    @Override
    public void calculateScroll(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler actionHandler) {
        // Zero deltas make the bottom distance the plain gap between anchor and bar.
        onNestedScroll(scrollView, 0, 0, topView, bottomView, actionHandler);
    }

    /** A pull of the refresh layout around the blank view: same as a scroll, nothing is pending. */
    @Override
    public void calculateNestedScroll(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, float scrollY, ActionHandler actionHandler) {
        // The float scrollY argument is forwarded as startBlurHeight and not stored in the field;
        // the field is refreshed from the view inside onNestedPreScroll.
        onNestedPreScroll(scrollView, 0, 0, topView, bottomView, scrollY, actionHandler);
    }

    @Override
    public int getScrollOffset() {
        // Returns the scrollY recorded by the last nested-scroll callback, so it is 0 until one
        // has run.
        return getScrollY();
    }
}
