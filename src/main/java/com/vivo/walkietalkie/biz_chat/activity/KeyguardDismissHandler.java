/*
 * Serves as one keyguard-dismiss callback for three callers, chosen by kind, and casts target to
 * the type that kind expects: 0 an AcceptClickListener, 1 a TransparentActivity, any other value a
 * Function1. Kind 0 acts only when the unlock succeeds, opening the panel and finishing the accept
 * screen. Kind 1 finishes its activity on every outcome, clears ConnectRequestManager's delay
 * state and then calls processNextRequest; on success it opens the panel first. Other kinds invoke
 * the function with true on success and do nothing beyond the superclass otherwise.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import kotlin.jvm.functions.Function1;

import android.app.KeyguardManager;

import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager;


public final class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {
   public final int kind;
   /**
    * Must match kind, or the cast in the callback throws ClassCastException.
    */
   public final Object target;

   public KeyguardDismissHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onDismissCancelled() {
      switch(this.kind) {
      case 1:
         super.onDismissCancelled();
         ((TransparentActivity)this.target).finish();
         ConnectRequestManager manager = ConnectRequestManager.INSTANCE;
         ConnectRequestManager.delayActive = false;
         ConnectRequestManager.delayStartTime = 0L;
         manager.processNextRequest();
         return;
      default:
         super.onDismissCancelled();
         return;
      }
   }

   @Override
   public void onDismissError() {
      switch(this.kind) {
      case 1:
         super.onDismissError();
         ((TransparentActivity)this.target).finish();
         ConnectRequestManager manager = ConnectRequestManager.INSTANCE;
         ConnectRequestManager.delayActive = false;
         ConnectRequestManager.delayStartTime = 0L;
         manager.processNextRequest();
         return;
      default:
         super.onDismissError();
         return;
      }
   }

   @Override
   public final void onDismissSucceeded() {
      Object target = this.target;
      switch(this.kind) {
      case 0:
         super.onDismissSucceeded();
         AcceptClickListener listener = (AcceptClickListener)target;
         ReceiveIntercomReqActivity.openIntercomPanel(listener.activity);
         listener.activity.finish();
         return;
      case 1:
         super.onDismissSucceeded();
         TransparentActivity activity = (TransparentActivity)target;
         activity.openIntercomPanel();
         activity.finish();
         ConnectRequestManager manager = ConnectRequestManager.INSTANCE;
         ConnectRequestManager.delayActive = false;
         ConnectRequestManager.delayStartTime = 0L;
         manager.processNextRequest();
         return;
      default:
         super.onDismissSucceeded();
         Boolean unlocked = Boolean.TRUE;
         ((Function1)target).invoke(unlocked);
         return;
      }
   }
}
