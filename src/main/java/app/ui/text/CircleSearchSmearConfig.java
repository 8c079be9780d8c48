package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VBottomNavigationView;

/**
 * Settings of the widgets' layout grid and of the maker's "circle to search" smear feature
 * (which this platform lacks): whether the grid applies, pad mode, side margins, the status-bar
 * height, and the bottom bar's background and minimum height by ROM version.
 */
public final class CircleSearchSmearConfig {

    private static final String TAG = "CircleSearchSmearConfig";
    /**
     * Stays false until refreshConfig runs. A smallest width of 600 dp is the tablet threshold
     * both here and in getSideMargin.
     */
    private static boolean padMode;
    private static Object registered;

    private CircleSearchSmearConfig() {
    }

    /** Whether the smear feature is on (never here). */
    public static boolean isEnabled() {
        return false;
    }

    /** The text as a list row shows it; with the smear feature off (always here) it is unchanged. */
    public static CharSequence toDisplayText(CharSequence text) {
        return text;
    }

    public static boolean isFeatureOffice60() {
        return false;
    }

    /** Whether layouts follow the responsive grid. */
    public static boolean isGridEnabled() {
        return true;
    }

    public static boolean isPadMode() {
        return padMode;
    }

    /** Re-reads the device configuration (pad mode). */
    public static void refreshConfig(Context context) {
        // A null context turns pad mode off instead of keeping the last value.
        padMode = context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Keeps the object that receives configuration changes. */
    public static void register(Object receiver) {
        registered = receiver;
    }

    public static void log(String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    /** The margin beside the screen's content: 16 dp on phones, 24 dp on tablets. */
    public static int getSideMargin(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Reads the configuration on every call instead of the cached padMode, so the result is
        // right even before refreshConfig has run.
        boolean pad = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        // At density 2.75 a tablet gets round(24 * 2.75) = 66 px and a phone gets 44 px.
        return Math.round((pad ? 24 : 16) * density);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The bottom bar's minimum-height resource for a ROM version: the framework's bar height. */
    public static int getMinHeightRes(float romVersion) {
        return androidx.appcompat.R.dimen.abc_action_bar_default_height_material;
    }

    /**
     * The bottom bar's background resource: the one the layout gives (an id above 0), else the
     * bar's own colour, the card-style one while the bar is in card style.
     */
    public static int resolveBackgroundRes(View bar, int layoutRes) {
        int plain = R.color.torviria_bottomnavigationview_background_color_rom13_5;
        int card = R.color.torviria_bottomnavigationview_background_color_cardstyle_rom15_0;
        // Neither of the bar's own colours counts as a layout choice, so passing either one still
        // follows the card style.
        if (layoutRes > 0 && layoutRes != plain && layoutRes != card) {
            return layoutRes;
        }
        return bar instanceof VBottomNavigationView && ((VBottomNavigationView) bar).cardStyle ? card : plain;
    }
}
