/*
 * Computes SHA-256 digests as hex and combines a set of signatures into one hash that does not
 * depend on their order.
 */
package com.vivo.libbase.utils;

import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import libcore.util.HexEncoding;

public abstract class SignatureUtils {
    public static String sha256Hex(byte[] bytes) {
        byte[] sha256;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            digest.update(bytes);
            sha256 = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            sha256 = null;
        }
        if (sha256 == null) {
            return null;
        }
        // With true, encodeToString gives uppercase hex: 64 characters for the 32-byte digest.
        return HexEncoding.encodeToString(sha256, true);
    }

    /**
     * One signature returns its own hash. Otherwise each is hashed, the hex strings are sorted so
     * input order does not matter, and their concatenated bytes are hashed again. An empty array
     * hashes empty input.
     */
    public static String getSignatureHash(Signature[] signatures) {
        if (signatures.length == 1) {
            return sha256Hex(signatures[0].toByteArray());
        }
        String[] sigHashes = new String[signatures.length];
        int i = 0;
        int N = signatures.length;
        while (i < N) {
            sigHashes[i] = sha256Hex(signatures[i].toByteArray());
            i++;
        }
        if (N == 1) {
            return sigHashes[0];
        }
        Arrays.sort(sigHashes);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        for (String pk : sigHashes) {
            try {
                bs.write(pk.getBytes());
            } catch (IOException e) {
            }
        }
        return sha256Hex(bs.toByteArray());
    }
}
