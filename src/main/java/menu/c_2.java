/*
 * When an animation ends, removes every label in the slider's list l from the ViewOverlay held by
 * the object that d0_2.g returns for the slider.
 */
package menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewOverlay;

import com.google.android.material.internal.d0_2;

import java.util.ArrayList;
import java.util.Iterator;

/** Listener that removes the slider's labels from its overlay, once the current animation ends. */
public final class c_2 extends AnimatorListenerAdapter {
  public final BaseSlider a;

  public c_2(BaseSlider baseSlider) {
    super();
    this.a = baseSlider;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    BaseSlider baseSlider = this.a;
    final w9.a_2 overlayHolder = d0_2.g(baseSlider);
    // The list itself is left unchanged; only the overlay loses the labels.
    Iterator<s5.a_2> it = ((ArrayList<s5.a_2>) baseSlider.l).iterator();
    while (it.hasNext()) {
      ((ViewOverlay) overlayHolder.b).remove(it.next());
    }
  }
}
