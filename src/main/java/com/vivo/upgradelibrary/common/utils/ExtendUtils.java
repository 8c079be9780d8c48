/*
 * Static helpers for the upgrade flow. The static block reads the overseas flag and a region code
 * from system properties once, at class load. Checks on storage, install, foreground-service and
 * battery conditions decide whether an upgrade step may proceed. Most report helpers pass the
 * version code, level, update type and original level of an AppUpdateInfo to the UI listener held
 * by ModuleBridgeManager, and getUpdateType supplies the update type. The nested DialogIgnore
 * keeps per-version ignore state in shared preferences, while saveDownloadInfo and loadLocalInfo
 * write and read one JSON file at PathManager's download-info path, so their keys must match.
 */
package com.vivo.upgradelibrary.common.utils;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.Display;

import androidx.preference.CommonCalls;

import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.upgradelibrary.UpgradeConfig;
import com.vivo.upgradelibrary.common.prefs.SharedPrefs;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtendUtils {
    public static final Pattern IP_PATTERN = Pattern.compile("^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
    /**
     * Set once in the static block and read by isSilentInstallAllowed, reportEventWithSilentInfo
     * and startActivitySafely to choose their branch.
     */
    private static boolean overseas;
    /**
     * Region string taken from system properties; it is empty when neither property is set, and
     * then isCountryIndia returns false.
     */
    private static String countryCode;
    static {
        // Only the exact value "yes" counts as overseas; a missing property gives the "" default
        // and so false.
        ExtendUtils.overseas = "yes".equals(SystemPropertyReader.getString("ro.vivo.product.overseas", ""));
        UpgradeLog.debug("ExtendUtils", "isOverSea : " + ExtendUtils.overseas);
        String region = SystemPropertyReader.getString("ro.product.country.region", "");
        // The second property is consulted only when the first one is empty or missing.
        if (TextUtils.isEmpty(region)) {
            region = SystemPropertyReader.getString("ro.product.customize.bbk", "");
        }

        UpgradeLog.debug("ExtendUtils", "countryCode : " + region);
        ExtendUtils.countryCode = region;
    }

    /**
     * Returns false when ModuleBridgeManager has no context. Otherwise a target SDK of 29 or
     * higher is enough, and below that either write-external-storage or, on R and later,
     * manage-external-storage permission must be granted.
     */
    public static boolean hasStorageAccess() {
        Context context = ModuleBridgeManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        // When appInfo is null the permission checks below decide the result.
        if (appInfo != null && appInfo.targetSdkVersion >= 29) {
            //适配Android10分区存储机制，targetSdkVersion不小于29可以使用应用私有目录，无需权限
            return true;
        }
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            boolean hasWriteExtroagePermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean hasManageExtroagePermission = false;
            // The manage-storage permission is checked by its string name, and only when
            // AppUtils.isAtLeastR reports R or later; on older releases it stays false.
            if (AppUtils.isAtLeastR()) {
                hasManageExtroagePermission =  pm.checkPermission("android.permission.MANAGE_EXTERNAL_STORAGE",
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
            return hasWriteExtroagePermission || hasManageExtroagePermission;
        }
        return false;
    }

    public static String getCountryCode() {
        return ExtendUtils.countryCode;
    }

    public static boolean isOverseas() {
        return overseas;
    }

    public static void disableFileUriExposure() {
        try {
            // 7.0以上："android.os.FileUriExposedException: file:/// exposed beyond app through Intent.getData()"
            Class clazz = Class.forName("android.os.StrictMode");
            Method method_disableDeathOnFileUriExposure = clazz.getMethod("disableDeathOnFileUriExposure");
            // The method is static, so invoke gets a null receiver.
            method_disableDeathOnFileUriExposure.invoke(null);
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", "ExtendUtils", e);
        }
    }

    public static boolean isCountryIndia() {
        return "IN".equals(ExtendUtils.countryCode);
    }

    /**
     * Checks the foreground-service permission by its string name. A null package manager gives
     * false, and a null context throws inside the try and so also gives false.
     */
    public static boolean hasForegroundServicePermission(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                boolean hasForegroundServicePermission = pm.checkPermission("android.permission.FOREGROUND_SERVICE", context.getPackageName()) ==
                        PackageManager.PERMISSION_GRANTED;
                return hasForegroundServicePermission;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Registering a null receiver for the sticky battery-changed broadcast returns the last such
     * intent without leaving a registration. A level extra of 30 or more allows the upgrade; below
     * that only a charging or full status does. For example, level 20 while charging passes, and
     * level 20 while discharging fails.
     */
    public static boolean canUpgradeOnBattery(Context context) {
        IntentFilter ifs = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = context.registerReceiver(null, ifs);
        // A missing level extra reads as 0, so the decision then rests on the status alone.
        int level = intent.getIntExtra("level", 0);
        UpgradeLog.debug("ExtendUtils", "currentPower is " + level);
        if (level >= 30) {
            return true;
        }
        int status = intent.getIntExtra("status", -1);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return true;
        }
        return false;
    }

    /**
     * Forwards the status code as a decimal string to the UI listener's onUpdateInfo; a UI
     * listener must be set before this is called.
     */
    public static void reportUpdateStatus(AppUpdateInfo appUpdateInfo, int statusCode) {
        ModuleBridgeManager.getInstance().getUiListener().onUpdateInfo(appUpdateInfo, String.valueOf(statusCode));
    }

    /**
     * Sends a fixed exposure event with the status in d_param1. appupdateInfo must be non-null
     * whenever a UI listener is set, because its fields are read without a check.
     */
    public static void reportStatusWithParamA(AppUpdateInfo appupdateInfo, int status) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null) {
            HashMap<String, String> paramsDis = new HashMap<>();
            paramsDis.put("d_param1", String.valueOf(status));
            appupdateInfo.getPkgName();
            ModuleBridgeManager.getInstance().getUiListener().reportExposure("00032|165", String.valueOf(appupdateInfo.vercode), String.valueOf(appupdateInfo.level), getUpdateType(appupdateInfo), String.valueOf(appupdateInfo.originalLevel), paramsDis);
        }
    }

    /**
     * Same payload as reportStatusWithParamA under a different fixed event id; nothing is sent
     * when the listener or the info is null.
     */
    public static void reportWaitStateEvent(AppUpdateInfo appupdateInfo, int status) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && appupdateInfo != null) {
            HashMap<String, String> paramsDis = new HashMap<>();
            paramsDis.put("d_param1", String.valueOf(status));
            appupdateInfo.getPkgName();
            ModuleBridgeManager.getInstance().getUiListener().reportExposure("00030|165", String.valueOf(appupdateInfo.vercode), String.valueOf(appupdateInfo.level), getUpdateType(appupdateInfo), String.valueOf(appupdateInfo.originalLevel), paramsDis);
        }
    }

    /**
     * Same payload shape again with its own fixed event id, skipped when the listener or the info
     * is null.
     */
    public static void reportReceiverStartEvent(AppUpdateInfo appupdateInfo, int status) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && appupdateInfo != null) {
            HashMap<String, String> paramsDis = new HashMap<>();
            paramsDis.put("d_param1", String.valueOf(status));
            appupdateInfo.getPkgName();
            ModuleBridgeManager.getInstance().getUiListener().reportExposure("00029|165", String.valueOf(appupdateInfo.vercode), String.valueOf(appupdateInfo.level), getUpdateType(appupdateInfo), String.valueOf(appupdateInfo.originalLevel), paramsDis);
        }
    }
    /**
     * The fail reason goes in d_param1. Level 10 is reported as an exposure and any other level as
     * a plain event under the same id, the same split that reportStartEvent makes on the string
     * "10".
     */
    public static void reportLevelEvent(AppUpdateInfo appupdateInfo, int failReason) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && appupdateInfo != null) {
            HashMap<String, String> paramsDis = new HashMap<>();
            paramsDis.put("d_param1", String.valueOf(failReason));
            if (appupdateInfo.level == 10) {
                appupdateInfo.getPkgName();
                ModuleBridgeManager.getInstance().getUiListener().reportExposure("00028|165", String.valueOf(appupdateInfo.vercode), String.valueOf(appupdateInfo.level), getUpdateType(appupdateInfo), String.valueOf(appupdateInfo.originalLevel), paramsDis);
            } else {
                appupdateInfo.getPkgName();
                ModuleBridgeManager.getInstance().getUiListener().reportEvent("00028|165", String.valueOf(appupdateInfo.vercode), String.valueOf(appupdateInfo.level), getUpdateType(appupdateInfo), String.valueOf(appupdateInfo.originalLevel), paramsDis);
            }
        }
    }

    /**
     * True when either the install-packages or the self-update permission is granted; thanks to
     * ||, the second check runs only when the first fails. Any exception, including a null
     * context, gives false.
     */
    public static boolean canInstallPackages(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return (pm.checkPermission(Manifest.permission.INSTALL_PACKAGES, context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED)
                    || (pm.checkPermission("android.permission.INSTALL_SELF_UPDATES", context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Exposure event whose d_param1 is always "1", built through CommonCalls.paramsOf.
     */
    public static void reportFlagEvent(AppUpdateInfo appupdateInfo) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && appupdateInfo != null) {
            HashMap paramsDis = CommonCalls.paramsOf("d_param1", "1");
            appupdateInfo.getPkgName();
            ModuleBridgeManager.getInstance().getUiListener().reportExposure("00031|165", String.valueOf(appupdateInfo.vercode), String.valueOf(appupdateInfo.level), getUpdateType(appupdateInfo), String.valueOf(appupdateInfo.originalLevel), paramsDis);
        }
    }

    /**
     * Per-version dialog ignore state. The keys end in the version code: a state key holds a
     * boolean flag and a time key holds a counter, and one string set lists the tracked version
     * codes. recordIgnoredVersion keeps that set at three entries or fewer by evicting the lowest
     * versions together with their keys.
     */
    public static final class DialogIgnore {
        public static boolean isIgnored(AppUpdateInfo appupdateInfo) {
            if (appupdateInfo != null) {
                // A version that was never recorded reads as not ignored because of the false
                // default.
                return SharedPrefs.getSharedPrefs().getBoolean("vivo_upgrade_dialog_ignore_state_" + appupdateInfo.vercode, false);
            }
            return false;
        }

        /**
         * Registers the version first when its state key is absent, then writes the flag on the
         * same editor, so this put overrides the false that recordIgnoredVersion stages, and
         * everything lands in one commit.
         */
        public static void setIgnored(boolean ignored, long verCode) {
            boolean containsIngoreVersion = SharedPrefs.getSharedPrefs().contains("vivo_upgrade_dialog_ignore_state_" + verCode);
            SharedPreferences.Editor mEditor = SharedPrefs.getSharedPrefs().edit();
            if (!containsIngoreVersion) {
                recordIgnoredVersion(verCode, mEditor);
            }
            mEditor.putBoolean("vivo_upgrade_dialog_ignore_state_" + verCode, ignored);
            SharedPrefs.getSharedPrefs();
            SharedPrefs.SharedPreferenceManager.commitEditor(mEditor);
        }

        /**
         * Only stages changes on the given editor; the caller commits them. VersionComparator
         * sorts the codes in descending order, so the iterator visits the newest version first.
         */
        private static void recordIgnoredVersion(long verCode, SharedPreferences.Editor mEditor) {
            Set set = SharedPrefs.getSharedPrefs().getStringSet("vivo_upgrade_dialog_ignore_vercodes");
            if (set == null) {
                set = new HashSet();
            }

            // The TreeSet uses the comparator for equality, so two strings that parse to the same
            // integer count as one entry.
            TreeSet treeSet = new TreeSet(new VersionComparator());
            treeSet.addAll(set);
            if (!treeSet.contains(String.valueOf(verCode))) {
                // With three or more codes already stored, every entry after the second in
                // descending order is removed along with its state and time keys. For example,
                // {30,20,10} plus a new 40 keeps 30 and 20, drops 10 and then adds 40, giving
                // {40,30,20}; a new 5 would give {30,20,5}.
                if (treeSet.size() >= 3) {
                    int count = 0;
                    Iterator<String> iterator = treeSet.iterator();
                    while (iterator.hasNext()) {
                        ++count;
                        String version = iterator.next();
                        if (count > 2) {
                            iterator.remove();
                            mEditor.remove("vivo_upgrade_dialog_ignore_state_" + version);
                            mEditor.remove("vivo_upgrade_dialog_ignore_time_" + version);
                        }
                    }
                }
                treeSet.add(String.valueOf(verCode));
                // A newly tracked version starts as not ignored with a counter of zero.
                mEditor.putBoolean("vivo_upgrade_dialog_ignore_state_" + verCode, false);
                mEditor.putInt("vivo_upgrade_dialog_ignore_time_" + verCode, 0);
                mEditor.putStringSet("vivo_upgrade_dialog_ignore_vercodes", treeSet);
                UpgradeLog.debug("ExtendUtils", "ignoreVersions is " + treeSet.toString());
            }
        }

        /**
         * Each call raises the stored counter by one for this version and returns whether the
         * count before the call was already 2 or more. Starting from 0, the first call stores 1
         * and returns false, the second stores 2 and returns false, and the third stores 3 and
         * returns true. A null info writes nothing and returns false.
         */
        public static boolean isIgnoreTimeExceeded(AppUpdateInfo appupdateInfo) {
            if (appupdateInfo == null) {
                return false;
            } else {
                long verCode = appupdateInfo.vercode;
                int ingnoreTime = SharedPrefs.getSharedPrefs().getInt("vivo_upgrade_dialog_ignore_time_" + verCode, 0);
                ++ingnoreTime;
                verCode = appupdateInfo.vercode;
                // Registration here depends on the time key. If recordIgnoredVersion runs, the
                // counter of 0 it stages is overwritten by the put below on the same editor.
                boolean containsIgnoreVersion = SharedPrefs.getSharedPrefs().contains("vivo_upgrade_dialog_ignore_time_" + verCode);
                SharedPreferences.Editor mEditor = SharedPrefs.getSharedPrefs().edit();
                if (!containsIgnoreVersion) {
                    recordIgnoredVersion(verCode, mEditor);
                }

                mEditor.putInt("vivo_upgrade_dialog_ignore_time_" + verCode, ingnoreTime);
                SharedPrefs.getSharedPrefs();
                SharedPrefs.SharedPreferenceManager.commitEditor(mEditor);
                // ingnoreTime - 1 is the value that was read before the increment.
                return ingnoreTime - 1 >= 2;
            }
        }

        /**
         * Orders numeric version strings in descending order by returning second minus first. For
         * example, compare("10", "20") returns 10, so "20" sorts ahead of "10". A string that is
         * not a valid int makes the result 0 and logs a warning.
         */
        public static final class VersionComparator implements Comparator {
            private static int compareVersion(String firstvercode, String secondvercode) {
                try {
                    int secVer = Integer.parseInt(secondvercode);
                    int firVer = Integer.parseInt(firstvercode);
                    return secVer - firVer;
                } catch (Exception e) {
                    UpgradeLog.warn("ExtendUtils", "compare version error " + e.getMessage());
                    return 0;
                }
            }

            @Override
            public final int compare(Object first, Object second) {
                return compareVersion((String) first, (String) second);
            }
        }
    }

    /**
     * Level "10" is sent as an exposure and any other level as a plain event. level must be
     * non-null because equals is called on it, and String.valueOf turns the other null arguments
     * into "null".
     */
    public static void reportStartEvent(String eventId, String vercode, String level, String updateType, String originalLevel, Map<String, String> paramsDis) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null) {
            if (level.equals("10")) {
                ModuleBridgeManager.getInstance().getUiListener().reportExposure(eventId, String.valueOf(vercode), level, String.valueOf(updateType), String.valueOf(originalLevel), paramsDis);
            } else {
                ModuleBridgeManager.getInstance().getUiListener().reportEvent(eventId, String.valueOf(vercode), level, String.valueOf(updateType), String.valueOf(originalLevel), paramsDis);
            }
        }
    }

    /**
     * Replaces the filename with the host package name, or with "<host>_<target>" when the update
     * is for another package, then adds ".patch" when a patch is set and ".apk" otherwise. For
     * example, host a.b updating c.d with a patch gives "a.b_c.d.patch".
     */
    public static void adjustDownloadFileName(AppUpdateInfo appupdateInfo) {
        if (appupdateInfo == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // equals is called on the host package name, so PackageInfoManager must return a non-null
        // name here.
        if (!PackageInfoManager.getInstance().getPackageName().equals(appupdateInfo.getPkgName())) {
            sb.append(PackageInfoManager.getInstance().getPackageName());
            sb.append("_");
            sb.append(appupdateInfo.getPkgName());
        } else {
            sb.append(appupdateInfo.getPkgName());
        }
        UpgradeLog.info("ExtendUtils", "adjustUpdateLevel original doDownload filename is " + appupdateInfo.filename);
        if(!TextUtils.isEmpty(appupdateInfo.patch)) {
            sb.append(".patch");
        } else {
            sb.append(".apk");
        }
        appupdateInfo.filename = sb.toString();
        UpgradeLog.info("ExtendUtils", "adjustUpdateLevel adjust doDownload filename is " + appupdateInfo.filename);
    }

    /**
     * Convenience overload that reports with a null data map.
     */
    public static void reportEvent(String eventtId,UpgradeController upgradeController) {
        reportEvent(eventtId, upgradeController, null);
    }

    /**
     * Three fixed event ids are routed to reportClick and every other id to reportEvent. Both
     * carry the fields of the controller's current AppUpdateInfo, and nothing is sent when the
     * listener, the controller or its info is null.
     */
    public static void reportEvent(String eventId, UpgradeController upgradeController, Map<String, String> dataMap) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && upgradeController != null && upgradeController.getAppupdateInfo() != null) {
            if (!"00004|165".equals(eventId) && !"00010|165".equals(eventId) && !"00007|165".equals(eventId)) {
                upgradeController.getAppupdateInfo().getPkgName();
                ModuleBridgeManager.getInstance().getUiListener().reportEvent(eventId, String.valueOf(upgradeController.getAppupdateInfo().vercode), String.valueOf(upgradeController.getAppupdateInfo().level), getUpdateType(upgradeController.getAppupdateInfo()), String.valueOf(upgradeController.getAppupdateInfo().originalLevel), dataMap);
            } else {
                UpgradeLog.debug("upgradeDialogReport", "onSingleDelayEventAndFlush");
                upgradeController.getAppupdateInfo().getPkgName();
                ModuleBridgeManager.getInstance().getUiListener().reportClick(eventId, String.valueOf(upgradeController.getAppupdateInfo().vercode), String.valueOf(upgradeController.getAppupdateInfo().level), getUpdateType(upgradeController.getAppupdateInfo()), String.valueOf(upgradeController.getAppupdateInfo().originalLevel), dataMap);
            }
        }
    }

    /**
     * Always sends through reportEvent, with no click routing and no check of the event id.
     */
    public static void reportPlainEvent(String eventId, UpgradeController upgradeController, Map<String, String> dataMap) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && upgradeController != null && upgradeController.getAppupdateInfo() != null) {
            PackageInfoManager.getInstance().getPackageName();
            ModuleBridgeManager.getInstance().getUiListener().reportEvent(eventId, String.valueOf(upgradeController.getAppupdateInfo().vercode), String.valueOf(upgradeController.getAppupdateInfo().level), getUpdateType(upgradeController.getAppupdateInfo()), String.valueOf(upgradeController.getAppupdateInfo().originalLevel), dataMap);
        }
    }

    /**
     * Returns "1" when there is no patch, meaning a full package, "2" when a patch is set, and ""
     * for a null info. The same patch test picks the file suffix in adjustDownloadFileName.
     */
    public static String getUpdateType(AppUpdateInfo appupdateInfo) {
        if (appupdateInfo == null) {
            return "";
        } else {
            return TextUtils.isEmpty(appupdateInfo.patch) ? "1" : "2";
        }
    }

    /**
     * Reads back the file written by saveDownloadInfo into a new AppUpdateInfo from
     * ModuleBridgeManager, filling level, original level, version code, patch, sha256, the
     * optional silent-install config and the download start time. Returns null for a null context,
     * an empty file, a missing file, a read error or malformed JSON.
     */
    public static AppUpdateInfo loadLocalInfo(Context context) {
        if (context == null) {
            return null;
        } else {
            FileReader fileReader = null;

            try {
                fileReader = new FileReader(new File(PathManager.getInstance().getDownloadInfoPath()));

                char[] buffer = new char[1024];
                StringBuilder stringBuilder = new StringBuilder();

                while(fileReader.read(buffer) != -1) {
                    stringBuilder.append(buffer);
                }

                String jsonStr = stringBuilder.toString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    AppUpdateInfo appUpdateInfo = ModuleBridgeManager.getInstance().createAppUpdateInfo();
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    appUpdateInfo.level = JsonUtils.getInt("level", jsonObject);
                    appUpdateInfo.originalLevel = JsonUtils.getInt("originLevel", jsonObject);
                    appUpdateInfo.vercode = JsonUtils.getInt("versionCode", jsonObject);
                    appUpdateInfo.patch = JsonUtils.getString("patch", jsonObject);
                    appUpdateInfo.setSha256(JsonUtils.getString("apkSha256", jsonObject));
                    // The silent-install config is set only when its object is present, and its
                    // condition defaults to true when that key is absent.
                    JSONObject sicJsonObject = JsonUtils.getJSONObject("sic", jsonObject);
                    if (sicJsonObject != null) {
                        AppUpdateInfo.SilentInstallConfig silentInstallConfig = new AppUpdateInfo.SilentInstallConfig();
                        silentInstallConfig.condition = JsonUtils.optBoolean("condition", sicJsonObject, true);
                        appUpdateInfo.sic = silentInstallConfig;
                    }
                    // A missing download start time falls back to the current time.
                    appUpdateInfo.silentDownloadTime = JsonUtils.getLong("downloadStartTime", jsonObject, System.currentTimeMillis());
                    UpgradeLog.debug("ExtendUtils", "least info is " + appUpdateInfo.toString());
                    return appUpdateInfo;
                } else {
                    UpgradeLog.debug("ExtendUtils", "least info is null");
                    return null;
                }
            } catch (FileNotFoundException e) {
                UpgradeLog.debug("ExtendUtils", "parse local info file not found");
            } catch (IOException e) {
                UpgradeLog.debug("ExtendUtils", "parse local info io error");
            } catch (JSONException e) {
                UpgradeLog.debug("ExtendUtils", "parse local info json parse error", e);
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }

            }

            return null;
        }
    }

    /**
     * A null info returns true and a non-overseas device returns false. On overseas devices levels
     * 3 and 6 return true, and levels 2, 7, 8 and 10 return true only when allowSiUpdate is 0;
     * every other level returns false. For example, overseas level 7 gives false with
     * allowSiUpdate 1 and true with 0.
     */
    public static boolean isSilentInstallAllowed(AppUpdateInfo appUpdateInfo) {
        if(appUpdateInfo == null) {
            return true;
        } else if(!ExtendUtils.overseas) {
            return false;
        } else {
            switch (appUpdateInfo.level) {
                case 2:
                case 7:
                case 8:
                case 10:
                    // There is no break, so when allowSiUpdate is 0 control falls through to the
                    // return true under case 6.
                    if(appUpdateInfo.allowSiUpdate != 0) {
                        return false;
                    }
                case 3:
                case 6:
                    return true;
                case 4:
                case 5:
                case 9:
                default:
                    return false;
            }
        }
    }

    /**
     * d_param1 carries the flag as "1" or "0". d_param2 carries silentInfo only when the flag is
     * false and the info is non-empty, and d_param3 carries the retry count unless it is -1. For
     * example, false, "x" and 3 give d_param1 "0", d_param2 "x" and d_param3 "3".
     */
    public static void reportEventWithFlags(String eventId, UpgradeController controller, boolean flag, String silentInfo, int maxRetryTime) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && controller != null && controller.getAppupdateInfo() != null) {
            HashMap<String, String> paramsDis = new HashMap<>();
            paramsDis.put("d_param1", flag ? "1" : "0");
            if (!flag && !TextUtils.isEmpty(silentInfo)) {
                paramsDis.put("d_param2", silentInfo);
            }
            if (-1 != maxRetryTime) {
                paramsDis.put("d_param3", String.valueOf(maxRetryTime));
            }
            ExtendUtils.reportPlainEvent(eventId, controller, paramsDis);
        }
    }

    /**
     * Sends the caller's params unchanged as an exposure event; skipped when the listener or the
     * info is null.
     */
    public static void reportDlgEvent(String eventId, AppUpdateInfo appUpdateInfo, Map<String, String> params) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && appUpdateInfo != null) {
            appUpdateInfo.getPkgName();
            ModuleBridgeManager.getInstance().getUiListener().reportExposure(eventId, String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), params);
        }
    }

    /**
     * d_param1 carries silentInfo and d_param2 carries restArgs. On overseas devices, levels 2, 7,
     * 8, 10 and 100 overwrite d_param2 with allowSiUpdate. Otherwise, when the original level was
     * 9 but the current level is not, d_param3 adds the silent down-upgrade reason.
     */
    public static void reportEventWithSilentInfo(String eventId, AppUpdateInfo appUpdateInfo, String silentInfo, int restArgs) {
        if (ModuleBridgeManager.getInstance().getUiListener() != null && appUpdateInfo != null) {
            HashMap paramsDis = CommonCalls.paramsOf("d_param1", silentInfo);
            paramsDis.put("d_param2", String.valueOf(restArgs));
            if (ExtendUtils.overseas) {
                if (appUpdateInfo.level == 2 || appUpdateInfo.level == 10 || appUpdateInfo.level == 100 || appUpdateInfo.level == 7 || appUpdateInfo.level == 8) {
                    paramsDis.put("d_param2", Integer.toString(appUpdateInfo.allowSiUpdate));
                }
            } else if (9 == appUpdateInfo.originalLevel && 9 != appUpdateInfo.level) {
                paramsDis.put("d_param3", String.valueOf(appUpdateInfo.silentDownUpgradeReason));
            }
            appUpdateInfo.getPkgName();
            ModuleBridgeManager.getInstance().getUiListener().reportExposure(eventId, String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), getUpdateType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), paramsDis);
        }
    }

    /**
     * Does nothing for null and swallows any exception thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Does nothing when the context or the intent is null. On a non-overseas device configured to
     * display only on mobile, the activity is launched on the default display, and failures there
     * are logged and swallowed. In every other case a plain startActivity runs, and its exceptions
     * reach the caller.
     */
    public static void startActivitySafely(final Context context, final Intent intent) {
        UpgradeLog.debug("ExtendUtils", "sdkStartActivity");
        if ((context != null)&&(intent != null)) {
            // Check displayId
            if (!overseas && UpgradeConfig.isDisplayOnlyOnMobile()) {
                ActivityOptions options = ActivityOptions.makeBasic();
                // If options were null, control falls through to the normal launch below.
                if (options != null) {
                    options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
                    try {
                        context.startActivity(intent, options.toBundle());
                        UpgradeLog.debug("ExtendUtils", "sdkStartActivity only on mobile");
                    } catch (Exception ex) {
                        UpgradeLog.error("ExtendUtils", "sdkStartActivity error ", ex);
                    }
                    // Returns even after a failed launch, so the normal launch is never tried as a
                    // second attempt.
                    return;
                }
            }

            // Otherwise start normally
            UpgradeLog.debug("ExtendUtils", "sdkStartActivity normal");
            context.startActivity(intent);
        }
    }

    /**
     * Comma-joined host package, original level, installed version code, target version code and
     * sha256, such as "a.b,9,100,101,<sha>"; returns "" when the context or the info is null.
     */
    public static String getUpdateInfoString(AppUpdateInfo appUpdateInfo, Context context) {
        return context != null && appUpdateInfo != null ? context.getPackageName() + "," + appUpdateInfo.originalLevel + "," + PackageInfoManager.getInstance().getVersionCode() + "," + appUpdateInfo.vercode + "," + appUpdateInfo.getSha256() : "";
    }

    /**
     * Runs only when the install request's source id equals the host package, so installRequest
     * must be non-null. It saves the setup way and, when info is given, the target version under
     * the request's new key, the levels and a timestamp. The installed version code is saved in
     * every case, and errors are only logged.
     */
    public static void saveSetupInfo(AppUpdateInfo appUpdateInfo, String hasMarket, InstallRequest installRequest) {
        if (!PackageInfoManager.getInstance().getPackageName().equals(installRequest.getSourceId())) {
            return;
        }
        try {
            SharedPreferences.Editor mEditor = SharedPrefs.getSharedPrefs().edit();
            mEditor.putString("vivo_upgrade_setup_way", hasMarket);
            if (appUpdateInfo != null) {
                mEditor.putInt(installRequest.getNewKey(), appUpdateInfo.vercode);
                mEditor.putInt("vivo_upgrade_level", appUpdateInfo.level);
                mEditor.putInt("vivo_upgrade_origin_level", appUpdateInfo.originalLevel);
                mEditor.remove("vivo_upgrade_setup_time");
                mEditor.putLong("vivo_upgrade_setup_time", System.currentTimeMillis());
            }

            // The installed version code is cast to int because it is stored with putInt.
            mEditor.putInt(installRequest.getPrefKey(), (int) PackageInfoManager.getInstance().getVersionCode());
            SharedPrefs.getSharedPrefs();
            SharedPrefs.SharedPreferenceManager.commitEditor(mEditor);
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", "ExtendUtils", e);
        }
    }

    /**
     * Writes the same keys that loadLocalInfo reads and replaces the whole file. The start time is
     * the current time, so every save resets it, and the silent-install object is written only
     * when sic is set. JSON and IO errors are only logged.
     */
    public static void saveDownloadInfo(Context context, AppUpdateInfo appUpdateInfo) {
        if (context != null && appUpdateInfo != null) {
            JSONObject json = new JSONObject();
            FileWriter fileWriter = null;

            try {
                json.put("downloadStartTime", System.currentTimeMillis());
                json.put("apkSha256", appUpdateInfo.getSha256());
                json.put("versionCode", appUpdateInfo.vercode);
                // JSONObject.put with a null value removes the mapping, so a null patch leaves the
                // key out of the file.
                json.put("patch", appUpdateInfo.patch);
                json.put("level", appUpdateInfo.level);
                json.put("originLevel", appUpdateInfo.originalLevel);
                if (appUpdateInfo.sic != null) {
                    JSONObject sicObj = new JSONObject();
                    sicObj.put("condition", appUpdateInfo.sic.condition);
                    json.putOpt("sic", sicObj);
                }

                File lastDownloadInfoFile = new File(PathManager.getInstance().getDownloadInfoPath());
                // The file is created only when PathManager reports it invalid; FileWriter then
                // truncates any existing content before writing.
                if (!PathManager.getInstance().isFileValid(PathManager.getInstance().getDownloadInfoPath())) {
                    lastDownloadInfoFile.createNewFile();
                }

                fileWriter = new FileWriter(lastDownloadInfoFile);
                UpgradeLog.debug("ExtendUtils", "save downloadinfo info is " + json.toString());
                fileWriter.write(json.toString());
                fileWriter.flush();

            } catch (JSONException e) {
                UpgradeLog.debug("ExtendUtils", "save downloadinfo json error", e);
            } catch (FileNotFoundException e) {
                UpgradeLog.debug("ExtendUtils", "save downloadinfo file not found");
            } catch (IOException e) {
                UpgradeLog.debug("ExtendUtils", "save downloadinfo io error");
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }

            }

            UpgradeLog.debug("ExtendUtils", "saveDownloadInfo ok");
        }
    }

    /**
     * Requires a match of the whole string against IP_PATTERN; a null address throws.
     */
    public static boolean isIpAddress(String address) {
        return IP_PATTERN.matcher(address).matches();
    }

    /**
     * Referencing ChannelReaderUtil and ChannalInfo as class literals still throws an Error, such
     * as NoClassDefFoundError, when those libraries are missing at run time, so all three probes
     * share the single Throwable catch.
     */
    public static boolean isPatchSdkAvailable() {
        try {
            // Loading each class throws when the library is absent (the patch libraries are loaded by name).
            // The Throwable catch turns that into false; the string checks only log.
            if (!"".equals(Class.forName("com.vivo.patcher.v2.PatcherV2").getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "PatcherV2 class find");
            }

            if (!"".equals(ChannelReaderUtil.class.getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "ChannelReaderUtil class find");
            }

            if (!"".equals(ChannalInfo.class.getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "ChannalInfo class find");
            }

            UpgradeLog.debug("ExtendUtils", "PatchSdk is Ok !");
            return true;
        } catch (Throwable e) {
            UpgradeLog.warn("ExtendUtils", "patchsdk or ChannalInfoSdk  not find");
            return false;
        }
    }

    /**
     * Both classes are loaded by name, the second through its binary nested-class name with '$'.
     * The Throwable catch covers ClassNotFoundException and linkage errors alike, returning false
     * when either class is missing.
     */
    public static boolean isSfPatcherAvailable() {
        try {
            if (!TextUtils.isEmpty(Class.forName("com.github.sisong.sfpatcher").getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "sfpatcher class find");
            }

            if (!TextUtils.isEmpty(Class.forName("com.github.sisong.sfpatcher$TDiffInfo").getSimpleName())) {
                UpgradeLog.debug("ExtendUtils", "TDiffInfo class find");
            }

            return true;
        } catch (Throwable ignore) {
            UpgradeLog.warn("ExtendUtils", "sfpatcher class not find");
            return false;
        }
    }

}
