/*
 * Keeps a view still on screen while an IME inset animation changes its layout, then eases it into
 * its new place. b records the view's screen Y before the change. d measures the Y after layout
 * and offsets the view back by the difference. c shrinks that offset frame by frame using the IME
 * animation's interpolated fraction, and a clears the translation at the end. d relies on b having
 * set startY first.
 */
package app.sheet;

import androidx.core.view.WindowInsetsAnimationCompat;

import android.view.View;
import android.view.WindowInsetsAnimation;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.q0_2;

import java.util.List;

import app.motion.InterpolationUtils;
import app.workdb.BluetoothDataParser;

public final class DragHandleInsetsCallback extends q0_2 {
   /**
    * Reused buffer for getLocationOnScreen; index 1 holds the screen Y.
    */
   public final int[] screenLocation = new int[2];
   public final View view;
   public int startY;
   public int translationOffset;

   public DragHandleInsetsCallback(View view) {
      super(0);
      this.view = view;
   }

   @Override
   public final void a(WindowInsetsAnimationCompat animation) {
      this.view.setTranslationY(0.0F);
   }

   @Override
   public final void b(WindowInsetsAnimationCompat animation) {
      this.view.getLocationOnScreen(this.screenLocation);
      this.startY = this.screenLocation[1];
   }

   @Override
   public final WindowInsetsCompat c(WindowInsetsCompat insets, List runningAnimations) {
      // Only the first running IME animation is used; animations of other inset types don't move
      // the view.
      for (WindowInsetsAnimationCompat animation : (List<WindowInsetsAnimationCompat>) runningAnimations) {
         // 8 is the IME insets type mask
         if ((((WindowInsetsAnimation) animation.a.b).getTypeMask() & 8) != 0) {
            int finalTranslationY = this.translationOffset;
            float fraction = ((WindowInsetsAnimation) animation.a.b).getInterpolatedFraction();
            // The fraction, the offset and 0 go to lerp, so the translation moves between the full
            // offset and none as the animation runs.
            float translationY = InterpolationUtils.lerp(fraction, finalTranslationY, 0);
            this.view.setTranslationY(translationY);
            break;
         }
      }
      return insets;
   }

   @Override
   public final BluetoothDataParser d(WindowInsetsAnimationCompat animation, BluetoothDataParser bounds) {
      this.view.getLocationOnScreen(this.screenLocation);
      int endY = this.screenLocation[1];
      // For example, startY 1200 and endY 800 give an offset of 400, which puts the view back
      // where it was on screen before layout moved it.
      this.translationOffset = this.startY - endY;
      this.view.setTranslationY(this.translationOffset);
      // bounds are returned unchanged.
      return bounds;
   }
}
