package com.vivo.upgradelibrary.upmode.notifymode;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** What every notification dealer shares: the refresh gap and the app's name for titles. */
public abstract class BaseNotifyDealer implements NotifyDealer {
    @Override
    public int getNotifyProgressGap() {
        return 1;
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
