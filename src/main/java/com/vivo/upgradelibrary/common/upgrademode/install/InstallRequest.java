/*
 * Mutable value object that carries one install's file path, target version, preference key names,
 * source id and force, silent and auto-install flags from BaseInstall.installPackage to the
 * install modes.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.SystemUtils;

public final class InstallRequest {

    private String NewKey;
    private String PrefKey;
    private String filePath;
    private boolean forceInstall;
    private boolean autoInstallAllowed;
    private String sourceId;
    private boolean silent;
    private int targetVersion;

    public InstallRequest() {
        // A value of -1 marks a target version that has not been set.
        this.targetVersion = -1;
        // Auto-install is decided once, at construction, from whether the bridge context runs
        // under a system uid; no setter changes it.
        this.autoInstallAllowed = SystemUtils.isSystemUid(ModuleBridgeManager.getInstance().getContext());
    }

    public final boolean isAutoInstallAllowed() {
        return this.autoInstallAllowed;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final boolean isForceInstall() {
        return this.forceInstall;
    }

    /**
     * Force install can only be switched on; nothing turns it back off.
     */
    public final void enableForceInstall() {
        this.forceInstall = true;
    }

    public final int getTargetVersion() {
        return this.targetVersion;
    }

    public final void setTargetVersion(int targetVersion) {
        this.targetVersion = targetVersion;
    }

    public final String getPrefKey() {
        return this.PrefKey;
    }

    public final void setPrefKey(String prefKey) {
        this.PrefKey = prefKey;
    }

    public final String getNewKey() {
        return this.NewKey;
    }

    public final void setNewKey(String newKey) {
        this.NewKey = newKey;
    }

    public final String getSourceId() {
        return this.sourceId;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final boolean isSilent() {
        return this.silent;
    }

    public final void setSilent(boolean silent) {
        this.silent = silent;
    }
}
