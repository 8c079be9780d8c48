/*
 * Reacts to the ButtonStyler animation lifecycle by mode. Modes 0 and 1 clear stateAnimRunning on
 * end or cancel. Mode 2 shows the button at start, then updates clickability and sends a
 * hover-enter accessibility event at end. Mode 3 updates clickability at start. At end, mode 3 and
 * any mode above it update clickability, hide the view with GONE and drop pending handler work.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * 状态动画监听器，用于控制按钮动画的生命周期回调
 */
public final class StateAnimatorListener extends AnimatorListenerAdapter {

    // 动画模式码，用于区分不同类型的动画
    public final int mode;
    public final ButtonStyler target;

    /**
     * 构造函数
     *
     * @param target 按钮样式设置器，负责按钮外观样式的动画效果
     * @param mode   动画模式，定义不同的动画行为
     */
    public StateAnimatorListener(ButtonStyler target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    /**
     * 动画开始回调，模式2显示按钮并更新可点击状态，模式3只更新可点击状态，
     * 其余模式使用默认实现
     *
     * @param animation 动画对象
     */
    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 2:
                target.buttonView.setVisibility(View.VISIBLE);
                // Clickability is recomputed from isAnimating, so the button accepts clicks only
                // when that reports false.
                target.buttonView.setClickable(!target.isAnimating());
                return;
            case 3:
                target.buttonView.setClickable(!target.isAnimating());
                return;
            default:
                super.onAnimationStart(animation);
        }
    }

    /**
     * 动画取消回调，根据不同模式清理资源和状态
     *
     * @param animation 被取消的动画实例
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 0:
                target.stateAnimRunning = false;
                return;
            case 1:
                target.stateAnimRunning = false;
                return;
            default:
                super.onAnimationCancel(animation);
        }
    }

    /**
     * 动画结束回调，根据不同模式执行相应的清理和状态更新
     *
     * @param animation 已结束的动画实例
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                target.stateAnimRunning = false;
                return;
            case 1:
                target.stateAnimRunning = false;
                return;
            case 2:
                super.onAnimationEnd(animation);
                target.buttonView.setClickable(!target.isAnimating());
                // The hover-enter event is sent only once the mode 2 animation has ended and
                // clickability is settled.
                target.buttonView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                return;
            default:
                target.buttonView.setClickable(!target.isAnimating());
                target.buttonView.setVisibility(View.GONE);
                // Removing with a null token clears every pending callback and message on the
                // handler; a null handler is skipped.
                Handler handler = target.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
        }
    }
}
