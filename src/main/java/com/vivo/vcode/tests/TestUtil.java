/*
 * Test and debug switches backed by lazily created AtomicBoolean flags. Each test-mode getter
 * reads its persist.vcode system property once, treats only the exact value yes as on, and caches
 * the result. Later property changes are therefore not seen in the same process. Debug mode has no
 * property; only setLogDebug turns it on, and setLogDebug also forces the log-sensitive flag on.
 */
package com.vivo.vcode.tests;

import android.content.Context;
import android.widget.Toast;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class TestUtil {

    private static final String TAG = RuleUtil.genTag("TestUtil");

    private static AtomicBoolean isDebugMode;

    private static AtomicBoolean isExceptionTestMode;

    private static AtomicBoolean isInnerTestMode;

    private static AtomicBoolean isLogSensitiveTestMode;

    private static AtomicBoolean isTestMode;

    private static final String PROP_VCODE_TEST = "persist.vcode.test";

    private static final String PROP_VCODE_TEST_EXCEPTION = "persist.vcode.test.excep";

    private static final String PROP_VCODE_TEST_LOG_SENSITIVE = "persist.vcode.test.logsensi";

    private static final String PROP_VCODE_INNER_TEST = "persist.vcode.inner.test";

    /**
     * When run, logs its reason and then throws a RuntimeException carrying it, so exception and
     * crash handling can be exercised on whichever thread runs it.
     */
    @Keep
    public static class ExceptionRunnable implements Runnable {

        private final String mReason;

        public ExceptionRunnable(String mReason) {
            this.mReason = mReason;
        }

        @Override
        public void run() {
            LogUtil.i(TAG, "ExceptionRunnable run: " + mReason);
            throw new RuntimeException("Exception Test:" + mReason);
        }
    }

    private static final String ACTION_PREFIX = "com.vivo.vcode.intent.action";

    /**
     * Each action name is ACTION_PREFIX followed by a suffix, for example
     * com.vivo.vcode.intent.action.TEST_LOG_SENSITIVE.
     */
    public static final String ACTION_TEST_LOG_SENSITIVE = ACTION_PREFIX
            + ".TEST_LOG_SENSITIVE";

    public static final String ACTION_CRASH_CORE_THREAD = ACTION_PREFIX
            + ".CRASH_CORE_THREAD";

    public static final String ACTION_CRASH_NEW_THREAD = ACTION_PREFIX
            + ".CRASH_NEW_THREAD";

    /**
     * Internal test or debug only.
     *
     * @return is in debug mode.
     */
    public static boolean isDebugMode() {
        // Defaults to false; only setLogDebug sets it to true.
        if (isDebugMode == null) {
            isDebugMode = new AtomicBoolean(false);
        }
        return isDebugMode.get();
    }

    public static boolean isExceptionTestMode() {
        if (isExceptionTestMode == null) {
            isExceptionTestMode = new AtomicBoolean();

            // An unset property falls back to no, which maps to false, as does any value other
            // than yes.
            isExceptionTestMode.set("yes".equals(
                    SystemUtil.getSystemProperties(PROP_VCODE_TEST_EXCEPTION, "no")));
        }
        return isExceptionTestMode.get();
    }

    /**
     * logcat a hint and show a toast when not in exception test mode.
     *
     * @param context context
     * @return TestMode
     */
    public static boolean isExceptionTestModeVerbose(Context context) {
        // A null context returns false with no log or toast. A non-null context with the mode off
        // gets a log hint and a long toast naming the property to set.
        boolean isTest = context != null && isExceptionTestMode();
        if (!isTest && context != null) {
            LogUtil.i(TAG, "setprop persist.vcode.test.excep yes if need test exception event");
            Toast.makeText(context,
                    "need to setprop yes:persist.vcode.test.excep", Toast.LENGTH_LONG).show();
        }
        return isTest;
    }

    public static boolean isInnerTestMode() {
        if (isInnerTestMode == null) {
            isInnerTestMode = new AtomicBoolean();

            isInnerTestMode.set("yes".equals(
                    SystemUtil.getSystemProperties(PROP_VCODE_INNER_TEST, "no")));
        }
        return isInnerTestMode.get();
    }

    /**
     * Whether show log contains private info in test mode.
     *
     * @return test mode.
     */
    public static boolean isLogSensitiveTestMode() {
        if (isLogSensitiveTestMode == null) {
            isLogSensitiveTestMode = new AtomicBoolean();

            isLogSensitiveTestMode.set("yes".equals(
                    SystemUtil.getSystemProperties(PROP_VCODE_TEST_LOG_SENSITIVE, "no")));
        }
        return isLogSensitiveTestMode.get();
    }

    public static boolean isTestMode() {
        if (isTestMode == null) {
            isTestMode = new AtomicBoolean();

            // Same read-once pattern, using persist.vcode.test; the answer is fixed after the
            // first call.
            isTestMode.set("yes".equals(
                    SystemUtil.getSystemProperties(PROP_VCODE_TEST, "no")));
        }
        return isTestMode.get();
    }

    /**
     * set log debug.
     */
    public static void setLogDebug() {
        // Creating missing flags here matters for order: if setLogDebug runs before
        // isLogSensitiveTestMode, that getter finds the flag already set to true and never reads
        // its property.
        if (isDebugMode == null) {
            isDebugMode = new AtomicBoolean();
        }
        if (isLogSensitiveTestMode == null) {
            isLogSensitiveTestMode = new AtomicBoolean();
        }
        isLogSensitiveTestMode.set(true);

        isDebugMode.set(true);
    }

}
