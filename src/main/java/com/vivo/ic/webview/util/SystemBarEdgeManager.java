/*
 * Singleton that adapts an Activity window to an edge-to-edge navigation bar. Support is decided
 * in two layers: isSystemBarEdgeDevice asks FtFeature for a device flag and caches it in
 * sIsNavigationElevated, and isSystemBarEdge also requires the navigation setting to be 1 or 2.
 * The adapter methods change inset fitting, bar colour and, through a reflected
 * Window.setHomeIndicatorState(int), the home indicator, then notify the registered
 * NavigationBarChangeListener. The height getters choose between the platform
 * navigation_bar_height dimen, a system property, and mNavigationEdgeHeight, which
 * registerWindowListener refreshes from live window insets.
 */
package com.vivo.ic.webview.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.vivo.ic.webview.CommonWebView;

import java.lang.reflect.Method;

public class SystemBarEdgeManager {
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    public static final String ADAPTER_SYS_EDGE = "adapter_sys_edge";
    public static final int NAVIGATION_GESTURE_OFF = 0;
    public static final int NAVIGATION_GESTURE_ON_HAS_HEIGHT = 3;
    /**
     * Shared by all callers. It starts at 54 and is overwritten with the bottom navigation inset
     * in pixels by any listener set up in registerWindowListener, so it holds the most recent
     * inset accepted.
     */
    public static volatile int mNavigationEdgeHeight = 54;
    private static int sCurrentNavigationMode;
    /**
     * Null until navigationElevatedReflect runs. After that it holds the device flag, with false
     * stored on every failure path, so later calls reuse the cached value instead of reflecting
     * again.
     */
    private static Boolean sIsNavigationElevated;
    /**
     * Read only by the two-argument adapterNavigationBarColor, where true maps to indicator state
     * 1 and false to 0.
     */
    private boolean isNightMode;
    private CommonWebView.NavigationBarChangeListener mNavigationBarChangeListener;
    private static final String TAG = "SystemBarEdgeManager";

