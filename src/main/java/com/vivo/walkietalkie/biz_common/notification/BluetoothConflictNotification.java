/*
 * Posts, replaces and cancels a single ongoing high-importance notification about a Bluetooth
 * conflict, and acts on its two buttons. The constructor registers a non-exported receiver for the
 * reject and accept actions. Each button's PendingIntent broadcasts one of those actions to this
 * app's package, with the device id as an extra. The channel is created lazily on the first show.
 * Show and dismiss share one fixed notification id, so each new show replaces the previous
 * notification and dismiss removes it.
 */
package com.vivo.walkietalkie.biz_common.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.NotificationCompat;

import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BluetoothConflictNotification {
    public final Application application;
    /**
     * Lazy, so the system service is looked up on first use rather than in the constructor.
     */
    public final Lazy<NotificationManager> notificationManager$delegate;
    /**
     * Used as the channel id both when the channel is created and in the builder; the two must
     * match for the notification to post on this channel.
     */
    public final String state = "STATE_NOTIFICATION_NORMAL";

    public NotificationChannel notificationChannel;

    public Notification ongoingNotification;

    public NotificationCompat.Builder ongoingBuilder;

    public String currentText;

    public final String groupId ="bluetooth_conflict_notification_group";

    public final String rejectAction ="bluetooth_conflict_action_reject";

    public final String acceptAction ="bluetooth_conflict_action_accept";

    /**
     * Fixed id, so at most one conflict notification exists at a time.
     */
    public final int notificationId = 5555;

    public final String keyguardKey ="custom_ongoing_notification_on_keyguard";

    /**
     * The receiver is built with this instance.
     */
    public final BluetoothConflictReceiver broadcastReceiver;


    public BluetoothConflictNotification(Application application) {

       this.application = application;
        this.notificationManager$delegate = LazyKt.lazy(
                () -> (NotificationManager) BluetoothConflictNotification.this.application.getSystemService(Context.NOTIFICATION_SERVICE));

        this.broadcastReceiver = new BluetoothConflictReceiver(this);
        Context context = this.application.getApplicationContext();
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction(rejectAction);
        intentFilter.addAction(acceptAction);
        // Not exported, so broadcasts from other apps are not delivered; the button intents still
        // arrive because createPendingIntent targets this app's own package.
        context.registerReceiver(this.broadcastReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);

    }
    public static PendingIntent createPendingIntent(Application application,
        final String action,
         String deviceId) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(application.getPackageName());
        intent.putExtra("device_id", deviceId);
        // Request code 0 is shared, and extras do not distinguish intents, so every call for the
        // same action yields the same PendingIntent. FLAG_UPDATE_CURRENT overwrites its device_id
        // with the latest value. The two actions differ, so the two buttons still get separate
        // PendingIntents.
        PendingIntent pi = PendingIntent.getBroadcast(application,
                0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }
    /**
     * The ongoing notification of a Bluetooth conflict with deviceId: title and message explain it,
     * the countdown button disconnects the intercom and the keep button keeps it.
     */
    public final void showBluetoothConflictNotification(String deviceId, CharSequence title, CharSequence message,
            CharSequence countdownText, CharSequence keepText) {
        NotificationManager manager = this.notificationManager$delegate.getValue();
        // Created once per instance; later shows reuse the stored channel.
        if (this.notificationChannel == null) {
            this.notificationChannel = new NotificationChannel(state,
                    application.getString(R.string.notification_channel_intercom_status), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(this.notificationChannel);
        }
        // Keeps the message as a String, or null when no message is given.
        this.currentText = message == null ? null : message.toString();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putBoolean(keyguardKey, true);
        // Each call builds a fresh builder, so no buttons or text carry over from an earlier show.
        this.ongoingBuilder = new NotificationCompat.Builder(application, state)
                .setSmallIcon(R.drawable.ic_notification_other)
                .setContentTitle(title)
                .setContentText(message)
                .setGroup(groupId)
                .setOngoing(true)
                .setAutoCancel(false)
                .addExtras(extras)
                .addAction(0, countdownText, createPendingIntent(application, rejectAction, deviceId))
                .addAction(0, keepText, createPendingIntent(application, acceptAction, deviceId));
        this.ongoingNotification = this.ongoingBuilder.build();
        // Same id as any earlier post, so this replaces rather than adds a notification.
        manager.notify(notificationId, this.ongoingNotification);
    }

    /**
     * A button of the notification: keep leaves the intercom connected, the other disconnects it;
     * either way the conflict dialog and this notification go away.
     */
    public final void handleAction(Context context, String action, String deviceId) {
        if (context == null) {
            return;
        }
        BluetoothSdkManager sdkManager = BluetoothSdkManager.getInstance(context);
        // A null or unknown action matches neither branch and does nothing.
        if (acceptAction.equals(action)) {
            sdkManager.dismissConflictDialogAndNotification();
        } else if (rejectAction.equals(action)) {
            sdkManager.dismissConflictDialogAndNotification();
            // The dialog and notification are dismissed before the disconnect; -1 is passed
            // through unchanged.
            sdkManager.disconnectBleDevice(-1, deviceId);
        }
    }

    /**
     * Only cancels the posted notification and drops the built objects; the channel and the
     * registered receiver stay in place for the next show.
     */
    public final void dismiss() {
        this.notificationManager$delegate.getValue().cancel(notificationId);
        this.ongoingNotification = null;
        this.ongoingBuilder = null;
    }

}
