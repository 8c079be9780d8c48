/*
 * Stands in as the DialogBridge until the UI module registers a real one. Every command does
 * nothing, both queries report false so callers see no dialog, and a storage-permission request is
 * answered as denied at once.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;

/** The dialog bridge before the UI module registers one: no dialog, so nothing to drive. */
final class DefaultDownloadBridge implements DialogBridge {
    /**
     * The bridge argument is ignored; this object holds no state.
     */
    DefaultDownloadBridge(UiModuleBridge bridge) {
    }

    @Override
    public void startDialog() {
    }

    @Override
    public void updateDialog() {
    }

    @Override
    public void recoverActivity() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void destroyDialog() {
    }

    @Override
    public void delayDestroyDialog() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void removeDialog() {
    }

    /**
     * False because no dialog exists here; the same holds for isDialogForeground.
     */
    @Override
    public boolean isDialogActive() {
        return false;
    }

    @Override
    public boolean isDialogForeground() {
        return false;
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void notifyState(int state, String message) {
    }

    @Override
    public void announceText(View view, String text) {
    }

    /**
     * The callback fires inside this call, before it returns. A null listener gets no answer at
     * all.
     */
    @Override
    public void requestStoragePermission(String[] deniedPermissions, PermissionCallback listener) {
        if (listener != null) {
            // Reported as denied because this bridge has no dialog from which to ask the user.
            listener.onResult(false);
        }
    }
}
