/*
 * Swaps a VEditLayoutButton's text at animation start, then fades it in through the d alpha
 * setter. The fade runs from 0, follows the animator's "alpha" value each frame and is forced to 1
 * at the end.
 */
package app.symbol;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.torviria.widget.toolbar.VEditLayoutButton;

public final class ButtonTextAnimListener implements AnimatorEventListener {

    public final VEditLayoutButton button;
    public final CharSequence text;

    public ButtonTextAnimListener(VEditLayoutButton button, CharSequence text) {
        this.button = button;
        this.text = text;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // 动画结束后，将透明度设为完全可见
        VEditLayoutButton.d(button, 1f);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        VEditLayoutButton button = this.button;
        // 动画开始时，将透明度设为 0
        VEditLayoutButton.d(button, 0f);
        // 应用传入的文字
        button.s(false, text);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must hold a float "alpha" property, or the unboxing cast fails.
        float alphaValue = (float) animation.getAnimatedValue("alpha");
        // 根据动画的当前值设置透明度
        VEditLayoutButton.d(button, alphaValue);
    }
}
