/*
 * Reads device properties and feature flags through hidden platform classes. The static
 * initializer resolves android.os.SystemProperties.get once, so get returns real values only if
 * that lookup succeeded. Material blur support and version come from FtFeature and are stored in
 * static boxed fields, where null means not yet queried.
 */
package com.vivo.ic.webview.util;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;

public class SystemProperties {


    private final static String TAG = "SystemProperties";
    private static Class<?> systemPropertiesHelperClass = null;

    private static Method methodGet;


    private static final int DEFAULT_MATERIAL_VERSION = 1;
    private static Integer sMaterialBlurVersion;
    private static Boolean sIsSupportMaterialBlur;

    static {
        init();
    }

    private static void init() {
        try {
            systemPropertiesHelperClass = Class.forName("android.os.SystemProperties");
            methodGet = systemPropertiesHelperClass.getMethod("get", String.class);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Returns "" when the class or method could not be resolved or the call throws; otherwise it
     * returns whatever the property lookup returns.
     */
    public static String get(String key) {
        try {
            if (systemPropertiesHelperClass != null && methodGet != null) {
                return (String) methodGet.invoke(null, key);
            }
        } catch (Throwable throwable) {
            return "";
        }
        return "";
    }

    /**
     * 如果设备本身不支持材质模糊，返回1。
     * 如果支持材质模糊，则返回实际版本。
     *
     * @return 模糊版本，1:普通模糊 大于1：材质模糊
     */
    public static int getMaterialBlurVersion() {
        if (sMaterialBlurVersion != null) {
            return sMaterialBlurVersion;
        }
        // Unsupported devices cache version 1 without querying the attribute.
        if (!isSupportMaterialBlur()) {
            sMaterialBlurVersion = DEFAULT_MATERIAL_VERSION;
            return sMaterialBlurVersion;
        }
        try {
            Class<?> ftFeatureObj = Class.forName("android.util.FtFeature");
            Method getFeatureAttributeMethod = ftFeatureObj.getDeclaredMethod("getFeatureAttribute", String.class, String.class, String.class);
            Object version = getFeatureAttributeMethod.invoke(ftFeatureObj, "vivo.software.spacesystem", "version", "1");
            // The attribute string is parsed and cached, so "3" gives 3. A null result or a parse
            // failure returns 1 without caching, so the lookup is retried on the next call.
            if (version != null) {
                sMaterialBlurVersion = new Integer(Integer.parseInt((String) version));
                return sMaterialBlurVersion;
            } else {
                return DEFAULT_MATERIAL_VERSION;
            }
        } catch (Throwable e) {
            return DEFAULT_MATERIAL_VERSION;
        }

    }

    public static int getRealtimeBlurState(Context context) {
        // Falls back to 1 when the setting does not exist.
        return Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1);
    }

    public static boolean isSupportMaterialBlur() {
        if (sIsSupportMaterialBlur != null) {
            return sIsSupportMaterialBlur;
        }
        // Storing false before the lookup means a failure or a null result is cached as false, and
        // the reflection is not repeated.
        sIsSupportMaterialBlur = false;
        try {
            Class<?> ftFeatureObj = Class.forName("android.util.FtFeature");
            Method isFeatureSupportMethod = ftFeatureObj.getDeclaredMethod("isFeatureSupport", String.class);
            Object object = isFeatureSupportMethod.invoke(ftFeatureObj, "vivo.software.spacesystem");
            if (object != null) {
                sIsSupportMaterialBlur = (Boolean) object;
            }
        } catch (Throwable e) {
        }
        return sIsSupportMaterialBlur;
    }

}
