/*
 * Creates a full-install session sized to the file, streams the apk into it in 64 KB chunks, syncs
 * it to disk and commits it with a broadcast PendingIntent, so the system installs it with no
 * confirmation page. A return of 1 only means the session was handed to the system; whether the
 * install succeeded is known only when the broadcast arrives.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.MyPackageInstallReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs without the installer's page, through a PackageInstaller session (apps allowed to install
 * packages: system or privileged). The result comes to MyPackageInstallReceiver.
 * Returns 1 when the session was committed, a negative code otherwise.
 */
public final class SilentInstallHelper {
    public static final int RESULT_COMMITTED = 1;
    public static final int RESULT_NO_FILE = -2;
    public static final int RESULT_FAILED = -1;

    private SilentInstallHelper() {
    }

    public static int installSilently(Context context, String apkPath, String installerPackage, boolean force) {
        File file = new File(apkPath);
        // A null context or a path that is not a regular file (missing, or a directory) returns -2
        // before any session exists, so there is nothing to abandon.
        if (context == null || !file.isFile()) {
            return RESULT_NO_FILE;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(installerPackage);
        // The expected size lets the system check for enough free space before any bytes are
        // written.
        params.setSize(file.length());
        PackageInstaller.Session session = null;
        try {
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = session.openWrite("base.apk", 0, file.length())) {
                byte[] buffer = new byte[65536];
                int n;
                // read returns -1 at the end of the file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // Forces the written bytes to storage before commit, so the installer reads the
                // whole apk.
                session.fsync(out);
            }
            Intent intent = new Intent(context, MyPackageInstallReceiver.class);
            // The session id as request code gives each session its own PendingIntent, so
            // FLAG_UPDATE_CURRENT cannot overwrite another session's pending result. FLAG_MUTABLE
            // lets the installer add its status extras to the intent.
            PendingIntent pending = PendingIntent.getBroadcast(context, sessionId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            session.commit(pending.getIntentSender());
            return RESULT_COMMITTED;
        } catch (Exception e) {
            UpgradeLog.error("SilentInstallHelper", "silent install failed " + e);
            if (session != null) {
                // Throws away the partly written session so it does not stay open on the device.
                session.abandon();
            }
            return RESULT_FAILED;
        } finally {
            // Runs after a commit or an abandon, releasing this process's handle; a committed
            // session keeps installing.
            if (session != null) {
                session.close();
            }
        }
    }
}
