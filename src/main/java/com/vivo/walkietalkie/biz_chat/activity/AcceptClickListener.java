/*
 * Handles the accept tap on an incoming intercom request shown by ReceiveIntercomReqActivity. A
 * tap is ignored when it counts as a double click or when the activity has no request info.
 * Otherwise the ringer stops, the activity is marked handled and given a report action, and one of
 * four paths runs, chosen by the RECORD_AUDIO grant and the keyguard state. A locked keyguard is
 * either dismissed through KeyguardDismissHandler or, when it is secure, handed off to
 * TransparentActivity after the connection has been agreed.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import androidx.core.content.ContextCompat;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager;
import com.vivo.walkietalkie.biz_chat.viewmodel.ReceiveIntercomReqViewModel;

import app.util.ViewFinder;

/**
 * The field is public so that the kind 0 keyguard callback can reach the activity after this tap
 * has returned.
 */
public final class AcceptClickListener implements View.OnClickListener {
   public final ReceiveIntercomReqActivity activity;

   public AcceptClickListener(ReceiveIntercomReqActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ReceiveIntercomReqActivity activity = this.activity;
      if (!ReceiveIntercomReqActivity.isDoubleClick(activity) && ReceiveIntercomReqActivity.getRequestInfo(activity) != null) {
         ConnectRequestManager manager = ConnectRequestManager.INSTANCE;
         ConnectRequestManager.stopRinger();
         ReceiveIntercomReqActivity.markHandled(activity);
         ReceiveIntercomReqActivity.markReportAction(activity);
         // Without the audio permission the panel is opened (after
         // unlocking if needed) so the permission can be requested there.
         if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            KeyguardManager keyguardManager = ViewFinder.getKeyguardManager();
            if (keyguardManager.isKeyguardLocked()) {
               keyguardManager = ViewFinder.getKeyguardManager();
               // With kind 0 the handler casts this listener back and, only when the unlock
               // succeeds, opens the panel and finishes. A cancelled or failed unlock leaves the
               // activity open.
               KeyguardManager.KeyguardDismissCallback callback = new KeyguardDismissHandler(0, this);
               keyguardManager.requestDismissKeyguard(activity, callback);
            } else {
               ReceiveIntercomReqActivity.openIntercomPanel(activity);
               activity.finish();
            }
         } else if (ViewFinder.getKeyguardManager().isKeyguardLocked()) {
            // An insecure keyguard can be dismissed without credentials, so the panel is opened
            // first and the dismissal is requested with no callback to wait on.
            if (!ViewFinder.getKeyguardManager().isKeyguardSecure()) {
               ReceiveIntercomReqActivity.openIntercomPanel(activity);
               ViewFinder.getKeyguardManager().requestDismissKeyguard(activity, (KeyguardManager.KeyguardDismissCallback)null);
               activity.finish();
               return;
            }

            // Secure keyguard: connect now and let a transparent activity finish the unlock
            ConnectRequestManager.markDelayStart();
            ReceiveIntercomReqViewModel viewModel = ReceiveIntercomReqActivity.getViewModel(activity);
            String deviceId = ReceiveIntercomReqActivity.getRequestInfo(activity).deviceId;
            // The second argument is true here, while ReceiveTaskRunnable kind 0 passes false.
            viewModel.agreeConnectBleDevice(deviceId, true);
            ReceiveIntercomReqActivity.getRequestInfo(activity).markAccepted();
            Intent intent = new Intent(activity, TransparentActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start the activity outside this task
            // while locked.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action_code", 2);
            intent.putExtra("device_id", ReceiveIntercomReqActivity.getRequestInfo(activity).deviceId);
            activity.startActivity(intent);
            // The activity finishes right away and once more 200 ms later.
            activity.getMainThreadHandler().postDelayed(activity::finish, 200L);
            activity.finish();
         } else {
            ReceiveIntercomReqActivity.openIntercomPanel(activity);
            activity.finish();
         }
      }
   }
}
