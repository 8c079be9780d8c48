/*
 * Gathers process-wide facts when constructed. A static block reads a device model property
 * through SystemProperties reflection, defaulting to "UNKNOWN". The constructor checks whether the
 * current process name equals a fixed package name and whether the OS version from FtBuild is
 * above 12. It also owns the ProcessChecker that fills context and callerName later.
 * getServiceProxy lazily creates one shared SpProtectService and returns null until context is
 * set. The one-time method lookup and the service creation both take the class lock.
 */
package app.sps;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import protect.SpProtectService;
import app.util2.ReflectUtils;

public final class SpSdkContext {
    public final SparseArray windowCache;
    public static final String deviceModel;
    public Context context;
    public final ProcessChecker checker;
    /**
     * True only when the process name equals the fixed package name; a failed lookup leaves the
     * name null, which compares false.
     */
    public final boolean isSpsProcess;
    public String callerName;
    public static boolean osVersionAbove12;
    private static Method osVersionMethod;
    /**
     * Set before the lookup runs, so a failed lookup is never repeated.
     */
    private static boolean osVersionLookedUp;
    private static SpProtectService protectService;

    static {
        // This default is kept when the class or method is missing or the call throws one of the
        // caught exceptions.
        String deviceModelTmp = "UNKNOWN";
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod(
                    "get",
                    String.class,
                    String.class
            );
            get.setAccessible(true);
            deviceModelTmp = (String) get.invoke(null, "ro.vivo.product.model", "UNKNOWN");
        } catch (ClassNotFoundException e) {
            Log.e("SystemPropertiesDelegate", "get but SystemProperties class is null");
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

        deviceModel = deviceModelTmp;
    }

    public SpSdkContext() {
        checker = new ProcessChecker(this);
        windowCache = new SparseArray();
        String currentProcessName = null;
        try {
            // Passing false loads ActivityThread without forcing its static initialization here.
            Class activityThreadClass = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application.class.getClassLoader()
            );
            Method currentProcessNameMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
            currentProcessNameMethod.setAccessible(true);
            Object result = currentProcessNameMethod.invoke(null);
            // A null or non-string result leaves the process name null.
            if (result instanceof String) {
                currentProcessName = (String) result;
            }
        } catch (Throwable e) {
            ReflectUtils.logErrorWithThrowable("ProcessUtil", e);
        }

        isSpsProcess = "com.vivo.sps".equals(currentProcessName);
        ReflectUtils.logDebug("SuperSdk, curretnProcessName:" + currentProcessName);
        // Resolves the FtBuild version method once per process under the class lock, then caches
        // it in osVersionMethod.
        synchronized (SpSdkContext.class) {
            if (!osVersionLookedUp) {
                osVersionLookedUp = true;
                // Each break out of this block leaves osVersionMethod null, so no version is read.
                lookup:
                {
                    Class ftBuildClass;
                    try {
                        ftBuildClass = Class.forName("android.os.FtBuild");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        break lookup;
                    }
                    try {
                        // If getOsName is missing, the method stays null, so the version is never
                        // read.
                        ftBuildClass.getDeclaredMethod("getOsName").setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        break lookup;
                    }
                    try {
                        Method getOsVersion = ftBuildClass.getDeclaredMethod("getOsVersion");
                        osVersionMethod = getOsVersion;
                        getOsVersion.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        osVersionMethod = null;
                    }
                }
            }
        }
        String osVersion = null;
        // The static method is copied to a local before use.
        Method method = osVersionMethod;
        if (method != null) {
            try {
                Object result = method.invoke(null);
                osVersion = result != null ? (String) result : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.d("FtBuild", "Invoke failed!", e);
            }
        }
        // A null version gives false. A non-numeric string also gives false,
        // and "12.5" gives true while "12" gives false. The field is static, so each construction
        // overwrites it.
        try {
            osVersionAbove12 = osVersion == null ? false : Float.parseFloat(osVersion) > 12.0F;
        } catch (NumberFormatException e) {
            osVersionAbove12 = false;
        }
    }

    public final SpProtectService getServiceProxy() {
        // context is set by ProcessChecker.init, so this returns null before init has run.
        if (context == null) {
            return null;
        } else {
            synchronized (SpSdkContext.class) {
                if (protectService == null) {
                    try {
                        protectService = (SpProtectService) SpProtectService.class.newInstance();
                    } catch (IllegalAccessException | InstantiationException e) {
                        // A failed creation leaves protectService null, so a later call tries
                        // again.
                        e.printStackTrace();
                    }

                }
            }
            return protectService;
        }
    }
}
