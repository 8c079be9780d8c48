package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

/** Platform and ROM facts the notifications, network and storage code branch on. */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isSdkBelow21() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** Notification "when" (time stamp) can be shown or hidden from API 17. */
    public static boolean supportsShowWhen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isVivoRom() {
        return DeviceUtils.isVivoDevice();
    }

    /** The maker's ROM 3+ shows the app name itself in the notification header, so no title is set. */
    public static boolean shouldHideTitle() {
        return isVivoRom() && VivoOsUtils.isRomVersionAtLeast3;
    }

    /** From target SDK 29 the download goes to app-private storage, which needs no permission. */
    public static boolean isStoragePermissionNotNeeded() {
        android.content.Context context = ModuleBridgeManager.getInstance().getContext();
        // Without a context the answer is false, so the storage permission is treated as needed.
        return context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}
