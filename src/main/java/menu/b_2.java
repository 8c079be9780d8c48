/*
 * On each animation frame, copies the animator's float value into every label in the slider's list
 * l (O, P, and R through p4.a_2.b, with Q fixed at 1.2), invalidates each label and schedules a
 * slider redraw.
 */
package menu;

import android.animation.ValueAnimator;


import java.util.ArrayList;
import java.util.WeakHashMap;

/** Listener that updates the slider's label drawables on each animation frame. */
public final class b_2 implements ValueAnimator.AnimatorUpdateListener {
  public final BaseSlider a;

  public b_2(BaseSlider baseSlider) {
    this.a = baseSlider;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The cast requires the animator to produce Float values.
    float animatedValue = (float) animation.getAnimatedValue();
    BaseSlider baseSlider = this.a;
    for (s5.a_2 label : (ArrayList<s5.a_2>) baseSlider.l) {
      // 将动画进度写入标签，然后重绘
      label.Q = 1.2f;
      label.O = animatedValue;
      label.P = animatedValue;
      label.R = p4.a_2.b(0.0f, 1.0f, 0.19f, 1.0f, animatedValue);
      label.invalidateSelf();
    }
    baseSlider.postInvalidateOnAnimation();
  }
}
