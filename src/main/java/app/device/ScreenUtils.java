/*
 * Classifies the current screen. A display with one specific name is CAR, non-foldable devices and
 * a foldable's outer screen are NORMAL, and a foldable's inner screen is FOLD_LAND or FOLD_PORT by
 * orientation. isFoldableDevice caches the device type string in a static field on its first call,
 * and isInnerScreen relies on it, so later checks skip the platform lookup. Any exception inside
 * getScreenState falls back to NORMAL.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenUtils {

    /**
     * Return values of getScreenState.
     */
    public final static int NORMAL = 0;
    public final static int FOLD_PORT = 1;
    public final static int FOLD_LAND = 2;
    public static final int CAR = 3;

    /**
     * Cache for isFoldableDevice. Only the value "foldable" makes it return true. If the lookup
     * returns null or empty, the cache stays empty and the next call queries again.
     */
    public static String foldableDeviceType = "";

    public static int dipToPx(Context context, float dipValue) {
        // applyDimension scales by the display density and the int cast truncates toward zero;
        // e.g. 10.3 dp at density 2.75 is 28.325 and gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static int getScreenState(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display mCurrentDisplay = null;
            // A null window manager or display is logged and treated as not a car screen, so
            // classification continues with the foldable checks.
            if (windowManager == null) {
                SystemUtils.logError("ScreenUtils", "getCurrentDisplay error: WindowManager is null");
            } else {
                mCurrentDisplay = windowManager.getDefaultDisplay();
            }
            boolean isCarScreenTag;
            if (mCurrentDisplay == null) {
                SystemUtils.logError("ScreenUtils", "isCarVirtualScreen error: currentDisplay is null");
                isCarScreenTag = false;
            } else {
                String displayName = mCurrentDisplay.getName();
                // Putting the constant first means a null display name gives false instead of
                // throwing.
                isCarScreenTag = "vivo_car_screen".equals(displayName);
            }
            if (isCarScreenTag) {
                SystemUtils.logDebug("ScreenUtils", "getScreenState: isCarVirtualScreen,return CAR");
                return CAR;

            } else if (!isFoldableDevice()) {
                SystemUtils.logDebug("ScreenUtils", "getScreenState: not foldable device, return NORMAL");
                return NORMAL;
            } else {
                boolean isInnerScreen = isInnerScreen(context.getResources().getConfiguration());
                SystemUtils.logDebug("ScreenUtils", "getScreenState: isInnerScreen = " + isInnerScreen);
                if (!isInnerScreen) {
                    SystemUtils.logDebug("ScreenUtils", "getScreenState: using outer screen, return NORMAL");
                    return NORMAL;
                }
                // Every orientation other than landscape, including undefined, yields FOLD_PORT.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SystemUtils.logDebug("ScreenUtils", "getScreenState: foldable device in landscape, return FOLD_LAND");
                    return FOLD_LAND;
                } else {
                    SystemUtils.logDebug("ScreenUtils", "getScreenState: foldable device in portrait, return FOLD_PORT");
                    return FOLD_PORT;
                }
            }
        } catch (Exception e) {
            SystemUtils.logDebug("ScreenUtils", "getScreenState: exception occurred = " + e);
            return NORMAL;
        }
    }

    // Check if the device is a foldable device
    public static boolean isFoldableDevice() {
        // Any cached non-empty value short-circuits here, including "-1", so after a failed lookup
        // this keeps returning false without asking again.
        if (!TextUtils.isEmpty(foldableDeviceType)) {
            return TextUtils.equals(foldableDeviceType, "foldable");
        }
        // Query the device type once and cache it; "-1" marks a failed lookup
        try {
            foldableDeviceType = FtDeviceInfo.getDeviceType();
        } catch (Exception e) {
            SystemUtils.logDebug("ScreenUtils", "isFoldableDevice: e = " + e);
            foldableDeviceType = "-1";
        } catch (Error e) {
            SystemUtils.logDebug("ScreenUtils", "isFoldableDevice: error = " + e);
            foldableDeviceType = "-1";
        }
        return TextUtils.equals(foldableDeviceType, "foldable");
    }

    // Check if the configuration is for an inner screen
    public static boolean isInnerScreen(Configuration config) {
        try {
            // Non-foldable devices, and any exception, give false.
            if (ScreenUtils.isFoldableDevice()) {
                // Any screenLayout long value other than 32 counts as the inner screen
                int screenLayoutLongMask = config.screenLayout & 0x00000030;
                SystemUtils.logDebug("ScreenUtils", "isInnerScreenByFoldable: screenLayoutLongMask = " + screenLayoutLongMask);
                return screenLayoutLongMask != 32;
            }
        } catch (Exception e) {
            SystemUtils.logDebug("ScreenUtils", "isInnerScreenByFoldable: e = " + e);
        }
        return false;
    }
}
