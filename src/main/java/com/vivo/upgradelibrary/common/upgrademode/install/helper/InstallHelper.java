package com.vivo.upgradelibrary.common.upgrademode.install.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer: an install intent for the file, shared through
 * the app's upgrade FileProvider ("PACKAGE.upgrade.fileprovider").
 */
public final class InstallHelper {
    private InstallHelper() {
    }

    public static String getAuthority(Context context) {
        // Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
        // throws and install returns false.
        return context.getPackageName() + ".upgrade.fileprovider";
    }

    public static boolean install(Context context, String apkPath) {
        return install(context, apkPath, false, false);
    }

    /**
     * Starts the installer for the apk. force marks this app as the installer of record (the
     * system then treats the package as coming from a known source); autoInstall asks to install
     * without the confirmation page where the system allows it. False when the file is missing or
     * no installer takes the intent.
     */
    public static boolean install(Context context, String apkPath, boolean force, boolean autoInstall) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        File file = new File(apkPath);
        // False for a directory as well as for a missing path.
        if (!file.isFile()) {
            UpgradeLog.error("InstallHelper", "apk not found " + apkPath);
            return false;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, getAuthority(context), file);
        } catch (IllegalArgumentException e) {
            UpgradeLog.error("InstallHelper", "apk outside the shared paths " + e);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK because the context need not be an activity; the read grant lets the installer
        // open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (force) {
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
        }
        if (autoInstall) {
            intent.putExtra("android.intent.extra.auto_install", true);
        }
        try {
            context.startActivity(intent);
            UpgradeLog.info("InstallHelper", "installer started for " + apkPath);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            UpgradeLog.error("InstallHelper", "no installer " + e);
            return false;
        }
    }

    /** The installed version code of a package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The cast keeps the low 32 bits, i.e. versionCode without the major part.
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
