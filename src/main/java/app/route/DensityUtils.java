/*
 * Converts between dp, sp and px using the display metrics of the given context's resources, or of
 * the system resources when the context is null, and loads drawables. Every dp/px overload funnels
 * into one of two private rounding helpers, so all the aliases round the same way. The remaining
 * methods are small helpers for logging, transition targets and colour brightness.
 */
package app.route;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Converts between dp, sp and px, with the system's display metrics when no context is given,
 * and loads drawables.
 */
public final class DensityUtils {

    /**
     * Not instantiable; only the static helpers are used.
     */
    private DensityUtils() {
    }

    /**
     * A null context selects Resources.getSystem(), which does not reflect the app's own resource
     * configuration.
     */
    private static float density(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before the int cast, which truncates toward zero, so positive values round half up.
     * For example, 16dp at density 2.75 is 44.0 + 0.5 = 44.5, giving 44, and 10dp at 2.625 is
     * 26.25 + 0.5, giving 26. For negative dp the result leans toward zero: -1dp at 2.75 is -2.25,
     * giving -2.
     */
    private static int toPxRounded(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    /**
     * Same rounding in the other direction: 100px at density 2.75 is 36.36 + 0.5, giving 36.
     */
    private static int toDpRounded(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    /**
     * The dp2px, dp2Px, dpToPx, dpToPxSystem and toPx forms without a context all use system
     * metrics. Their int and float forms give the same result for a whole number.
     */
    public static int dp2px(float dp) {
        return toPxRounded(null, dp);
    }

    public static int dp2px(int dp) {
        return toPxRounded(null, dp);
    }

    /**
     * The context forms here and in the dp2Px, dpToPx, dpToPxWithContext and dp2pxByContext
     * families use that context's metrics, and fall back to the system's when it is null.
     */
    public static int dp2px(Context context, float dp) {
        return toPxRounded(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return toPxRounded(context, dp);
    }

    public static int dp2Px(float dp) {
        return toPxRounded(null, dp);
    }

    public static int dp2Px(int dp) {
        return toPxRounded(null, dp);
    }

    public static int dp2Px(Context context, float dp) {
        return toPxRounded(context, dp);
    }

    public static int dp2Px(Context context, int dp) {
        return toPxRounded(context, dp);
    }

    public static int dpToPx(float dp) {
        return toPxRounded(null, dp);
    }

    public static int dpToPx(int dp) {
        return toPxRounded(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPxRounded(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return toPxRounded(context, dp);
    }

    /** dp to px with the system's display metrics, whatever the app's resources say. */
    public static int dpToPxSystem(float dp) {
        return toPxRounded(null, dp);
    }

    public static int dpToPxSystem(int dp) {
        return toPxRounded(null, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return toPxRounded(context, dp);
    }

    public static int dpToPxWithContext(Context context, int dp) {
        return toPxRounded(context, dp);
    }

    public static int dp2pxByContext(Context context, float dp) {
        return toPxRounded(context, dp);
    }

    public static int dp2pxByContext(Context context, int dp) {
        return toPxRounded(context, dp);
    }

    public static int toPx(int dp) {
        return toPxRounded(null, dp);
    }

    /**
     * px to dp with system metrics; the px2dp family below behaves identically.
     */
    public static int pxToDp(int px) {
        return toDpRounded(null, px);
    }

    public static int pxToDp(float px) {
        return toDpRounded(null, px);
    }

    public static int pxToDp(Context context, int px) {
        return toDpRounded(context, px);
    }

    public static int pxToDp(Context context, float px) {
        return toDpRounded(context, px);
    }

    public static int px2dp(int px) {
        return toDpRounded(null, px);
    }

    public static int px2dp(float px) {
        return toDpRounded(null, px);
    }

    public static int px2dp(Context context, int px) {
        return toDpRounded(context, px);
    }

    public static int px2dp(Context context, float px) {
        return toDpRounded(context, px);
    }

    /**
     * Returns an unrounded float, dividing by scaledDensity, which includes the user's font scale.
     * For example, 42px at scaledDensity 3.5 gives 12sp.
     */
    public static float pxToSp(Context context, float px) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return px / resources.getDisplayMetrics().scaledDensity;
    }

    /**
     * applyDimension scales by the sp factor of the chosen metrics; 0.5 is then added before
     * truncation, as in the dp helpers.
     */
    public static int spToPx(Context context, float sp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics()) + 0.5f);
    }

    /** A px value with its dp equivalent, for logs. */
    public static String formatPx(int px) {
        // The dp part uses system metrics, e.g. 88px at density 2.75 gives "88px(32dp)".
        return px + "px(" + pxToDp(px) + "dp)";
    }

    /**
     * Both drawable loaders delegate to ContextCompat.getDrawable, which resolves the drawable
     * with the context's theme.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Adds the view itself to the list of views a transition hides (TransitionTargetsProvider's default). */
    public static void collectViews(android.view.View view, java.util.ArrayList<android.view.View> views) {
        // A null view is skipped, so the list never gains a null entry.
        if (view != null) {
            views.add(view);
        }
    }

    /** The gray level (0-255) of a colour, by the usual luma weights. */
    public static float getGrayLevel(int color) {
        // The weights sum to 1, so white gives about 255 and black 0, while pure red gives 255 ×
        // 0.299 = 76.245. Alpha is ignored.
        return android.graphics.Color.red(color) * 0.299f + android.graphics.Color.green(color) * 0.587f
                + android.graphics.Color.blue(color) * 0.114f;
    }
}
