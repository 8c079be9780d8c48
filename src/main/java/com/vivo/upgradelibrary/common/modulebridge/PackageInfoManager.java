/*
 * Caches the host app's PackageInfo, looked up from the system package manager, and exposes its
 * name, APK source path, version name and version code. ModuleBridgeManager.init triggers the load
 * through the shared singleton. Every getter falls back to an empty string or 0 until a load
 * succeeds.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.preference.CommonCalls;

public final class PackageInfoManager {

    private PackageInfo packageInfo;

    private PackageInfoManager() {
    }

    public static PackageInfoManager getInstance() {
        return PackageInfoManagerHolder.getInstance();
    }

    /**
     * Returns whether a PackageInfo is now cached. A null context or a lookup failure leaves the
     * field untouched, so an earlier successful load still gives true.
     */
    public boolean loadPackageInfo(Context context) {

        try {
            if (context != null) {
                this.packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            }
        } catch (Exception e) {
            // The failure is only logged; the null check below turns it into a false result on a
            // first load.
            CommonCalls.logErrorWithCause(e, "Exception:", "PackageInfoManager", e);
        }
        if (this.packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public String getPackageName() {
        return this.packageInfo == null ? "" : this.packageInfo.packageName;
    }

    public String getSourceDir() {
        // Reads the source path of the installed APK from the package's ApplicationInfo.
        return this.packageInfo == null ? "" : this.packageInfo.applicationInfo.sourceDir;
    }

    public String getVersionName() {
        return this.packageInfo == null ? "" : this.packageInfo.versionName;
    }

    public long getVersionCode() {
        // Uses the long version code, which on Android holds the major version in its high 32 bits
        // along with the classic versionCode.
        return this.packageInfo == null ? 0L : this.packageInfo.getLongVersionCode();
    }

    /**
     * The JVM creates the single instance once, on first use of this holder.
     */
    public static final class PackageInfoManagerHolder {

        private static PackageInfoManager instance = new PackageInfoManager();

        public static PackageInfoManager getInstance() {
            return PackageInfoManagerHolder.instance;
        }
    }
}
