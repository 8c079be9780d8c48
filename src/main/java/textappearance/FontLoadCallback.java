/*
 * Receives the outcome of a font load for one TextAppearance and TextPaint pair and asks the text
 * state owner to redraw. After a failure or an asynchronous success, it sets the owner's
 * autoInvalidate flag and invalidates the owner's target if the reference still yields one.
 */
package textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import app.textstate.StatefulTarget;
import app.textstate.TextStateCallback;
import app.textstate.TextStateDrawable;

import cyrefen.FadeScaleAnimator;

public final class FontLoadCallback
{
  public final TextAppearance appearance;
  public final TextPaint paint;
  public final TextStateCallback callback;
  
  public FontLoadCallback(TextAppearance appearance, TextPaint paint, TextStateCallback callback)
  {
    this.appearance = appearance;
    this.paint = paint;
    this.callback = callback;
  }
  
  public final void onFontLoadFailed(int reason)
  {
    // On failure the paint keeps whatever typeface it already had, so only a redraw is requested.
    TextStateDrawable state = this.callback.owner;
    state.autoInvalidate = true;
    StatefulTarget target = (StatefulTarget)state.delegateRef.get();
    if (target != null) {
      ((FadeScaleAnimator)target).invalidateSelf();
    }
  }
  
  public final void onFontLoaded(Typeface typeface, boolean synchronous)
  {
    // The paint is updated in both cases. A synchronous result skips the redraw because it arrives
    // while applyFont is still running.
    this.appearance.applyToPaint(this.paint, typeface);
    // a font delivered asynchronously needs the target to be redrawn
    if (!synchronous)
    {
      TextStateDrawable state = this.callback.owner;
      state.autoInvalidate = true;
      StatefulTarget target = (StatefulTarget)state.delegateRef.get();
      if (target != null) {
        ((FadeScaleAnimator)target).invalidateSelf();
      }
    }
  }
}
