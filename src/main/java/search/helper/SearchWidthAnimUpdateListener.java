/*
 * Applies each animation frame to SearchContentHelper.updateWidthAndMarginStart using the margins
 * and direction fixed at construction, then forwards the frame to an optional alpha listener.
 */
package search.helper;

import android.animation.ValueAnimator;

import app.search.SearchAlphaUpdateListener;

/**
 * 搜索内容宽度和边距动画的进度监听器。
 * <p>
 * 每次动画更新时按当前进度刷新搜索内容的宽度与边距，并转发给外部监听器。
 * </p>
 */
public final class SearchWidthAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SearchContentHelper helper;
    public final boolean searching;
    public final int startMargin;
    public final int endMargin;
    public final SearchAlphaUpdateListener listener;

    public SearchWidthAnimUpdateListener(SearchContentHelper helper, boolean searching, int startMargin, int endMargin, SearchAlphaUpdateListener listener) {
        this.helper = helper;
        this.searching = searching;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires a float animator; any other value type throws ClassCastException.
        float progress = (Float) animator.getAnimatedValue();
        if (com.torviria.core.utils.WidgetLog.debugOn) {
            androidx.preference.CommonCalls.logLabelled("executeSearchContentWidthAndMarginAnim：progress=", progress, "vsearchview_6.1.0.5_VSearchViewSearchContentHelper");
        }
        helper.updateWidthAndMarginStart(progress, this.startMargin, this.endMargin, this.searching);
        // 通知外部监听器动画进度更新。
        if (null != this.listener) {
            // Forwarded after the helper update, so the listener sees the layout already at this
            // progress; a null listener is skipped.
            this.listener.onAnimationUpdate(animator);
        }
    }
}
