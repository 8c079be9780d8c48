/*
 * Connects app code to a system symbol engine whose PritaDexDrawable and PritaDexSpan classes are
 * reached only through reflection. A lazily built singleton checks once whether the engine is
 * enabled and which font version it reports. createSymbolDrawable and applySymbolToView use those
 * two values to choose between building an engine drawable and falling back to the IconBuilder's
 * default drawable or resource. applySymbolParams walks an IconBuilder and passes each set field
 * to a static setter. Each setter looks up its Method once, caches it in a static field and
 * swallows any exception. Instance methods rely on the constructor having sampled the engine
 * state, while the static setters accept any drawable or span object.
 */
package app.pritadex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.ui.text.SystemPropertyUtils;

import font.FontConfigManager;
import platform.PlatformUtils;

import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.FontWeights;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import app.util2.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * 符号引擎处理类
 */
public final class PritaDexHelper {

    /**
     * Sampled once in the constructor from isEngineEnabled and never read again, so
     * createSymbolDrawable does not see a later change in the engine's state.
     */
    public final boolean engineEnabled;
    /**
     * Read once when the class is initialized, from a system property with 550 as the fallback.
     * scaleSize uses it both as the fallback for the current size property and as the divisor of
     * its ratio, so equal values give a scale of exactly 1.
     */
    public static final int defaultFontSize = SystemPropertyUtils.getInt(550, "persist.vivo.defaultsize");
    /**
     * Captured from readFontVersion in the constructor. A failed lookup leaves it at 1, and
     * createSymbolDrawable treats any value of 1 or lower as unsupported.
     */
    public final int fontVersion;

    /**
     * Runs both reflective probes and logs the outcome. getInstance calls this only while the
     * shared instance is still null.
     */
    public PritaDexHelper() {
        engineEnabled = isEngineEnabled();
        fontVersion = readFontVersion();
        WidgetLog.logDebug("PritaDexHelper", "isSymbolEngineEnabled=" + engineEnabled + ",fontVersion=" + fontVersion);
    }

    // 反射得到的方法缓存
    public static Method isSymbolEngineEnabled;
    /**
     * Static Method handles on the span class, filled on first lookup by readFontVersion,
     * isEngineEnabled and hasSymbol and always invoked with a null receiver.
     */
    public static Method getFontVersion;
    public static Method isSymbolExist;

    /**
     * Drawable and span lookups are kept in separate fields so that each cached Method is invoked
     * only on objects whose class name matched the branch that found it. Each field stays null
     * until its setter first runs against an object of the matching class.
     */
    public static Method drawableRenderTypeMethod;
    public static Method spanRenderTypeMethod;
    public static Method drawableSetAutoRefreshEnabled;
    public static Method spanSetAutoRefreshEnabled;
    public static Method drawableSetFastDraw;
    public static Method spanSetFastDraw;
    public static Method drawableSetColor;
    public static Method spanSetColor;
    public static Method drawableSetFrame;
    public static Method spanSetFrame;
    public static Method drawableSetWght;
    public static Method spanSetWght;
    public static Method drawableSetSymbolSize;
    public static Method spanSetSymbolSize;
    public static Method drawableSetSymbolParamsByToken;
    public static Method spanSetSymbolParamsByToken;
    public static Method drawableSetSymbolColorIsFollowSystemColorMode;
    public static Method spanSetSymbolColorIsFollowSystemColorMode;
    public static Method drawableSetIsFixedDrawableSize;
    public static Method spanSetIsFixedDrawableSize;
    public static Method drawableSetColorStateLists;
    public static Method spanSetColorStateLists;
    public static Method drawableStart;
    public static Method spanStart;
    public static Method drawableSetAnimationType;
    public static Method spanSetAnimationType;
    public static Method drawableSetAnimationStyle;
    public static Method spanSetAnimationStyle;
    public static Method drawableSetAnimationDirection;
    public static Method spanSetAnimationDirection;
    public static Method drawableSetIsAutoMirror;
    public static Method spanSetIsAutoMirror;
    public static Method drawableSetAnimationRange;
    public static Method spanSetAnimationRange;
    public static Method drawableSetSymbolAlpha;
    public static Method spanSetSymbolAlpha;
    public static Method drawableSetAnimationInactiveLayersStyle;
    public static Method spanSetAnimationInactiveLayersStyle;
    public static Method drawableSetAnimationReplaceDirection;
    public static Method spanSetAnimationReplaceDirection;
    public static Method drawableSetAnimationReplaceDirection2;
    public static Method drawableSetAnimationReplaceWith;
    public static Method spanSetAnimationReplaceWith;
    public static Method drawableSetAnimEndColor;
    public static Method spanSetAnimEndColor;
    public static Method drawableSetAnimEndColorByName;
    public static Method spanSetAnimEndColorByName;
    public static Method drawableIsValid;
    public static Method spanIsValid;
    public static Method drawableSetAnimProgress;
    public static Method spanSetAnimProgress;
    public static Method drawableSetAnimName;
    public static Method spanSetAnimName;
    public static Method spanInvalidateSelf;
    public static Method drawableSetAnimationReplaceDirection1;
    public static Method spanSetAnimationReplaceDirection2;

