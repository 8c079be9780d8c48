/*
 * Picks a Typeface for text from a Rom14Type weight, based on the ROM version flags, the system's
 * current font type, a font-size property and a legacy-font setting. getInstance makes one shared
 * instance. On ROM 13 and later, its constructor reads that state and registers a receiver that
 * re-reads the font type and size on font or configuration broadcasts and clears typefaceCache.
 * applyFontWeightToPaint and applyFontWeightToView follow the same decision: the my_ZG locale gets
 * plain DEFAULT; ROM 14 with the default or old default font uses the reflected
 * Typeface.getVivoTypeface; another chosen font gets DEFAULT or DEFAULT_BOLD; otherwise a variable
 * font is built for the weight scaled by font size and then cached.
 */
package com.vivo.walkietalkie.biz_common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextPaint;
import android.widget.TextView;

import app.ui.text.SystemPropertyUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public final class Rom13FontWeightManager {
    private static final String TAG = "Rom13FontWeightManager";
    /**
     * Read once when the class loads, falling back to 550; it serves as the default fontSize and
     * as the denominator when weights are scaled.
     */
    public static final int defaultFontSize = SystemPropertyUtils.getInt(550, "persist.vivo.defaultsize");
    public static volatile Rom13FontWeightManager instance;
    /**
     * Static cache of built variable typefaces, keyed by the scaled weight as an Integer; the
     * receiver clears it because those keys depend on fontSize.
     */
    public static final HashMap typefaceCache = new HashMap();
    /**
     * Keyed by prefix plus weight, such as "default55"; the receiver does not clear it.
     */
    public static final HashMap vivoTypefaceCache = new HashMap();
    public final Context context;
    /**
     * A value of 0 sends the apply methods down the default-font paths. Each update assigns a new
     * boxed value, which volatile makes visible to other threads.
     */
    public volatile Long curFontType = 0L;
    public Method getVivoTypefaceMethod;
    /**
     * Stays null if reading the property fails or the ROM is below 13, and in that case weights
     * are not scaled.
     */
    public volatile Integer fontSize;
    /**
     * Read only on ROM 14; when it is set, a nonzero curFontType still takes the getVivoTypeface
     * path, with the "vivo_qihei" prefix.
     */
    public volatile boolean oldDefaultFont;
    public final BroadcastReceiver receiver;

    public Rom13FontWeightManager(Context context) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The font type or size changed: read both again and drop the typefaces built for
                // the old ones.
                try {
                    curFontType = Long.valueOf(Settings.System.getLong(Rom13FontWeightManager.this.context.getContentResolver(), "cur_font_type", 0L));
                    fontSize = SystemPropertyUtils.getInt(defaultFontSize, "persist.system.vivo.fontsize");
                } catch (Exception e) {
                    // On failure the old values stay, but the cache below is still cleared.
                    kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("update font config error "), TAG);
                }
                typefaceCache.clear();
            }
        };
        // The application context is the one kept and used for registration, so the shared
        // instance holds no reference to the context passed in.
        this.context = context.getApplicationContext();
        // Below ROM 13 nothing is registered or read: curFontType stays 0, fontSize stays null and
        // oldDefaultFont stays false.
        if (RomVersionUtils.isRom13) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.FONT_CONFIG_CHANGED");
            intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
            this.context.registerReceiver(this.receiver, intentFilter, 2);
            try {
                this.curFontType = Long.valueOf(Settings.System.getLong(this.context.getContentResolver(), "cur_font_type", 0L));
                this.fontSize = SystemPropertyUtils.getInt(defaultFontSize, "persist.system.vivo.fontsize");
            } catch (Exception e) {
                kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("init font size error, will use default width "), TAG);
            }
            if (RomVersionUtils.isRom14) {
                try {
                    this.oldDefaultFont = Settings.Global.getInt(this.context.getContentResolver(), "cur_old_def_font_type", 0) == 1;
                } catch (Exception e2) {
                    kotlin.collections.unsigned.DumpText.logError(e2, new StringBuilder("init font size error, cannot find rom 13 old font "), TAG);
                }
            }
        }
    }

    /**
     * Double-checked locking on the class; after the first call, the volatile read on the fast
     * path returns without locking.
     */
    public static Rom13FontWeightManager getInstance(Context context) {
        Rom13FontWeightManager rom13FontWeightManager;
        if (instance != null) {
            return instance;
        }
        synchronized (Rom13FontWeightManager.class) {
            if (instance == null) {
                instance = new Rom13FontWeightManager(context.getApplicationContext());
            }
            rom13FontWeightManager = instance;
        }
        return rom13FontWeightManager;
    }

    /**
     * The prefix only forms the cache key; the reflected call gets the weight alone. A result that
     * is not a Typeface, or any exception, returns null and caches nothing, so the next call tries
     * again.
     */
    public final Typeface getVivoTypeface(int weight, String prefix) {
        String key = prefix + String.valueOf(weight);
        HashMap cache = vivoTypefaceCache;
        if (cache.containsKey(key)) {
            return (Typeface) cache.get(key);
        }
        try {
            if (this.getVivoTypefaceMethod == null) {
                // Looked up once and kept in the field. If the method does not exist, the
                // exception is caught below and the lookup is repeated on every later call.
                Method method = Typeface.class.getDeclaredMethod("getVivoTypeface", Integer.TYPE);
                this.getVivoTypefaceMethod = method;
                method.setAccessible(true);
            }
            if (this.getVivoTypefaceMethod != null) {
                Object result = this.getVivoTypefaceMethod.invoke(Typeface.class, Integer.valueOf(weight));
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface) result;
                    cache.put(key, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("getVivoTypeface error :"), TAG);
        }
        return null;
    }

    public final void applyFontWeightToPaint(TextPaint textPaint, Rom14Type type) {
        boolean bold;
        // Maps the weight to the font weight range 30..95
        int weight = (Rom14Type.getWeight(type) / 10) + 15;
        // Examples: SANS_SERIF 400 gives 55, SANS_SERIF_BOLD 700 gives 85, SANS_SERIF_EXTRABOLD
        // 800 gives 95, and SANS_SERIF_THIN 100 gives 25, which is raised to 30.
        if (weight < 30) {
            weight = 30;
        }
        if (weight > 95) {
            weight = 95;
        }
        // Unlike applyFontWeightToView there is no ROM 13 check here. Below ROM 13, with
        // curFontType 0 and fontSize null, a paint goes straight to the variable-font path with
        // the unscaled weight. A null paint gets nothing.
        if (textPaint != null) {
            Locale locale = Locale.getDefault();
            if ("my".equals(locale.getLanguage()) && "ZG".equals(locale.getCountry())) {
                textPaint.setTypeface(Typeface.DEFAULT);
                return;
            }
            // The bold fallback starts at 65: SANS_SERIF_MEDIUM (65) and heavier weights are bold,
            // while SANS_SERIF (55) is not.
            if (weight >= 65) {
                bold = true;
            } else {
                bold = false;
            }
            // The "vivo_qihei" prefix is used only when a non-default font is set together with
            // oldDefaultFont. If no vivo typeface comes back, the DEFAULT or DEFAULT_BOLD fallback
            // applies.
            if (RomVersionUtils.isRom14 && (this.curFontType.longValue() == 0 || this.oldDefaultFont)) {
                Typeface vivoTypeface = getVivoTypeface(weight, this.curFontType.longValue() == 0 ? "default" : "vivo_qihei");
                if (vivoTypeface != null) {
                    textPaint.setTypeface(vivoTypeface);
                    return;
                } else {
                    textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    return;
                }
            }
            if (this.curFontType.longValue() != 0) {
                textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                return;
            }
            if (this.fontSize != null) {
                // Scaling happens after the clamp and after the bold decision, so the result can
                // fall outside 30..95. Example: fontSize 605 with default 550 and weight 55 gives
                // 1.1 × 55 = 60.5, truncated to 60.
                weight = (int) (((this.fontSize.intValue() * 1.0f) / defaultFontSize) * weight);
            }
            HashMap map = typefaceCache;
            Typeface typeface = (Typeface) map.get(weight);
            if (typeface == null) {
                try {
                    // The wght axis gets ten times the weight, so 60 becomes "'wght' 600". If
                    // building throws, the fallback is applied and nothing is cached, so the next
                    // call tries to build again.
                    Typeface typefaceBuild = new Typeface.Builder("system/fonts/DroidSansFallbackMonster.ttf").setFontVariationSettings("'wght' " + (weight * 10)).build();
                    map.put(weight, typefaceBuild);
                    textPaint.setTypeface(typefaceBuild);
                    return;
                } catch (Exception e) {
                    textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    return;
                }
            }
            textPaint.setTypeface(typeface);
        }
    }

    /**
     * Makes the same decision as applyFontWeightToPaint, but does nothing below ROM 13 or for a
     * null view or curFontType. The getVivoTypeface result goes through TextView.setTypeface,
     * while the other branches set the typeface on the view's paint.
     */
    public final void applyFontWeightToView(TextView textView, Rom14Type type) {
        boolean bold;
        if (RomVersionUtils.isRom13 && this.curFontType != null && textView != null) {
            // Maps the weight to the font weight range 30..95
            int weight = (Rom14Type.getWeight(type) / 10) + 15;
            if (weight < 30) {
                weight = 30;
            }
            if (weight > 95) {
                weight = 95;
            }
            Locale locale = Locale.getDefault();
            if ("my".equals(locale.getLanguage()) && "ZG".equals(locale.getCountry())) {
                textView.getPaint().setTypeface(Typeface.DEFAULT);
                return;
            }
            if (weight >= 65) {
                bold = true;
            } else {
                bold = false;
            }
            if (RomVersionUtils.isRom14 && (this.curFontType.longValue() == 0 || this.oldDefaultFont)) {
                Typeface vivoTypeface = getVivoTypeface(weight, this.curFontType.longValue() == 0 ? "default" : "vivo_qihei");
                if (vivoTypeface != null) {
                    textView.setTypeface(vivoTypeface);
                    return;
                } else {
                    textView.getPaint().setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    return;
                }
            }
            if (this.curFontType.longValue() != 0) {
                textView.getPaint().setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                return;
            }
            if (this.fontSize != null) {
                weight = (int) (((this.fontSize.intValue() * 1.0f) / defaultFontSize) * weight);
            }
            HashMap map = typefaceCache;
            Typeface typeface = (Typeface) map.get(weight);
            if (typeface == null) {
                try {
                    Typeface typefaceBuild = new Typeface.Builder("system/fonts/DroidSansFallbackMonster.ttf").setFontVariationSettings("'wght' " + (weight * 10)).build();
                    map.put(weight, typefaceBuild);
                    textView.getPaint().setTypeface(typefaceBuild);
                    return;
                } catch (Exception e) {
                    textView.getPaint().setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    return;
                }
            }
            textView.getPaint().setTypeface(typeface);
        }
    }

    public enum Rom14Type {
        SANS_SERIF_THIN(100, "sans-serif-thin"),
        SANS_SERIF_EXTRALLIGHT(200, "sans-serif-extrallight"),
        SANS_SERIF_LIGHT(300, "sans-serif-light"),
        SANS_SERIF(400, "sans-serif"),
        SANS_SERIF_MEDIUM(500, "sans-serif-medium"),
        SANS_SERIF_SEMIBOLD(600, "sans-serif-semibold"),
        SANS_SERIF_BOLD(700, "sans-serif-bold"),
        SANS_SERIF_EXTRABOLD(800, "sans-serif-extrabold");

        private final String mFontFamilyName;
        private final int mWeight;

        Rom14Type(int weight, String fontFamilyName) {
            this.mWeight = weight;
            this.mFontFamilyName = fontFamilyName;
        }

        public static int getWeight(Rom14Type type) {
            return type.mWeight;
        }
    }
}
