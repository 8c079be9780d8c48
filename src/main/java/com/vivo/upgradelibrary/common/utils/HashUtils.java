/*
 * fileDigest streams the file through MessageDigest in 8 KB chunks, so a large apk never has to
 * fit in memory; both methods end in toHex, which gives two characters per digest byte (64 for
 * SHA-256).
 */
package com.vivo.upgradelibrary.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests as lower-case hex: of bytes, or of a file's contents. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return toHex(MessageDigest.getInstance(algorithm).digest(data));
    }

    /** The file's digest, or "" when it cannot be read. */
    public static String fileDigest(String algorithm, String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing file, a read error and an unknown algorithm all give "", which never
            // equals a real hex digest, so any comparison against one fails.
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks undo sign extension: byte -91 (0xA5) gives (b >> 4) & 0xf = 10 → 'a' and b
            // & 0xf = 5 → '5', so "a5".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
