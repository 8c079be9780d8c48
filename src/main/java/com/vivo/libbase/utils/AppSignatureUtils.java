/*
 * Decides whether an installed package is signed with a certificate whose digest appears in a
 * fixed set. The current signers are checked first, then the signing certificate history, with the
 * package info fetched separately for each. Each certificate is hashed on its own with
 * SignatureUtils.getSignatureHash and matched by exact string. An unknown package or missing
 * signing info for both lists gives false.
 */
package com.vivo.libbase.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.preference.LogHelper;


import java.util.HashSet;
import java.util.Set;

public abstract class AppSignatureUtils {

    /**
     * Entries are 64 uppercase hex characters and lookup is an exact string match, so the hash
     * must come back in the same case and form to match.
     */
    public static final Set<String> trustedSignatures = new HashSet<String>() {
        {
            add("BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02");
            add("0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46");
            add("6EB1247A3AF86A2F24153EEDEBFE15D965C7834CB8AFD5948B46ACEC2A5BF7C3");
            add("6C0BE8B736A4C99A5A9D699F361407CA58DFEC968A571A7B12B6D68C055EE6F4");
            add("915191FCCF5058FA4B21C9C8EA8897040D313D18838850E986FC00055117D1DB");
            add("7E9256C549AB48CFE6CBC308C9666808D551A7004A130801CBDBA3336C0ED849");
            add("652725A4783A987867B58423A8F3EFE5F574BA41E171608917DE52FB6020C432");
            add("CEA09EF5F1C3118587C016962CDC2289A0BAB9E33CB39F277277C1EAD3297C06");
        }
    };

    /**
     * Returns true on the first certificate that matches; GET_SIGNING_CERTIFICATES and SigningInfo
     * need Android API 28 or later.
     */
    public static boolean hasTrustedSignature(final Activity activity, final String packagename) {
        Signature[] signatures = null;
        Signature[] historySignatures = null;
        try {
            final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packagename, PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo != null) {
                final SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        final StringBuilder signaturesLog = new StringBuilder("signatures:");
        // Passes the signer count, or 0 when none could be read, to LogHelper along with the
        // builder.
        LogHelper.appendAndLog(signatures != null ? signatures.length : 0, signaturesLog, "AppSignatureUtils");
        final Set<String> trusted = trustedSignatures;
        if (signatures != null) {
            for (Signature signature : signatures) {
                // Wrapping a single signature hashes each signer on its own, so one matching
                // signer is enough.
                final String cert = SignatureUtils.getSignatureHash(new Signature[]{signature});
                if (trusted.contains(cert)) {
                    return true;
                }
            }
        }

        // The history lists the certificates a package has rotated through, so a package whose key
        // was rotated away from a listed certificate can still match here.
        try {
            final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packagename, PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo != null) {
                final SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    historySignatures = signingInfo.getSigningCertificateHistory();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        final StringBuilder historyLog = new StringBuilder("historySignatures:");
        LogHelper.appendAndLog(historySignatures != null ? historySignatures.length : 0, historyLog, "AppSignatureUtils");
        if (historySignatures != null) {
            for (Signature historySignature : historySignatures) {
                final String cert = SignatureUtils.getSignatureHash(new Signature[]{historySignature});
                if (trusted.contains(cert)) {
                    return true;
                }
            }
        }
        // Reached when neither list held a match or the package could not be found.
        return false;
    }
}
