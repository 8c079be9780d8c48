/*
 * Runs a foreground service whose notification shows download progress. A start intent carries
 * progress and APK size, which the NotifyDealer turns into the notification passed to
 * startForeground. An intent with ACTION_STOP_SERVICE, as sent by
 * UpgradeManager.stopDownloadService, stops it. Every path returns START_NOT_STICKY.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    /**
     * Holds the id of the latest start that reached startForeground; -1 until then.
     */
    int startId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start it with intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpgradeLog.debug(TAG, "service stop");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent skips the stop check and goes to the start path.
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            stopSelf();
            UpgradeLog.debug(TAG, "download service stop command!!!!!!!!");
            return START_NOT_STICKY;
        }
        UpgradeLog.debug(TAG, "download service start command!!!!!!!!");
        INotification iNotification = UiModuleBridge.getInstance().getNotification();
        if (iNotification != null && iNotification.getNotifyDealer() != null) {
            NotifyDealer notifyDealer = iNotification.getNotifyDealer();
            int progress = 0;
            long apkSize = 0;
            // With a null intent, getIntExtra throws a NullPointerException that is caught, so
            // progress and size stay 0.
            try {
                progress = intent.getIntExtra("intent_key_progress", 0);
                apkSize = intent.getLongExtra("intent_key_apk_size", 0l);
            } catch (Exception e) {
            }

            this.startId = startId;
            Notification notification = notifyDealer.createNotification(progress, apkSize);
            // The fixed id 10000000 means each later start replaces the same notification.
            startForeground(10000000, notification);
            return START_NOT_STICKY;
        }
        // Without a notification or dealer there is nothing to pass to startForeground, so the
        // service stops at once.
        stopSelf();
        UpgradeLog.debug(TAG, "download service start but notify is null!!!!!!!!");
        return START_NOT_STICKY;
    }
}
