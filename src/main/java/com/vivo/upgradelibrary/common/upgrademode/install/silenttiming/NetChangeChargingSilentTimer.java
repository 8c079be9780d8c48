/*
 * Decides when a downloaded self-upgrade may be installed without user action, and adds static
 * helpers that send an explicit broadcast to NetChangeAndChargingReceiver and enable, disable or
 * query a manifest component. checkSilentInstall runs the file check, then the device-state gate
 * in canSilentInstallNow, then the update-info check, and only then starts the install. Every
 * check goes through the InnerInstallUtils built in the constructor from the given AppUpdateInfo.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.List;

public final class NetChangeChargingSilentTimer implements SilentTimingCallback {
    /**
     * Set only in the constructor, so every instance method can rely on it being non-null.
     */
    private InnerInstallUtils settingUtils;

    /**
     * Returns false only for a null context or when the device state does not yet allow an
     * install; every other path returns true, and those paths log "unregister". The file check
     * runs before the device-state gate, so a failed file is cleaned up even while the device is
     * in use. The update-info check is reached only after the gate passes.
     */
    @Override
    public boolean checkSilentInstall(Context context) {
        if (context == null) {
            return false;
        }

        if (!settingUtils.checkSha256()) {
            ExtendUtils2.cleanUpgradeFiles(false);
            UpgradeLog.debug("NetChangeAndChargingSilentTime", "check file error , unregister ");
            return true;
        }

        if (!canSilentInstallNow(context)) {
            UpgradeLog.debug("NetChangeAndChargingSilentTime", "runtime condition error , do nothing");
            return false;
        }

        if (!settingUtils.checkUpdateInfo(context)) {
            ExtendUtils2.cleanUpgradeFiles(false);
            UpgradeLog.debug("NetChangeAndChargingSilentTime", "check update info error , unregister and delete file");
            return true;
        }

        UpgradeLog.debug("NetChangeAndChargingSilentTime", "check update info success , unregister ");
        settingUtils.install(context, 4);
        return true;
    }

    public static void sendSilentInstallBroadcast(Context context) {
        if (context == null) {
            return;
        }

        // Setting the component makes this an explicit broadcast, so only
        // NetChangeAndChargingReceiver in this package receives it.
        Intent intent = new Intent("upgrade_self_silent_install");
        intent.setComponent(new ComponentName(context, NetChangeAndChargingReceiver.class));
        context.sendBroadcast(intent);
    }

    public static void disableComponent(Context context, Class cls) {
        if (context == null) {
            return;
        }

        try {
            ComponentName componentName = new ComponentName(context, cls);
            PackageManager packageManager = context.getPackageManager();
            // getComponentEnabledSetting reports DEFAULT for a component never changed at runtime,
            // so a component still in its manifest state is also written as DISABLED here.
            // DONT_KILL_APP keeps the app process running after the change, and any exception is
            // swallowed without a log.
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != packageManager.getComponentEnabledSetting(componentName)) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                UpgradeLog.info("NetChangeAndChargingSilentTime", "disable " + cls.getSimpleName());
            }
        } catch (Exception e) {
        }
    }

    public static void enableComponent(Context context, Class cls) {
        if (context == null) {
            return;
        }

        ComponentName componentName = new ComponentName(context, cls);
        PackageManager packageManager = context.getPackageManager();
        try {
            // The write happens only when the state is not already ENABLED, so a component in the
            // DEFAULT state is switched to an explicit ENABLED.
            if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != packageManager.getComponentEnabledSetting(componentName)) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                UpgradeLog.info(
                    "NetChangeAndChargingSilentTime", "enable NetChangeAndChargingSilentTime NetChangeAndChargingReceiver");
            }
        } catch (Exception e) {
        }
    }

    // Silent install only while the keyguard is locked, the power and time conditions hold
    // and this app is not in the foreground.
    public final boolean canSilentInstallNow(Context context) {
        boolean screenOff = false;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // If the keyguard service is unavailable, screenOff stays false and the method returns
        // false.
        if (keyguardManager != null) {
            screenOff = keyguardManager.isKeyguardLocked();
            UpgradeLog.debug("NetChangeAndChargingSilentTime", "checkScreenOff sdk > 15 is " + screenOff);
        }

        if (!screenOff) {
            return false;
        }
        if (!settingUtils.checkPowerCondition(context)) {
            return false;
        }
        if (!settingUtils.isNotOverTime()) {
            return false;
        }

        boolean isTop = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Only the top task is requested. Any failure here, such as a null service or an empty
            // list, falls through to return false, so an unknown foreground state blocks the
            // install.
            List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
            String runningActivity = task.get(0).topActivity.getPackageName();
            isTop = context.getPackageName().equals(runningActivity);
            UpgradeLog.debug("NetChangeAndChargingSilentTime", "NetChangeAndChargingSilentTime isTop is " + isTop);
            return !isTop;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isComponentEnabled(Context context, Class cls) {
        if (context == null) {
            return false;
        }

        ComponentName componentName = new ComponentName(context, cls);
        PackageManager packageManager = context.getPackageManager();
        try {
            int op;
            op = packageManager.getComponentEnabledSetting(componentName);
            // Only an explicit ENABLED counts: a component left in its manifest DEFAULT state, or
            // a lookup error, gives false.
            if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == op) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public NetChangeChargingSilentTimer(AppUpdateInfo appUpdateInfo) {
        settingUtils = new InnerInstallUtils(appUpdateInfo);
    }
}
