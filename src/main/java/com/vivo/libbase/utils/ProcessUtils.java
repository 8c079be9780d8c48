/*
 * Finds the current process name, first through hidden ActivityThread.currentProcessName and then
 * from /proc, caching it with double-checked locking on the class. Also sets and reads a
 * component's enabled state through PackageManager.
 */
package com.vivo.libbase.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.libbase.log.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public abstract class ProcessUtils {
    public static final ComponentName homePageComponent = new ComponentName("com.vivo.walkietalkie", "com.vivo.walkietalkie.HomePage");
    /**
     * Volatile so that the unlocked fast path in getProcessName sees a name published under the
     * lock.
     */
    public static volatile String processName = null;
    public static int pidCache = Integer.MIN_VALUE;

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        synchronized (ProcessUtils.class) {
            if (processName == null) {
                String activityThreadName = getActivityThreadProcessName();
                LogUtils.info("ProcessUtils", "[getProcess] ActivityThread process:" + activityThreadName);
                if (TextUtils.isEmpty(activityThreadName)) {
                    String procName = readProcessNameFromProc(Process.myPid());
                    LogUtils.info("ProcessUtils", "[getProcess] kernel process:" + procName);
                    if (TextUtils.isEmpty(procName)) {
                        // Returns without caching, so a later call tries both sources again.
                        return null;
                    }
                    processName = procName;
                } else {
                    processName = activityThreadName;
                }
            }
            return processName;
        }
    }

    public static String getActivityThreadProcessName() {
        String string = null;
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread", false, ProcessUtils.class.getClassLoader());
            Method method = activityThreadClz.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            Object result = method.invoke(null, new Object[0]);
            if (result instanceof String) {
                string = (String) result;
            }
        } catch (Exception e) {
            LogUtils.error("ProcessUtils", "PROCESS_NO_ALIVE " + e);
        }
        return string;
    }

    public static String readProcessNameFromProc(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine reads to end of
            // file. trim strips leading and trailing NULs because they are below the space
            // character; NULs between arguments remain.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String name = reader.readLine();
            if (!TextUtils.isEmpty(name)) {
                name = name.trim();
            }
            return name;
        } catch (Exception e) {
            LogUtils.error("ProcessUtils", "getProcessName read is fail. exception=" + e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.error("ProcessUtils", "getProcessName close is fail. exception=" + e);
                }
            }
        }
    }

    public static void setComponentVisibility(Context context, ComponentName component, boolean showIcon) {
        LogUtils.info("ProcessUtils", "setComponentDisable " + component.toShortString() + " showIcon:" + showIcon + " mHasIcon : false");
        if (showIcon) {
            // State 1 is COMPONENT_ENABLED_STATE_ENABLED, 2 is DISABLED, and flag 1 is
            // DONT_KILL_APP, so the app keeps running.
            context.getPackageManager().setComponentEnabledSetting(component, 1, 1);
        } else {
            context.getPackageManager().setComponentEnabledSetting(component, 2, 1);
        }
    }

    public static boolean isComponentEnabled(Context context, ComponentName component) {
        int state = context.getPackageManager().getComponentEnabledSetting(component);
        LogUtils.info("ProcessUtils", component.toShortString() + "--isComponentEnable state:" + state);
        // State 0 (default) takes the enabled flag the manifest gives the component. As written,
        // this method returns true when the component is disabled, as its callers read it.
        if (state == 0) {
            try {
                // MATCH_DISABLED_COMPONENTS lets the lookup succeed even for a disabled component;
                // its manifest enabled flag becomes state 1 or 2.
                state = context.getPackageManager().getActivityInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).enabled ? 1 : 2;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown component is treated as state 2, so the method returns true.
                state = 2;
            }
        }
        return state == 2;
    }

    public static boolean isSettingsProcess() {
        String name = getProcessName();
        // A prefix match, so a secondary process such as com.android.settings:remote also counts.
        return name != null && name.startsWith("com.android.settings");
    }
}
