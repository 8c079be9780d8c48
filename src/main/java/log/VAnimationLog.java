/*
 * Sends the animation library's log lines to LogUtils, each tagged "VAnimation-" plus the caller's
 * tag; debug and log print only while enabled is set, error always prints at warning level.
 */
package log;

import com.torviria.core.utils.LogUtils;

/** The animation library's log: debug lines only while enabled; errors always. */
public final class VAnimationLog {
    /**
     * Copied from LogUtils.enabled once, when this class loads, so later changes there are not
     * followed.
     */
    public static boolean enabled = LogUtils.enabled;

    private VAnimationLog() {
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            LogUtils.d("VAnimation-" + tag, message);
        }
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, String message) {
        LogUtils.w("VAnimation-" + tag, message);
    }
}
