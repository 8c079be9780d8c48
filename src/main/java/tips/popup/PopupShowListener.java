/*
 * Tracks the show animation of a TipsPopupWindow. It reveals the layout when the run starts, and
 * when the run ends or is cancelled it clears pendingShow so later show calls are accepted.
 */
package tips.popup;

import android.animation.Animator;
import android.view.View;

public final class PopupShowListener implements Animator.AnimatorListener {
   public final TipsPopupWindow popup;

   public PopupShowListener(TipsPopupWindow tipsPopup) {
      this.popup = tipsPopup;
   }

   public final void onAnimationRepeat(Animator animation) {
   }

   public final void onAnimationCancel(Animator animation) {
      // A cancelled show skips the focus and announcement steps that a finished one performs.
      this.popup.pendingShow = false;
   }

   public final void onAnimationStart(Animator animation) {
      TipsPopupWindow tipsPopup = this.popup;
      tipsPopup.layout.setVisibility(View.VISIBLE);
      if (tipsPopup.animatedView != null) {
         // Starting transparent keeps the root hidden until the update listener raises its alpha
         // frame by frame.
         tipsPopup.animatedView.setAlpha(0.0f);
      }
   }

   public final void onAnimationEnd(Animator animation) {
      TipsPopupWindow popup = this.popup;
      popup.pendingShow = false;
      // The container takes focus and reads the tip text as its description only when
      // accessibilityState is 1 and a text view exists. The announcement call after it applies its
      // own checks.
      if (popup.accessibilityState == 1 && popup.container != null && popup.content != null && popup.content.getTextView() != null) {
         popup.container.requestAccessibilityFocus();
         popup.container.setFocusable(true);
         popup.container.setContentDescription(popup.content.getTextView().getText());
      }

      popup.announceForAccessibility();
   }
}
