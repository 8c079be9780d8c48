/*
 * Handles three notification actions: disconnect, sound off and sound on. Disconnect records
 * reason 6 on the connection status, then runs the disconnect on a background pool with the device
 * id from the intent. The sound actions toggle mute at once on the receiving thread, then report
 * the new state to the notification helper on a background thread. Any other action is ignored.
 */
package com.vivo.walkietalkie.biz_common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.walkietalkie.biz_common.notification.NotificationHelper;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.BaseApplication;
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager;

import threadpool.ThreadPoolManager;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Passed as the integer argument of every NotificationActionRunnable created here.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null when the intent carries no device_id; the disconnect runnable still receives it.
        String dId = intent.getStringExtra("device_id");
        LogUtils.debug("NotificationBroadcastReceiver",
                "onReceive  action =  " + action + " dId = " + LogUtils.lastFiveChars(dId));
        if ("com.vivo.walkietalkie.action_disconnect".equals(action)) {
            // If the application is not a BaseApplication, the reason is not recorded, but the
            // disconnect is still queued.
            if (context.getApplicationContext() instanceof BaseApplication) {
                // record that the disconnect came from the notification action
                ((BaseApplication) context.getApplicationContext()).getAppContainer().getConnectionStatus()
                        .disconnectReason = 6;
            }
            ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new NotificationActionRunnable(context, DEFAULT_VALUE, dId));
        } else if ("com.vivo.walkietalkie.action_sound_off".equals(action)) {
            // Mute changes synchronously; only the helper update is deferred, so the two can
            // briefly disagree.
            IntercomAudioManager.INSTANCE.toggleMute(true);
            ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, () -> notificationHelper(context).onStateChanged(true));
        } else if ("com.vivo.walkietalkie.action_sound_on".equals(action)) {
            IntercomAudioManager.INSTANCE.toggleMute(false);
            ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, () -> notificationHelper(context).onStateChanged(false));
        }
    }

    /**
     * Casts without checking, so the sound actions assume the application is a BaseApplication.
     */
    private static NotificationHelper notificationHelper(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getAppContainer().getNotificationHelper();
    }
}
