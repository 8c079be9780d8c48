/*
 * Chooses a Typeface for dialog text from the OS version, whether the system font file links to
 * the fallback font, and the user's font-size setting, and caches what it builds. getTypeface is
 * the entry point. On newer builds it obtains a typeface from the platform through reflection via
 * loadVivoTypeface. On older builds it scales the text size by the persisted font-size ratio and
 * turns that into a weight variation, which loadTypeface applies to a font file under
 * system/fonts. There are two caches: typefaceCache, keyed by font path plus variation string, and
 * vivoTypefaces, keyed by base font name plus size.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemPropertyReader;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FontUtils {


    /**
     * Only successful builds are stored, so a path that failed to load is tried again on the next
     * call.
     */
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static String vivoFontPath = "/data/vfonts/VivoFont.ttf";
    /**
     * Read once at class load. It is the baseline size against which the current font-size
     * property is scaled.
     */
    public static final int defaultSize = SystemPropertyReader.getInt("persist.vivo.defaultsize", 550);
    public static String fallbackFontName = "DroidSansFallbackBBK";
    /**
     * Recomputed on every getTypeface call that reaches the older-OS path and read nowhere else.
     */
    private static float fontScale = 0;
    private static HashMap<String, Typeface> vivoTypefaces = new HashMap<>();
    /**
     * 创建Typeface
     */
    private static Typeface loadTypeface(String typefacePath, String fVariations) {
        // Example key: "system/fonts/DroidSansFallbackMonster.ttf'wght' 480". With an empty
        // variation string the builder uses the font's own default settings; null is returned on
        // failure.
        String cacheKey = typefacePath + fVariations;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Typeface typeface = !fVariations.isEmpty()
                    ? new Typeface.Builder(typefacePath).setFontVariationSettings(fVariations).build()
                    : new Typeface.Builder(typefacePath).build();
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            UpgradeLog.error("FontUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }


    /**
     * 获取系统字体
     */
    public static Typeface getTypeface(int textSize) {
        Context context = ModuleBridgeManager.getInstance().getContext();

        if (context == null) {
            return Typeface.DEFAULT;
        }

        // On newer builds a linked system font uses the platform typeface under the "default" key.
        // Otherwise the global cur_old_def_font_type value 1 selects the "vivoqihei" key, and any
        // other value returns Typeface.DEFAULT.
        if (VivoOsUtils.isFuntouchAtLeast14()) {
            if (isVivoFontLinked()) {
                return loadVivoTypeface(textSize, "default");
            } else {
                int currentOldFontType = Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0);
                if (currentOldFontType == 1) {
                    return loadVivoTypeface(textSize, "vivoqihei");
                }
                return Typeface.DEFAULT;
            }
        }
        if (!isVivoFontLinked()) {
            return Typeface.DEFAULT_BOLD;
        }
        // Example: a font-size property of 660 with the default 550 gives a scale of 1.2, so
        // textSize 40 becomes 48 and the variation is "'wght' 480". A result of 0 takes the
        // empty-variation font instead.
        fontScale = 1.0f * SystemPropertyReader.getInt("persist.system.vivo.fontsize", defaultSize) / defaultSize;
        int assignTextSize = (int) (textSize * fontScale);
        if (assignTextSize == 0) {
            return getFallbackTypeface("");
        }
        return getFallbackTypeface("'wght' " + assignTextSize * 10);
    }

    /**
     * baseFontName only changes the cache key; the reflective call receives only the size. A
     * failure or a non-Typeface result returns Typeface.DEFAULT and is not cached.
     */
    private static Typeface loadVivoTypeface(int size, String baseFontName) {
        String key = baseFontName + size;
        if (vivoTypefaces.containsKey(key)) {
            UpgradeLog.info("FontUtils", "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + vivoTypefaces.size());
            return vivoTypefaces.get(key);
        }
        try {
            Class typefaceClass = Class.forName("android.graphics.Typeface");
            Method method = typefaceClass.getDeclaredMethod("getVivoTypeface", int.class);
            if (method != null) {
                method.setAccessible(true);
                // getVivoTypeface is invoked as a static method, so the receiver argument is
                // ignored.
                Object result = method.invoke(typefaceClass, size);
                if (result instanceof Typeface) {
                    Typeface tf = (Typeface) result;
                    vivoTypefaces.put(key, tf);
                    return tf;
                }

            }
        } catch (Exception e) {
            UpgradeLog.error("FontUtils", "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }


    // Checks whether the system font file links to the fallback font
    private static boolean isVivoFontLinked() {
        // Always false on overseas builds. If readlink throws, for example because the path is
        // missing or is not a symlink, the name stays "" and the result is false.
        boolean flag = false;
        if (!ExtendUtils.isOverseas()) {
            String linkedFileName = "";
            try {
                linkedFileName = Os.readlink(vivoFontPath);
            } catch (ErrnoException e) {

            }

            flag = linkedFileName.contains(fallbackFontName);
        }
        return flag;
    }

    /**
     * Empty variations load a fixed font file with no settings; otherwise the variable fallback
     * font is loaded with the given weight setting.
     */
    private static Typeface getFallbackTypeface(String fontVariations) {
        if (fontVariations.isEmpty()) {
            final String fontPath = "system/fonts/HYLiLiangHeiJ.ttf";
            return loadTypeface(fontPath, "");
        } else {
            final String fontPath = "system/fonts/DroidSansFallbackMonster.ttf";
            return loadTypeface(fontPath, fontVariations);
        }
    }
}
