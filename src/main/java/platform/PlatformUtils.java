package platform;

import android.os.Build;

/** What the platform offers the widgets' text and symbol fonts. */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    /** The system's bold-text setting (Settings.Secure font_weight_adjustment) exists from Android 12. */
    public static boolean isFontWeightSupported() {
        // Below Android 12 this is false, whatever the device is.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
