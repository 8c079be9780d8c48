package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;

/**
 * Starts the download only after the permission request succeeds, and keeps the auto-install
 * choice until then.
 */
final class UpgradeCallback implements PermissionCallback {
    final boolean autoInstall;
    final UiBaseUpgrade upgrade;

    public UpgradeCallback(UiBaseUpgrade upgrade, boolean z) {
        this.upgrade = upgrade;
        this.autoInstall = z;
    }

    @Override // com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback
    public void onResult(boolean z) {
        // A denied permission leaves the download unstarted and does nothing else.
        if (z) {
            UiBaseUpgrade.callStartDownload(this.upgrade, this.autoInstall);
        }
    }
}
