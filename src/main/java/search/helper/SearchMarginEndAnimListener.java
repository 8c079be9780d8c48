/*
 * Forwards each frame of a ValueAnimator to SearchContentHelper.updateMarginEnd, using the end
 * margin and direction fixed at construction, and logs the progress when debug logging is on.
 */
package search.helper;

import android.animation.ValueAnimator;

/**
 * 搜索内容边距结束动画监听器。
 * <p>
 * 此类监听动画更新事件，专门用于处理搜索内容视图的 *end margin*（即 `marginEnd` 属性）的动态变化。
 * </p>
 */
public final class SearchMarginEndAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchContentHelper helper;
    public final boolean searching;
    public final int endMargin;

    /**
     * @param helper      持有 UI 状态和动画管理的 SearchContentHelper 实例。
     * @param searching   如果为 true，搜索状态即将激活；否则，搜索状态即将关闭。
     * @param endMargin   边距结束动画所针对的目标结束边距值（px）。
     */
    public SearchMarginEndAnimListener(SearchContentHelper helper, boolean searching, int endMargin) {

        this.helper = helper;
        this.searching = searching;
        this.endMargin = endMargin;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is cast to Float, so this listener must be attached to a float
        // animator; an integer animator throws ClassCastException.
        float value = (Float) animator.getAnimatedValue();
        if (com.torviria.core.utils.WidgetLog.debugOn) {
            androidx.preference.CommonCalls.logLabelled("executeSearchContentMarginEndAnim：progress=", value, "vsearchview_6.1.0.5_VSearchViewSearchContentHelper");
        }

        // Arguments go in the order margin, direction, progress, unlike the constructor.
        this.helper.updateMarginEnd(this.endMargin, this.searching, value);
    }
}
