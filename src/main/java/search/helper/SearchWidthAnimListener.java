/*
 * Handles the start and end of the width and margin animation of SearchContentHelper's view. At
 * start it drops the RelativeLayout rule that pins the view and applies progress 0. At end it
 * applies progress 1, sets accessibility importance, adds the rule for the final state and
 * notifies the external listener; after a collapse it also restores defaultWidth. Its fields match
 * those of SearchWidthAnimUpdateListener, so when both are built from the same values, the start,
 * every frame and the end all call updateWidthAndMarginStart with the same margins.
 */
package search.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.search.R;

import app.search.SearchTransitionListener;

/**
 * 搜索内容宽度和边距动画监听器。
 * <p>
 * 这是一个 {@link AnimatorListenerAdapter}，它在动画的各个阶段（开始、结束）监听事件，
 * 以管理与搜索输入框宽度和边距动画相关的副作用，例如调整布局规则、更新无障碍重要性以及触发外部监听器。
 * </p>
 */
public final class SearchWidthAnimListener extends AnimatorListenerAdapter {

    public final SearchContentHelper helper;
    /**
     * True when animating into the search state and false when collapsing; it picks which rules
     * are removed at start and which are added at end.
     */
    public final boolean searching;
    public final int startMargin;
    public final int endMargin;
    public final SearchTransitionListener listener;

    public SearchWidthAnimListener(SearchContentHelper helper, boolean searching, int startMargin, int endMargin, SearchTransitionListener listener) {
        this.helper = helper;
        this.searching = searching;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (com.torviria.core.utils.WidgetLog.debugOn)
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "executeSearchContentWidthAndMarginAnim onAnimationStart");
        // 收起动画且 contentMode 为 0 时移除 START_OF 规则，否则移除 ALIGN_PARENT_END 规则。
        if (!this.searching && helper.widthMode == 0) {
            // START_OF is removed only when collapsing with widthMode 0; expanding, or collapsing
            // in any other widthMode, removes ALIGN_PARENT_END instead. Rules change only when the
            // view exists and has RelativeLayout params.
            if (helper.isCreated()
                    && helper.view.getLayoutParams() != null
                    && helper.view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) helper.view.getLayoutParams())
                        .removeRule(RelativeLayout.START_OF);
            }
        } else if (helper.isCreated() &&
                helper.view.getLayoutParams() != null &&
                helper.view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) helper.view.getLayoutParams())
                    .removeRule(RelativeLayout.ALIGN_PARENT_END);
        }
        // 设置初始动画状态。
        helper.updateWidthAndMarginStart(0f, this.startMargin, this.endMargin, this.searching);
        // 通知外部监听器动画开始。
        if (null != this.listener) {
            // The listener hears the start after the progress-0 state is already applied.
            this.listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (com.torviria.core.utils.WidgetLog.debugOn)
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "executeSearchContentWidthAndMarginAnim onAnimationEnd");
        // 设置结束动画状态（进度 1.0）。
        helper.updateWidthAndMarginStart(1f, this.startMargin, this.endMargin, this.searching);
        // 动画完成时执行状态特定的更新。
        if (this.searching) {
            // 让无障碍服务忽略该视图。
            if (helper.isCreated()) {
                helper.view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            // 将内容布局定位到右按钮的起始侧。
            int vigour_search_right_btn = R.id.vigour_search_right_btn;
            // The START_OF rule against the right button is added only after the final frame has
            // been applied.
            if (helper.isCreated()
                    && helper.view.getLayoutParams() != null
                    && helper.view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) helper.view.getLayoutParams())
                        .addRule(RelativeLayout.START_OF, vigour_search_right_btn);
            }
        } else {
            // 恢复该视图对无障碍服务的可见性。
            if (helper.isCreated()) {
                helper.view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // contentMode 为 0 时将内容布局对齐到父视图末端。
            if (helper.widthMode == 0 &&
                    helper.isCreated() &&
                    helper.view.getLayoutParams() != null &&
                    helper.view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) helper.view.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }
        // 通知外部监听器动画结束。
        if (null != this.listener) {
            // The external listener is told about the end before defaultWidth is reapplied.
            this.listener.onAnimationEnd(animation);
        }
        // 收起结束且视图已附加时，重新应用已保存的偏移量。
        if (!this.searching && helper.isAttached()) {
            if (helper.defaultWidth > 0) {
                // Math.max(-1, 0) is 0, so a defaultWidth of 300, for example, gives
                // setWidthAndMarginStart(300, 0); a defaultWidth of 0 or less skips this call.
                helper.setWidthAndMarginStart(helper.defaultWidth, Math.max(-1, 0));
            }
        }
    }

}
