/*
 * Routes each frame of a PressAnimHelper press or release animation into that helper's shared
 * fields, choosing the effect by the mode given at construction. Modes 0 and 5 copy an ARGB value
 * into currentColor and tint the view's background with it. Modes 2, 3 and 4 only record scale and
 * alpha into the start fields that the release animation later reads. Mode 1 and every other mode
 * store a stroke width and invalidate, so drawStroke repaints with it. PressAnimHelper attaches
 * modes 0 to 4 on press and modes 5 and 6 on release.
 */
package animation2;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * 动画更新监听器, 根据不同的模式处理动画更新逻辑
 */
public final class HolderAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /** 动画模式, 用于区分不同类型的动画更新 */
    public final int mode;
    /** 动画持有者，包含动画相关属性和方法 */
    public final PressAnimHelper owner;

    /**
     * 构造方法
     *
     * @param owner 动画持有者
     * @param mode 动画模式
     */
    public HolderAnimatorUpdateListener(PressAnimHelper owner,int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * 动画更新回调方法
     * @param animation 当前执行的动画对象
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        // The animated value's type must match the mode: modes 0 and 5 unbox an Integer from an
        // ofArgb animator and all others a Float, so a mismatched pairing throws
        // ClassCastException.
        switch (mode) {
            case 0:
                int intValue = (Integer) animation.getAnimatedValue();
                owner.currentColor = intValue;
                ColorStateList colorStateList = ColorStateList.valueOf(intValue);
                owner.animatedView.setBackgroundTintList(colorStateList);
                // MULTIPLY multiplies the tint into the existing background, so a grey tint
                // darkens it rather than replacing it.
                owner.animatedView.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                break;
            case 1:
                float strokeWidth =(Float) animation.getAnimatedValue();
                owner.currentStrokeWidth = strokeWidth;
                owner.animatedView.invalidate();
                break;
            case 2:
                float animatedFloatScaleX = (Float) animation.getAnimatedValue();
                owner.startScaleX = animatedFloatScaleX;
                break;
            case 3:
                float animatedFloatScaleY = (Float) animation.getAnimatedValue();
                owner.startScaleY = animatedFloatScaleY;
                break;
            case 4:
                float alpha = (Float) animation.getAnimatedValue();
                owner.startAlpha = alpha;
                break;
            case 5:
                int colorUp = (Integer) animation.getAnimatedValue();
                owner.currentColor = colorUp;
                ColorStateList colorStateListUp = ColorStateList.valueOf(colorUp);
                owner.animatedView.setBackgroundTintList(colorStateListUp);
                owner.animatedView.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                break;
            default:
                float animatedValue = (Float) animation.getAnimatedValue();
                owner.currentStrokeWidth = animatedValue;
                owner.animatedView.invalidate();
        }

    }
}
