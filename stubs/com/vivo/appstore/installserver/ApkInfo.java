// Stand-in for the maker's app-store install service (com.vivo.appstore.installserver): the apk to install.
package com.vivo.appstore.installserver;

public class ApkInfo {
    private String apkPath;

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
