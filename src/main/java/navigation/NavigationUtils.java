package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.sps.DisplayUtils;

/**
 * The system bars and the navigation mode: edge-to-edge windows with transparent bars, gesture
 * or button navigation, whether a navigation bar shows, and whether window blur is available.
 */
public final class NavigationUtils {

    /** Settings.Secure "navigation_mode": 0 three buttons, 1 two buttons, 2 gestures. */
    private static final int NAV_MODE_GESTURE = 2;

    private NavigationUtils() {
    }

    // ---- navigation mode ----

    public static boolean isGestureNavigation(Context context) {
        // A null context, or a device without the setting, reads as 0 (three buttons), so it does
        // not count as gestures.
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == NAV_MODE_GESTURE;
    }

    public static boolean isGestureMode(Context context) {
        return isGestureNavigation(context);
    }

    /** Button navigation (a navigation bar with keys). */
    public static boolean isNavigationBarMode(Context context) {
        // Two-button mode counts as button navigation, as does any mode other than 2.
        return hasNavigationBar(context) && !isGestureNavigation(context);
    }

    /** The device shows a navigation bar at all (the framework's config_showNavigationBar). */
    public static boolean hasNavigationBar(Context context) {
        // A null context falls back to the system's resources, which hold the framework values.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier gives 0 when the resource is absent. Checking for 0 first avoids a
        // NotFoundException from getBoolean.
        return id != 0 && resources.getBoolean(id);
    }

    /** A navigation bar with keys takes room at the bottom (not gestures). */
    public static boolean isNavBarVisible(Context context) {
        // This reflects the mode, not whether the bar shows right now; isNavigationBarHidden gives
        // the window's state.
        return isNavigationBarMode(context);
    }

    /** The activity's window does not show the navigation bar right now. */
    public static boolean isNavigationBarHidden(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        // Null insets, as before the decor is attached, count as hidden.
        return insets == null || !insets.isVisible(WindowInsetsCompat.Type.navigationBars());
    }

    // ---- window style ----

    /** Draws the window behind both bars, which become transparent; dark icons for a light page. */
    public static void applyWindowStyle(Window window, boolean lightBars) {
        // Without this, content stops at the bars and the transparent bars show the window
        // background instead.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setLightBars(window, lightBars);
    }

    /** A transparent navigation bar over the content; dark keys for a light page. */
    public static void setNavigationBarStyle(Window window, boolean lightBar) {
        // Decor fitting is left as it is, so content shows under the bar only if the window is
        // already edge to edge.
        window.setNavigationBarColor(Color.TRANSPARENT);
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(lightBar);
    }

    /** A transparent status bar over the content; dark icons for a light page. */
    public static void setStatusBarTransparent(Window window, boolean lightBar) {
        // This also stops the window fitting the navigation bar, so bottom content can fall under
        // it.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(lightBar);
    }

    /** Lays the window out edge to edge (into the display cutout too) when adapt is true. */
    public static void adaptWindow(Window window, boolean adapt) {
        if (!adapt) {
            return;
        }
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    private static void setLightBars(Window window, boolean light) {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    /**
     * For a window drawn behind the status bar: the toolbar keeps the status bar's height as
     * top padding, so its content stays below the bar. Nothing changes when edgeToEdge is false.
     */
    public static void applyToolbarInsets(Activity activity, View toolbar, boolean edgeToEdge) {
        if (!edgeToEdge || toolbar == null) {
            return;
        }
        // Captured once, so each inset dispatch adds to the original padding: 8px plus a 72px bar
        // gives 80px every time, never 152px.
        final int paddingTop = toolbar.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
            int statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(v.getPaddingLeft(), paddingTop + statusBar, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        // Asks for a dispatch now; otherwise the padding waits for the next insets change.
        ViewCompat.requestApplyInsets(toolbar);
    }

    // ---- blur and device form ----

    /** Cross-window blur exists from Android 12 and must be switched on in the system. */
    public static boolean isBlurSupported(Context context) {
        // The SDK check must come first, because isCrossWindowBlurEnabled does not exist below
        // Android 12.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context == null) {
            return false;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        return windowManager != null && windowManager.isCrossWindowBlurEnabled();
    }

    public static boolean isBlurEnabled(Context context) {
        return isBlurSupported(context);
    }

    // ---- display size ----

    /**
     * Whether the application's resources run at another density than the display's default
     * (a display-size zoom reached the app); the app keeps its layout at the default size.
     */
    public static boolean shouldRestore(Context context) {
        int defaultDpi = DisplayUtils.getDefaultDensityDpi();
        // A default of 0 or less means unknown and gives false. Example: a default of 480 with
        // resources at 540 gives true.
        return context != null && defaultDpi > 0
                && context.getResources().getConfiguration().densityDpi != defaultDpi;
    }

    /** Puts the application's resources back at the display's default density. */
    @SuppressWarnings("deprecation")
    public static void restore(Context context) {
        Resources resources = context.getResources();
        // Edits a copy, so the live configuration stays as it is until updateConfiguration.
        android.content.res.Configuration configuration =
                new android.content.res.Configuration(resources.getConfiguration());
        configuration.densityDpi = DisplayUtils.getDefaultDensityDpi();
        android.util.DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.densityDpi = configuration.densityDpi;
        // Example: 480 dpi gives density 3.0, and with a font scale of 1.15 a scaled density of
        // 3.45.
        metrics.density = configuration.densityDpi / (float) android.util.DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density * configuration.fontScale;
        resources.updateConfiguration(configuration, metrics);
    }

    public static boolean isTabletOrFoldModel(Context context) {
        // Any type other than DEVICE_PHONE counts, not only tablets and foldables.
        return DisplayUtils.getDeviceType(context) != DisplayUtils.DEVICE_PHONE;
    }
}
