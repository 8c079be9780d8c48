/*
 * Permission callback that starts the download on the owning UiBaseUpgrade, passing the
 * autoInstall flag through, and only after permission is granted; a denial does nothing at all.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;

final class UpgradeCallback implements PermissionCallback {
    final boolean autoInstall;
    final UiBaseUpgrade upgrade;

    public UpgradeCallback(UiBaseUpgrade upgrade, boolean autoInstall) {
        this.upgrade = upgrade;
        this.autoInstall = autoInstall;
    }

    @Override // com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback
    public void onResult(boolean granted) {
        if (granted) {
            UiBaseUpgrade.callStartDownload(this.upgrade, this.autoInstall);
        }
    }
}
