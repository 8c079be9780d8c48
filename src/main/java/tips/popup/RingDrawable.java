/*
 * Draws a filled rounded rectangle framed by a ring. The outer colour fills the whole bounds, and
 * the inner colour is painted again inset by strokeWidth, so a band strokeWidth wide shows
 * outerColor.
 */
package tips.popup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.route.DensityUtils;

import com.torviria.core.utils.RoundRects;

import app.util2.ReflectUtils;

public final class RingDrawable extends Drawable {
   /**
    * Radius of the inner rectangle's corners in pixels. It starts at 0, which gives square inner
    * corners and outer corners of radius strokeWidth.
    */
   public float cornerRadius;
   public final Paint innerPaint;
   public int innerColor;
   public final Paint outerPaint;
   public int outerColor;
   /**
    * Starts at 1 dp converted to pixels; setStrokeWidth replaces it with a pixel value.
    */
   public int strokeWidth = DensityUtils.dpToPx(1);

   public RingDrawable(int innerColor, int outerColor) {
      this.innerColor = innerColor;
      this.outerColor = outerColor;
      innerPaint = new Paint();
      innerPaint.setColor(this.innerColor);
      outerPaint = new Paint();
      outerPaint.setColor(this.outerColor);
      innerPaint.setAntiAlias(true);
      outerPaint.setAntiAlias(true);
   }

   public final void setAlpha(int alpha) {}

   public final void setColorFilter(ColorFilter colorFilter) {}

   public final void setStrokeWidth(int w) {
      this.strokeWidth = w;
   }

   public final int getOpacity() {
      return 0;
   }

   public final void draw(Canvas canvas) {
      ReflectUtils.setCanvasNightMode(canvas);
      Rect bounds = this.getBounds();
      int boundsLeft = bounds.left;
      int boundsTop = bounds.top;
      int boundsRight = bounds.right;
      int boundsBottom = bounds.bottom;
      // The outer radius adds strokeWidth so the inset inner rectangle keeps parallel curves. With
      // cornerRadius 12 and strokeWidth 3, the outer radius is 15 and the inner rectangle sits 3
      // px in from each side with radius 12.
      float rx = this.cornerRadius + (float)this.strokeWidth;
      float ry = rx;
      Paint paint = this.innerPaint;
      RoundRects.draw(canvas, boundsLeft - 0.0f, boundsTop - 0.0f, boundsRight + 0.0f, boundsBottom + 0.0f, rx, ry, paint);
      float left = bounds.left;
      float top = bounds.top;
      float right = bounds.right;
      float bottom = bounds.bottom;
      float rx2 = this.cornerRadius + (float)this.strokeWidth;
      float ry2 = rx2;
      Paint paint2 = this.outerPaint;
      // Outer colour over the full bounds; the next pass paints the inner colour inset, so only
      // the border band stays outer-coloured.
      RoundRects.draw(canvas, left, top, right, bottom, rx2, ry2, paint2);
      int innerL = bounds.left + this.strokeWidth;
      int innerT = bounds.top + this.strokeWidth;
      int innerR = bounds.right - this.strokeWidth;
      int innerB = bounds.bottom - this.strokeWidth;
      rx2 = this.cornerRadius;
      ry2 = rx2;
      RoundRects.draw(canvas, innerL - 0.0f, innerT - 0.0f, innerR + 0.0f, innerB + 0.0f, rx2, ry2, paint);
   }
}
