package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationManager;

/**
 * Builds the download notifications (the host may set its own through
 * UpgrageModleHelper.setNotifyDealer): progress, update ready and failure.
 */
public interface NotifyDealer {
    /**
     * progress is 0-100 and an apkSize of 0 or less means unknown size, as in BaseNotifyDealer.
     */
    Notification createNotification(int progress, long apkSize);

    Notification createUpdateNotification(int progress, long apkSize);

    Notification createFailedNotification(int reason);

    NotificationManager getNotificationManager();

    /** Progress points between two notification refreshes. */
    int getNotifyProgressGap();
}
