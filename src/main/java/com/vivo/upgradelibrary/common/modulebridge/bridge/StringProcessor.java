package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The digests the library checks downloads with (SHA-256, lower-case hex). */
public interface StringProcessor {
    /** The digest of the file at the path ("" when it cannot be read). */
    String getMd5(String path);

    /** The same digest, as the silent-install checks ask for it. */
    String getFileSha256(String path);

    /** The digest of the strings joined. */
    String getMd5Hash(String... values);
}
