/*
 * Applies each frame of a ButtonStyler animation to the button view. Mode 0, and every mode other
 * than 1 and 2, does three things: it reads the named values scaleX, scaleY and strokeWidth when
 * bit 1 of animType is set, forwards the frame to onPressAnimUpdate when bit 2 is set and the view
 * is enabled, and then marks stateAnimRunning and redraws. StateAnimatorListener in its modes 0
 * and 1 clears that flag on end or cancel. Modes 1 and 2 only copy the named alpha value onto the
 * view.
 */
package animation2;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 动画更新监听器，基于不同模式实现不同的动画效果。
 * 模式0及其他模式：处理按钮的缩放、描边宽度和按压动画
 * 模式1、模式2：处理按钮的透明度动画
 */
public final class ModeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 动画模式，决定如何处理动画更新
     */
    public final int mode;
    /**
     * 目标按钮样式对象
     */
    public final ButtonStyler target;

    /**
     * 构造函数
     *
     * @param target 按钮样式对象，动画目标
     * @param mode   动画模式
     */
    public ModeAnimatorUpdateListener(ButtonStyler target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * 动画值更新回调，根据不同模式实现不同的动画效果
     *
     * @param animation 动画对象
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ButtonStyler target = this.target;

        // Each getAnimatedValue name must match a PropertyValuesHolder of the animator; an absent
        // name yields null, and unboxing it into setScaleX or setAlpha throws
        // NullPointerException.
        switch (mode) {
            case 0:
                // 模式0：处理缩放、描边宽度和按压效果
                if ((target.animType & 1) != 0) {
                    // Shifting right by one halves the size so that scaling stays centred: a width
                    // of 301 px gives a pivot of 150.
                    target.buttonView.setPivotX(target.buttonView.getWidth() >> 1);
                    target.buttonView.setPivotY((float) (target.buttonView.getHeight() >> 1));
                    target.buttonView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    target.buttonView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                    target.strokeWidthBase = (Float) animation.getAnimatedValue("strokeWidth");
                }

                if ((target.animType & 2) != 0) {
                    if (target.buttonView.isEnabled()) {
                        target.onPressAnimUpdate(animation);
                    }
                }

                // Set on every frame, even when neither bit matches, so any running frame marks
                // the styler as animating.
                target.stateAnimRunning = true;
                target.buttonView.invalidate();
                break;

            case 1:
                // 模式1：处理按钮透明度
                target.buttonView.setAlpha((Float) animation.getAnimatedValue("alpha"));
                break;

            case 2:
                // 模式2：处理按钮透明度
                target.buttonView.setAlpha((Float) animation.getAnimatedValue("alpha"));
                break;

            default:
                // 其他模式：与模式0相同
                if ((target.animType & 1) != 0) {
                    target.buttonView.setPivotX(target.buttonView.getWidth() >> 1);
                    target.buttonView.setPivotY((float) (target.buttonView.getHeight() >> 1));
                    target.buttonView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    target.buttonView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                    target.strokeWidthBase = (Float) animation.getAnimatedValue("strokeWidth");
                }

                if ((target.animType & 2) != 0) {
                    if (target.buttonView.isEnabled()) {
                        target.onPressAnimUpdate(animation);
                    }
                }

                target.stateAnimRunning = true;
                target.buttonView.invalidate();
                break;
        }
    }
}
