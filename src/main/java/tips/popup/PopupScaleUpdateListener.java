/*
 * Maps each animator frame of a TipsPopupWindow onto its window root and its content background,
 * so the tip grows or shrinks and fades in one motion.
 */
package tips.popup;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

public final class PopupScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final int mode;
   public final TipsPopupWindow tipsPopup;

   public PopupScaleUpdateListener(TipsPopupWindow tipsPopup, int mode) {
      this.mode = mode;
      this.tipsPopup = tipsPopup;
   }

   public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      // Mode 0 comes from the show animator and mode 1 from dismiss. Both apply the same mapping,
      // so the direction comes only from the animator running 0 to 1 or 1 to 0.
      switch(this.mode) {
      case 0: {
         float progress = (Float)valueAnimator.getAnimatedValue();
         TipsPopupWindow popup = this.tipsPopup;
         // Scale runs from 0.8 at progress 0 to 1.0 at progress 1. At progress 0.5 the view is at
         // scale 0.9 and alpha 0.5, and the background alpha is (int)127.5 = 127.
         float scale = 0.8f + 0.2f * progress;
         popup.animatedView.setScaleX(scale);
         popup.animatedView.setScaleY(scale);
         popup.animatedView.setAlpha(progress);
         Drawable background = popup.contentLayout.getBackground();
         background.setAlpha((int)(progress * 255.0f));
         background.invalidateSelf();
         break;
      }
      default: {
         float progress = (Float) valueAnimator.getAnimatedValue();
         TipsPopupWindow popup = this.tipsPopup;
         float scale = ((progress * 0.2f) + 0.8f);
         popup.animatedView.setScaleX(scale);
         popup.animatedView.setScaleY(scale);
         popup.animatedView.setAlpha(progress);
         Drawable background = popup.contentLayout.getBackground();
         background.setAlpha((int) (progress * 255.0f));
         background.invalidateSelf();
      }
      }
   }
}
