/*
 * Wraps a BaseCanvasEffect as a Drawable, forwarding draws and size changes to it.
 */
package app.worker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class EffectDrawable extends Drawable
{
  public int lastWidth;
  public int lastHeight;
  public BaseCanvasEffect effect;
  
  public final void draw(Canvas canvas)
  {
    // effects that need hardware acceleration only draw on accelerated canvases
    if ((this.effect != null) && ((this.effect.isEnabled() && canvas.isHardwareAccelerated()) || (!this.effect.isEnabled()))) {
      // The condition reduces to this: draw when the effect is disabled, or when it is enabled and
      // the canvas is hardware accelerated. With no effect, nothing is drawn.
      this.effect.draw(canvas);
    }
  }
  
  public final int getOpacity()
  {
    // -1 is PixelFormat.OPAQUE.
    return -1;
  }
  
  public final void onBoundsChange(Rect bounds)
  {
    if (this.effect != null)
    {
      // The effect receives the new size and the previous one; on the first bounds change the
      // previous size is 0 by 0. Nothing is recorded while no effect is set.
      this.effect.layout(bounds.width(), bounds.height(), this.lastWidth, this.lastHeight);
      this.lastWidth = bounds.width();
      this.lastHeight = bounds.height();
    }
  }
  
  public final void setAlpha(int alpha) {}
  
  public final void setColorFilter(ColorFilter colorFilter) {}
}
