/*
 * Runs one of three request-screen jobs, chosen by kind; ReceiveButtonClickListener queues kind 0
 * on a pool thread. Kind 0 answers the pending request through the view model with false, marks
 * the request inactive and then sets startCount to -1. The other kinds build the tip text off the
 * main thread and post the UI update to the MAIN pool.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.walkietalkie.biz_chat.request.RequestInfo;
import com.vivo.walkietalkie.biz_chat.viewmodel.ReceiveIntercomReqViewModel;

import threadpool.ThreadPoolManager;

public final class ReceiveTaskRunnable implements Runnable {
   public final int kind;
   public final ReceiveIntercomReqActivity activity;

   public ReceiveTaskRunnable(ReceiveIntercomReqActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         ReceiveIntercomReqActivity activity = this.activity;
         RequestInfo info = activity.requestInfo;
         if (info != null) {
            // viewModel is used here without a check, so it must be set whenever requestInfo is.
            ReceiveIntercomReqViewModel viewModel = activity.viewModel;
            String deviceId = info.deviceId;
            viewModel.agreeConnectBleDevice(deviceId, false);
            activity.requestInfo.active = false;
         }

         // startCount becomes -1 even when there was no request info.
         activity.startCount = -1;
         return;
      }
      case 1: {
         // Kinds 1 and other compute the tip text on this thread, then post to the main thread: kind 1 the
         // request notification, others the disconnect tip.
         String tipText = ReceiveIntercomReqActivity.getDisconnectTipText(this.activity);
         ThreadPoolManager.getInstance().execute(ThreadPoolType.MAIN, () -> this.activity.showRequestNotification(tipText));
         return;
      }
      default: {
         String tipText = ReceiveIntercomReqActivity.getDisconnectTipText(this.activity);
         ThreadPoolManager.getInstance().execute(ThreadPoolType.MAIN, () -> this.activity.showDisconnectTip(tipText));
         return;
      }
      }
   }
}
