/*
 * Animator listener for a RevealHost; kind sets what it does. With kind 0, at the end, it sets the
 * reveal radius to Float.MAX_VALUE and writes the info back. With kind 1, at the start, it calls
 * onRevealStart. Any kind other than 0 calls onRevealEnd at the end, and any kind other than 1
 * does nothing extra at the start.
 */
package app.transition2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.reveal.RevealData;
import app.reveal.RevealHost;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
   public final int kind;
   public final RevealHost revealHost;

   public RevealAnimatorListener(RevealHost revealHost, int kind) {
       super();
      this.kind = kind;
      this.revealHost = revealHost;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      switch(kind) {
      case 0:
         RevealData info = revealHost.getRevealInfo();
         // The changed info is passed back through setRevealInfo so the host sees the new radius.
         info.radius = Float.MAX_VALUE;
         revealHost.setRevealInfo(info);
         return;
      default:
         revealHost.onRevealEnd();
         return;
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      switch(kind) {
      case 1:
         revealHost.onRevealStart();
         return;
      default:
         super.onAnimationStart(animation);
      }
   }
}
