package sdk;

import android.os.Build;

/**
 * Facts of the walkie-talkie SDK about the system it runs on.
 */
public final class SystemUtils {
    /** A debuggable (eng or userdebug) system build: enables the codec QoS debug switches. */
    public static final boolean debug = !"user".equals(Build.TYPE);

    /**
     * Holds static facts only and is never instantiated.
     */
    private SystemUtils() {
    }
}
