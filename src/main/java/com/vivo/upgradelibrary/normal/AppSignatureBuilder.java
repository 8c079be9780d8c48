package com.vivo.upgradelibrary.normal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import java.security.MessageDigest;

/**
 * The SHA-256 of the signing certificate of an apk (the installed app's, read from its source
 * dir), as lower-case hex; the update query sends it so the server offers builds signed alike.
 */
public final class AppSignatureBuilder {
    /**
     * Returns "" on an empty path, before the bridge has a context, or on any failure, so callers
     * never get null.
     */
    public String buildSignature(String apkPath) {
        if (TextUtils.isEmpty(apkPath) || ModuleBridgeManager.getInstance().getContext() == null) {
            return "";
        }
        try {
            PackageManager pm = ModuleBridgeManager.getInstance().getContext().getPackageManager();
            // GET_SIGNING_CERTIFICATES and signingInfo need Android 9 (API 28) or later.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
            if (info == null || info.signingInfo == null) {
                return "";
            }
            Signature[] signatures = info.signingInfo.getApkContentsSigners();
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signer is hashed; SHA-256 gives 32 bytes, so 64 hex chars.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a Byte prints a negative value as its unsigned form, e.g. -1 gives "ff",
                // so every byte takes two chars.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            UpgradeLog.error("AppSignatureBuilder", "read signature failed " + e);
            return "";
        }
    }
}
