package com.vivo.vcodeimpl.security;

import android.util.Base64;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import worker.BytePair;

/**
 * Encrypts upload bodies: AES/CBC under one key per process, a fresh IV each time. The URL carries
 * the key (getEncodeKey) and the IV, so the server can decrypt.
 */
public final class SecUtils {
    private static final String TAG = RuleUtil.genTag("SecUtils");
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * 16 random bytes, an AES-128 key, made once when the class loads and kept for the life of the
     * process.
     */
    private static final byte[] KEY = new byte[16];

    static {
        RANDOM.nextBytes(KEY);
    }

    private SecUtils() {
    }

    public static String getEncodeKey() {
        // NO_WRAP keeps the 24-character Base64 text free of line breaks.
        return Base64.encodeToString(KEY, Base64.NO_WRAP);
    }

    /** first = cipher text, second = IV; null when encryption fails. */
    public static BytePair encryptData(byte[] plain, String moduleId) {
        try {
            byte[] iv = new byte[16];
            // A new IV for every call. Reusing one under the same key would show equal leading
            // plaintext blocks.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // PKCS5 padding adds 1 to 16 bytes, e.g. 100 bytes of plaintext become 112.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            return new BytePair(cipher.doFinal(plain), iv);
        } catch (Exception e) {
            LogUtil.e(TAG, "encrypt error " + moduleId, e);
            return null;
        }
    }
}
