/*
 * Static answers to device and window questions used when laying out dialogs: ROM version
 * thresholds, brand and theme checks, the dialog corner radius, a search for text editors in a
 * view tree, and several window states read by reflection on hidden platform classes. Reflective
 * Class, Method and Field handles are kept in static fields after their first successful lookup
 * and are shared by later calls, as is the pad-layout answer. Each reflective helper catches its
 * failures and returns false, or in isSplitScreenLayout a precomputed fallback, so callers always
 * get a plain boolean. No call order is required.
 */
package app.dialog;

import com.torviria.widget.dialog.R;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util.ViewFinder;

import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.SystemColors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设备类型判定 + layout 决策静态工具集。
 */
public abstract class DeviceConfig {

    static {
        // Runs once when the class is initialised, on first use of any member below.
        DensityUtils.dpToPxSystem(150);
    }

    /**
     * Reflection handles for isCustomDesktopMode, looked up on first use and reused by later
     * calls.
     */
    public static Class vivoCastAppManagerClass;
    public static Method isCustomDesktopModeMethod = null;
    public static Method isEmbeddingMethod = null;
    public static Method getWindowingModeMethod = null;
    public static Method inSplitScreenModeMethod = null;
    /**
     * Handles for isSplitScreenLayout. Each is filled on its first successful lookup. Where
     * inSplitScreenMode is absent, inSplitScreenModeMethod stays null and is looked up again on
     * every call.
     */
    public static Field windowConfigurationField = null;
    public static boolean windowConfigChecked = false;
    public static boolean windowConfigFailed = false;

    /**
     * Once cachedPadFlagSet is true, isPadLayout never asks GlobalThemePackage.isApplied again, so every later context
     * gets the first answer.
     */
    public static boolean cachedPadFlagSet;
    /**
     * Read directly, as VDialogBuilder does, this stays false until isPadLayout has run once.
     */
    public static boolean cachedPadFlag;

    /** Debug and device switches read by the dialogs; slide-to-dismiss support is off by default. */
    public static boolean sDebugFlag = com.torviria.core.utils.WidgetLog.debugOn;
    public static boolean sSlideSupported = false;
    public static boolean deviceFlag = false;
    public static boolean enabled = false;
    /** The "2236" product check of DialogController, read once and then cached here. */
    public static boolean isCacheValid = false;
    public static boolean cached2236 = false;

