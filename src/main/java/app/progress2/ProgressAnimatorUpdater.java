/*
 * Update listener that copies a float animator's current value into one edge of an
 * IndeterminateDrawable.
 */
package app.progress2;

import android.animation.ValueAnimator;

public final class ProgressAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final IndeterminateDrawable owner;
   public final int target;

   public ProgressAnimatorUpdater(IndeterminateDrawable drawable, int target) {
      this.target = target;
      this.owner = drawable;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      // A target of 0 writes startX and any other value writes endX. The animated value must be a
      // Float, as ValueAnimator.ofFloat gives, or the cast throws.
      switch(target) {
      case 0:
         float startValue = (Float)animation.getAnimatedValue();
         owner.startX = startValue;
         return;
      default:
         float endValue = (Float)animation.getAnimatedValue();
         owner.endX = endValue;
      }
   }
}
