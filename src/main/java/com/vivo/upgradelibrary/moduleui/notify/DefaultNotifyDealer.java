/*
 * Builds the notifications for the upgrade download and creates the NotificationManager on first
 * use, along with its channel group and channel. Every notification starts from createBuilder.
 * That builder sets the small icon chosen in the constructor by platform level, a tap intent that
 * reopens the upgrade dialog activity, auto-cancel and, on Oreo and later, the channel id that
 * getNotificationManager registers. getNotificationManager also fills in appName, so a
 * notification built before it has run carries no title. Progress notifications add a bar and a
 * percentage. Failure notifications swap in the failure icon and pick their text by reason code.
 */
package com.vivo.upgradelibrary.moduleui.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.AppUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.notifymode.BaseNotifyDealer;

public final class DefaultNotifyDealer extends BaseNotifyDealer {
    /**
     * Cached by getNotificationManager. While it is null, the next call looks up the app name and
     * creates the channel.
     */
    private NotificationManager notificationManager = null;

    /**
     * Set only in getNotificationManager. Until then it is null, and createBuilder then sets no
     * real title.
     */
    private String appName;
    protected final Context context;

    /**
     * Drawable resource ids, fixed in the constructor for the running platform.
     */
    private final int icon;
    private final int failedIcon;

    /**
     * Tap target for every notification. The intent, request code 0 and FLAG_IMMUTABLE are the
     * same on each call, so the system hands back a matching PendingIntent each time.
     */
    private static PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VivoUpgradeActivityDialog.class);
        // NEW_TASK is needed because the context need not be an Activity. CLEAR_TOP with
        // SINGLE_TOP reuses a dialog already on top instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("intent_start_activity_show_back_flag", true);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public DefaultNotifyDealer(Context context) {
        UpgradeLog.info("DefaultNotifyDealer", "create DefaultNotifyDealer instance.");
        this.context = context;
        // The Oreo check comes first, so an Oreo-or-later device uses the android8 icons even when
        // the ROM-version-3 flag is also true.
        if (AppUtils.isOreoOrLater()) {
            this.failedIcon = R.drawable.vivo_upgrade_notify_downloadfailed_white_rom8;
            this.icon = R.drawable.vivo_upgrade_download_notification_icon_android8;
        } else if (VivoOsUtils.isRomVersionAtLeast3) {
            this.failedIcon = R.drawable.vivo_upgrade_downloadfailed_notification_icon_rom3;
            this.icon = R.drawable.vivo_upgrade_download_notification_icon_rom3;
        } else {
            this.failedIcon = R.drawable.vivo_upgrade_downloadfailed_notification_icon;
            this.icon = R.drawable.vivo_upgrade_download_notification_icon;
        }
    }

    private Notification.Builder createBuilder() {
        Notification.Builder builder = new Notification.Builder(this.context);
        builder.setSmallIcon(this.icon)
                .setContentIntent(createContentIntent(this.context))
                .setAutoCancel(true);
        // appName is still null when getNotificationManager has not run yet.
        if (!AppUtils.shouldHideTitle()) {
            builder.setContentTitle(this.appName);
        }
        if (AppUtils.supportsShowWhen()) {
            builder.setShowWhen(true);
        }
        // The id must equal the channel created in getNotificationManager.
        if (AppUtils.isOreoOrLater()) {
            builder.setChannelId("vivo_upgrade_channel_id");
            Bundle bundle = new Bundle();
            bundle.putInt("vivo.summaryIconRes", R.drawable.vivo_upgrade_stat_sys_download_android8);
            builder.setExtras(bundle);
        }
        return builder;
    }

    @Override
    public final Notification createFailedNotification(int reason) {
        String text = "error";
        Context context = this.context;
        if (context != null) {
            int textRes;
            // Reasons 1 to 5 share one string. Any other reason, or a null context, leaves the
            // text as "error". For example, reason 3 gives the string and reason 0 gives "error".
            if (reason == 1 || reason == 2 || reason == 3 || reason == 4 || reason == 5) {
                textRes = R.string.vivo_upgrade_download_notification_download_failed_os11;
            } else {
                textRes = -1;
            }
            // Skips the -1 marker, so getString is only called with a real resource id.
            if (textRes > 0) {
                text = context.getString(textRes);
            }
        }
        Notification.Builder createBuilder = createBuilder();
        // Replaces the normal icon set in createBuilder, because the last setSmallIcon call wins.
        createBuilder.setSmallIcon(this.failedIcon);
        createBuilder.setContentText(text);
        return createBuilder.build();
    }

    @Override
    public final NotificationManager getNotificationManager() {
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            return notificationManager;
        }
        this.appName = BaseNotifyDealer.getApplicationName(this.context);
        UpgradeLog.info("DefaultNotifyDealer", "createNotification application name : " + this.appName);
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        if (AppUtils.isOreoOrLater()) {
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("vivo_upgrade_channel_group_id", this.context.getString(R.string.vivo_upgrade_notification_channel_category));
            // IMPORTANCE_LOW, so the channel shows no heads-up and makes no sound.
            // Changing it here has no effect on devices where the channel already exists.
            NotificationChannel notificationChannel = new NotificationChannel("vivo_upgrade_channel_id", this.context.getString(R.string.vivo_upgrade_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setGroup("vivo_upgrade_channel_group_id");
            // The group is registered before the channel so that the channel's setGroup refers to
            // a group that exists.
            this.notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        return this.notificationManager;
    }

    @Override
    public final Notification createNotification(int progress, long apkSize) {
        // Starting and updating a download build the same notification.
        return createUpdateNotification(progress, apkSize);
    }

    @Override
    public final Notification createUpdateNotification(int progress, long apkSize) {
        Notification.Builder createBuilder = createBuilder();
        // progress is treated as a percentage from 0 to 100. It is shown as the bar, as the content info
        // and, when supported, as the sub text.
        createBuilder.setProgress(100, progress, false).setContentInfo(progress + "%");
        // Tablets show only the percentage, so 42 gives "42%". Other devices use the text the base
        // class builds from progress and apkSize; if that text is empty, no content text is set.
        if ("tablet".equalsIgnoreCase(SystemUtils.getDeviceType())) {
            StringBuilder sb = new StringBuilder();
            sb.append(progress);
            sb.append("%");
            createBuilder.setContentText(sb.toString());
        } else {
            String createUpdateNotificationProgress = getCreateUpdateNotificationProgress(progress, apkSize);
            if (!TextUtils.isEmpty(createUpdateNotificationProgress)) {
                createBuilder.setContentText(createUpdateNotificationProgress);
            }
        }
        if (AppUtils.supportsShowWhen()) {
            createBuilder.setSubText(progress + "%");
        }
        return createBuilder.build();
    }
}
