/*
 * Restarts an AnimatedVectorDrawable each time it ends, so it loops while this callback stays
 * registered.
 */
package app.progress2;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public final class LoopingAnimationCallback extends Animatable2.AnimationCallback {
   @Override
   public final void onAnimationEnd(Drawable drawable) {
      // The drawable must be an AnimatedVectorDrawable, or the cast throws.
      super.onAnimationEnd(drawable);
      ((AnimatedVectorDrawable)drawable).start();
   }
}
