package app.ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.core.utils.TextShrinkSpec;
import com.torviria.core.utils.FontWeights;

import java.lang.reflect.Method;

/**
 * Reads the device configuration the widgets lay out by: navigation bar (height, mode,
 * visibility), refresh rate, system properties, style attributes; and fits text sizes and fonts.
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    // ---- system properties

    /** A system property, or the default when it is unset or unreadable. */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is reached by reflection. Any lookup or invoke failure, including a
            // RuntimeException, gives defaultValue instead of propagating.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            // A null result also maps to the default.
            return value == null ? defaultValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getProperty(String key, String defaultValue) {
        return getSystemProperty(key, defaultValue);
    }

    // ---- navigation bar

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, which gives a height
        // of 0 instead of an exception.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The height of the navigation bar (buttons or gesture handle). */
    public static int getNavigationBarHeight(Context context) {
        return context == null ? 0 : dimen(context, "navigation_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    /** The navigation mode: 0 three buttons, 1 two buttons, 2 gestures. */
    public static int getNavigationMode(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("config_navBarInteractionMode", "integer", "android");
        // A missing resource reads as mode 0.
        return id > 0 ? context.getResources().getInteger(id) : 0;
    }

    /** Whether the device shows a navigation bar at all. */
    public static boolean hasNavigationBar(Context context) {
        if (context == null) return false;
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // When the framework defines no such flag, the device is assumed to have a navigation bar.
        // Only an explicit false gives false.
        return id <= 0 || context.getResources().getBoolean(id);
    }

    public static boolean isNavBarEnabled(Context context) {
        return hasNavigationBar(context);
    }

    /** Whether the navigation bar is shown with buttons (not gestures). */
    public static boolean readFlag(Context context) {
        // Two-button mode (1) also counts as buttons here, since only mode 2 is excluded.
        return hasNavigationBar(context) && getNavigationMode(context) != 2;
    }

    /** 0 when the navigation bar is shown, 1 when it is hidden (the user's setting). */
    public static int getNavBarVisibility(Context context) {
        if (context == null) return 1;
        // The setting reads as 0 when absent. Any non-zero value, or a device without a navigation
        // bar, gives 1.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0 && hasNavigationBar(context) ? 0 : 1;
    }

    /** 0 when the activity's window shows the navigation bar, 1 otherwise. */
    public static int getNavigationState(Activity activity) {
        // The activity is used only as a Context, and its window is not inspected. A null activity
        // counts as hidden.
        return activity == null ? 1 : getNavBarVisibility(activity);
    }

    /** The height of the gesture bar area in immersive (gesture) navigation. */
    public static int getImmersiveHeight() {
        // Uses the system resources, not an app context, so no context is needed.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_gesture_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- display

    public static int getRefreshRate(Context context) {
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();
        // 60 is used when there is no context, window manager or display. Otherwise the rate is
        // rounded, so 59.94 Hz gives 60.
        return display == null ? 60 : Math.round(display.getRefreshRate());
    }

    // ---- styles

    /** The library's style attribute when the theme sets it, else the platform's. */
    public static int getStyleAttr(Context context, int attr, int fallbackAttr) {
        TypedValue value = new TypedValue();
        // Returns one of the two attribute ids, not a resolved value. The lookup only decides
        // which id to use.
        return context.getTheme().resolveAttribute(attr, value, true) ? attr : fallbackAttr;
    }

    /** The rows of a colour matrix laid end to end. */
    public static float[] flatten(float[][] rows) {
        // Rows may differ in length. For example, rows of 5, 5 and 4 give an array of 14 in row
        // order.
        int n = 0;
        for (float[] row : rows) n += row.length;
        float[] out = new float[n];
        int i = 0;
        for (float[] row : rows) {
            System.arraycopy(row, 0, out, i, row.length);
            i += row.length;
        }
        return out;
    }

    // ---- text

    /**
     * Shrinks the text (from the largest size down to the smallest, by the step, in sp) until it
     * fits the width; one line when asked.
     */
    public static void applyTextSize(TextView view, TextShrinkSpec params) {
        if (view == null || params == null) return;
        // scaledDensity already includes the user's font scale, so a size in sp times this value
        // is the pixel size.
        float density = view.getResources().getDisplayMetrics().scaledDensity;
        float size = params.maxSize;
        if (params.fontScaleLimit > 0) {
            // f is a font-scale level: the sp size follows the system font scale up to the level's scale.
            density = com.torviria.core.utils.FontUtils.getFontSizeIfNeeded(view.getContext(), params.fontScaleLimit, view.getResources().getDisplayMetrics().density);
        }
        if (params.singleLine) {
            view.setSingleLine(true);
        }
        float step = params.step > 0 ? params.step : 1f;
        CharSequence text = view.getText();
        // The largest size is applied first even when fitWidth is 0 or there is no text, so the
        // view always ends with at least maxSize set.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * density);
        if (params.fitWidth > 0 && text != null) {
            // Padding is subtracted because measureText measures only the glyphs. A step of 0 or
            // less is treated as 1.
            int available = params.fitWidth - view.getPaddingLeft() - view.getPaddingRight();
            // The loop never goes below minSize. For example, max 20, min 14 and step 4 try 20 and
            // 16 only, because 12 is under 14. Each pass measures with the paint as it is after
            // the last setTextSize.
            while (size - step >= params.minSize && view.getPaint().measureText(text, 0, text.length()) > available) {
                size -= step;
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * density);
            }
        }
    }

    /** The library's text font (regular weight). */
    public static void applyFont(Context context, TextView view) {
        // All three font methods set weight 400 on the view and do not use the context.
        FontWeights.setWeight(view, 400);
    }

    public static void applyFontConfig(Context context, TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void applyLocaleFont(Context context, TextView view) {
        FontWeights.setWeight(view, 400);
    }
}
