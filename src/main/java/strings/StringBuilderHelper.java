package strings;

/**
 * Starts a message the way the code builds it inline: prefix, value, then a separator, leaving the
 * builder open for the next part.
 */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    public static StringBuilder create(int value, String prefix, String separator) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(separator);
        return builder;
    }
}
