/*
 * Wraps system trace sections behind a flag that is read once from a system property when the
 * class loads. Both methods do nothing when the flag is off. When it is on, both throw
 * IllegalStateException if called off the main thread.
 */
package trace2;

import android.os.Looper;
import android.os.Trace;

import com.vivo.libbase.utils.SystemUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TraceUtils {
    public static final boolean debugEnabled;
    static {
        int dbg = SystemUtils.getSystemPropertyInt("sys.djj.debug.code");
        // Only the lowest bit turns tracing on: a value of 3 enables it, 2 does not.
        debugEnabled = (dbg & 1) > 0;
        if (dbg > 0) {
            new ConcurrentHashMap<>();
        }
    }

    /**
     * 用来跟踪测试各种事件的耗时，
     */
    public static void beginSection(String sectionName) {
        if (debugEnabled) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("calling not in the main thread!");
            }
            Trace.traceBegin(System.currentTimeMillis(), sectionName);
        }
    }

    public static void endSection() {
        if (debugEnabled) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("calling not in the main thread!");
            }
            Trace.traceEnd(System.currentTimeMillis());
        }
    }
}
