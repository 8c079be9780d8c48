/*
 * Drives a DoubleLongPressScanView from a ValueAnimator whose animated value is a Float. Mode 0
 * turns the fraction into a time value, steps both effects and redraws. Any other mode applies the
 * fraction as one shared opacity to five paints.
 */
package smear.effect;

import android.animation.ValueAnimator;

import com.vivo.systemlighteffect.smear.DoubleLongPressScanView;

public final class SmearAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;

    public final DoubleLongPressScanView smearView;

    public SmearAnimatorListener(DoubleLongPressScanView view, int mode) {
        this.mode = mode;
        this.smearView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0 -> {
                // The cast unboxes the animated value, so the animator must produce Float values;
                // an Integer value would throw ClassCastException.
                float progress = (float) animator.getAnimatedValue();
                // 将进度转换为时间值 (0-200000)
                long time = (long) (progress * 200000f);
                // 更新两个效果
                smearView.primaryEffect.update(time);
                smearView.secondaryEffect.update(time);
                smearView.invalidate();
            }
            case 1 -> {
                // A value of 0.5 gives alpha 127 after truncation; values outside 0..1 are not
                // clamped here.
                int alpha = (int) ((float) animator.getAnimatedValue() * 255f);

                // 对所有画笔应用相同的alpha值
                smearView.blurPaint.setAlpha(alpha);
                smearView.strokePaint.setAlpha(alpha);
                smearView.outlinePaint.setAlpha(alpha);
                smearView.shaderPaint.setAlpha(alpha);
                smearView.altShaderPaint.setAlpha(alpha);
            }
            default -> {
                int alpha = (int) ((float) animator.getAnimatedValue() * 255f);

                // 对所有画笔应用相同的alpha值
                smearView.blurPaint.setAlpha(alpha);
                smearView.strokePaint.setAlpha(alpha);
                smearView.outlinePaint.setAlpha(alpha);
                smearView.shaderPaint.setAlpha(alpha);
                smearView.altShaderPaint.setAlpha(alpha);
            }
        }
    }
}
