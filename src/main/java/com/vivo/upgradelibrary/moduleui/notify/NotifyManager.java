/*
 * Keeps a single download notification, id 10000000, in step with status codes passed to
 * notifyProgress. notifyProgress may be called from any thread. It turns each code into a message
 * for a Handler on the main looper, and NotifyHandler sends it to a handle* method, so those
 * methods run on the main thread. Values 0 to 100 become update messages, thinned out by the
 * dealer's progress gap and, on ROM version 3 or later, by a 60-second interval. Code 1000 enables
 * notifying and may start the download service in the foreground. The other codes disable
 * notifying, record a NOTIFICATIONSTATE, and either post a failure notification or cancel. The
 * NotificationManager comes from the dealer and is fetched on first need in canNotify or
 * handleUpdateNotification.
 */
package com.vivo.upgradelibrary.moduleui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadService;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public final class NotifyManager implements INotification {
    /**
     * Whenever the notification is marked as not showing, this drops back to NONE.
     */
    private INotification.NOTIFICATIONSTATE state = INotification.NOTIFICATIONSTATE.NONE;
    private long apkSize;
    /**
     * elapsedRealtime of the last progress post, used by the 60-second throttle.
     */
    private long lastNotifyTime;
    /**
     * Progress at the last post. Failure, cancel, checking and disable reset it to 0, so the next
     * update is not throttled against an old value.
     */
    private int lastProgress = 0;
    /**
     * Written on the caller's thread by notifyProgress. Read on the main thread for the enable
     * path and for the delayed 60-second refresh.
     */
    private int progress = 0;
    private boolean notificationShowing = false;
    /**
     * Only code 1000 sets this to true, and every other status code clears it.
     * showProgressNotification posts nothing while it is false.
     */
    private boolean notifyEnabled = false;
    private NotificationManager notificationManager = null;
    private final Handler handler;
    /**
     * Starts as a DefaultNotifyDealer and can be replaced through setNotifyDealer.
     */
    private NotifyDealer dealer;

    /**
     * A null context is only logged; the default dealer is still built with it.
     */
    public NotifyManager(Context context) {
        if (context == null) {
            UpgradeLog.info("NotifyManager", "context is null");
        }
        // Because the Handler is bound to the main looper, messages are handled on the main thread
        // whatever thread calls notifyProgress.
        this.handler = new NotifyHandler(Looper.getMainLooper());
        this.dealer = new DefaultNotifyDealer(context);
    }

    @Override
    public final void setNotifyDealer(NotifyDealer notifyDealer) {
        // A null dealer is ignored and the current one stays.
        if (notifyDealer != null) {
            this.dealer = notifyDealer;
        }
    }

    @Override
    public final NotifyDealer getNotifyDealer() {
        return this.dealer;
    }

    // Values 0..100 are download progress; other values are status events.
    @Override
    public final void notifyProgress(int progress) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        // 2000 goes to the front of the queue so that finishing runs before any queued updates.
        // The other listed codes are queued in order. Any other value, such as 500 or -5, sends
        // nothing here; 0 to 100 are handled by the block below.
        if (progress != -1000) {
            if (progress == 1000) {
                handler.obtainMessage(progress).sendToTarget();
            } else if (progress != 1500) {
                if (progress == 2000) {
                    Message obtainMessage = handler.obtainMessage(2000);
                    this.handler.sendMessageAtFrontOfQueue(obtainMessage);
                } else if (progress == 2100 || progress == 2200 || progress == 3000 || progress == -4 || progress == -3 || progress == -2 || progress == -1) {
                    handler.obtainMessage(progress).sendToTarget();
                }
            } else {
                handler.obtainMessage(progress).sendToTarget();
            }
        } else {
            handler.obtainMessage(progress).sendToTarget();
        }
        // Throttle example: the gap is 5 and 40 was last posted while showing. Then 43 is dropped,
        // unless the ROM-version-3 flag is set and 60 seconds have passed since the last post. 45
        // is always sent. While nothing is showing, every value is sent.
        if (progress >= 0 && progress <= 100) {
            this.progress = progress;
            if (this.notificationShowing && progress < this.lastProgress + this.dealer.getNotifyProgressGap() && (!VivoOsUtils.isRomVersionAtLeast3 || SystemClock.elapsedRealtime() - this.lastNotifyTime < 60000L)) {
                return;
            }
            // what 0 marks an update, and arg1 carries the percentage.
            this.handler.obtainMessage(0, progress, 0).sendToTarget();
        }
    }

    @Override
    public final void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    @Override
    public final void resetNotification(Context context) {
        if (context == null) {
            return;
        }
        UpgradeManager.getInstance().stopDownloadService();
        this.handler.removeMessages(0);
        this.notifyEnabled = false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(10000000);
        }
        setNotificationShowing(false);
    }

    @Override
    public final boolean canNotify(Context context) {
        if (context == null) {
            return false;
        }
        if (this.notificationManager == null && (this.notificationManager = this.dealer.getNotificationManager()) == null) {
            return false;
        }
        boolean areNotificationsEnabled = this.notificationManager.areNotificationsEnabled();
        UpgradeLog.debug("NotifyManager", "areNotificationsEnabled is " + areNotificationsEnabled);
        return areNotificationsEnabled;
    }

    public final void handleDisabled() {
        this.lastProgress = 0;
        cancelNotification();
    }

    /**
     * Falls back to posting directly when any of these holds: notifications are off, the
     * foreground-service permission is missing, no dealer is set, or the dealer builds a null
     * notification. showProgressNotification then posts, because the handler has just set
     * notifyEnabled. Otherwise it starts DownloadService in the foreground with the current
     * progress and size.
     */
    public final void handleEnableNotification() {
        UpgradeLog.info("NotifyManager", "handleEnableNotification");
        Context context = ModuleBridgeManager.getInstance().getContext();
        if (!canNotify(context) || !ExtendUtils.hasForegroundServicePermission(context) || this.dealer == null || this.dealer.createNotification(this.progress, this.apkSize) == null) {
            showProgressNotification(this.progress);
        } else {
            UpgradeManager.getInstance();
            // Start the download service in the foreground with the current progress and size
            int currentProgress = this.progress;
            long currentApkSize = this.apkSize;
            Context serviceContext = ModuleBridgeManager.getInstance().getContext();
            if (serviceContext != null && ExtendUtils.hasForegroundServicePermission(serviceContext)) {
                Intent intent = new Intent(serviceContext, DownloadService.class);
                intent.putExtra("intent_key_progress", currentProgress);
                intent.putExtra("intent_key_apk_size", currentApkSize);
                // A start failure is only logged; lastProgress and lastNotifyTime are still
                // updated below, so throttling counts from this point.
                try {
                    serviceContext.startForegroundService(intent);
                } catch (Exception e) {
                    UpgradeLog.error("UpgradeManager", "start download service error!" + e.getMessage());
                }
            }
            this.lastProgress = this.progress;
            this.lastNotifyTime = SystemClock.elapsedRealtime();
        }
        setState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
    }

    /**
     * Values outside 0 to 100 are ignored. On the first call with no cached manager, this fetches
     * one and posts dealer.createNotification without checking notifyEnabled. It then continues to
     * showProgressNotification, which posts only when notifyEnabled is true.
     */
    public final void handleUpdateNotification(int progress) {
        UpgradeLog.info("NotifyManager", "handleUpdateNotification " + progress);
        if (progress >= 0 && progress <= 100) {
            if (this.notificationManager == null) {
                long apkSize = this.apkSize;
                this.notificationManager = this.dealer.getNotificationManager();
                NotificationManager notificationManager = this.notificationManager;
                if (notificationManager == null) {
                    UpgradeLog.error("NotifyManager", "mNotificationManager is null please return a NotificationManager!!!");
                } else {
                    postNotification(notificationManager, this.dealer.createNotification(progress, apkSize));
                    this.lastProgress = progress;
                }
                if (this.notificationManager == null) {
                    UpgradeLog.error("NotifyManager", "mNotificationManager is null please return a NotificationManager!!!");
                    return;
                }
            }
            showProgressNotification(progress);
        }
    }

    public final void handleCanceled() {
        UpgradeLog.info("NotifyManager", "handleDownloadCanceled");
        cancelNotification();
        this.lastProgress = 0;
    }

    /**
     * The reason codes passed to the dealer are 3 for check failed, 4 for patch failed, 1 for
     * download failed, 2 for disk and 5 for retry.
     */
    public final void handleCheckFailed() {
        setState(INotification.NOTIFICATIONSTATE.CHECK_FAILED);
        showFailedNotification(3);
    }

    public final void handleInstall() {
        setState(INotification.NOTIFICATIONSTATE.INSTALL);
    }

    public final void handlePatchFailed() {
        setState(INotification.NOTIFICATIONSTATE.PATCH_FAILED);
        showFailedNotification(4);
    }

    public final void handleDownloadFailed() {
        setState(INotification.NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        showFailedNotification(1);
    }

    public final void handleDownloadFailedDisk() {
        setState(INotification.NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        showFailedNotification(2);
    }

    public final void handleDownloadFailedRetry() {
        setState(INotification.NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        showFailedNotification(5);
    }

    /**
     * With no cached manager, nothing is posted or cancelled. The failure is posted when no
     * lifecycle callback is registered or the app is in the foreground. Otherwise the notification
     * is cancelled, so a disk failure while the app is in the background removes the progress
     * notification instead of showing an error.
     */
    private void showFailedNotification(int reason) {
        this.lastProgress = 0;
        if (this.notificationManager == null) {
            return;
        }
        ActivityLifecycleBridge activityCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityCallback == null || activityCallback.isForeground()) {
            postNotification(this.notificationManager, this.dealer.createFailedNotification(reason));
            StringBuilder resultBuilder = new StringBuilder();
            resultBuilder.append("failed tip: ");
            resultBuilder.append(reason);
            UpgradeLog.info("NotifyManager", resultBuilder.toString());
            return;
        }
        cancelNotification();
    }

    @Override
    public final boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    public final void handleChecking() {
        setState(INotification.NOTIFICATIONSTATE.CHECKING);
        this.lastProgress = 0;
    }

    @Override
    public final INotification.NOTIFICATIONSTATE getNotificationState() {
        return this.state;
    }

    @Override
    public final boolean isNotificationShowing() {
        return this.notificationShowing;
    }

    /**
     * Both arguments must be non-null. The fixed id means each post replaces the previous
     * notification.
     */
    private void postNotification(NotificationManager notificationManager, Notification notification) {
        if (notificationManager == null || notification == null) {
            return;
        }
        setNotificationShowing(true);
        notificationManager.notify(10000000, notification);
    }

    /**
     * Posts nothing unless code 1000 enabled notifying. Each post resets both throttle baselines
     * and marks the state DOWNLOADING.
     */
    private void showProgressNotification(int progress) {
        if (!this.notifyEnabled) {
            return;
        }
        postNotification(this.notificationManager, this.dealer.createUpdateNotification(progress, this.apkSize));
        this.lastProgress = progress;
        this.lastNotifyTime = SystemClock.elapsedRealtime();
        setState(INotification.NOTIFICATIONSTATE.DOWNLOADING);
    }

    private void cancelNotification() {
        // Stops the service even when there is no manager to cancel through.
        UpgradeManager.getInstance().stopDownloadService();
        if (this.notificationManager == null) {
            return;
        }
        this.notificationManager.cancel(10000000);
        setNotificationShowing(false);
    }

    /**
     * Passing false also resets the state to NONE. For example, handleCanceled ends in NONE, and
     * so does a background failure that leads to a cancel.
     */
    private void setNotificationShowing(boolean showing) {
        UpgradeLog.info("NotifyManager", "setNotificationState: " + showing);
        this.notificationShowing = showing;
        if (!showing) {
            setState(INotification.NOTIFICATIONSTATE.NONE);
        }
    }

    /**
     * A null state is logged but not stored.
     */
    private void setState(INotification.NOTIFICATIONSTATE notificationstate) {
        UpgradeLog.info("NotifyManager", "setNotificationDetailState: " + notificationstate);
        if (notificationstate != null) {
            this.state = notificationstate;
        }
    }

    public final void handleOver() {
        cancelNotification();
    }

    public final class NotifyHandler extends Handler {
        public NotifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // Each status code except 1000 clears notifyEnabled before calling its handler. Code
            // 1000 sets notifyEnabled first, so handleEnableNotification's fallback can post.
            int code = message.what;
            if (code != -1000) {
                if (code != 1000) {
                    if (code != 1500) {
                        if (code != 2000) {
                            if (code != 2100) {
                                if (code != 2200) {
                                    if (code != 3000) {
                                        if (code != -4) {
                                            if (code != -3) {
                                                if (code != -2) {
                                                    if (code != -1) {
                                                        // With the ROM-version-3 flag set and a notification
                                                        // showing, this replaces every queued update with
                                                        // one that fires 60 seconds later using the latest
                                                        // progress. The notification is then refreshed every
                                                        // minute until it stops showing; after a cancel,
                                                        // notifyEnabled is false, nothing is posted and
                                                        // nothing is rescheduled.
                                                        if (code == 0) {
                                                            NotifyManager.this.handleUpdateNotification(message.arg1);
                                                            if (VivoOsUtils.isRomVersionAtLeast3 && NotifyManager.this.isNotificationShowing()) {
                                                                UpgradeLog.info("NotifyManager", "send delay update notification message.");
                                                                this.removeMessages(0);
                                                                this.sendMessageDelayed(this.obtainMessage(0, NotifyManager.this.progress, 0), 60000L);
                                                            }
                                                        }
                                                    } else {
                                                        NotifyManager.this.notifyEnabled = false;
                                                        NotifyManager.this.handleDownloadFailed();
                                                    }
                                                } else {
                                                    NotifyManager.this.notifyEnabled = false;
                                                    NotifyManager.this.handleDownloadFailedDisk();
                                                }
                                            } else {
                                                NotifyManager.this.notifyEnabled = false;
                                                NotifyManager.this.handlePatchFailed();
                                            }
                                        } else {
                                            NotifyManager.this.notifyEnabled = false;
                                            NotifyManager.this.handleDownloadFailedRetry();
                                        }
                                    } else {
                                        NotifyManager.this.notifyEnabled = false;
                                        NotifyManager.this.handleOver();
                                    }
                                } else {
                                    NotifyManager.this.notifyEnabled = false;
                                    NotifyManager.this.handleInstall();
                                }
                            } else {
                                NotifyManager.this.notifyEnabled = false;
                                NotifyManager.this.handleCheckFailed();
                            }
                        } else {
                            NotifyManager.this.notifyEnabled = false;
                            NotifyManager.this.handleChecking();
                        }
                    } else {
                        NotifyManager.this.notifyEnabled = false;
                        NotifyManager.this.handleCanceled();
                    }
                } else {
                    UpgradeLog.info("NotifyManager", "NOTIFY_ENABLED ");
                    NotifyManager.this.notifyEnabled = true;
                    NotifyManager.this.handleEnableNotification();
                }
            } else {
                NotifyManager.this.notifyEnabled = false;
                NotifyManager.this.handleDisabled();
            }
            // Logs the name of each status code along with the enabled flag. Update messages are
            // not logged here.
            if (message.what != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(" handleMessage: ");
                int what = message.what;
                String label = null;
                if (what == -1000) {
                    label = "NOTIFY_DISABLED";
                } else if (what == 1000) {
                    label = "NOTIFY_ENABLED";
                } else if (what == 1500) {
                    label = "NOTIFY_CANCELED";
                } else if (what == 2000) {
                    label = "NOTIFY_OVER";
                } else if (what == 2100) {
                    label = "NOTIFY_CHECK_FAILED";
                } else if (what == 2200) {
                    label = "NOTIFY_CHECK_SUCCESS";
                } else if (what == 3000) {
                    label = "NOTIFY_INSTALL";
                } else if (what == -2) {
                    label = "NOTIFY_DISK_FAILED";
                } else if (what == -1) {
                    label = "NOTIFY_NET_FAILED";
                } else if (what == 0) {
                    label = "NOTIFY_UPDATE";
                }
                sb.append(label)
                        .append(" Notification Enabled: ")
                        .append(NotifyManager.this.isNotifyEnabled());
                UpgradeLog.info("NotifyManager", sb.toString());
            }
        }
    }
}
