/*
 * Static device-state queries. Split screen, PC mode, sleep mode and screen interaction come from
 * Settings, the configuration or system services, while the platform type and an identifier are
 * looked up once and kept in static fields.
 */
package com.vivo.libbase.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtDeviceInfo;

import com.vivo.identifier.IdentifierManager;
import com.vivo.libbase.log.LogUtils;

public abstract class DeviceUtils {
    /**
     * Null until getPlatformType first runs, then fixed at a value from 1 to 4.
     */
    public static Integer platformType;
    /**
     * Empty means not fetched yet; getVaid retries until a non-empty value is stored.
     */
    public static String vaidCache = "";

    public static boolean isInSplitScreen(Activity activity) {
        String orientationState = activity.getResources().getConfiguration().toString();
        boolean inSplit = false;
        try {
            // throws when the setting does not exist
            Settings.System.getInt(activity.getContentResolver(), "in_multi_window");
            // Split screen needs both the configuration text to contain multi-window and the
            // setting to equal 1; a missing setting leaves the result false.
            if (orientationState.contains("multi-window") && Settings.System.getInt(activity.getContentResolver(), "in_multi_window") == 1) {
                inSplit = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.error("DeviceUtils", "isInSplit err:" + e.getMessage());
        }
        return inSplit;
    }

    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                return bluetoothAdapter.getAddress();
            }
            return null;
        } catch (Throwable e) {
            LogUtils.error("DeviceUtils", "[getBluetoothAddr] error " + e.getMessage());
            return null;
        }
    }

    public static String getDeviceType() {
        return FtDeviceInfo.getDeviceType();
    }

    /**
     * Matches the lowercased solution property against qcom, mtk and samsung in that order, giving
     * 1, 2 or 3, so "QCOM-x" gives 1. A null property or no match gives 4.
     */
    public static int getPlatformType() {
        if (platformType == null) {
            String solution = SystemUtils.getSystemProperty("ro.vivo.product.solution", null);
            if (solution != null) {
                String target = solution.toLowerCase();
                if (target.contains("qcom")) {
                    platformType = 1;
                } else if (target.contains("mtk")) {
                    platformType = 2;
                } else if (target.contains("samsung")) {
                    platformType = 3;
                }
            }
            if (platformType == null) {
                platformType = 4;
            }
        }
        return platformType.intValue();
    }

    public static boolean isFoldableHalfOpened(Configuration configuration) {
        if (!isFoldable()) {
            return false;
        }
        // 48 is Configuration.SCREENLAYOUT_LONG_MASK. 32 is LONG_YES, which means not half opened,
        // and 16 is LONG_NO, which means half opened. When neither is set, a width-to-height ratio
        // of at least 0.5 counts as half opened; for example, 400 by 700 dp gives 0.57 and true.
        int screenLayout = configuration.screenLayout & 48;
        if (screenLayout == 32) {
            return false;
        }
        if (screenLayout == 16) {
            return true;
        }
        return (((float) configuration.screenWidthDp) * 1.0f) / ((float) configuration.screenHeightDp) >= 0.5f;
    }

    public static boolean isPcMode(Activity activity) {
        int displayId = activity.getDisplayId();
        // A missing setting reads as -1, which does not equal a valid display id, so the result is
        // false.
        int pcModeDisplayId = Settings.Global.getInt(activity.getContentResolver(), "vivo_pc_mode_displayId", -1);
        return pcModeDisplayId == displayId;
    }

    public static boolean isFlip() {
        String type = getDeviceType();
        return TextUtils.equals("flip", type);
    }

    public static boolean isFoldable() {
        String type = getDeviceType();
        return TextUtils.equals("foldable", type);
    }

    public static String getVaid(Context context) {
        // A null or empty cache triggers another lookup on the next call. A null result is stored
        // but returned as an empty string.
        if (TextUtils.isEmpty(vaidCache)) {
            try {
                vaidCache = IdentifierManager.getVAID(context);
            } catch (Exception e) {
                kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("getVA_ID error "), "DeviceUtils");
            }
        }
        String vaid = vaidCache;
        return vaid == null ? "" : vaid;
    }

    public static boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        return powerManager.isInteractive();
    }

    public static boolean isInSleepMode(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            // The secure table is tried first, and the system table only when the key is absent
            // there; only the value 1 counts as sleep mode.
            return Settings.Secure.getInt(cr, "pem_in_sleepmode") == 1;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.debug("DeviceUtils", "Key not found in Settings.Secure, falling back to Settings.System.");
            try {
                return Settings.System.getInt(cr, "pem_in_sleepmode") == 1;
            } catch (Settings.SettingNotFoundException ex) {
                LogUtils.debug("DeviceUtils", "Key not found in both Settings.Secure and Settings.System. " + ex.getMessage());
                return false;
            }
        }
    }
}
