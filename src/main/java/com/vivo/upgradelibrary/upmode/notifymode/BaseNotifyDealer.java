package com.vivo.upgradelibrary.upmode.notifymode;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

/** What every notification dealer shares: the refresh gap and the app's name for titles. */
public abstract class BaseNotifyDealer implements NotifyDealer {
    @Override
    public int getNotifyProgressGap() {
        // 1 means the notification is refreshed on every progress point.
        return 1;
    }

    /** "downloaded / total" for the progress (0-100) of an apk of the size; "" when the size is unknown. */
    public static String getCreateUpdateNotificationProgress(int progress, long apkSize) {
        if (apkSize <= 0) {
            return "";
        }
        // Progress is clamped to 0-100, e.g. 37 of a 200,000,000-byte apk gives 74,000,000 bytes
        // over the total; a long holds size × 100 without overflow.
        return ExtendUtils2.formatFileSize(apkSize * Math.max(0, Math.min(progress, 100)) / 100)
                + "/" + ExtendUtils2.formatFileSize(apkSize);
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // Falls back to "" when the app info or its label is missing.
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
