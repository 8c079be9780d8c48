/*
 * Computes MD5 digests as 32-character lowercase hex strings for files, byte arrays and strings,
 * plus a helper that hex-encodes any byte array. The file and byte variants go through BigInteger
 * and pad the result with leading zeros, while stringMD5 uses byteArrayToHex instead. Failures are
 * reported through the return value rather than by throwing.
 */
package com.evmerel.cloud.backupsdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String TAG = "Md5Utils";
    /**
     * 求一个文件的md5值
     * @param filepath 文件
     */
    public static String getFileMd5(String filepath) {
        File file = new File(filepath);
        // Directories and missing paths return null without opening anything.
        if(!file.isFile()) {
            return null;
        }
        return getFileMd5(file);
    }

    /**
     * 求一个文件的md5值
     * @param file 文件
     */
    public static String getFileMd5(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks, so memory use does not grow with file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // BigInteger drops leading zero digits. A digest whose first byte is 0x00 prints as 30
            // hex characters, and the loop below prepends two zeros to restore 32.
            StringBuilder result = new StringBuilder(bigInt.toString(16));
            while (result.length() < 32) {
                result.insert(0, '0');
            }
            return result.toString();
        } catch (Exception e) {
            SdkLog.e(TAG, "getFileMd5: e = " + e);
            return null;
        } finally {
            // The stream is closed on every path; a failed close is only printed and does not
            // change the returned value.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // b is sign-extended to int, so the mask is needed. For (byte)0xAB the shift gives
            // 0x0FFFFFFA and & 0xf leaves 0xA, written as 'a'; the low nibble then gives 'b'.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    public static String getByteMd5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            BigInteger bigInt = new BigInteger(1, digest.digest());
            StringBuilder result = new StringBuilder(bigInt.toString(16));
            while ( result.length() < 32 ) {
                result.insert(0, '0');
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            SdkLog.e(TAG, "getByteMd5 e = " + e);
        }
        // Reached only when MD5 is unavailable, in which case the result is the decimal String
        // hashCode of the data rather than a hex digest.
        return String.valueOf(new String(data).hashCode());
    }

    public static String stringMD5(String input) {
        if (input == null) {
            // Null input gives an empty string, while a missing MD5 algorithm gives null.
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            messageDigest.update(input.getBytes());
            return byteArrayToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

}
