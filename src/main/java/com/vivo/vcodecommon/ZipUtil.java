package com.vivo.vcodecommon;

import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses upload bodies before they are encrypted and posted.
 */
public final class ZipUtil {
    private static final String TAG = RuleUtil.genTag("ZipUtil");

    /**
     * GZIP of the data; null when it can't be compressed (the caller reports that as code 7).
     */
    public static byte[] compress(byte[] data) {
        // Null in gives null out, which the caller treats like a failed compression.
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bytes);
            gzip.write(data);
            // finish writes the GZIP trailer. Without it the bytes would be a truncated stream.
            gzip.finish();
            return bytes.toByteArray();
        } catch (Exception e) {
            LogUtil.e(TAG, "compress error", e);
            return null;
        } finally {
            // Closing gzip also closes bytes, which has no effect on a ByteArrayOutputStream; the
            // result was copied out already.
            IoUtil.closeQuietly(gzip);
        }
    }
}
