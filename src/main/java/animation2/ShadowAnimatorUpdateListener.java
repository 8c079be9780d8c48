/*
 * Scales a VShadowLayout about its centre on each animation frame, reading the named scaleX and
 * scaleY values and then invalidating. Every mode, including 0, runs the same steps, so mode does
 * not change the result.
 */
package animation2;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VShadowLayout;

/**
 * 阴影动画更新监听器
 * 用于处理阴影动画的更新，通过设置视图的缩放比例来实现动画效果
 */
public final class ShadowAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    /**
     * VShadowLayout实例，用于应用动画效果
     */
    public final VShadowLayout layout;

    /**
     * 构造函数，初始化ShadowAnimatorUpdateListener实例
     *
     * @param layout VShadowLayout实例，动画应用的目标
     * @param mode   动画模式
     */
    public ShadowAnimatorUpdateListener(VShadowLayout layout,int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    /**
     * 动画更新回调，设置视图的中心点和缩放比例
     *
     * @param animation 动画对象
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode){
            case 0:
                // The pivot is half the width and height via a right shift, so 201 px gives 100.
                // The animator must hold values named scaleX and scaleY, or unboxing null throws
                // NullPointerException.
                layout.setPivotX(layout.getWidth() >> 1);
                layout.setPivotY(layout.getHeight() >> 1);
                // 更新视图的缩放比例
                layout.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                layout.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                layout.invalidate();
                break;
            default:
                layout.setPivotX(layout.getWidth() >> 1);
                layout.setPivotY(layout.getHeight() >> 1);
                // 更新视图的缩放比例
                layout.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                layout.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                layout.invalidate();
                break;
        }
    }
}
