/*
 * Decides whether a package is an accepted caller. It hashes the package's signing certificates
 * with SHA-256 and compares the upper-case hex digest with a fixed allow-list.
 * getPackageSignDigest produces the raw digest, byte2hex turns it into text, and isIncludePassport
 * does the list lookup.
 */
package com.evmerel.cloud.backupsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtil {
    private static final String SIGN_1 = "BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02";
    private static final String SIGN_2 = "FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF";
    private static final String SIGN_3 = "0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46";
    private static final String SIGN_4 = "6EB1247A3AF86A2F24153EEDEBFE15D965C7834CB8AFD5948B46ACEC2A5BF7C3";

    /**
     * Filled once in the static block with upper-case hex matching byte2hex output, so the
     * comparison is exact string equality.
     */
    private static List<String> SIGNS = new ArrayList<>();

    static {
        SIGNS.add(SIGN_1);
        SIGNS.add(SIGN_2);
        SIGNS.add(SIGN_3);
        SIGNS.add(SIGN_4);
    }

    private static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            // A null digest becomes a text that is not in the list, so a failed lookup ends as a
            // rejection rather than an exception.
            return "input is null";
        }
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            String tmp = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit bytes get a leading zero so every byte takes two characters; for
            // example, 0x0A becomes "0a" and then "0A" after upper-casing.
            if (tmp.length() == 1) {
                hex += ("0" + tmp);
            } else {
                hex += tmp;
            }
        }
        return hex.toUpperCase();
    }

    private static byte[] getPackageSignDigest(String packageName, Context context) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                // All certificates feed one digest in array order, so a package with several
                // certificates yields one combined hash. That hash matches the list only if the
                // same combination was listed.
                for (Signature signature : signatures) {
                    digest.update(signature.toByteArray());
                }
                return digest.digest();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getPackageSignHex(String packageName, Context context) {
        return byte2hex(getPackageSignDigest(packageName, context));
    }

    public static boolean isIncludePassport(Context context, String packageName) {
        String content = getPackageSignHex(packageName, context);
        return SIGNS.contains(content);
    }
}
