package com.vivo.vcodecommon.io;

/**
 * Closes streams, cursors and databases without throwing.
 */
public final class IoUtil {
    private IoUtil() {
    }

    /**
     * Takes any AutoCloseable, so cursors and databases go through it as well as streams.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do: the resource is being dropped anyway
        }
    }
}
