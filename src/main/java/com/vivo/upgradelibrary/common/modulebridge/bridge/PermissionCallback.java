package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** Gets the outcome of the storage-permission request made before a download. */
public interface PermissionCallback {
    /**
     * Also false when no dialog can ask; the default bridge answers false at once.
     */
    void onResult(boolean granted);
}
