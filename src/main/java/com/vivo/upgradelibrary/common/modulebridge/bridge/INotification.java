/*
 * Lets the upgrade push progress and apk size into the notification, ask whether it may notify,
 * and read back which phase the notification is in.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

/** The download/install notification (NotifyManager). */
public interface INotification {
    /**
     * Phases run from checking through downloading to install, with three failure phases: check,
     * patch and download.
     */
    enum NOTIFICATIONSTATE {
        NONE, CHECKING, DOWNLOADING, INSTALL, CHECK_FAILED, PATCH_FAILED, DOWNLOAD_FAILED
    }

    void setNotifyDealer(NotifyDealer notifyDealer);

    NotifyDealer getNotifyDealer();

    void notifyProgress(int progress);

    void setApkSize(long size);

    void resetNotification(Context context);

    boolean canNotify(Context context);

    boolean isNotifyEnabled();

    NOTIFICATIONSTATE getNotificationState();

    boolean isNotificationShowing();
}
