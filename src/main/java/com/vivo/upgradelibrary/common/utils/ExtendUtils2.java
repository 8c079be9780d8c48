/*
 * Static helpers for the upgrade flow: choosing the effective upgrade level, formatting file sizes
 * as localized strings, counting dialog shows, exiting the app, and managing downloaded and
 * push-message files. adjustUpdateLevel is the central path. It combines the shared request flags
 * from BaseRequest, the active network type, low-power mode, the ignore state, the silent-download
 * switch and install permissions, then rewrites appUpdateInfo.level in place, where -1 is logged
 * as NOT_HANDLE. The dialog show count lives in a system-wide Settings.Global string that the
 * show-times methods read and rewrite. Text goes through the install bridge, which maps an
 * internal int id to an Android string resource. The region flags are read from system properties
 * once, when the class loads.
 */
package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.preference.CommonCalls;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.bean.ShowTimesRecord;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.NetChangeAndChargingReceiver;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.NetChangeChargingSilentTimer;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import plugin.PluginMarker;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ExtendUtils2 {

    public static final Pattern IP_PATTERN = Pattern.compile("^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
    private static boolean isOverseas;
    private static String countryCode;

    static {
        isOverseas = "yes".equals(SystemPropertyReader.getString("ro.vivo.product.overseas", ""));
        UpgradeLog.debug("ExtendUtils", "isOverSea : " + isOverseas);
        String region = SystemPropertyReader.getString("ro.product.country.region", "");
        countryCode = region;
        // The second property is read only when the first is empty or null, and countryCode can
        // still end up empty.
        if (TextUtils.isEmpty(region)) {
            region = SystemPropertyReader.getString("ro.product.customize.bbk", "");
            countryCode = region;
        }
        UpgradeLog.debug("ExtendUtils", "countryCode : " + countryCode);
    }

    /**
     * The deletion runs later on a ThreadPool thread, so the files may still exist when this
     * returns; id 32 is reported only when isCheck is true.
     */
    public static void cleanUpgradeFiles(boolean isCheck) {
        if (isCheck) {
            ModuleBridgeManager.getInstance().getEventReporter().showResId(ModuleBridgeManager.getInstance().getContext(), 32);
        }
        ThreadPool.getExecutor().execute(new CleanUpgradeTask());
    }

    public static void exitApplication(boolean isQuitByInstall, OnExitApplicationCallback onExitApplicationCallback) {
        forceExitApp(isQuitByInstall, onExitApplicationCallback);
    }

    /**
     * Order: dismiss the dialog, run the callback, then stop the package. With isQuitByInstall the
     * method returns after the callback and the process keeps running.
     */
    private static void forceExitApp(boolean isQuitByInstall, OnExitApplicationCallback onExitApplicationCallback) {
        DialogBridge dialog = UiModuleBridge.getInstance().getDownloadBridge();
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (null != onExitApplicationCallback) {
            onExitApplicationCallback.onExitApplication();
            UpgradeLog.debug("ExtendUtils", "callback from upgrade:mExitApplicationCallback called");
        }
        if (isQuitByInstall) {
            UpgradeLog.debug("ExtendUtils", "quit kill process");
            return;
        }
        try {
            Context context = ModuleBridgeManager.getInstance().getContext();
            if (context == null) {
                return;
            }
            // stop the own package through the hidden ActivityManager API
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Any reflection failure, such as a missing method or denied access, lands in the
            // empty catch and the app keeps running.
            Class amClass = Class.forName("android.app.ActivityManager");
            Method killMethod = amClass.getMethod("forceStopPackage", new Class[]{String.class});
            killMethod.invoke(am, new Object[]{context.getPackageName()});
        } catch (Exception e) {
        }
    }

    public static void clearShowTimes() {
        UpgradeLog.debug("ExtendUtils", "clearShowTimes");
        try {
            Context context = ModuleBridgeManager.getInstance().getContext();
            ShowTimesRecord showTimesRecord = new ShowTimesRecord(System.currentTimeMillis());
            Settings.Global.putString(context.getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes", showTimesRecord.toString());
        } catch (Exception e) {
            UpgradeLog.warn("ExtendUtils", "Exception:" + e);
        }
    }

    /**
     * Never returns null. The default is a record stamped now, and the stored value replaces it
     * only when it splits into exactly two parts.
     */
    public static ShowTimesRecord getDialogShowTimes() {
        UpgradeLog.debug("ExtendUtils", "getDialogShowTimes");
        ShowTimesRecord showTimesRecord = new ShowTimesRecord(System.currentTimeMillis());
        try {
            String showTimes = Settings.Global.getString(ModuleBridgeManager.getInstance().getContext().getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes");
            if (!TextUtils.isEmpty(showTimes)) {
                // stored as "<time>|<count>"
                String[] parts = showTimes.split("\\|");
                // "5000|3" gives timestamp 5000 and count 3, while "abc" or "1|2|3" keeps the
                // defaults. If the timestamp parses but the count does not, the timestamp is
                // already set when the exception is caught.
                if (parts.length == 2) {
                    showTimesRecord.setTimestamp(Long.parseLong(parts[0]));
                    showTimesRecord.setShowTimes(Integer.parseInt(parts[1]));
                }
            }
            UpgradeLog.debug("ExtendUtils", "getDialogShowTimes showtimes from setting:" + showTimesRecord.toString());
        } catch (Exception e) {
            UpgradeLog.error("ExtendUtils", "", e);
        }
        return showTimesRecord;
    }

    /**
     * Read-modify-write that keeps the stored timestamp and adds one to the count, so "5000|3"
     * becomes "5000|4".
     */
    public static void setDialogShowTimes() {
        UpgradeLog.debug("ExtendUtils", "setDialogShowTimes");
        try {
            Context context = ModuleBridgeManager.getInstance().getContext();
            ShowTimesRecord showTimesRecord = getDialogShowTimes();
            showTimesRecord.setShowTimes(showTimesRecord.getShowTimes() + 1);
            Settings.Global.putString(context.getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes", showTimesRecord.toString());
            UpgradeLog.debug("ExtendUtils", "set showtimes to setting:" + showTimesRecord.toString());
        } catch (Exception e) {
            UpgradeLog.warn("ExtendUtils", "Exception:" + e);
        }
    }

    /**
     * Bands use binary shifts while the divisor follows the unit setting. In binary mode, 1500
     * bytes is below 1 << 20, so 1500 / 1024 = 1.4648 rounds to 1.46 with id 83. 3 << 20 bytes
     * divides twice to 3.00, which the locale formatter prints as 3, with id 84.
     */
    public static String formatFileSize(long fileSize) {
        float division;
        if (ByteUnitHelper.isDecimalUnit()) {
            division = 1000.0f;
        } else {
            division = 1024.0f;
        }
        if (fileSize <= 0) {
            return formatScaled(0.0f, 0, 83);
        }
        // Sizes under 1024 are divided as well, so 500 bytes shows 0.49 in binary mode and 0.5 in
        // decimal mode.
        if (fileSize < 1024) {
            return formatScaled(((float) fileSize) / division, 2, 83);
        }
        if (fileSize >> 20 == 0) {
            return formatScaled(((float) fileSize) / division, 2, 83);
        }
        if (fileSize >> 30 == 0) {
            // In decimal mode, 2,500,000 bytes is at or above 1 << 20 but below 1 << 30, so it
            // divides by 1e6 to 2.5 with id 84.
            return formatScaled(((float) fileSize) / (division * division), 2, 84);
        }
        return formatScaled(((float) fileSize) / ((division * division) * division), 2, 85);
    }

    /**
     * Same bands as formatFileSize, but with ids 86–89, one decimal in the middle bands and
     * "size_error" for sizes of zero or less. 1536 bytes in binary mode gives 1.5 with id 87.
     */
    public static String formatFileSizeLabel(long fileSize) {
        float division;
        if (ByteUnitHelper.isDecimalUnit()) {
            division = 1000.0f;
        } else {
            division = 1024.0f;
        }
        if (fileSize <= 0) {
            return "size_error";
        }
        if (fileSize < 1024) {
            return formatScaled(fileSize, 0, 86);
        }
        if (fileSize >> 20 == 0) {
            return formatScaled(((float) fileSize) / division, 1, 87);
        }
        if (fileSize >> 30 == 0) {
            return formatScaled(((float) fileSize) / (division * division), 1, 88);
        }
        return formatScaled(((float) fileSize) / ((division * division) * division), 2, 89);
    }

    private static String formatScaled(float value, int scale, int intId) {
        // The float becomes a BigDecimal with its exact binary value, so 1.005f, stored just below
        // 1.005, rounds to 1.00.
        NumberFormat numfromat = NumberFormat.getInstance(Locale.getDefault());
        // Rounds half up. The rounded value is then formatted for the default locale,
        // which may drop trailing zeros and use a local decimal separator.
        return getFormattedString(intId, numfromat.format(new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    /**
     * Asks the install bridge for the resource id of an internal id. Any exception along the chain
     * is logged and returns an empty string.
     */
    public static String getLocalizedString(int intId) {
        try {
            return ModuleBridgeManager.getInstance().getContext().getString(UiModuleBridge.getInstance().getInstallBridge().getStringResId(intId));
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", "ExtendUtils", e);
            return "";
        }
    }

    public static String getFormattedString(int intId, Object arg) {
        try {
            return ModuleBridgeManager.getInstance().getContext().getString(UiModuleBridge.getInstance().getInstallBridge().getStringResId(intId), new Object[]{arg});
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", "ExtendUtils", e);
            return "";
        }
    }

    /**
     * forceExitApp always runs on the main thread. With TalkBack on it is posted with a 100 ms
     * delay; otherwise it runs inline on the main thread or is posted there. A posted exit happens
     * after this returns.
     */
    public static void exitApp(boolean isQuitByInstall, OnExitApplicationCallback onExitApplicationCallback) {
        UpgradeLog.debug("ExtendUtils", "exitApp and is quitByInstall " + isQuitByInstall);
        if (SystemUtils.isTalkBackEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> forceExitApp(isQuitByInstall, onExitApplicationCallback), 100);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            forceExitApp(isQuitByInstall, onExitApplicationCallback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> forceExitApp(isQuitByInstall, onExitApplicationCallback));
        }
    }

    /**
     * Outside low-power mode the level is returned as is. In low-power mode, 7 and 2 become 1 and
     * 8 becomes -1. Level 9 becomes 1, and 10 becomes -1 with the push flag or 1 without it, but 9
     * and 10 change only when sic is null or its condition is true. Any other level comes back
     * unchanged.
     */
    private static int adjustLowModeLevel(AppUpdateInfo appUpdateInfo) {
        int result;
        int level = appUpdateInfo.level;
        int currentVercode = appUpdateInfo.vercode;
        String originalLevel = String.valueOf(appUpdateInfo.originalLevel);
        if (!SystemUtils.isLowPowerMode(ModuleBridgeManager.getInstance().getContext())) {
            return level;
        }
        AppUpdateInfo.SilentInstallConfig sic = appUpdateInfo.sic;
        if (level == 7) {
            appUpdateInfo.getPkgName();
            ExtendUtils.reportStartEvent("00019|165", String.valueOf(currentVercode), String.valueOf(level), "", originalLevel, null);
            UpgradeLog.info("ExtendUtils", "low mode exit_upgrade");
            result = 1;
        } else if (level == 2) {
            appUpdateInfo.getPkgName();
            ExtendUtils.reportStartEvent("00018|165", String.valueOf(currentVercode), String.valueOf(level), "", originalLevel, null);
            UpgradeLog.info("ExtendUtils", "low mode notify_upgrade");
            result = 1;
        } else if (level == 8) {
            appUpdateInfo.getPkgName();
            ExtendUtils.reportStartEvent("00020|165", String.valueOf(currentVercode), String.valueOf(level), "", originalLevel, null);
            UpgradeLog.info("ExtendUtils", "low mode silent_upgrade");
            result = -1;
        } else if (level == 10 && (sic == null || sic.condition)) {
            appUpdateInfo.getPkgName();
            ExtendUtils.reportStartEvent("00020|165", String.valueOf(currentVercode), String.valueOf(level), "", originalLevel, null);
            UpgradeLog.info("ExtendUtils", "low mode light_silent_upgrade");
            appUpdateInfo.silentDownUpgradeReason = 2;
            ExtendUtils.reportLevelEvent(appUpdateInfo, 1);
            result = isPushLevelChecked() ? -1 : 1;
        } else if (level != 9 || (sic != null && !sic.condition)) {
            return level;
        } else {
            appUpdateInfo.getPkgName();
            ExtendUtils.reportStartEvent("00020|165", String.valueOf(currentVercode), String.valueOf(level), "", originalLevel, null);
            UpgradeLog.info("ExtendUtils", "low mode internal_silent_upgrade");
            appUpdateInfo.silentDownUpgradeReason = 2;
            ExtendUtils.reportLevelEvent(appUpdateInfo, 1);
            return 1;
        }
        return result;
    }

    /**
     * Null gives false. Otherwise the result is true when no lifecycle bridge exists or it reports
     * the foreground, except that overseas with allowSiUpdate 0 always gives false.
     */
    public static boolean canUpgrade(AppUpdateInfo updateInfo) {
        if (updateInfo == null) {
            return false;
        }
        ActivityLifecycleBridge lifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        boolean activityInForeground = lifecycleCallback == null || lifecycleCallback.isInForeground();
        if (ExtendUtils.isOverseas() && updateInfo.allowSiUpdate == 0) {
            activityInForeground = false;
        }
        return activityInForeground;
    }

    // overseas builds only: checks whether the marker class can be loaded
    public static boolean isPluginLoaded() {
        if (!ExtendUtils.isOverseas()) {
            return false;
        }
        try {
            Class.forName(PluginMarker.class.getName());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Tests bit value 16 of the shared request flags. When a light silent upgrade can't proceed,
     * it picks -1 over 1.
     */
    private static boolean isPushLevelChecked() {
        return BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16));
    }

    /**
     * Null is ignored. Flag 67108864 gives 1. Otherwise, flag 16 with a level other than 10 gives
     * -1 and starts cleanup. Otherwise the level is mapped by network type, then narrowed by the
     * ignore state, the overseas net config, the silent-download switch, install permission and
     * patch size.
     */
    public static void adjustUpdateLevel(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo != null) {
            int networkType;
            int adjusted;
            UpgradeLog.info("ExtendUtils", "adjustUpdateLevel original upgrade level is " + getUpgradeModeName(appUpdateInfo.level));
            if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(67108864))) {
                UpgradeLog.debug("ExtendUtils", "adjustUpdateLevel  check by user");
                adjusted = 1;
            } else if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16)) && appUpdateInfo.level != 10) {
                UpgradeLog.debug("ExtendUtils", "adjustUpdateLevel check by push but level is not LEVEL_LIGHT_SILENT_UPGRADE");
                PathManager.getInstance().startCleanupAsync();
                adjusted = -1;
            } else {
                // Starting at -1 means any unlisted level or network type other than 1 and 0 stays
                // -1 through the narrowing steps.
                adjusted = -1;
                networkType = NetworkHelperUtils.getActiveNetworkType(ModuleBridgeManager.getInstance().getContext());
                if (networkType == 1) {
                    UpgradeLog.debug("ExtendUtils", "adjustUpdateLevel network is TYPE_WIFI");
                    UpgradeLog.info("ExtendUtils", "wifiLevelAdjust: " + appUpdateInfo.level);
                    // On network type 1, levels 3 and 6 become 3, and the other listed levels pass
                    // through the low-power check. So 6 ends as 3 here but as 1 on type 0.
                    switch (appUpdateInfo.level) {
                        case 1:
                        case 7:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 2:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 3:
                            adjusted = 3;
                            break;
                        case 6:
                            adjusted = 3;
                            break;
                        case 8:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 9:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 10:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                    }
                }
                if (networkType == 0) {
                    UpgradeLog.debug("ExtendUtils", "adjustUpdateLevel network is TYPE_MOBILE");
                    UpgradeLog.info("ExtendUtils", "mobileNetWorkLevelAdjust: " + appUpdateInfo.level);
                    // On network type 0, levels 1, 2 and 6 become 1, and level 3 passes the
                    // low-power check, which keeps it at 3. Level 7 stays -1.
                    switch (appUpdateInfo.level) {
                        case 1:
                        case 2:
                        case 6:
                            adjusted = 1;
                            break;
                        case 3:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 8:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 9:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                        case 10:
                            adjusted = adjustLowModeLevel(appUpdateInfo);
                            break;
                    }
                }
                int ignoredLevel;
                // The check uses the original level, not adjusted. An ignored 3, 6 or 10 keeps its
                // adjusted value.
                if (ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo) && (appUpdateInfo.level == 1 || appUpdateInfo.level == 7 || appUpdateInfo.level == 2 || appUpdateInfo.level == 8 || appUpdateInfo.level == 9)) {
                    UpgradeLog.debug("ExtendUtils", "Ignore Version , change level to -1");
                    ignoredLevel = -1;
                } else {
                    ignoredLevel = appUpdateInfo.level;
                }
                if (-1 == ignoredLevel) {
                    adjusted = -1;
                }
                // Applies only overseas, to level 8 with a non-zero config. Network type 1 needs
                // config 1 and type 0 needs config 2; a mismatch gives 1.
                if (ExtendUtils.isOverseas()) {
                    if (appUpdateInfo.silentUpgradeNetConfig == 0) {
                        UpgradeLog.debug("ExtendUtils", "adjustSilentDownloadNetConfig netConfig is wifi and mobile");
                    } else if (adjusted == 8) {
                        networkType = NetworkHelperUtils.getActiveNetworkType(ModuleBridgeManager.getInstance().getContext());
                        if (networkType == 1 && appUpdateInfo.silentUpgradeNetConfig != 1) {
                            UpgradeLog.debug("ExtendUtils", "adjustSilentDownloadNetConfig netConfig is not wifi");
                            adjusted = 1;
                        } else if (networkType == 0 && appUpdateInfo.silentUpgradeNetConfig != 2) {
                            UpgradeLog.debug("ExtendUtils", "adjustSilentDownloadNetConfig netConfig is not mobile");
                            adjusted = 1;
                        }
                    }
                }
                // Runs before the permission checks, so those only see levels 7 and 9 that passed
                // the switch.
                if ((adjusted == 8 || adjusted == 2 || adjusted == 7 || adjusted == 9) && !UpgradeModleBuilder.isAllowSilentDownload()) {
                    UpgradeLog.debug("ExtendUtils", "adjustSilentDownloadByUserSwitch userSwitch is off");
                    adjusted = 1;
                }
                // Level 7 drops to 2 only when installs aren't permitted and no installer reports
                // a usable app store. Level 9 without permission also resets the silent-install
                // state.
                if (adjusted == 7) {
                    if (!ExtendUtils.canInstallPackages(ModuleBridgeManager.getInstance().getContext())
                            && (ModuleBridgeManager.getInstance().getInstaller() == null || !ModuleBridgeManager.getInstance().getInstaller().isAppStoreUsable())) {
                        adjusted = 2;
                    }
                } else if (adjusted == 9) {
                    if (!ExtendUtils.canInstallPackages(ModuleBridgeManager.getInstance().getContext())) {
                        UpgradeLog.debug("ExtendUtils", "has no SilentInstallPermission LEVEL_SILENT_UPGRADE_IN_INTERNAL -> LEVEL_NORMAL_UPGRADE");
                        resetUpgradeState();
                        adjusted = 1;
                    }
                }
                // Level 10 survives only with install permission, a patchSize below 10485760 bytes
                // and a matching net config. Each failure gives -1 with the push flag and 1
                // without it, and net-config mismatches under the push flag are also reported
                // through the UI listener.
                if (adjusted == 10) {
                    if (!ExtendUtils.canInstallPackages(ModuleBridgeManager.getInstance().getContext())) {
                        UpgradeLog.debug("ExtendUtils", "adjustLightDownloadLevel has no silent permission");
                        if (!isPushLevelChecked()) {
                            adjusted = 1;
                        } else {
                            adjusted = -1;
                        }
                    } else if (appUpdateInfo.patchSize >= 10485760) {
                        UpgradeLog.debug("ExtendUtils", "adjustLightDownloadLevel patchSize over limit");
                        PathManager.getInstance().startCleanupAsync();
                        if (!isPushLevelChecked()) {
                            adjusted = 1;
                        } else {
                            adjusted = -1;
                        }
                    } else if (appUpdateInfo.silentUpgradeNetConfig == 0) {
                        UpgradeLog.debug("ExtendUtils", "adjustLightDownloadLevel netConfig is wifi and mobile");
                    } else {
                        networkType = NetworkHelperUtils.getActiveNetworkType(ModuleBridgeManager.getInstance().getContext());
                        if (networkType == 1 && appUpdateInfo.silentUpgradeNetConfig != 1) {
                            UpgradeLog.debug("ExtendUtils", "adjustLightDownloadLevel netConfig is not wifi");
                            if (isPushLevelChecked()) {
                                ModuleBridgeManager.getInstance().getUiListener().reportFlag("-1", "network wifi not match", "", "", true);
                            }
                            if (!isPushLevelChecked()) {
                                adjusted = 1;
                            } else {
                                adjusted = -1;
                            }
                        } else if (networkType == 0 && appUpdateInfo.silentUpgradeNetConfig != 2) {
                            UpgradeLog.debug("ExtendUtils", "adjustLightDownloadLevel netConfig is not mobile");
                            if (isPushLevelChecked()) {
                                ModuleBridgeManager.getInstance().getUiListener().reportFlag("-1", "network traffic not match", "", "", true);
                            }
                            if (!isPushLevelChecked()) {
                                adjusted = 1;
                            } else {
                                adjusted = -1;
                            }
                        }
                    }
                }
            }
            // Flag 8 is checked after all adjustments, so it turns any -1, including the push and
            // ignore cases, into 1.
            appUpdateInfo.level = adjusted;
            if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(8)) && appUpdateInfo.level == -1) {
                appUpdateInfo.level = 1;
            }
            // Runs last and overrides flag 8, setting -1 and skipping the final log.
            if (ExtendUtils.isSilentInstallAllowed(appUpdateInfo)) {
                UpgradeLog.info("ExtendUtils", "OverSeaLevelCompliance : from" + getUpgradeModeName(appUpdateInfo.level) + " to -1");
                appUpdateInfo.level = -1;
                return;
            }
            UpgradeLog.info("ExtendUtils", "adjustUpdateLevel adjust upgrade level is " + getUpgradeModeName(appUpdateInfo.level) + " level: " + appUpdateInfo.level);
        }
    }

    private static String getUpgradeModeName(int level) {
        if (1 == level) {
            return "NORMAL_MODE";
        }
        if (2 == level) {
            return "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
        }
        if (3 == level) {
            return "FORCE_MODE";
        }
        if (5 == level) {
            return "HAND_MODE";
        }
        if (6 == level) {
            return "WIFI_FORCE_MODE";
        }
        if (7 == level) {
            return "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
        }
        if (8 == level) {
            return "SLIENT_DOWLOAD_SLIENT_INSTALL";
        }
        if (9 == level) {
            return "LEVEL_SILENT_UPGRADE_IN_INTERNAL";
        }
        if (10 == level) {
            return "LEVEL_LIGHT_SILENT_UPGRADE";
        }
        return "NOT_HANDLE";
    }

    /**
     * adjustUpdateLevel calls this when level 9 lacks install permission. The receiver component
     * is disabled before the lifecycle callback, if present, is released.
     */
    public static void resetUpgradeState() {
        NetChangeChargingSilentTimer.disableComponent(ModuleBridgeManager.getInstance().getContext(), NetChangeAndChargingReceiver.class);
        ActivityLifecycleBridge lifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (lifecycleCallback != null) {
            lifecycleCallback.unregister();
            lifecycleCallback.release();
        }
        UiModuleBridge.getInstance().clearSilentInstallListener();
    }

    /**
     * Null or unparsable input counts as 0, which matches any network. Type 1 needs "1", type 0
     * needs "2", and other types match, so "1" on type 0 gives false.
     */
    public static boolean isNetConfigMatch(String netConfig) {
        int netCon = 0;
        try {
            netCon = Integer.parseInt(netConfig);
        } catch (Exception e) {
        }
        if (netCon == 0) {
            UpgradeLog.warn("ExtendUtils", "adjustNetConfig netConfig is wifi and mobile");
            return true;
        }
        int networkType = NetworkHelperUtils.getActiveNetworkType(ModuleBridgeManager.getInstance().getContext());
        if (networkType == 1 && netCon != 1) {
            UpgradeLog.warn("ExtendUtils", "adjustNetConfig netConfig is not wifi");
            return false;
        } else if (networkType != 0 || netCon == 2) {
            return true;
        } else {
            UpgradeLog.warn("ExtendUtils", "adjustNetConfig netConfig is not mobile");
            return false;
        }
    }

    /**
     * filename is a path prefix. Only suffixes[0] and suffixes[1] are appended and deleted, so the
     * array needs at least two entries. An empty or null prefix deletes nothing.
     */
    public static void deleteFilesWithSuffix(String filename, String[] suffixes) {
        if (!TextUtils.isEmpty(filename)) {
            for (int i = 0; i < 2; i++) {
                String suffix = suffixes[i];
                PathManager.getInstance().deleteFile(filename + suffix);
            }
        }
    }

    /**
     * Requires both info objects and flag 16. The push directory holds a marker file named by
     * "|"-joined message fields. A file that already has this name means nothing to do, a lone old
     * file is renamed, and a missing or empty directory gets the file through ensureFileExists.
     */
    public static void createPushMsgFile(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo != null && appUpdateInfo.mPushUpdateInfo != null && BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16))) {
            PushUpdateInfo info = appUpdateInfo.mPushUpdateInfo;
            // the push message is encoded in the file name itself
            String fileName = info.getType() + "|" + info.getPkgName() + "|" + info.getBaseVersionCode() + "|" + info.getTargetVersionCode() + "|" + appUpdateInfo.silentUpgradeNetConfig;
            try {
                String path = PathManager.getInstance().getLightPushPath();
                File msgFile = new File(path + fileName);
                if (msgFile.exists()) {
                    UpgradeLog.debug("ExtendUtils", "push msg file exist!!!");
                    return;
                }
                File pushMsgPath = new File(path);
                if (!pushMsgPath.exists()) {
                    PathManager.getInstance();
                    PathManager.ensureFileExists(msgFile);
                    return;
                }
                // With several entries, all after the first are deleted and no new file is made.
                // listFiles has no fixed order, and returns null for an unreadable path, which is
                // treated like an empty directory.
                File[] oldMsgFiles = pushMsgPath.listFiles();
                if (oldMsgFiles == null) {
                    PathManager.getInstance();
                    PathManager.ensureFileExists(msgFile);
                } else if (oldMsgFiles.length > 1) {
                    for (int i = 1; i < oldMsgFiles.length; i++) {
                        File oldPushMsgFile = oldMsgFiles[i];
                        if (oldPushMsgFile.exists()) {
                            oldPushMsgFile.delete();
                        }
                    }
                } else if (oldMsgFiles.length == 1) {
                    File oldPushMsgFile = oldMsgFiles[0];
                    if (oldPushMsgFile.exists()) {
                        oldPushMsgFile.renameTo(msgFile);
                    }
                } else {
                    PathManager.getInstance();
                    PathManager.ensureFileExists(msgFile);
                }
            } catch (Exception e) {
                UpgradeLog.error("ExtendUtils", "create push msg file failed!!!", e);
            }
        }
    }
}