    /** The span class's measureSymbolSize(int, int, int), looked up once by the sheet. */
    public static Method measureMethod;
    /**
     * Filled by loadSpanClass. It stays null while Class.forName fails, so each later call retries
     * the lookup.
     */
    public static Class spanClass;
    /**
     * Filled lazily inside createSymbolDrawable before a constructor is looked up. If
     * Class.forName fails, it stays null and the following getDeclaredConstructor call throws,
     * which that method turns into a null result.
     */
    public static Class drawableClass;
    /**
     * Constructor taking a symbol id, cached after setAccessible so that later drawables skip the
     * lookup.
     */
    public static Constructor drawableIntConstructor;
    public static Constructor drawableStringConstructor;

    // 单例
    public static volatile PritaDexHelper instance;

    /**
     * Double-checked locking. The unsynchronized null test keeps the common path lock-free. The
     * second test inside the lock stops two threads that both saw null from each building an
     * instance. The volatile field makes the fully constructed object visible to other threads.
     */
    public static PritaDexHelper getInstance() {
        if (instance == null) {
            synchronized (PritaDexHelper.class) {
                if (instance == null) {
                    instance = new PritaDexHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the span class, or null when the platform lacks it. Every static probe below goes
     * through here, and a null result makes their getDeclaredMethod call throw a
     * NullPointerException that their catch turns into the default answer.
     */
    public static Class loadSpanClass() {
        if (spanClass == null) {
            try {
                spanClass = Class.forName("android.graphics.text.pritadex.PritaDexSpan");
            } catch (Exception ignore) {
            }
        }
        return spanClass;
    }

    /**
     * Invokes the span class's static getFontVersion. Any failure returns 1, including a missing
     * class or method or a result that is not an Integer, and createSymbolDrawable treats 1 the
     * same as an unsupported engine.
     */
    public static int readFontVersion() {
        try {
            if (getFontVersion == null) {
                getFontVersion = loadSpanClass().getDeclaredMethod("getFontVersion");
            }
            // The cast unboxes the static call's Integer result. A null return throws and is
            // caught like any other failure.
            return (Integer) getFontVersion.invoke(null);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Invokes the static isSymbolEngineEnabled on the span class and unboxes the result. Any
     * exception along the way, including a missing class, yields false.
     */
    public static boolean isEngineEnabled() {
        try {
            if (isSymbolEngineEnabled == null) {
                isSymbolEngineEnabled = loadSpanClass().getDeclaredMethod("isSymbolEngineEnabled");
            }
            return (boolean) isSymbolEngineEnabled.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the span class whether a symbol id exists. Like the other probes, it returns false
     * instead of throwing when the engine is absent, so false can mean either that there is no
     * such symbol or that there is no engine.
     */
    public static boolean hasSymbol(int symbolId) {
        try {
            if (isSymbolExist == null) {
                isSymbolExist = loadSpanClass().getDeclaredMethod("isSymbolExist", int.class);
            }
            return (boolean) isSymbolExist.invoke(null, symbolId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requests a redraw. A drawable goes straight through the public Drawable.invalidateSelf,
     * while a span needs the reflective invalidateSelfSpan. Objects of any other class are
     * ignored.
     */
    public static void invalidateSymbol(Object symbolObj) {
        if (symbolObj == null) {
            return;
        }
        try {
            // Every helper here dispatches on the runtime class name: names containing
            // PritaDexDrawable and names containing PritaDexSpan each use their own cached
            // Method. The caches are filled on the first call and are not synchronized.
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                ((Drawable) symbolObj).invalidateSelf();
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanInvalidateSelf == null) {
                    spanInvalidateSelf = ReflectUtils.findMethod(symbolObj, "invalidateSelfSpan", null);
                    // setAccessible is applied once, when the handle is cached, and holds for
                    // every later invoke of the same handle.
                    spanInvalidateSelf.setAccessible(true);
                }
                spanInvalidateSelf.invoke(symbolObj);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Returns the engine's own isValid answer for drawables and spans. Any other object, including
     * a plain default Drawable returned by createSymbolDrawable, gives false, and so does any
     * reflective failure. applySymbolToView therefore takes its fallback path for such objects.
     */
    public static boolean isValidSymbol(Object symbolObj) {
        if (symbolObj == null) {
            return false;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableIsValid == null) {
                    drawableIsValid = ReflectUtils.findMethod(symbolObj, "isValid", null);
                    drawableIsValid.setAccessible(true);
                }
                return (boolean) drawableIsValid.invoke(symbolObj);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanIsValid == null) {
                    spanIsValid = ReflectUtils.findMethod(symbolObj, "isValid", null);
                    spanIsValid.setAccessible(true);
                }
                return (boolean) spanIsValid.invoke(symbolObj);
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Forwards an animation progress value. applySymbolParams calls it only when the builder's
     * animProgress is not -1.
     */
    public static void setSymbolAnimProgress(Object symbolObj, float progress) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimProgress == null) {
                    drawableSetAnimProgress = ReflectUtils.findMethod(symbolObj, "setAnimProgress", new Class[]{float.class});
                    drawableSetAnimProgress.setAccessible(true);
                }
                drawableSetAnimProgress.invoke(symbolObj, progress);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimProgress == null) {
                    spanSetAnimProgress = ReflectUtils.findMethod(symbolObj, "setAnimProgress", new Class[]{float.class});
                    spanSetAnimProgress.setAccessible(true);
                }
                spanSetAnimProgress.invoke(symbolObj, progress);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Returns true whenever no exception was thrown, which includes objects matching neither class
     * name. createSymbolDrawable uses the result to decide whether to invalidate once params are
     * applied.
     */
    public static boolean setSymbolAutoRefresh(Object symbolObj, boolean enabled) {
        if (symbolObj == null) {
            return false;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAutoRefreshEnabled == null) {
                    drawableSetAutoRefreshEnabled = ReflectUtils.findMethod(symbolObj, "setAutoRefreshEnabled", new Class[]{boolean.class});
                    drawableSetAutoRefreshEnabled.setAccessible(true);
                }
                drawableSetAutoRefreshEnabled.invoke(symbolObj, enabled);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAutoRefreshEnabled == null) {
                    spanSetAutoRefreshEnabled = ReflectUtils.findMethod(symbolObj, "setAutoRefreshEnabled", new Class[]{boolean.class});
                    spanSetAutoRefreshEnabled.setAccessible(true);
                }
                spanSetAutoRefreshEnabled.invoke(symbolObj, enabled);
            }
            return true;
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * colorRole is passed first and the color second, matching the int, int signature looked up
     * here. applySymbolParams supplies layer numbers 0 to 2 as the role.
     */
    public static void setSymbolColor(int colorRole, Object symbolObj, int color) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetColor == null) {
                    drawableSetColor = ReflectUtils.findMethod(symbolObj, "setColor", new Class[]{int.class, int.class});
                    drawableSetColor.setAccessible(true);
                }
                drawableSetColor.invoke(symbolObj, colorRole, color);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetColor == null) {
                    spanSetColor = ReflectUtils.findMethod(symbolObj, "setColor", new Class[]{int.class, int.class});
                    spanSetColor.setAccessible(true);
                }
                spanSetColor.invoke(symbolObj, colorRole, color);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * After setting the list, it also invalidates the object if it is a Drawable, so a drawable
     * shows the new colors without waiting for a state change. Spans get no such call here.
     */
    public static void setSymbolColorStateList(Object symbolObj, int layerNum, ColorStateList list) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetColorStateLists == null) {
                    drawableSetColorStateLists = ReflectUtils.findMethod(symbolObj, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    drawableSetColorStateLists.setAccessible(true);
                }
                drawableSetColorStateLists.invoke(symbolObj, layerNum, list);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetColorStateLists == null) {
                    spanSetColorStateLists = ReflectUtils.findMethod(symbolObj, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    spanSetColorStateLists.setAccessible(true);
                }
                spanSetColorStateLists.invoke(symbolObj, layerNum, list);
            }
            // Uses instanceof rather than the name test, so any Drawable is invalidated even when
            // neither branch matched.
            if (symbolObj instanceof Drawable) {
                ((Drawable) symbolObj).invalidateSelf();
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Passes useCache through unchanged. createSymbolDrawable calls this only when useCache is
     * true, so from there it only switches fast draw on.
     */
    public static void setSymbolFastDraw(Object symbolObj, boolean useCache) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetFastDraw == null) {
                    drawableSetFastDraw = ReflectUtils.findMethod(symbolObj, "setFastDraw", new Class[]{boolean.class});
                    drawableSetFastDraw.setAccessible(true);
                }
                drawableSetFastDraw.invoke(symbolObj, useCache);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetFastDraw == null) {
                    spanSetFastDraw = ReflectUtils.findMethod(symbolObj, "setFastDraw", new Class[]{boolean.class});
                    spanSetFastDraw.setAccessible(true);
                }
                spanSetFastDraw.invoke(symbolObj, useCache);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * applySymbolParams calls this only when fixedDrawableSize is true, so from there a false
     * value is never forwarded.
     */
    public static void setSymbolFixedDrawableSize(Object symbolObj, boolean enabled) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetIsFixedDrawableSize == null) {
                    drawableSetIsFixedDrawableSize = ReflectUtils.findMethod(symbolObj, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    drawableSetIsFixedDrawableSize.setAccessible(true);
                }
                drawableSetIsFixedDrawableSize.invoke(symbolObj, enabled);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetIsFixedDrawableSize == null) {
                    spanSetIsFixedDrawableSize = ReflectUtils.findMethod(symbolObj, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    spanSetIsFixedDrawableSize.setAccessible(true);
                }
                spanSetIsFixedDrawableSize.invoke(symbolObj, enabled);
            }
        } catch (Exception ignore) {

        }
    }


    /**
     * Starts the symbol's animation through its no-argument start method, found with an empty
     * parameter array and then cached. A Drawable of any other class is ignored.
     */
    public static void startSymbolAnimation(Drawable pritaDexDrawable) {
        if (pritaDexDrawable == null) {
            return;
        }
        try {
            if (pritaDexDrawable.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableStart == null) {
                    drawableStart = ReflectUtils.findMethod(pritaDexDrawable, "start", new Class[0]);
                    drawableStart.setAccessible(true);
                }
                drawableStart.invoke(pritaDexDrawable);
            } else if (pritaDexDrawable.getClass().getName().contains("PritaDexSpan")) {
                if (spanStart == null) {
                    spanStart = ReflectUtils.findMethod(pritaDexDrawable, "start", new Class[0]);
                    spanStart.setAccessible(true);
                }
                spanStart.invoke(pritaDexDrawable);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Builds a PritaDexDrawable for config.symbolId through reflection and applies the config to
     * it. When the engine is off, the ROM does not support it, or fontVersion is 1 or lower, it
     * returns the config's default drawable instead, or null if there is none. It also returns
     * null when context is null or when reflection throws. The result can therefore be a system
     * symbol drawable, a plain Drawable, or null.
     */
    public Object createSymbolDrawable(Context context, IconBuilder config, boolean useCache, boolean useCurrentRefresh) {
        // Stays null unless a constructor succeeds; the fallback branches below may replace it.
        Object pritaDexDrawable = null;
        if (context == null) {
            return null;
        }

        // Any one of three conditions sends the call down the fallback path: the engine flag and
        // the font version sampled by the constructor, and a per-context support check.
        if (!engineEnabled || !DisplayUtils.isPritaDexSupported(context) || fontVersion <= 1) {
            WidgetLog.d("PritaDexHelper", "SymbolEngine is not Enable, rom = " + DisplayUtils.getRomVersion(context)+",mFontVersion="+fontVersion);
            // An explicit default drawable wins over a resource id, and only a positive id is
            // loaded here. With neither, the method returns null.
            Drawable defaultDrawable = null;
            if (config.defaultDrawable != null) {
                defaultDrawable = config.defaultDrawable;
            } else if (config.defaultResId > 0) {
                defaultDrawable = context.getDrawable(config.defaultResId);
            }
            return defaultDrawable;
        }

        // Construction, setters and the validity check share one catch, so any exception that
        // escapes them yields null rather than a default.
        try {
            int targetSymbolId = config.symbolId;

            // 符号名称始终为空，实际按 id 创建
            if (!TextUtils.isEmpty(null)) {
                if (drawableStringConstructor == null) {
                    if (drawableClass == null) {
                        try {
                            drawableClass = Class.forName("android.graphics.text.pritadex.PritaDexDrawable");
                        } catch (Exception ignore) {
                        }
                    }
                    drawableStringConstructor = drawableClass.getDeclaredConstructor(String.class);
                    drawableStringConstructor.setAccessible(true);
                }
                pritaDexDrawable = drawableStringConstructor.newInstance((Object) null);
            } else {
                // Builds through the int constructor from config.symbolId. The constructor is
                // looked up once and reused for every later symbol.
                if (drawableIntConstructor == null) {
                    if (drawableClass == null) {
                        try {
                            drawableClass = Class.forName("android.graphics.text.pritadex.PritaDexDrawable");
                        } catch (Exception ignore) {
                        }
                    }
                    drawableIntConstructor = drawableClass.getDeclaredConstructor(int.class);
                    drawableIntConstructor.setAccessible(true);
                }
                // newInstance boxes the id. An exception thrown by the constructor comes back
                // wrapped and is caught below.
                pritaDexDrawable = drawableIntConstructor.newInstance(targetSymbolId);
            }

            // Set only when auto refresh was switched off without error, so that the symbol gets
            // one explicit invalidate after all params are in place.
            boolean needInvalidate = false;
            // Fast draw is only switched on here; false leaves the engine's own setting untouched.
            if (useCache) {
                setSymbolFastDraw(pritaDexDrawable, useCache);
            }
            // Only false is forwarded; true leaves auto refresh as the engine sets it.
            if (!useCurrentRefresh) {
                needInvalidate = setSymbolAutoRefresh(pritaDexDrawable, useCurrentRefresh);
            }

            // Applies every builder field before the invalidate and the validity check below, so
            // both act on the configured symbol.
            applySymbolParams(pritaDexDrawable, config, context);
            if (needInvalidate) {
                invalidateSymbol(pritaDexDrawable);
            }
            // An invalid engine drawable is swapped for the default drawable or, failing that, for
            // any non-zero resource id. With neither, the invalid engine drawable itself is
            // returned.
            if (!isValidSymbol(pritaDexDrawable)) {
                if (config.defaultDrawable != null) {
                    WidgetLog.d("PritaDexHelper", "pritaDexDrawable is not valid,use defaultDrawable");
                    pritaDexDrawable = config.defaultDrawable;
                } else if (config.defaultResId != 0) {
                    pritaDexDrawable = context.getDrawable(config.defaultResId);
                    WidgetLog.d("PritaDexHelper", "pritaDexDrawable is not valid,use defaultResId");
                }
            }
        } catch (Exception e) {
            // Logs the stack only when debug logging is on; the caller sees only the null result.
            if (WidgetLog.debugOn) {
                WidgetLog.logError(e, "PritaDexHelper", "setPritaDexDrawable exception: ");
            }
            return null;
        }
        return pritaDexDrawable;

    }

    // 按系统字体大小及字体配置缩放数值
    public static int scaleSize(int fontIconCustomSize) {
        // Works in two modes. When following the system font, positive sizes below 100 are first
        // multiplied by ten. They are then scaled by 1.75 when bold weight is supported and
        // active, and otherwise by the ratio of the current size property to defaultFontSize. For
        // example, 50 becomes 500, then 600 if the property is 20 percent above default, or 875
        // under bold. When not following the system font, the input is returned untouched if font
        // weight is unsupported; otherwise the same times-ten step applies, and 1.75 only for
        // bold.
        boolean isFontScaleEnable = FontWeights.followsSystem();
        if (isFontScaleEnable) {
            // Zero, negative and three-digit inputs skip the times-ten step, so 400 stays 400
            // before scaling.
            if (fontIconCustomSize > 0 && fontIconCustomSize < 100) {
                fontIconCustomSize = fontIconCustomSize * 10;
            }
            float scale = 1;
            // The size property falls back to defaultFontSize when unset, which makes the ratio
            // below exactly 1.
            int customFontSize = SystemPropertyUtils.getInt(defaultFontSize, "persist.system.vivo.fontsize");
            if (PlatformUtils.isFontWeightSupported() && FontConfigManager.getInstance().checkBoldFontWeight(null)) {
                scale = 1.75f;
            } else {
                scale = customFontSize * 1.0f / defaultFontSize;
            }
            // The cast truncates: 333 at 1.75 is 582.75, stored as 582.
            fontIconCustomSize = (int) (fontIconCustomSize * scale);
        } else {
            // Without font-weight support, this mode returns early and skips even the times-ten
            // step, so 50 comes back as 50.
            if (!PlatformUtils.isFontWeightSupported()) {
                return fontIconCustomSize;
            }
            if (fontIconCustomSize > 0 && fontIconCustomSize < 100) {
                fontIconCustomSize = fontIconCustomSize * 10;
            }
            float scale = 1;
            if (FontConfigManager.getInstance().checkBoldFontWeight(null)) {
                scale = 1.75f;
            }
            fontIconCustomSize = (int) (fontIconCustomSize * scale);
        }
        return fontIconCustomSize;
    }

    /**
     * Builds the symbol with fast draw off and auto refresh left as the engine sets it, then puts
     * the result or a default onto the view. Returns whatever createSymbolDrawable produced, even
     * when a default was shown instead, and returns null for a null view.
     */
    public Object applySymbolToView(View view, IconBuilder config) {
        Object pritaDexDrawable = null;
        if (view != null) {
            Context viewContext = view.getContext();
            pritaDexDrawable = createSymbolDrawable(viewContext, config, false, true);
            // 设置到View上
            if (!isValidSymbol(pritaDexDrawable) || pritaDexDrawable == null) {
                WidgetLog.d("PritaDexHelper", "pritaDexDrawable is not valid");
                // For an ImageView, the default drawable is tried first, then the resource. Other
                // views try the resource as background first and the default drawable only after
                // that. With neither, the view is left unchanged.
                if (view instanceof ImageView && config.defaultDrawable != null) {
                    ((ImageView) view).setImageDrawable(config.defaultDrawable);
                    return pritaDexDrawable;
                } else if (config.defaultResId != 0) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(config.defaultResId);
                    } else {
                        view.setBackgroundResource(config.defaultResId);
                    }
                } else if (config.defaultDrawable != null) {
                    view.setBackground(config.defaultDrawable);
                }
            } else {
                // A valid result is put on the view only if it is a Drawable. An ImageView gets it
                // as its image, and any other view gets it as its background.
                if (pritaDexDrawable instanceof Drawable) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable((Drawable) pritaDexDrawable);
                    } else {
                        view.setBackground((Drawable) pritaDexDrawable);
                    }
                }
            }
        }
        return pritaDexDrawable;
    }

