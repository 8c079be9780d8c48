/*
 * Forwards an SOS advertise broadcast to the app's worker manager. When the intent's action
 * matches, the receiver reaches the application container through the BaseApplication context and
 * calls notifySos on the container's worker manager.
 */
package com.vivo.walkietalkie.biz_find.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.walkietalkie.biz_common.BaseApplication;
import com.vivo.walkietalkie.biz_common.background.WalkieTalkieWorkerManager;

public class BluetoothAdvertiseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.vivo.walkietalkie.action.SOS_ADVERTISE_RECEIVED".equals(intent.getAction())) {
            Context applicationContext = context.getApplicationContext();
            // Any other application context type is ignored, so notifySos runs only when the app
            // is a BaseApplication.
            if (applicationContext instanceof BaseApplication) {
                WalkieTalkieWorkerManager workerManager = (WalkieTalkieWorkerManager) ((BaseApplication) applicationContext).appContainer.getWorkerManager().getValue();
                workerManager.notifySos();
            }
        }
    }
}
