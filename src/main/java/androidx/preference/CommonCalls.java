package androidx.preference;

import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Shared helpers the code calls in place of repeated inline code: interpolation, building a
 * message from parts and logging it under a tag, report parameter maps and schema steps.
 */
public final class CommonCalls {

    private CommonCalls() {
    }

    /** Interpolates: (end - start) * fraction + offset. */
    public static float interpolate(float end, float start, float fraction, float offset) {
        // offset, not start, is added back: (10 - 2) × 0.5 + 2 = 6, which is a true interpolation
        // only when offset equals start.
        return (end - start) * fraction + offset;
    }

    /** Appends the value to the message and logs it. */
    public static void logAppended(Object message, Object value, String tag) {
        // String.valueOf turns a null message into "null" instead of throwing.
        Log.d(tag, String.valueOf(message) + value);
    }

    /** Appends "v1 s1 v2 s2" to the builder. */
    public static void appendTwoPairs(StringBuilder builder, Object v1, String s1, Object v2, String s2) {
        builder.append(v1).append(s1).append(v2).append(s2);
    }

    /** Logs message followed by the value. */
    public static void logValue(Object value, String message, String tag) {
        Log.d(tag, message + value);
    }

    /** Appends the value to the message and logs it. */
    public static void logValueAppended(Object value, Object message, String tag) {
        Log.d(tag, String.valueOf(message) + value);
    }

    /** The error thrown when a single element was expected but more remain. */
    public static IllegalArgumentException moreThanOneElement(Iterator<?> iterator) {
        return new IllegalArgumentException("Collection has more than one element.");
    }

    /** Joins two parts into one string. */
    public static String join(String prefix, Object value) {
        // A null value is joined as "null".
        return prefix + value;
    }

    /** A builder holding "prefix value suffix". */
    public static StringBuilder builderAround(String prefix, Object value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** A builder holding "prefix value suffix". */
    public static StringBuilder builderAroundValueLast(String prefix, String suffix, Object value) {
        // The value still lands between prefix and suffix, even though it is the last parameter.
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** A report parameter map with one entry. */
    public static HashMap<String, String> paramsOf(String key, Object value) {
        HashMap<String, String> map = new HashMap<>();
        // Values are stored as text; a null value becomes the string "null", not a null entry.
        map.put(key, String.valueOf(value));
        return map;
    }

    /** A report parameter map with two entries. */
    public static HashMap<String, String> paramsOf(String key1, Object value1, String key2, Object value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, String.valueOf(value1));
        // If key2 equals key1, the second value replaces the first.
        map.put(key2, String.valueOf(value2));
        return map;
    }

    /** Logs message followed by the value. */
    public static void logReading(Object value, String message, String tag) {
        Log.d(tag, message + value);
    }

    /** Appends the value, then the text, to the builder. */
    public static void appendValueThenText(Object value, StringBuilder builder, String text) {
        builder.append(value).append(text);
    }

    /** Runs four schema statements in order. */
    public static void execFour(SupportSQLiteDatabase database, String sql1, String sql2, String sql3, String sql4) {
        // No transaction is opened here: if a later statement throws, the earlier ones stay
        // applied.
        database.execSQL(sql1);
        database.execSQL(sql2);
        database.execSQL(sql3);
        database.execSQL(sql4);
    }

    /** Logs an error with its message. */
    public static void logError(Throwable e, String message, String tag) {
        Log.e(tag, message + e);
    }

    /** Logs an error with its message and stack. */
    public static void logErrorWithCause(Throwable e, String message, String tag, Throwable cause) {
        // cause goes to Log.e as the throwable, so its stack trace is logged after the message.
        Log.e(tag, message + e, cause);
    }

    /** Appends the error to the message and logs it. */
    public static void logErrorAppended(Throwable e, Object message, String tag) {
        Log.e(tag, String.valueOf(message) + e);
    }

    /** Logs message followed by the value. */
    public static void logLabelled(String message, Object value, String tag) {
        Log.d(tag, message + value);
    }

    /** Logs message followed by the value. */
    public static void logTagged(String message, String tag, Object value) {
        Log.d(tag, message + value);
    }

    /** Logs message followed by the value. */
    public static void logJoined(Object message, Object value, String tag) {
        Log.d(tag, String.valueOf(message) + value);
    }

    /** Appends the value to the message and logs it. */
    public static void logConcatenated(Object message, Object value, String tag) {
        Log.d(tag, String.valueOf(message) + value);
    }
}