    /**
     * Forwards every set IconBuilder field to the matching setter in a fixed order. -1 marks an
     * unset numeric field, and each boolean flag is forwarded in one direction only. It also
     * writes back into config: a color resolved from colorType, and weight and fontSize taken from
     * symbolType, so a later call sees these overwritten values.
     */
    public static void applySymbolParams(Object pritaDexDrawable, IconBuilder config, Context context) {
        // Called with the context ahead of any weight scaling; its return value is not used here.
        FontConfigManager.getInstance().checkBoldFontWeight(context);
        // 设置默认颜色
        try {
            // A non-zero color resource from colorType is resolved and stored through
            // config.setColor. A failed lookup is logged when debug logging is on and otherwise
            // ignored.
            if (config.colorType != null && config.colorType.getColorRes() != 0) {
                config.setColor(context.getResources().getColor(config.colorType.getColorRes()));
            }
        } catch (Exception e) {
            if (WidgetLog.debugOn) {
                WidgetLog.logError(e, "PritaDexHelper", "setSymbolParams defaultColorRes error:");
            }
        }

        if (!TextUtils.isEmpty(config.animName)) {
            setSymbolAnimName(config.animName, pritaDexDrawable);
        }
        if (config.frame != -1) {
            setSymbolFrame(config.frame, pritaDexDrawable);
        }

        // symbolType overrides any weight and fontSize already on the builder. Its size is in sp
        // and is converted to pixels for this context.
        if (config.symbolType != null) {
            config.weight = config.symbolType.getWeight();
            config.fontSize = DensityUtils.spToPx(context, config.symbolType.getSize());
        }
        if (config.weight != -1) {
            setSymbolWeight(config.weight, pritaDexDrawable);
        }

        // With a fontSizeLevel set, the pixel size is rescaled for that level before being sent,
        // and the float result is truncated to int. Unlike weight, size does not pass through
        // scaleSize.
        if (config.fontSize != -1) {
            int size = config.fontSize;
            if (config.fontSizeLevel != -1) {
                size = (int) LayoutUtils.getScaledFontSizeByLevel(context, config.fontSizeLevel, size);
            }
            setSymbolSize(size, pritaDexDrawable);
        }
        if (config.animProgress != -1) {
            setSymbolAnimProgress(pritaDexDrawable, config.animProgress);
        }

        // A non-empty token takes precedence and suppresses both color maps. Otherwise the plain
        // color map is used when non-empty, and the state-list map only when the color map is null
        // or empty.
        if (!TextUtils.isEmpty(config.token)) {
            setSymbolToken(pritaDexDrawable, config.token);
        } else {
            if (config.colors != null && config.colors.size() != 0) {
                Iterator<Map.Entry<Integer, Integer>> iterator = config.colors.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Integer> entry = iterator.next();
                    int layerNum = entry.getKey();
                    Integer color = entry.getValue();
                    // Only layers 0, 1 and 2 are forwarded; a key of 3 or -1 is skipped without
                    // notice.
                    if (layerNum >= 0 && layerNum < 3) {
                        setSymbolColor(layerNum, pritaDexDrawable, color);
                    }
                }
            } else if (config.colorStateLists != null && config.colorStateLists.size() != 0) {
                Iterator<Map.Entry<Integer, ColorStateList>> iterator = config.colorStateLists.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, ColorStateList> entry = iterator.next();
                    int layerNum = entry.getKey();
                    ColorStateList color = entry.getValue();
                    // Applies the same 0 to 2 layer filter as for plain colors.
                    if (layerNum >= 0 && layerNum < 3) {
                        setSymbolColorStateList(pritaDexDrawable, layerNum, color);
                    }
                }
            }
        }
        // Only a false flag is forwarded, so true leaves the engine's own setting in place.
        if (!config.followSystemColorMode) {
            setSymbolFollowSystemColorMode(pritaDexDrawable, config.followSystemColorMode);
        }
        // Only true is forwarded, so false leaves the engine's own setting in place.
        if (config.fixedDrawableSize) {
            setSymbolFixedDrawableSize(pritaDexDrawable, config.fixedDrawableSize);
        }

        // Each animation field below is sent only when it differs from the -1 unset marker, in
        // this order: style, type, direction, mirror, range, inactive layers style, replace
        // direction.
        if (config.animStyle != -1) {
            setSymbolAnimationStyle(pritaDexDrawable, config.animStyle);
        }
        if (config.animType != -1) {
            setSymbolAnimationType(pritaDexDrawable, config.animType);
        }
        if (config.animDirection != -1) {
            setSymbolAnimationDirection(pritaDexDrawable, config.animDirection);
        }
        // Mirroring is only ever switched on from here, never off.
        if (config.autoMirror) {
            setSymbolAutoMirror(pritaDexDrawable, true);
        }
        if (config.animRange != -1) {
            setSymbolAnimationRange(pritaDexDrawable, config.animRange);
        }
        if (config.inactiveLayersStyle != -1) {
            setSymbolAnimationInactiveLayersStyle(pritaDexDrawable, config.inactiveLayersStyle);
        }
        if (config.replaceDirection != -1) {
            setSymbolAnimationReplaceDirection(pritaDexDrawable, config.replaceDirection);
        }

        // 替换目标始终为空，此处不会执行
        if (!TextUtils.isEmpty(null)) {
            setSymbolAnimationReplaceWith(pritaDexDrawable, null);
        }

        // Per-layer end colors are sent first and end color names after them, so for a layer
        // present in both maps the name call runs last.
        if (config.animEndColors != null && config.animEndColors.size() > 0) {
            Iterator<Map.Entry<Integer, Integer>> iteratorColors = config.animEndColors.entrySet().iterator();
            while (iteratorColors.hasNext()) {
                Map.Entry<Integer, Integer> entry = iteratorColors.next();
                int layerNum = entry.getKey();
                Integer endColor = entry.getValue();
                if (layerNum >= 0 && layerNum < 3) {
                    setSymbolAnimEndColor(pritaDexDrawable, layerNum, endColor);
                }
            }
        }

        // Names use the same 0 to 2 layer filter, and the string is passed on as given.
        if (config.animEndColorNames != null && config.animEndColorNames.size() > 0) {
            Iterator<Map.Entry<Integer, String>> iteratorNames = config.animEndColorNames.entrySet().iterator();
            while (iteratorNames.hasNext()) {
                Map.Entry<Integer, String> entry = iteratorNames.next();
                int layerNum = entry.getKey();
                String colorName = entry.getValue();
                if (layerNum >= 0 && layerNum < 3) {
                    setSymbolAnimEndColorByName(pritaDexDrawable, layerNum, colorName);
                }
            }
        }
    }

    /**
     * The private setters from here on are reached only through applySymbolParams. They follow the
     * same name dispatch, lazy caching and silent failure as the public ones.
     */
    private static void setSymbolAnimName(String animName, Object symbolObj) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimName == null) {
                    drawableSetAnimName = ReflectUtils.findMethod(symbolObj, "setAnimName", new Class[]{String.class});
                    drawableSetAnimName.setAccessible(true);
                }
                drawableSetAnimName.invoke(symbolObj, animName);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimName == null) {
                    spanSetAnimName = ReflectUtils.findMethod(symbolObj, "setAnimName", new Class[]{String.class});
                    spanSetAnimName.setAccessible(true);
                }
                spanSetAnimName.invoke(symbolObj, animName);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Sets a frame index. applySymbolParams skips this while config.frame is -1.
     */
    private static void setSymbolFrame(int frame, Object symbolObj) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetFrame == null) {
                    drawableSetFrame = ReflectUtils.findMethod(symbolObj, "setFrame", new Class[]{int.class});
                    drawableSetFrame.setAccessible(true);
                }
                drawableSetFrame.invoke(symbolObj, frame);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetFrame == null) {
                    spanSetFrame = ReflectUtils.findMethod(symbolObj, "setFrame", new Class[]{int.class});
                    spanSetFrame.setAccessible(true);
                }
                spanSetFrame.invoke(symbolObj, frame);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Forwards the follow-system-color-mode flag. applySymbolParams calls it only to turn
     * following off.
     */
    private static void setSymbolFollowSystemColorMode(Object symbolObj, boolean follow) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetSymbolColorIsFollowSystemColorMode == null) {
                    drawableSetSymbolColorIsFollowSystemColorMode = ReflectUtils.findMethod(symbolObj, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    drawableSetSymbolColorIsFollowSystemColorMode.setAccessible(true);
                }
                drawableSetSymbolColorIsFollowSystemColorMode.invoke(symbolObj, follow);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetSymbolColorIsFollowSystemColorMode == null) {
                    spanSetSymbolColorIsFollowSystemColorMode = ReflectUtils.findMethod(symbolObj, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    spanSetSymbolColorIsFollowSystemColorMode.setAccessible(true);
                }
                spanSetSymbolColorIsFollowSystemColorMode.invoke(symbolObj, follow);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationStyle(Object symbolObj, int style) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationStyle == null) {
                    drawableSetAnimationStyle = ReflectUtils.findMethod(symbolObj, "setAnimationStyle", new Class[]{int.class});
                    drawableSetAnimationStyle.setAccessible(true);
                }
                drawableSetAnimationStyle.invoke(symbolObj, style);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationStyle == null) {
                    spanSetAnimationStyle = ReflectUtils.findMethod(symbolObj, "setAnimationStyle", new Class[]{int.class});
                    spanSetAnimationStyle.setAccessible(true);
                }
                spanSetAnimationStyle.invoke(symbolObj, style);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationType(Object symbolObj, int type) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationType == null) {
                    drawableSetAnimationType = ReflectUtils.findMethod(symbolObj, "setAnimationType", new Class[]{int.class});
                    drawableSetAnimationType.setAccessible(true);
                }
                drawableSetAnimationType.invoke(symbolObj, type);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationType == null) {
                    spanSetAnimationType = ReflectUtils.findMethod(symbolObj, "setAnimationType", new Class[]{int.class});
                    spanSetAnimationType.setAccessible(true);
                }
                spanSetAnimationType.invoke(symbolObj, type);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationDirection(Object symbolObj, int direction) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationDirection == null) {
                    drawableSetAnimationDirection = ReflectUtils.findMethod(symbolObj, "setAnimationDirection", new Class[]{int.class});
                    drawableSetAnimationDirection.setAccessible(true);
                }
                drawableSetAnimationDirection.invoke(symbolObj, direction);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationDirection == null) {
                    spanSetAnimationDirection = ReflectUtils.findMethod(symbolObj, "setAnimationDirection", new Class[]{int.class});
                    spanSetAnimationDirection.setAccessible(true);
                }
                spanSetAnimationDirection.invoke(symbolObj, direction);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAutoMirror(Object symbolObj, boolean autoMirror) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetIsAutoMirror == null) {
                    drawableSetIsAutoMirror = ReflectUtils.findMethod(symbolObj, "setIsAutoMirror", new Class[]{boolean.class});
                    drawableSetIsAutoMirror.setAccessible(true);
                }
                drawableSetIsAutoMirror.invoke(symbolObj, autoMirror);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetIsAutoMirror == null) {
                    spanSetIsAutoMirror = ReflectUtils.findMethod(symbolObj, "setIsAutoMirror", new Class[]{boolean.class});
                    spanSetIsAutoMirror.setAccessible(true);
                }
                spanSetIsAutoMirror.invoke(symbolObj, autoMirror);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationRange(Object symbolObj, int range) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationRange == null) {
                    drawableSetAnimationRange = ReflectUtils.findMethod(symbolObj, "setAnimationRange", new Class[]{int.class});
                    drawableSetAnimationRange.setAccessible(true);
                }
                drawableSetAnimationRange.invoke(symbolObj, range);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationRange == null) {
                    spanSetAnimationRange = ReflectUtils.findMethod(symbolObj, "setAnimationRange", new Class[]{int.class});
                    spanSetAnimationRange.setAccessible(true);
                }
                spanSetAnimationRange.invoke(symbolObj, range);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationInactiveLayersStyle(Object symbolObj, int style) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationInactiveLayersStyle == null) {
                    drawableSetAnimationInactiveLayersStyle = ReflectUtils.findMethod(symbolObj, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    drawableSetAnimationInactiveLayersStyle.setAccessible(true);
                }
                drawableSetAnimationInactiveLayersStyle.invoke(symbolObj, style);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationInactiveLayersStyle == null) {
                    spanSetAnimationInactiveLayersStyle = ReflectUtils.findMethod(symbolObj, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    spanSetAnimationInactiveLayersStyle.setAccessible(true);
                }
                spanSetAnimationInactiveLayersStyle.invoke(symbolObj, style);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationReplaceDirection(Object symbolObj, int direction) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationReplaceDirection == null) {
                    drawableSetAnimationReplaceDirection = ReflectUtils.findMethod(symbolObj, "setAnimationReplaceDirection", new Class[]{int.class});
                    drawableSetAnimationReplaceDirection.setAccessible(true);
                }
                drawableSetAnimationReplaceDirection.invoke(symbolObj, direction);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationReplaceDirection == null) {
                    spanSetAnimationReplaceDirection = ReflectUtils.findMethod(symbolObj, "setAnimationReplaceDirection", new Class[]{int.class});
                    spanSetAnimationReplaceDirection.setAccessible(true);
                }
                spanSetAnimationReplaceDirection.invoke(symbolObj, direction);
            }
        } catch (Exception ignore) {

        }
    }

    private static void setSymbolAnimationReplaceWith(Object symbolObj, String replaceWith) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimationReplaceWith == null) {
                    drawableSetAnimationReplaceWith = ReflectUtils.findMethod(symbolObj, "setAnimationReplaceWith", new Class[]{String.class});
                    drawableSetAnimationReplaceWith.setAccessible(true);
                }
                drawableSetAnimationReplaceWith.invoke(symbolObj, replaceWith);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimationReplaceWith == null) {
                    spanSetAnimationReplaceWith = ReflectUtils.findMethod(symbolObj, "setAnimationReplaceWith", new Class[]{String.class});
                    spanSetAnimationReplaceWith.setAccessible(true);
                }
                spanSetAnimationReplaceWith.invoke(symbolObj, replaceWith);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Looks up setAnimEndColor by its int, int signature and passes the layer before the color.
     */
    private static void setSymbolAnimEndColor(Object symbolObj, int layerNum, int endColor) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimEndColor == null) {
                    drawableSetAnimEndColor = ReflectUtils.findMethod(symbolObj, "setAnimEndColor", new Class[]{int.class, int.class});
                    drawableSetAnimEndColor.setAccessible(true);
                }
                drawableSetAnimEndColor.invoke(symbolObj, layerNum, endColor);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimEndColor == null) {
                    spanSetAnimEndColor = ReflectUtils.findMethod(symbolObj, "setAnimEndColor", new Class[]{int.class, int.class});
                    spanSetAnimEndColor.setAccessible(true);
                }
                spanSetAnimEndColor.invoke(symbolObj, layerNum, endColor);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Looks up setAnimEndColorByName by its int, String signature and passes the layer before the
     * name.
     */
    private static void setSymbolAnimEndColorByName(Object symbolObj, int layerNum, String colorName) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetAnimEndColorByName == null) {
                    drawableSetAnimEndColorByName = ReflectUtils.findMethod(symbolObj, "setAnimEndColorByName", new Class[]{int.class, String.class});
                    drawableSetAnimEndColorByName.setAccessible(true);
                }
                drawableSetAnimEndColorByName.invoke(symbolObj, layerNum, colorName);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetAnimEndColorByName == null) {
                    spanSetAnimEndColorByName = ReflectUtils.findMethod(symbolObj, "setAnimEndColorByName", new Class[]{int.class, String.class});
                    spanSetAnimEndColorByName.setAccessible(true);
                }
                spanSetAnimEndColorByName.invoke(symbolObj, layerNum, colorName);
            }
        } catch (Exception ignore) {

        }
    }


    /**
     * Passes a token string to setSymbolParamsByToken. When applySymbolParams sends a token, it
     * sends no per-layer colors or state lists.
     */
    public static void setSymbolToken(Object symbolObj, String token) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetSymbolParamsByToken == null) {
                    drawableSetSymbolParamsByToken = ReflectUtils.findMethod(symbolObj, "setSymbolParamsByToken", new Class[]{String.class});
                    drawableSetSymbolParamsByToken.setAccessible(true);
                }
                drawableSetSymbolParamsByToken.invoke(symbolObj, token);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetSymbolParamsByToken == null) {
                    spanSetSymbolParamsByToken = ReflectUtils.findMethod(symbolObj, "setSymbolParamsByToken", new Class[]{String.class});
                    spanSetSymbolParamsByToken.setAccessible(true);
                }
                spanSetSymbolParamsByToken.invoke(symbolObj, token);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Passes the size unchanged. Any font-level rescaling happens in applySymbolParams before this
     * call.
     */
    public static void setSymbolSize(int size, Object symbolObj) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetSymbolSize == null) {
                    drawableSetSymbolSize = ReflectUtils.findMethod(symbolObj, "setSymbolSize", new Class[]{int.class});
                    drawableSetSymbolSize.setAccessible(true);
                }
                drawableSetSymbolSize.invoke(symbolObj, size);
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetSymbolSize == null) {
                    spanSetSymbolSize = ReflectUtils.findMethod(symbolObj, "setSymbolSize", new Class[]{int.class});
                    spanSetSymbolSize.setAccessible(true);
                }
                spanSetSymbolSize.invoke(symbolObj, size);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Unlike setSymbolSize, the weight goes through scaleSize before it is sent. For example, 50
     * may reach the engine as 500, or as 875 under bold.
     */
    public static void setSymbolWeight(int weight, Object symbolObj) {
        if (symbolObj == null) {
            return;
        }
        try {
            if (symbolObj.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSetWght == null) {
                    drawableSetWght = ReflectUtils.findMethod(symbolObj, "setWght", new Class[]{int.class});
                    drawableSetWght.setAccessible(true);
                }
                drawableSetWght.invoke(symbolObj, scaleSize(weight));
            } else if (symbolObj.getClass().getName().contains("PritaDexSpan")) {
                if (spanSetWght == null) {
                    spanSetWght = ReflectUtils.findMethod(symbolObj, "setWght", new Class[]{int.class});
                    spanSetWght.setAccessible(true);
                }
                spanSetWght.invoke(symbolObj, scaleSize(weight));
            }
        } catch (Exception ignore) {

        }
    }


}
