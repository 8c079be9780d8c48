/*
 * Lets the upgrade code drive its dialog without depending on the UI module: lifecycle commands,
 * progress and state updates, spoken announcements and the permission request.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.view.View;

/** The upgrade dialog (its activity) as the upgrade steps drive it (UpgradeDialogManager). */
public interface DialogBridge {
    void startDialog();

    void updateDialog();

    void recoverActivity();

    void releaseResources();

    void destroyDialog();

    void delayDestroyDialog();

    void showDialog();

    void dismissDialog();

    void removeDialog();

    boolean isDialogActive();

    boolean isDialogForeground();

    void setProgress(int progress);

    void notifyState(int state, String message);

    void announceText(View view, String text);

    /**
     * The outcome arrives through the listener rather than as a return value, and may come back
     * synchronously.
     */
    void requestStoragePermission(String[] deniedPermissions, PermissionCallback listener);
}
