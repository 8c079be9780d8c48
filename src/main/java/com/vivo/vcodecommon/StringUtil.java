/*
 * Provides null-tolerant string building and number parsing.
 */
package com.vivo.vcodecommon;

/**
 * String helpers of the reporting SDK.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // A null part is appended as "null".
            builder.append(part);
        }
        return builder.toString();
    }

    public static long parse2Long(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // The value is trimmed first, so " 42 " gives 42. "4.2", "" and values beyond the long
            // range fall back to the default.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
