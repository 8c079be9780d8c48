package androidx.preference;

import com.vivo.libbase.log.LogUtils;

/**
 * Logging step the code calls in place of repeated inline code: appends a count to a message
 * under construction and logs the message under the tag.
 */
public final class LogHelper {

    private LogHelper() {
    }

    /**
     * The builder is changed in place, and the value stays at its end after logging.
     */
    public static void appendAndLog(int value, StringBuilder builder, String tag) {
        builder.append(value);
        LogUtils.info(tag, builder.toString());
    }
}
