/*
 * Fallback StringProcessor that ModuleBridgeManager.getStringProcessor creates lazily when the
 * host set none. File hashing and multi-value string hashing both go through HashUtils.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.utils.HashUtils;

import com.vivo.upgradelibrary.common.modulebridge.bridge.StringProcessor;

/**
 * The processor used when the host sets none: the digests are SHA-256 (HashUtils).
 */
final class EmptyStringProcessor implements StringProcessor {

    public EmptyStringProcessor(ModuleBridgeManager manager) {
    }

    @Override
    public String getMd5(String path) {
        return HashUtils.fileDigest("SHA-256", path);
    }

    @Override
    public String getFileSha256(String path) {
        return HashUtils.fileDigest("SHA-256", path);
    }

    @Override
    public String getMd5Hash(String... values) {
        // Null varargs count as no values; a null element is appended by StringBuilder as the text
        // null, so ("a", null) hashes the text "anull".
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                joined.append(value);
            }
        }
        try {
            // Values are joined with no separator, so ("ab", "c") and ("a", "bc") give the same
            // digest; the text is encoded as UTF-8 before hashing.
            return HashUtils.digest("SHA-256", joined.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            // A missing digest algorithm yields an empty string instead of an exception.
            return "";
        }
    }
}
