package app.sps;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.dispatch2.TypedDelegate;
import app.dispatch2.ViewStateDelegate;
import protect.SpProtectService;
import app.util2.ReflectUtils;

/**
 * Holds process-wide SDK state. Static setup reads the device model, and the constructor resolves
 * the process name and OS version.
 */
public final class SpSdkContext {
    public final SparseArray windowCache;
    public static final String deviceModel;
    public Context context;
    public final ProcessChecker checker;
    public final boolean isSpsProcess;
    public String processName;
    public static boolean osVersionAbove12;

    static {
        // lazily creates the shared SystemProperties delegate
        if (ViewStateDelegate.instance == null) {
            synchronized (ViewStateDelegate.class) {
                if (ViewStateDelegate.instance == null) {
                    ViewStateDelegate newDelegate = new ViewStateDelegate();
                    try {
                        newDelegate.view = Class.forName("android.os.SystemProperties");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    ViewStateDelegate.instance = newDelegate;
                }
            }
        }
        // Falls back to "UNKNOWN" whenever the class or method is missing or the call fails.
        String deviceModelTmp = "UNKNOWN";
        ViewStateDelegate systemPropertiesDelegate = ViewStateDelegate.instance;

        try {
            Class clazz = (Class) systemPropertiesDelegate.view;
            if (clazz != null) {
                Method get = (Method) systemPropertiesDelegate.effect;
                // Caches the reflected get(String, String) in the shared delegate so later reads
                // skip the method lookup.
                if (get == null) {
                    Method getMethod = clazz.getMethod(
                            "get",
                            String.class,
                            String.class
                    );
                    systemPropertiesDelegate.effect = getMethod;
                    get = (Method) systemPropertiesDelegate.effect;
                    getMethod.setAccessible(true);
                }

                deviceModelTmp = (String) get.invoke(null, "ro.vivo.product.model", "UNKNOWN");
            } else {
                Log.e("SystemPropertiesDelegate", "get but SystemProperties class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

        deviceModel = deviceModelTmp;
    }

    /**
     * The process name comes from a hidden ActivityThread method. If it fails, the name stays null
     * and isSpsProcess is false.
     */
    public SpSdkContext() {
        checker = new ProcessChecker(this);
        windowCache = new SparseArray();
        String currentProcessName = null;
        try {
            Class activityThreadClass = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application.class.getClassLoader()
            );
            Method currentProcessNameMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
            currentProcessNameMethod.setAccessible(true);
            Object result = currentProcessNameMethod.invoke(null);
            if (result instanceof String) {
                currentProcessName = (String) result;
            }
        } catch (Throwable e) {
            ReflectUtils.logError("ProcessUtil", e);
        }

        isSpsProcess = "com.vivo.sps".equals(currentProcessName);
        ReflectUtils.logDebug("SuperSdk, curretnProcessName:" + currentProcessName);
        TypedDelegate delegate;
        // Resolves the FtBuild version method once per process under the class lock, then caches
        // it in TypedDelegate.instance.
        synchronized (TypedDelegate.class) {
            if (TypedDelegate.instance == null) {
                TypedDelegate ftBuildDelegate = new TypedDelegate(0);
                ftBuildDelegate.target = null;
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
                        // If getOsName is missing, target stays null, so the version is never
                        // read.
                        ftBuildClass.getDeclaredMethod("getOsName").setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        break lookup;
                    }
                    try {
                        Method getOsVersion = ftBuildClass.getDeclaredMethod("getOsVersion");
                        ftBuildDelegate.target = getOsVersion;
                        getOsVersion.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        ftBuildDelegate.target = null;
                    }
                }
                TypedDelegate.instance = ftBuildDelegate;
            }
            delegate = TypedDelegate.instance;
        }
        String osVersion = null;
        Method method = (Method) delegate.target;
        if (method != null) {
            try {
                Object result = method.invoke(null);
                osVersion = result != null ? (String) result : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.d("FtBuild", "Invoke failed!", e);
            }
        }
        // A null version gives false. A non-numeric string would throw NumberFormatException here,
        // and "12.5" gives true while "12" gives false. The field is static, so each construction
        // overwrites it.
        osVersionAbove12 = osVersion == null ? false : Float.parseFloat(osVersion) > 12.0F;
    }

    public final SpProtectService getServiceProxy() {
        // Returns null until a context has been set, as ProcessChecker.init does.
        if (context == null) {
            return null;
        } else {
            SpProtectService protectService;
            // Lazily creates the shared service instance under a lock. If instantiation fails, the
            // field stays null and null is returned.
            synchronized (BluetoothDeviceWrapper.class) {
                if (BluetoothDeviceWrapper.protectService == null) {
                    try {
                        BluetoothDeviceWrapper.protectService = (SpProtectService) SpProtectService.class.newInstance();
                    } catch (IllegalAccessException | InstantiationException e) {
                        e.printStackTrace();
                    }

                }
                protectService = BluetoothDeviceWrapper.protectService;
            }
            return protectService;
        }
    }
}
