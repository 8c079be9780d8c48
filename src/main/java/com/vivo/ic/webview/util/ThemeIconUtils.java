/*
 * Reads the system theme settings (color wheel, primary color, color mode and corner level) from a
 * platform theme manager that is reached only through reflection, and packs them into a JSON
 * string for callers. The manager instance and each reflected Method are cached in static fields
 * after the first successful lookup, and later calls reuse them. Every getter turns an exception
 * into null or -1 instead of throwing. getSystemColorAndCornerProperty is the entry point: it
 * checks the color mode, then uses the color wheel on ROM 14 and above or the single primary color
 * below 14. The ROM version comes from a platform build class and is cached in sVersion.
 */
package com.vivo.ic.webview.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeIconUtils {

    private static final String TAG = "ThemeIconUtils";
    /**
     * Indices into the array from getSystemColorList; only PRIMARY_2 and PRIMARY_3 are read here.
     */
    public static final int PRIMARY_1 = 0;
    public static final int PRIMARY_2 = 1;
    public static final int PRIMARY_3 = 2;
    /**
     * Sentinel returned by getSystemColorMode, getSystemFilletLevel and getSystemPrimaryColor when
     * the manager or the call is unavailable.
     */
    public static  final int GET_SYSTEM_COLOR_FAILED = -1;
    /**
     * Zero means not read yet or the read failed, so a failed read is retried on every
     * getSystemRomVersion call.
     */
    private static float sVersion = 0.0f;
    /**
     * Filled lazily and kept for the life of the process; each Method is looked up on the first
     * call of its matching getter.
     */
    public static Object sThemeIconManager;
    public static Method sGetSystemColorWheelIntArray;
    public static Method sGetSystemFilletLevel;
    public static Method sGetSystemPrimaryColor;
    public static Method sGetSystemColorMode;

    /**
     * Calls the static getInstance by reflection; only a non-null result is cached, so a null
     * result or an exception leads to a new attempt on the next call.
     */
    private static Object getIconManager() {
        if (sThemeIconManager != null) {
            return sThemeIconManager;
        }
        try {
            Class<?> clasz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
            Method method = clasz.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object mObject = method.invoke(null);
            if (null != mObject) {
                sThemeIconManager = mObject;
                return mObject;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Parses the property text from index 4 onward as a float, and returns 0 when the property is
     * empty or the rest does not parse.
     */
    private static float getOsVersion() {
        String version = SystemProperties.get("ro.vivo.rom.version");
        String versionNumber = "";
        if (!TextUtils.isEmpty(version)) {
            versionNumber = version.substring(4);
        }

        try {
            if (!TextUtils.isEmpty(versionNumber)) {
                return Float.parseFloat(versionNumber);
            }
        } catch (Exception e) {
        }
        return 0.0f;
    }

    /**
     * Any Throwable, including the class or method not existing, leaves the result at 0, which
     * getSystemRomVersion then treats as not cached.
     */
    private static float getOsVersionAndroidR() {
        float version = 0;
        try {
            String versionName = (String) Class.forName("android.os.FtBuild")
                    .getMethod("getOsVersion").invoke(null);
            if (!TextUtils.isEmpty(versionName)) {
                version = Float.parseFloat(versionName);
            }
        } catch (Throwable e) {
        }

        return version;
    }

    /**
     * A full result looks like {"color":{"dark":{...},"light":{...}},"cornerlevel":2};
     * "cornerlevel" is always written, as -1 when the lookup failed, and the method returns ""
     * only if building the JSON throws.
     */
    public static String getSystemColorAndCornerProperty() {
        try {
            JSONObject jsonObject = new JSONObject();
            int systemColorMode = getSystemColorMode();
            // A mode of 0 or the -1 failure value leaves out the "color" key entirely.
            if (systemColorMode >= 1) {
                JSONObject colorObject = new JSONObject();
                // 14以上用系统色系
                if (ThemeIconUtils.isAboveOrEqualOS14()) {
                    int[] colors = getSystemColorList();
                    // The array must hold at least 15 entries; if it does not, "color" is still
                    // written but as an empty object.
                    if (isSystemColorValid(colors) && colors.length > 3) {
                        // index:1 暗色 , index:2 亮色
                        colorObject.put("dark", putSystemPropertyJson(colors[ThemeIconUtils.PRIMARY_2]));
                        colorObject.put("light", putSystemPropertyJson(colors[ThemeIconUtils.PRIMARY_3]));
                    }
                } else {
                    // Below ROM 14 there is only one color, so only "light" is filled, and a -1
                    // result leaves "color" empty.
                    int systemColorValue = getSystemPrimaryColor();
                    if (systemColorValue != ThemeIconUtils.GET_SYSTEM_COLOR_FAILED) {
                        colorObject.put("light", putSystemPropertyJson(systemColorValue));
                    }
                }
                jsonObject.put("color", colorObject);

            }
            jsonObject.put("cornerlevel", getSystemFilletLevel());
            return jsonObject.toString();
        }  catch (Exception e) {
        }
        return "";
    }

    /**
     * Splits an ARGB int into its four 0–255 channels, for example 0xFF3366CC gives alpha 255, red
     * 51, green 102 and blue 204.
     */
    private static JSONObject putSystemPropertyJson(final int color) {
        JSONObject colorJson = new JSONObject();
        try {
            int alpha = Color.alpha(color);
            int mRed = Color.red(color);
            int mGreen = Color.green(color);
            int mBlue = Color.blue(color);
            colorJson.put("alpha", alpha);
            colorJson.put("red", mRed);
            colorJson.put("green", mGreen);
            colorJson.put("blue", mBlue);
        } catch (JSONException e) {
        }
        return colorJson;
    }

    /**
     * Obtain System Color List
     * @return null:failed,other:success
     */
    public static int[] getSystemColorList() {
        // Returns the array object exactly as the manager returned it.
        Object mIconManager = ThemeIconUtils.getIconManager();
        if (mIconManager == null) {
            return null;
        }
        try {
            // The lookup runs once; later calls reuse the cached Method.
            if (ThemeIconUtils.sGetSystemColorWheelIntArray == null) {
                Class<?> clasz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                ThemeIconUtils.sGetSystemColorWheelIntArray = clasz.getDeclaredMethod("getSystemColorWheelIntArray");
                ThemeIconUtils.sGetSystemColorWheelIntArray.setAccessible(true);
            }
            if (ThemeIconUtils.sGetSystemColorWheelIntArray != null) {
                Object object = ThemeIconUtils.sGetSystemColorWheelIntArray.invoke(mIconManager);
                if (object != null) {
                    return (int[]) object;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查看是否支持切换系统主色调功能（>=1 支持）
     * @return -1:失败
     */
    public static int getSystemColorMode() {
        Object mIconManager = ThemeIconUtils.getIconManager();
        if (mIconManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        try {
            int colorMode = GET_SYSTEM_COLOR_FAILED;
            if (ThemeIconUtils.sGetSystemColorMode == null) {
                Class<?> clasz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                ThemeIconUtils.sGetSystemColorMode = clasz.getDeclaredMethod("getSystemColorMode");
                ThemeIconUtils.sGetSystemColorMode.setAccessible(true);
            }
            if (ThemeIconUtils.sGetSystemColorMode != null) {
                Object colorObject = ThemeIconUtils.sGetSystemColorMode.invoke(mIconManager);
                if (colorObject != null) {
                    // The cast unboxes an Integer; a result of any other type throws
                    // ClassCastException, which the catch turns into -1.
                    colorMode = (int) colorObject;
                    return colorMode;
                }
            }
        } catch (Exception e) {
        }
        return GET_SYSTEM_COLOR_FAILED;
    }

    /**
     * 系统圆角等级
     * @return -1:失败
     */
    public static int getSystemFilletLevel() {
        Object mIconManager = ThemeIconUtils.getIconManager();
        if (mIconManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        try {
            int colorValue = GET_SYSTEM_COLOR_FAILED;
            if (ThemeIconUtils.sGetSystemFilletLevel == null) {
                Class<?> clasz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                ThemeIconUtils.sGetSystemFilletLevel = clasz.getDeclaredMethod("getSystemFilletLevel");
                ThemeIconUtils.sGetSystemFilletLevel.setAccessible(true);
            }
            if (ThemeIconUtils.sGetSystemFilletLevel != null) {
                Object colorObject = ThemeIconUtils.sGetSystemFilletLevel.invoke(mIconManager);
                if (colorObject != null) {
                    colorValue = (int) colorObject;
                    return colorValue;
                }
            }
        } catch (Exception e) {
        }
        return GET_SYSTEM_COLOR_FAILED;
    }

    /**
     * 系统主色调（14以下系统使用）
     * @return -1:失败
     */
    public static int getSystemPrimaryColor() {
        Object mIconManager = ThemeIconUtils.getIconManager();
        if (mIconManager == null) {
            return GET_SYSTEM_COLOR_FAILED;
        }
        try {
            int colorValue = GET_SYSTEM_COLOR_FAILED;
            if (ThemeIconUtils.sGetSystemPrimaryColor == null) {
                Class<?> clasz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                ThemeIconUtils.sGetSystemPrimaryColor = clasz.getDeclaredMethod("getSystemPrimaryColor");
                ThemeIconUtils.sGetSystemPrimaryColor.setAccessible(true);
            }
            if (ThemeIconUtils.sGetSystemPrimaryColor != null) {
                Object colorObject = ThemeIconUtils.sGetSystemPrimaryColor.invoke(mIconManager);
                if (colorObject != null) {
                    colorValue = (int) colorObject;
                    return colorValue;
                }
            }
        } catch (Exception e) {
        }

        return GET_SYSTEM_COLOR_FAILED;
    }

    /**
     * get system rom version
     *
     * @return rom version
     */
    public static float getSystemRomVersion() {
        // Only a positive cached value counts as a hit.
        if (sVersion > 0) {
            return sVersion;
        }
        sVersion = getOsVersionAndroidR();

        return sVersion;
    }

    /**
     * For example, a version string of "13.5" gives false and "14.0" gives true; a failed read
     * gives 0 and so false.
     */
    public static boolean isAboveOrEqualOS14() {
        return getSystemRomVersion() >= 14.0f;
    }

    /**
     * A null array gives false, as does any array with fewer than 15 entries.
     */
    public static boolean isSystemColorValid(int[] colors) {
        return colors != null && colors.length >= 15;
    }
}