    /**
     * Acts only when the device flag and a gesture navigation status both hold. The colour is
     * applied first; Window.setHomeIndicatorState(int) is then found by invoking Class.forName and
     * Class.getMethod reflectively and called with state. Any exception is swallowed, so a failed
     * lookup leaves the new colour in place without changing the indicator.
     */
    public void adapterNavigationBarColor(Activity activity, int color, int state) {
        if (!isSystemBarEdge(activity)) {
            return;
        }
        try {
            final Window window = activity.getWindow();
            window.setNavigationBarColor(color);
            window.setNavigationBarContrastEnforced(false);
            final Class<?> hackWindowClz = Class.class.cast(Class.class
                    .getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window"));
            final Method setHomeIndicatorState = Method.class.cast(Class.class
                    .getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(hackWindowClz, "setHomeIndicatorState", new Class[] { int.class }));
            setHomeIndicatorState.invoke(window, state);
        } catch (Exception e) {}
    }

    private SystemBarEdgeManager() {}

    public void adapterNavigationBarColor(Activity activity, int color) {
        adapterNavigationBarColor(activity, color, isNightMode() ? 1 : 0);
    }

    @SuppressLint({"WrongConstant"})
    private Display getCurrentDisplay(Context context) {
        Object currentDisplay = null;
        int currentDisplayId = 0;
        try {
            Method getFocusedDisplayId = Class.forName("android.multidisplay.MultiDisplayManager")
                    .getDeclaredMethod("getFocusedDisplayId", new Class[0]);
            getFocusedDisplayId.setAccessible(true);
            Object multiDisplayManagerObject = context.getSystemService("multidisplay");
            Object focusedDisplayIdObj = getFocusedDisplayId.invoke(multiDisplayManagerObject, new Object[0]);
            currentDisplayId = (Integer)focusedDisplayIdObj;
            DisplayManager manager = (DisplayManager)context.getSystemService("display");
            currentDisplay = manager.getDisplay(currentDisplayId);
        } catch (Exception e) {}

        if (currentDisplay == null) {
            try {
                WindowManager wm = (WindowManager)context.getSystemService("window");
                currentDisplay = wm.getDefaultDisplay();
            } catch (Exception e) {}
        }
        return (Display)currentDisplay;
    }

    /**
     * Returns 0 for a null context, for an id of 0 or -1 (no match or a failed lookup, see
     * getIdentifier), or when the resource cannot be read.
     */
    private int getDimensionPixelSize(Context context, int resId) {
        if (context == null) {
            return 0;
        } else {
            int size = 0;

            try {
                if (isAvailableResId(resId)) {
                    size = context.getResources().getDimensionPixelSize(resId);
                }
            } catch (Exception e) {

            }

            return size;
        }
    }

    private int getIdentifier(Context context, String name, String defType, String defPackage) {
        // -1 marks a lookup exception, while Resources.getIdentifier itself returns 0 when nothing
        // matches; isAvailableResId rejects both values.
        int id = -1;

        try {
            id = context.getResources().getIdentifier(name, defType, defPackage);
        } catch (Exception ignored) {

        }

        return id;
    }

    public static SystemBarEdgeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads an integer system property through the hidden android.os.SystemProperties.getInt, and
     * returns def when reflection fails or the result is not an Integer.
     */
    private int getIntegerValue(String key, int def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method methodGetInt = c.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            if (methodGetInt != null) {
                Object object = methodGetInt.invoke(c, key, def);
                if (object instanceof Integer) {
                    return (int) object;
                }
            }
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Returns the platform navigation_bar_height dimen in pixels only when isNavigationBarShow
     * reports a visible classic bar; otherwise it returns 0.
     */
    private int getNavigationBarHeight(Context context) {
        if (isNavigationBarShow(context)) {
            Resources resources = context.getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }

    private boolean isAvailableResId(int resId) {
        return resId != 0 && resId != -1;
    }

    private boolean isNavigationBarShow(Context context) {
        if (isSupportNavigationBar(context)) {
            // The setting defaults to 0 when absent. Values 0 and 3 count as a visible bar with
            // height; other values, such as the gesture statuses 1 and 2, do not.
            sCurrentNavigationMode = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, 0);
            int mode = sCurrentNavigationMode;
            if (mode == 0 || NAVIGATION_GESTURE_ON_HAS_HEIGHT == mode) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNavigationElevatedSystem() {
        return sIsNavigationElevated != null ? sIsNavigationElevated : navigationElevatedReflect();
    }

    /**
     * Asks the window manager service, through the hidden WindowManagerGlobal, whether the current
     * display has a navigation bar. Display id 0 is used when no Display is found, and any
     * reflection failure yields false.
     */
    private boolean isSupportNavigationBar(Context context) {
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = cls.getDeclaredMethod("getWindowManagerService", new Class[0]);
            getWindowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = getWindowManagerServiceMethod.invoke(cls, new Object[0]);
            Method hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar", Integer.TYPE);
            if (hasNavigationBarMethod == null) {
                return false;
            }
            hasNavigationBarMethod.setAccessible(true);
            Display currentDisplay = getCurrentDisplay(context);
            return ((Boolean) hasNavigationBarMethod.invoke(windowManagerService, currentDisplay != null ? Integer.valueOf(currentDisplay.getDisplayId()) : 0)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Queries FtFeature.isFeatureSupport for the immersive navigation feature and caches the
     * answer; a non-Boolean result or any exception caches false.
     */
    private static boolean navigationElevatedReflect() {
        Object result = null;
        try {
            Method isFeatureSupportMethod = Class.forName("android.util.FtFeature").getDeclaredMethod("isFeatureSupport", String.class);
            if (isFeatureSupportMethod != null) {
                result = isFeatureSupportMethod.invoke(null, "vivo.software.immersive.v2");
                if (result instanceof Boolean) {
                    sIsNavigationElevated = (Boolean) result;
                    return sIsNavigationElevated;
                }
            }
            sIsNavigationElevated = false;
            return false;
        } catch (Exception e) {
            sIsNavigationElevated = false;
            return false;
        }
    }

    public void adapterNavigationBar(Activity activity, int color, int indicatorState) {
        if (!isSystemBarEdge(activity)) {
            return;
        }
        try {
            Window window = activity.getWindow();
            // Removing navigationBars from the fit-insets types and turning off decor fitting lets
            // content draw behind the bar. The indicator gets state 0 when indicatorState is 0 and
            // 1 otherwise. The listener is notified only if these steps succeed, because an
            // exception skips it.
            window.getAttributes()
                    .setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(false);
            window.setNavigationBarColor(color);
            window.setNavigationBarContrastEnforced(false);
            setNavigationBarIndicatorColor(window, indicatorState == 0);
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {}
    }

    public void adapterNavigationBarChange(Activity activity, int color, int indicatorState) {
        // 设备不支持沉浸式导航栏，就什么都不做
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        // Gesture status 1 or 2 gets a transparent edge-to-edge bar; any other status restores
        // fitting with the given colour.
        if (isNavigationBarGestureOrTempon(activity)) {
            adapterNavigationBar(activity, Color.TRANSPARENT, indicatorState);
        } else if (isSystemBarEdgeDevice()) {
            resetNavigationBar(activity, color);
        }
    }

    public int getNavigationBarGestureHeight(Context context) {
        int height = 0;

        try {
            // With gestures off (status 0) the classic bar height is used. Otherwise the property
            // is taken as dp and rounded to pixels: the default 18 at density 2.75 gives 18 × 2.75
            // + 0.5 = 50.0, cast to 50. Any exception leaves 0.
            if (getNavigationBarGestureStatus(context) == NAVIGATION_GESTURE_OFF) {
                return getNavigationBarHeightV2(context);
            }

            float density = context.getResources().getDisplayMetrics().density;
            height = (int) (getIntegerValue("persist.vivo.bottom.bar.portrait.size", 18) * density + 0.5F);
        } catch (Exception ignored) {

        }

        return height;
    }

    public int getNavigationBarGestureStatus(Context context) {
        int mode = 0;

        try {
            // Without a default, getInt throws when the setting is absent; the catch then leaves
            // 0, so a missing setting reads as gestures off.
            mode = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE);
        } catch (Exception ignored) {

        }

        return mode;
    }

    public int getNavigationBarHeightV2(Context context) {
        int resId = 0;
        // resId stays 0 unless gestures are off, and getDimensionPixelSize maps an id of 0 to a
        // height of 0.
        if (getNavigationBarGestureStatus(context) == NAVIGATION_GESTURE_OFF) {
            resId = getIdentifier(context, "navigation_bar_height", "dimen", "android");
        }
        return getDimensionPixelSize(context, resId);
    }

    public int getNavigationEdgeHeight() {
        if (!isSystemBarEdgeDevice()) {
            return 0;
        }
        return mNavigationEdgeHeight;
    }


    /**
     * Gesture modes report mNavigationEdgeHeight, which is 0 on devices without the flag. Other
     * modes report the classic bar height, which is 0 when no bar is shown.
     */
    public int getNavigationHeight(Context context) {
        if (isNavigationBarGestureOrTempon(context)) {
            return getNavigationEdgeHeight();
        } else {
            return getNavigationBarHeight(context);
        }
    }

    public boolean isNavigationBarGestureOrTempon(Context context) {
        int status = getNavigationBarGestureStatus(context);
        return status == 1 || status == 2;
    }


    public boolean isNightMode() {
        return isNightMode;
    }

    public boolean isSystemBarEdge(Context context) {
        return isSystemBarEdgeDevice() && isNavigationBarGestureOrTempon(context);
    }

    public boolean isSystemBarEdgeDevice() {
        return isNavigationElevatedSystem();
    }

    public void registerWindowListener(View view, WindowInsetsListener listener) {
        if (view == null) return;
        // 设备不支持沉浸式导航栏，就什么都不做
        if (!isSystemBarEdgeDevice()) return;
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            long mLastSetMill = 0;
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // 2秒内最多处理一次
                if (isSystemBarEdgeDevice() && mLastSetMill < System.currentTimeMillis() - 2000) {
                    mLastSetMill = System.currentTimeMillis();
                    Insets navInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                    mNavigationEdgeHeight = navInsets.bottom;
                    if (listener != null) {
                        listener.onBottomChange(navInsets.bottom);
                    }
                }
                return insets;
            }
        });
    }

    public void resetNavigationBar(Activity activity, int color) {
        // 设备不支持沉浸式导航栏，就什么都不做
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        try {
            Window window = activity.getWindow();
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            // Unlike adapterNavigationBar, decor fitting is turned back on so content is laid out
            // clear of the bar, and the home indicator is left unchanged.
            window.setDecorFitsSystemWindows(true);
            window.setNavigationBarColor(color);
            window.setNavigationBarContrastEnforced(false);
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {

        }
    }

    public void setBottomNavigationBarPadding(View view, int height) {
        if (view == null) return;
        // Only the bottom padding is replaced, in pixels, the same unit the height getters return.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height);
    }

    public void setNavigationBarChangeListener(CommonWebView.NavigationBarChangeListener navigationBarChangeListener) {
        mNavigationBarChangeListener = navigationBarChangeListener;
    }

    /**
     * Runs the same steps as adapterNavigationBarColor but is gated only on the device flag, so it
     * also runs when the navigation setting is not a gesture status.
     */
    public void setNavigationBarColor(Activity activity, int color, int state) {
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        try {
            final Window window = activity.getWindow();
            window.setNavigationBarColor(color);
            window.setNavigationBarContrastEnforced(false);
            final Class<?> hackWindowClz = Class.class.cast(Class.class
                    .getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window"));
            final Method setHomeIndicatorState = Method.class.cast(Class.class
                    .getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(hackWindowClz, "setHomeIndicatorState", new Class[] { int.class }));
            setHomeIndicatorState.invoke(window, state);
        } catch (Exception e) {}
    }

    public void setNavigationBarIndicatorColor(Window window, boolean isDefault) {
        if (window == null) return;
        // 仅在全面屏手势模式下设置
        if (!getInstance().isSystemBarEdge(window.getContext())) return;
        try {
            final Class<?> hackWindowClz = Class.class.cast(Class.class
                    .getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window"));
            final Method setHomeIndicatorState = Method.class.cast(Class.class
                    .getDeclaredMethod("getMethod", String.class, Class[].class)
                    .invoke(hackWindowClz, "setHomeIndicatorState", new Class[] { int.class }));
            // isDefault maps to indicator state 0, otherwise 1. Unlike the other reflective calls,
            // a failure here prints a stack trace.
            setHomeIndicatorState.invoke(window, isDefault ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNightMode(boolean state) {
        isNightMode = state;
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which getInstance triggers, so
         * construction waits until the manager is first requested.
         */
        private static final SystemBarEdgeManager INSTANCE = new SystemBarEdgeManager();
        private SingletonHolder() {
        }
    }

    public interface WindowInsetsListener {
        /**
         * Receives the bottom navigation inset in pixels each time the throttled insets listener
         * accepts an update.
         */
        void onBottomChange(int bottom);
    }
}
