package com.vivo.walkietalkie.biz_common.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import xd.d_2;

public final class BluetoothConflictNotification {
    public final Application application;
    public final d_2 notificationManager$delegate = kotlin.a_2.a(
            new BluetoothConflictNotification$notificationManager$2(this));
    public final String state = "STATE_NOTIFICATION_NORMAL";

    public NotificationChannel notificationChannel;

    public Notification ongoingNotification;

    public j1.i_2 ongoingBuilder;

    public String currentText;

    public final String groupId ="bluetooth_conflict_notification_group";

    public final String rejectAction ="bluetooth_conflict_action_reject";

    public final String acceptAction ="bluetooth_conflict_action_accept";

    public final int notificationId = 5555;

    public final String keyguardKey ="custom_ongoing_notification_on_keyguard";

    public final BluetoothConflictNotification$mBroadcastReceiver$1 broadcastReceiver;


    public BluetoothConflictNotification(Application application) {

       this.application = application;

        this.broadcastReceiver = new BluetoothConflictNotification$mBroadcastReceiver$1(this);
        Context context = this.application.getApplicationContext();
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction(rejectAction);
        intentFilter.addAction(acceptAction);
        context.registerReceiver(this.broadcastReceiver,intentFilter,2);

    }
    public static PendingIntent createPendingIntent(Application application,
        final String action,
         String deviceId) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("device_id", deviceId);
        PendingIntent pi = PendingIntent.getBroadcast(application,
                0,
            intent, 0x8000000 | 0x4000000);
        return pi;
    }
    public final void dismiss() {
        ((NotificationManager)this.notificationManager$delegate.getValue()).cancel(notificationId);
        this.ongoingNotification = null;
        this.ongoingBuilder = null;
    }

}