    /** True unless the animator duration scale is 0 (animations switched off in the settings). */
    public static boolean isSystemAnimationEnabled(Context context) {
        // When the setting is absent, the 1.0f default makes the result true.
        return android.provider.Settings.Global.getFloat(context.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }

    /** The light (day) theme: the configuration is not in night mode. */
    public static boolean isLightTheme(Context context) {
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both count as light.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    /** The ROM's own colours (the "vivo" resource package) apply only on the maker's devices. */
    public static boolean isRomColorEnabled(Context context) {
        return ViewFinder.isSupportedBrand();
    }

    /**
     * 按圆角等级（0~3）取对应 dimen；等级 1~3 超过 maxLevel 时逐级降低。
     */
    public static int getCornerRadiusLevel(Context context, int level, int maxLevel) {
        // Levels outside 0 to 3 fall through the switch and keep this level_2 dimen.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
        // Level n uses the level_(n+1) dimen and steps down while n > maxLevel. For example, level
        // 3 with maxLevel 1 gives 3 → 2 → 1, and 1 > 1 is false, so the result is the level_2
        // dimen. Level 0 ignores maxLevel.
        switch (level) {
            case 0:
                cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
                break;
            case 1:
                cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                if (level > maxLevel) {
                    cornerRadius = getCornerRadiusLevel(context, level - 1, maxLevel);
                }
                break;
            case 2:
                cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
                if (level > maxLevel) {
                    cornerRadius = getCornerRadiusLevel(context, level - 1, maxLevel);
                }
                break;
            case 3:
                cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
                if (level > maxLevel) {
                    cornerRadius = getCornerRadiusLevel(context, level - 1, maxLevel);
                }
                break;
        }
        return cornerRadius;
    }

    /**
     * 对话框圆角：ROM 15+ 取 SystemColors.radiusAtLevel；ROM 14 按全局圆角等级；ROM 13 在等级为 0 时取 SystemColors.cornerRadius；其余为 13.5 默认值。
     */
    public static int getDialogCornerRadius(Context context, int maxLevel) {
        // The 13.5 dimen is kept for ROM below 13, and for ROM 13 when level is 0 and SystemColors.cornerRadius is -1.
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
        // isRomAtLeast15 is always true when ViewFinder.isSupportedBrand() is false, so the ROM version
        // is not consulted there.
        if (isRomAtLeast15(context)) {
            // maxLevel plays no part on this path.
            cornerRadius = SystemColors.radiusAtLevel(context, 0x67, true, 0x3);
        } else {
            boolean dialogRadiusEnable = SystemColors.systemColorsOn;
            if (DisplayUtils.getRomVersion(context) >= 14.0f) {
                // SystemColors.refresh() runs immediately before each read of SystemColors.cornerLevel or SystemColors.cornerRadius.
                SystemColors.refresh();
                int level = SystemColors.cornerLevel;
                if (level != -1) {
                    // maxLevel caps the level here. For example, level 3 with maxLevel 2 steps
                    // down once and yields the level_3 dimen.
                    cornerRadius = getCornerRadiusLevel(context, level, maxLevel);
                } else {
                    // Level -1 gets the level_2 dimen, the same as level 1 gives.
                    cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                }
            } else if (DisplayUtils.getRomVersion(context) >= 13.0f) {
                SystemColors.refresh();
                // Only level 0 reads a system radius; any other level, -1 included, gets the 13.5
                // dimen.
                if (SystemColors.cornerLevel == 0) {
                    SystemColors.refresh();
                    int radius = SystemColors.cornerRadius;
                    if (radius == -1) {
                        return cornerRadius;
                    }
                    cornerRadius = radius;
                } else {
                    cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_rom13_5);
                }
            }
        }
        return cornerRadius;
    }

    /**
     * 递归检查 View 及其子 View 中是否有可编辑文本的控件（onCheckIsTextEditor）。
     */
    public static boolean hasTextEditor(View viewGroup) {
        if (viewGroup == null) return false;
        if (viewGroup.onCheckIsTextEditor()) return true;
        if (viewGroup instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) viewGroup;
            int n = vg.getChildCount();
            // Children are visited from the last index down, each depth-first, and the first
            // editor found ends the search.
            while (n > 0) { if (hasTextEditor(vg.getChildAt(--n))) return true; }
        }
        return false;
    }

    public static boolean isLargeScreenLevel(Context context) {
        // Gives the same answer as isRomAtLeast16, so it is true whenever
        // ViewFinder.isSupportedBrand() is false.
        return isRomAtLeast16(context);
    }

    public static boolean isPadLayout(Context context) {
        if (!cachedPadFlagSet) {
            cachedPadFlag = GlobalThemePackage.isApplied(context);
            cachedPadFlagSet = true;
        }
        boolean flag = cachedPadFlag;
        return flag;
    }

    public static boolean isCustomDesktopMode(Context context) {
        boolean isCustomDesktopMode = false;
        try {
            Display display;
            try {
                // An Exception from getDisplay falls back to the window service's default display.
                display = context.getDisplay();
            } catch (Exception e) {
                com.torviria.core.utils.WidgetLog.debug("VDialogUtils", "getDisplay error");
                display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            }
            if (display != null) {
                // Class and method are resolved once and kept in the static fields for later
                // calls.
                if (vivoCastAppManagerClass == null) {
                    vivoCastAppManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                }
                if (isCustomDesktopModeMethod == null) {
                    isCustomDesktopModeMethod = vivoCastAppManagerClass.getMethod("isCustomDesktopModeById", new Class[]{Integer.TYPE});
                }
                isCustomDesktopModeMethod.setAccessible(true);
                // The method is invoked as a static method (null receiver) with the display id. A
                // null or non-Boolean result throws on the cast or unboxing, is caught below, and
                // leaves the result false.
                isCustomDesktopMode = (Boolean) isCustomDesktopModeMethod.invoke(null, new Object[]{display.getDisplayId()});
            }
        } catch (Throwable th) {
            // Any failure, such as a missing class or method, leaves the result false; it is
            // logged only in debug mode.
            if (com.torviria.core.utils.WidgetLog.debugOn) {
                com.torviria.core.utils.WidgetLog.d("VDialogUtils", "isCustomDesktopModeById error , " + th.getMessage());
            }
        }
        if (com.torviria.core.utils.WidgetLog.debugOn) {
            androidx.preference.CommonCalls.logTagged("isCustomDesktopMode=", "VDialogUtils", isCustomDesktopMode);
        }
        return isCustomDesktopMode;
    }

