package util;

import android.util.Log;

import java.util.List;

/**
 * Builds log and toString texts from parts ("label value label value ..."), combines hash codes
 * and makes the errors of index checks.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    // ---- "label value label" builders ----

    /** label1 v1 label2 v2 label3, as a builder to append to. */
    public static StringBuilder format(Object v1, Object v2, String label1, String label2, String label3) {
        // StringBuilder appends a null value or label as "null". For example, format(3, 4, "w=", "
        // h=", ")") gives "w=3 h=4)".
        return new StringBuilder(label1).append(v1).append(label2).append(v2).append(label3);
    }

    /**
     * Gives the same output as format with five arguments, in the same argument order.
     */
    public static StringBuilder build(Object v1, Object v2, String label1, String label2, String label3) {
        return format(v1, v2, label1, label2, label3);
    }

    public static StringBuilder labeledPair(Object v1, Object v2, String label1, String label2, String label3) {
        return format(v1, v2, label1, label2, label3);
    }

    public static StringBuilder formatMtuStatus(Object v1, Object v2, String label1, String label2, String label3) {
        return format(v1, v2, label1, label2, label3);
    }

    public static StringBuilder formatDeltas(Object v1, Object v2, String label1, String label2, String label3) {
        return format(v1, v2, label1, label2, label3);
    }

    /** label1 v1 label2 v2 label3. */
    public static StringBuilder concat(String label1, Object v1, String label2, Object v2, String label3) {
        // Labels come before their values here, unlike format. For example, concat("a=", 1, " b=",
        // 2, "") gives "a=1 b=2".
        return new StringBuilder(label1).append(v1).append(label2).append(v2).append(label3);
    }

    public static StringBuilder formatPair(String label1, Object v1, String label2, Object v2, String label3) {
        return concat(label1, v1, label2, v2, label3);
    }

    public static StringBuilder buildMessage(String label1, Object v1, String label2, Object v2, String label3) {
        return concat(label1, v1, label2, v2, label3);
    }

    /** label1 value label2, as a builder to append to. */
    public static StringBuilder format(Object value, String label1, String label2) {
        return new StringBuilder(label1).append(value).append(label2);
    }

    public static StringBuilder buildMessage(Object value, String label1, String label2) {
        return format(value, label1, label2);
    }

    public static StringBuilder formatShort(Object value, String label1, String label2) {
        return format(value, label1, label2);
    }

    public static StringBuilder formatStatus(Object value, String label1, String label2) {
        return format(value, label1, label2);
    }

    public static StringBuilder labeled(Object value, String label1, String label2) {
        return format(value, label1, label2);
    }

    /** label1 value label2. */
    public static String wrap(Object value, String label1, String label2) {
        return label1 + value + label2;
    }

    /**
     * label1 value label2. The value comes either first ("join(count, label1, label2)") or
     * between the labels ("join(label1, name, label2)").
     */
    public static String join(Object first, Object second, String label2) {
        // The order is picked by type: a String first argument is always taken as the leading
        // label. For example, join("n=", 5, ";") and join(5, "n=", ";") both give "n=5;", so a
        // String value must go second.
        if (first instanceof String) {
            return first + String.valueOf(second) + label2;
        }
        return second + String.valueOf(first) + label2;
    }

    /** label value. */
    public static String concat(Object value, String label) {
        // The label is placed first even though value is the first parameter. For example,
        // concat(7, "id=") gives "id=7".
        return label + value;
    }

    public static String append(Object value, String label) {
        return label + value;
    }

    public static String formatWithPrefix(Object value, String label) {
        return label + value;
    }

    public static String joinNumber(Object value, String label) {
        return label + value;
    }

    /** A builder starting with value then text. */
    public static StringBuilder builderOf(Object value, String text) {
        // A null value starts the text with "null".
        return new StringBuilder(String.valueOf(value)).append(text);
    }

    // ---- toString endings ----

    /** Appends the last value and the closing character, and returns the text. */
    public static String format(StringBuilder builder, Object value, char closing) {
        // The closing character goes through append(char), so it is added as a character, not its
        // numeric code.
        return builder.append(value).append(closing).toString();
    }

    public static String appendValue(StringBuilder builder, Object value, char closing) {
        return format(builder, value, closing);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char closing) {
        return format(builder, value, closing);
    }

    public static String appendAndClose(StringBuilder builder, Object value, char closing) {
        return format(builder, value, closing);
    }

    public static String appendClosing(StringBuilder builder, Object value, char closing) {
        return format(builder, value, closing);
    }

    /** Appends value then the ending, and returns the text. */
    public static String appendAndFinish(Object value, StringBuilder builder, String ending) {
        return builder.append(value).append(ending).toString();
    }

    /**
     * Same result as appendAndFinish; only the parameter order differs.
     */
    public static String appendAndToString(Object value, String ending, StringBuilder builder) {
        return builder.append(value).append(ending).toString();
    }

    // ---- numbers ----

    /** (size - used) / parts + start: the start that centres the used size. */
    public static int centerOffset(int size, int used, int parts, int start) {
        // Integer division truncates, and parts of 0 throws ArithmeticException. For example, (100
        // - 30) / 2 + 10 = 45; if used exceeds size, the result falls below start.
        return (size - used) / parts + start;
    }

    /** One step of a data class hash: (hash + field's hash) * factor. */
    public static int combineHash(int hash, int factor, boolean field) {
        // Boolean.hashCode is 1231 for true and 1237 for false. For example, combineHash(0, 31,
        // true) = 38161. Overflow wraps silently.
        return (hash + Boolean.hashCode(field)) * factor;
    }

    public static int combineHash(int hash, int factor, Object field) {
        // A null field adds 0, the same as a field whose hash is 0.
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }

    // ---- checks and logs ----

    /** The error for an index outside the list. */
    public static IndexOutOfBoundsException failAt(int index, List<?> list) {
        // This returns the exception instead of throwing it, so the caller must throw it; a null
        // list throws NullPointerException here.
        return new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
    }

    /** The element as it is; a null element is an error. */
    public static Object requireElement(Object element) {
        if (element == null) {
            throw new NullPointerException("null element");
        }
        return element;
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(Object value) {
        // The tag is always "LogFormatter", and a null value is logged as "null".
        Log.d("LogFormatter", String.valueOf(value));
    }

    public static void logValue(Object value) {
        Log.d("LogFormatter", String.valueOf(value));
    }

    /** Appends the two parts to the builder and returns its text (e.g. a tag prefix and a tag). */
    public static String concat(String first, String second, StringBuilder sb) {
        // Both strings go before the builder in the parameter list; the builder is changed in
        // place.
        return sb.append(first).append(second).toString();
    }
}
