package menu;

import android.view.ViewTreeObserver;

/** Listener for layout changes in position by scrolling. */
public final class a_2 implements ViewTreeObserver.OnScrollChangedListener {
  public final BaseSlider a;

  /**
   * Each scroll change in the view tree calls the slider's y().
   */
  public a_2(BaseSlider baseSlider) {
    this.a = baseSlider;
  }

  @Override
  public final void onScrollChanged() {
    int i = BaseSlider.x0;
    a.y();
  }
}
