/*
 * Font helpers that read the system font scale from the hidden ActivityManagerNative
 * configuration, test whether a font file exists, and check where the symlink at FONT_PATH points.
 * DEFAULT_FONT is public and mutable, and getSystemFontPath and verifyDefaultFont both read it at
 * call time, so changing it affects both.
 */
package com.vivo.ic.webview.util;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.system.ErrnoException;
import android.system.Os;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtil {
    private static final String TAG = "FontUtil";

    private static final boolean needChange = true;
    private static final boolean needChangeWeight = false;

    private static final ConcurrentHashMap<String, Typeface> mTypefacesCache = new ConcurrentHashMap<>();



    private static final String HAN_YI_TTF = "/system/fonts/DroidSansFallbackMonster.ttf";
    private static final String HAN_YI_Hei_TTF = "/system/fonts/HYLiLiangHeiJ.ttf";
    private static final String RO_REGULAR_TTF = "/system/fonts/Roboto-Regular.ttf";

    public static String DEFAULT_FONT = "DroidSansFallbackBBK";
    public static String FONT_PATH = "/data/vfonts/VivoFont.ttf";

    private static float sMultiple = 0;

    public static String getSystemFontPath() {
        return "/system/fonts/" + DEFAULT_FONT + ".ttf";
    }


    public static float getSystemFontSizeMultiple() {
        Configuration config;
        try {
            config = new Configuration();
            Class<?> localClass = Class.forName("android.app.ActivityManagerNative");
            Object iam = localClass.getMethod("getDefault").invoke(localClass);
            Configuration iconfig = (Configuration) iam.getClass().getMethod(
                    "getConfiguration").invoke(iam);
            config.updateFrom(iconfig);
            // Rounds to two decimals: a fontScale of 1.157 becomes 116 and then 1.16.
            int value = Math.round(config.fontScale * 100);
            return value / 100f;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any reflection failure returns 0 rather than a real scale, so 0 marks an unreadable
        // value.
        return 0;
    }

    public static boolean isExist(String fontPath) {
        boolean fontExist = false;
        try {
            File file = new File(fontPath);
            fontExist = file.exists();
        } catch (Exception e) {

        }
        // Stays false when the file is absent or when building or checking the File throws, for
        // example on a null path.
        return fontExist;
    }

    public static boolean verifyDefaultFont() {
        String path = "";
        try {
            path = Os.readlink(FONT_PATH);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        // If readlink fails, for example because FONT_PATH is missing or is not a symlink, path
        // stays "" and the result is false; otherwise the result is true when the link target
        // contains the DEFAULT_FONT name.
        return path.contains(DEFAULT_FONT);
    }
}
