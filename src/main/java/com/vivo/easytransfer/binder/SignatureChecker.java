/*
 * Hashes a package's signing certificates with SHA-256, as seen from the Binder caller's user, and
 * compares the uppercase hex text with two fixed hashes. EasyTransferBinder.initModule calls
 * getSignatureHash and then isTrustedCaller; a package passes only when its name starts with one
 * of three fixed prefixes and its hash equals either constant. A lookup or hashing failure becomes
 * text that matches neither constant rather than an exception.
 */
package com.vivo.easytransfer.binder;

import app.util2.ReflectUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.UserHandle;

import java.lang.reflect.Method;
import java.security.MessageDigest;

import vivo.util.VLog;

class SignatureChecker {
    private static final String SIGNATURE_HASH_1 = "BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02";
    private static final String SIGNATURE_HASH_2 = "FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF";

    public static String getSignatureHash(String packageName, Context context) {
        return bytesToHex(digestSignatures(packageName, context));
    }

    /**
     * Each byte becomes hex digits, with a 0 put in front of a single digit, and the result is
     * uppercased to match the constants; bytes {0x0A, 0x05} give "0A05". A null digest returns
     * fixed text that no 64-digit hash equals.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "input is null";
        }
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            hex = hexString.length() == 1 ? hex + "0" + hexString : kotlin.collections.unsigned.DumpText.concat(hex, hexString);
        }
        return hex.toUpperCase();
    }

    /**
     * A null packageName returns false; signHash comes from bytesToHex, which never returns null.
     * Names match by prefix, so any package starting with a listed prefix passes the name test.
     */
    public static boolean isTrustedCaller(String packageName, String signHash) {
        return packageName != null && (packageName.startsWith("com.vivo.easyshare") || packageName.startsWith("com.vivo.xspace") || packageName.startsWith("com.vivo.backuprestore")) && (signHash.equals(SIGNATURE_HASH_1) || signHash.equals(SIGNATURE_HASH_2));
    }

    public SignatureChecker() {
    }

    /**
     * Feeds every signature's bytes into one digest in array order and returns it, or null when
     * the package is missing or any step throws.
     */
    private static byte[] digestSignatures(String packageName, Context context) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            int myUserId = 0;
            Method callingUserIdMethod = ReflectUtils.getMethod(UserHandle.class, "getCallingUserId");
            Object callingUserIdResult = ReflectUtils.invoke(null, callingUserIdMethod);
            // A null result from either reflective call leaves that user id at 0.
            int callingUserId = callingUserIdResult != null ? ((Integer) callingUserIdResult).intValue() : 0;
            Method myUserIdMethod = ReflectUtils.getMethod(UserHandle.class, "myUserId");
            Object myUserIdResult = ReflectUtils.invoke(null, myUserIdMethod);
            if (myUserIdResult != null) {
                myUserId = ((Integer) myUserIdResult).intValue();
            }
            VLog.d("EasyTransferBinder", "userId method: " + callingUserIdMethod + ", myUserId method: " + myUserIdMethod);
            PackageInfo packageInfo;
            // When the caller runs as another user, the package is looked up in that user's space
            // through getPackageInfoAsUser, reached by reflection.
            if (callingUserId != myUserId) {
                Method asUserMethod = ReflectUtils.getMethod(PackageManager.class, "getPackageInfoAsUser", new Class[]{String.class, Integer.TYPE, Integer.TYPE});
                VLog.d("EasyTransferBinder", "getPackageInfoAsUser: " + asUserMethod);
                packageInfo = (PackageInfo) ReflectUtils.invoke(context.getPackageManager(), asUserMethod, packageName, 64, Integer.valueOf(callingUserId));
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            }
            if (packageInfo == null) {
                return null;
            }
            for (Signature signature : packageInfo.signatures) {
                messageDigest.update(signature.toByteArray());
            }
            return messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