    public static boolean isFlipScreen(Context context) {
        boolean flip = false;
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Only the "flip" device type is checked. The result is true when the first display
            // from getDisplays(null) has id 1 and the screen size class is 1
            // (SCREENLAYOUT_SIZE_SMALL).
            if (ViewFinder.isDeviceType("flip")) {
                Display[] displays = displayManager.getDisplays(null);
                // An empty display array throws here; the exception is swallowed and the result
                // stays false.
                if (displays[0].getDisplayId() == 1
                        && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 1) {
                    flip = true;
                }
            }
        } catch (Exception unused) {
        }
        return flip;
    }

    /**
     * foldable 设备：反射读取默认 Display 的 DisplayInfo.uniqueId，不为 "local:secondary" 时返回 true；非 foldable 或反射失败返回 false。
     */
    public static boolean isSecondaryDisplay(Context context) {
        try {
            if (!ViewFinder.isDeviceType("foldable")) return false;
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display primary = dm.getDisplay(Display.DEFAULT_DISPLAY);
            Field infoField = primary.getClass().getDeclaredField("mDisplayInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(primary);
            Field uidField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            uidField.setAccessible(true);
            // A null uniqueId also gives true, since equals on the literal is false for null.
            return !"local:secondary".equals((String) uidField.get(info));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 自由窗口：通过 Configuration.windowConfiguration.windowingMode == 106 判定。
     */
    public static boolean isFreeFormWindow(Context context) {
        try {
            // No handle is cached here, so every call repeats the reflective lookups; any failure
            // returns false.
            Field mFreeFormField = Configuration.class.getField("windowConfiguration");
            mFreeFormField.setAccessible(true);
            Object windowConfiguration = mFreeFormField.get(context.getResources().getConfiguration());
            Method method = windowConfiguration.getClass().getMethod("getWindowingMode", (Class<?>[]) null);
            int windowingMode = (int) method.invoke(windowConfiguration, (Object[]) null);
            //windowMode = 106  freeform
            com.torviria.core.utils.WidgetLog.logDebug("VDialogUtils", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
            return windowingMode == 106;
        } catch (Exception e) {
            com.torviria.core.utils.WidgetLog.debug("VDialogUtils", "Reflect failed, " + e);
            return false;
        }
    }

    /**
     * 是否分屏：foldable 设备下自由窗口直接 false；否则 windowConfiguration.isEmbedding 为真、windowingMode 不为 1，
     * 且不同时满足 inSplitScreenMode 与 windowingMode == 6 时为真。
     */
    public static boolean isSplitScreenLayout(Context context) {
        // On a foldable device a free-form window is never reported as split screen, whatever the
        // window configuration says.
        if (ViewFinder.isDeviceType("foldable") && DeviceConfig.isFreeFormWindow(context)) return false;
        Object windowConfiguration;
        boolean fallbackResult;
        try {
            Class clazz = Class.forName("android.content.res.Configuration");
            if (windowConfigurationField == null) {
                windowConfigurationField = clazz.getField("windowConfiguration");
            }
            windowConfiguration = windowConfigurationField.get(context.getResources().getConfiguration());
            Class<?> windowConfigurationClass = windowConfiguration.getClass();
            if (isEmbeddingMethod == null) {
                isEmbeddingMethod = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                isEmbeddingMethod.setAccessible(true);
            }
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = windowConfigurationClass.getDeclaredMethod("getWindowingMode");
                getWindowingModeMethod.setAccessible(true);
            }
            try {
                if (inSplitScreenModeMethod == null) {
                    inSplitScreenModeMethod = windowConfigurationClass.getDeclaredMethod("inSplitScreenMode");
                    inSplitScreenModeMethod.setAccessible(true);
                }
                // With inSplitScreenMode available, a failure in the final evaluation below
                // returns false.
                fallbackResult = false;
            } catch (Exception e) {
                if (com.torviria.core.utils.WidgetLog.debugOn) {
                    com.torviria.core.utils.WidgetLog.logError(e, "VDialogUtils", "inSplitScreenMode error: ");
                }
                // inSplitScreenMode 不可用时的结果，在下面的判断失败时返回
                fallbackResult = ((Boolean) isEmbeddingMethod.invoke(windowConfiguration, (Object[]) null)).booleanValue()
                        && ((Integer) getWindowingModeMethod.invoke(windowConfiguration, (Object[]) null)).intValue() != 1
                        && ((Integer) getWindowingModeMethod.invoke(windowConfiguration, (Object[]) null)).intValue() != 6;
            }
        } catch (Exception e) {
            if (com.torviria.core.utils.WidgetLog.debugOn) {
                com.torviria.core.utils.WidgetLog.logError(e, "VDialogUtils", "isSplitLayout error: ");
            }
            // If the window configuration or its isEmbedding or getWindowingMode methods can't be
            // reached, the result is no split screen.
            return false;
        }
        try {
            // The result needs isEmbedding and a windowing mode other than 1; mode 6 counts only
            // when inSplitScreenMode is false. For example, embedding with mode 6 and
            // inSplitScreenMode true gives false, and with inSplitScreenMode false gives true.
            // When the method lookup failed, invoking the null handle throws NullPointerException,
            // and the catch returns the fallback, which rejects mode 6 outright.
            return ((Boolean) isEmbeddingMethod.invoke(windowConfiguration, (Object[]) null)).booleanValue()
                    && ((Integer) getWindowingModeMethod.invoke(windowConfiguration, (Object[]) null)).intValue() != 1
                    && (!((Boolean) inSplitScreenModeMethod.invoke(windowConfiguration, (Object[]) null)).booleanValue()
                    || ((Integer) getWindowingModeMethod.invoke(windowConfiguration, (Object[]) null)).intValue() != 6);
        } catch (Exception e) {
            if (com.torviria.core.utils.WidgetLog.debugOn) {
                com.torviria.core.utils.WidgetLog.logError(e, "VDialogUtils", "isSplitLayout error: ");
            }
            return fallbackResult;
        }
    }

    public static boolean isRomAtLeast15(Context context) {
        // The answer is always true when ViewFinder.isSupportedBrand() is false.
        if (!ViewFinder.isSupportedBrand()) return true;
        return DisplayUtils.getRomVersion(context) >= 15.0f;
    }

    public static boolean isRomAtLeast16(Context context) {
        if (!ViewFinder.isSupportedBrand()) return true;
        // Same rule as isRomAtLeast15, with 16 as the threshold.
        return DisplayUtils.getRomVersion(context) >= 16.0f;
    }

    public static void disableEdgeEffect(ViewGroup viewGroup) {
        try {
            // getMethod finds only public methods, inherited ones included. On a view without
            // setEdgeEffect(boolean) the lookup throws, the error is logged, and the view is left
            // unchanged.
            Method method = viewGroup.getClass().getMethod("setEdgeEffect", new Class[]{Boolean.TYPE});
            Object[] objArr = new Object[1];
            objArr[0] = Boolean.valueOf(false);
            method.invoke(viewGroup, objArr);
        } catch (Exception e) {
            com.torviria.core.utils.WidgetLog.debugGlobal("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    /**
     * 通过反射操作View的 setSpringEffect 方法
     *
     * @param view        目标view
     * @param enableSpring true开回弹， false 关回弹
     */
    public static void setSpringEffectEnabled(ViewGroup view, boolean enableSpring) {
        try {
            Class<?> viewClass = view.getClass();
            // Same lookup as disableEdgeEffect. A view without a public setSpringEffect(boolean)
            // is left unchanged, and only a debug log line records it.
            Method method = viewClass.getMethod("setSpringEffect", boolean.class);
            method.invoke(view, enableSpring);
        } catch (Exception e) {
            com.torviria.core.utils.WidgetLog.debugGlobal("VDialogUtils reflect error: " + e.getMessage());
        }
    }
}
