/*
 * Finishes button state-change animations and primes fade animations, with the branch picked by
 * mode. For a ButtonStyler owner, mode 0 commits value as the fill colour when the animation ends,
 * clears stateAnimRunning and, when touch exploration is on, announces the selection state. Mode 1
 * commits value as the text colour and applies it to the title view. Mode 2, which the
 * FadeScaleAnimator constructor sets, resets the enter and exit progress when the animation
 * starts. Other callbacks and modes defer to AnimatorListenerAdapter.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util.ViewFinder;
import com.torviria.widget.button.R;
import cyrefen.FadeScaleAnimator;

/**
 * 动画监听器，用于处理不同模式下按钮状态变化的动画效果。
 * 继承 AnimatorListenerAdapter，支持多种动画状态回调处理。
 */
public final class ModeAnimatorListener extends AnimatorListenerAdapter {



    /**
     * Selects the branch in each callback; the FadeScaleAnimator constructor always sets 2.
     */
    public final int mode;

    public final Object owner;

    /**
     * Holds the colour to commit in modes 0 and 1, or the phase flag in mode 2.
     */
    public final int value;

    /**
     * 构造函数：用于淡入淡出动画（模式 2）。
     *
     * @param animationPhase 动画阶段标识，为 1 时与其他值的初始透明度相反
     * @param fadeScaleAnimator 淡入淡出动画对象
     */
    public ModeAnimatorListener(int animationPhase,FadeScaleAnimator fadeScaleAnimator) {
        this.mode = 2;
        this.value = animationPhase;
        this.owner = fadeScaleAnimator;
    }

    /**
     * Pass mode 0 or 1 here: onAnimationStart casts owner to FadeScaleAnimator when mode is 2,
     * which throws ClassCastException for a ButtonStyler.
     */
    public ModeAnimatorListener(ButtonStyler buttonView, int fillColorType,int mode) {
        super();
        this.mode = mode;
        this.owner = buttonView;
        this.value = fillColorType;

    }

    /**
     * 动画取消回调：非 mode=2 时调用父类处理。
     *
     * @param animator 被取消的动画对象
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        // Mode 2 skips the superclass call; any other mode calls it and then falls through into
        // the empty mode 2 case.
        switch (mode) {
            default:
                super.onAnimationCancel(animator);
            case 2:
        }
    }

    /**
     * 动画结束回调：根据 mode 处理颜色状态并恢复相关属性。
     *
     * @param animator 已结束的动画对象
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                // 更新按钮填充色并取消动画标志
                ButtonStyler styler = (ButtonStyler) owner;
                styler.fillColor =value;
                styler.stateAnimRunning = false;
                // The announcement comes only after the colour is committed, and no message is
                // sent when defaultSelected and multipleAccess are both false.
                if (ButtonStyler.isTouchExplorationEnabled(styler.bridge)) {
                    // 如果无障碍服务启用，播报状态
                    if (styler.defaultSelected) {
                        styler.buttonView.announceForAccessibility(
                                ViewFinder.getString(styler.bridge, R.string.torviria_accessibility_selection_select_state));
                    } else if (styler.multipleAccess) {
                        styler.buttonView.announceForAccessibility(
                                ViewFinder.getString(styler.bridge, R.string.torviria_accessibility_selection_unselect));
                    }
                }
                break;
            case 1:
                // 更新文本颜色并取消动画标志
                ButtonStyler buttonStyler = (ButtonStyler) owner;
                buttonStyler.textColor = value;
                // The field is written first, so the helper applies the newly committed colour to
                // the title.
                ButtonStyler.setTextColorCompat(buttonStyler.titleView, buttonStyler.textColor);
                buttonStyler.stateAnimRunning = false;
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    /**
     * 动画开始回调：mode=2 时设置淡入淡出的初始值。
     *
     * @param animator 即将开始的动画对象
     */
    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            default:
                super.onAnimationStart(animator);
                break;
            case 2:
                int animationType = value;
                FadeScaleAnimator fadeScaleAnimator = (FadeScaleAnimator) owner;
                // Phase 1 starts from full enter progress and zero exit progress; any other phase,
                // for example 0, starts the other way round.
                if (animationType == 1) {
                    fadeScaleAnimator.setEnterProgress(1f);
                    fadeScaleAnimator.setExitProgress(0f);
                } else {
                    fadeScaleAnimator.setExitProgress(1f);
                    fadeScaleAnimator.setEnterProgress(0f);
                }
        }
    }
}
