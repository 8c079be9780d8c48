package kotlin.collections.unsigned;

import android.util.Log;

import java.util.List;

/**
 * Shared helpers the code calls in place of repeated inline code: building dump texts part by
 * part (each step closes one "name = value;" entry into the dump buffer and starts the next),
 * logging a message with a value under a tag, and small list steps.
 */
public final class DumpText {

    private DumpText() {
    }

    private static void flush(Object buffer, CharSequence text) {
        // Buffers other than StringBuffer and StringBuilder, including null, are ignored and the
        // entry is lost.
        if (buffer instanceof StringBuffer) {
            ((StringBuffer) buffer).append(text);
        } else if (buffer instanceof StringBuilder) {
            ((StringBuilder) buffer).append(text);
        }
    }

    private static StringBuilder entry(StringBuilder builder, Object value, String separator, Object buffer, String next) {
        // "id = " with value 7 and separator ";" gives "id = 7;".
        builder.append(value).append(separator);
        flush(buffer, builder);
        // The closed builder is left as it is and a fresh one starts with next, so each entry is
        // copied into the buffer once.
        return new StringBuilder(next);
    }

    /** The n-th element from the end of the list (1 is the last). */
    public static Object fromEnd(int fromEnd, List<?> list) {
        // fromEnd of 0 or above size throws IndexOutOfBoundsException; with 3 elements, 1 gives
        // index 2 and 3 gives index 0.
        return list.get(list.size() - fromEnd);
    }

    /** Joins two parts into one string. */
    public static String concat(Object first, Object second) {
        // A null first or second part becomes the text "null".
        return String.valueOf(first) + second;
    }

    /** Appends value then separator to the builder, moves it into the buffer, starts the next entry. */
    public static StringBuilder closeValueEntry(Object value, StringBuilder builder, String separator, Object buffer, String next) {
        return entry(builder, value, separator, buffer, next);
    }

    /** Writes "name value separator" into the buffer and starts the next entry. */
    public static StringBuilder writeEntry(String name, Object value, String separator, Object buffer, String next) {
        return entry(new StringBuilder(name), value, separator, buffer, next);
    }

    /** Appends value then separator to the builder, moves it into the buffer, starts the next entry. */
    public static StringBuilder closeEntry(StringBuilder builder, Object value, String separator, Object buffer, String next) {
        return entry(builder, value, separator, buffer, next);
    }

    /** Appends value then separator to the builder, moves it into the buffer, starts the next entry. */
    public static StringBuilder endEntry(StringBuilder builder, Object value, String separator, Object buffer, String next) {
        return entry(builder, value, separator, buffer, next);
    }

    /** Appends value then separator to the builder, moves it into the buffer, starts the next entry. */
    public static StringBuilder finishEntry(StringBuilder builder, Object value, String separator, Object buffer, String next) {
        return entry(builder, value, separator, buffer, next);
    }

    /** Adds the scaled value to the list. */
    public static void addScaled(float value, float scale, List list) {
        // The product is boxed to a Float; the raw list accepts it without a type check.
        list.add(value * scale);
    }

    /** Logs an error after the message. */
    public static void logError(Throwable e, Object message, String tag) {
        // The message and the throwable's toString are joined with no space, and the stack trace
        // is not logged.
        Log.e(tag, String.valueOf(message) + e);
    }

    /** Logs the message followed by the value. */
    public static void logTagged(String tag, Object message, Object value) {
        Log.d(tag, String.valueOf(message) + value);
    }

    /** Logs the message followed by the value. */
    public static void logValue(Object message, Object value, String tag) {
        Log.d(tag, String.valueOf(message) + value);
    }
}
