/*
 * Handles two request-screen buttons, told apart by kind: 0 and any other value. Both skip double
 * clicks, mark the activity handled, stop the ringer and record a report action (4 for kind 0, 5
 * otherwise). Both then queue ReceiveTaskRunnable kind 0 on the FG pool and finish the activity.
 * The non-zero kind first stores a reminder state for the device.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import android.view.View;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager;
import com.vivo.walkietalkie.biz_chat.viewmodel.ReceiveIntercomReqViewModel;

import threadpool.ThreadPoolManager;

public final class ReceiveButtonClickListener implements View.OnClickListener {
   public final int kind;
   public final ReceiveIntercomReqActivity activity;

   public ReceiveButtonClickListener(ReceiveIntercomReqActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ThreadPoolType type = ThreadPoolType.FG;
      ReceiveIntercomReqActivity activity = this.activity;
      switch(this.kind) {
      case 0:
         if (!ReceiveIntercomReqActivity.isDoubleClick(activity)) {
            activity.handled = true;
            ConnectRequestManager manager = ConnectRequestManager.INSTANCE;
            ConnectRequestManager.stopRinger();
            activity.reportAction = 4;
            // finish() runs right after the task is queued, so the task reads requestInfo and
            // viewModel from an activity that may already be finishing.
            ThreadPoolManager.getInstance().execute(type, new ReceiveTaskRunnable(activity, 0));
            activity.finish();
         }
         return;
      default:
         if (!ReceiveIntercomReqActivity.isDoubleClick(activity)) {
            activity.handled = true;
            ConnectRequestManager manager = ConnectRequestManager.INSTANCE;
            ConnectRequestManager.stopRinger();
            activity.reportAction = 5;
            ReceiveIntercomReqViewModel viewModel = activity.viewModel;
            if (viewModel != null) {
               // requestInfo is read without a null check, so it must be set whenever the view
               // model exists.
               String deviceId = activity.requestInfo.deviceId;
               viewModel.setReminderState(deviceId);
            }

            ThreadPoolManager.getInstance().execute(type, new ReceiveTaskRunnable(activity, 0));
            activity.finish();
         }
         return;
      }
   }
}
