/*
 * Decides whether an interrupted upgrade can be resumed by reopening its dialog, and resumes it
 * when allowed. recoverUpgrade reads shared state from the bridge singletons: the download dialog
 * bridge, the module context, the pending update info, the notification and the stored progress
 * threshold for this package. It returns false at the first condition that fails. It returns true
 * only after cancelling the current app request and asking the dialog bridge to recover its
 * activity. The single instance is created eagerly inside the nested holder class.
 */
package com.vivo.upgradelibrary.moduleui.common;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class UIModuleManager {

    final String tag = "UIModuleManager";

    private UIModuleManager() {

    }

    public static final class InstanceHolder {
        private static UIModuleManager INSTANCE = new UIModuleManager();
        public static UIModuleManager getInstance() {
            return INSTANCE;
        }
    }

    public static UIModuleManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static boolean recoverUpgrade() {
        UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgrade" + " VivoUpgradeActivityDialog.isActive()>>"
                + VivoUpgradeActivityDialog.isActive() + "VivoUpgradeActivityDialog.isDialogInfoExists()>>");
        DialogBridge mDialog = UiModuleBridge.getInstance().getDownloadBridge();
        if (mDialog == null) {
            return false;
        }
        // The dialog is dismissed before the remaining checks, so any false return after this
        // point still leaves it dismissed.
        mDialog.dismissDialog();
        if (ModuleBridgeManager.getInstance().getContext() == null || UiModuleBridge.getInstance().getUpdateInfo() == null) {
            return false;
        }
        if (UiModuleBridge.getInstance().getNotification().isNotificationShowing()) {
            return false;
        }
        // With a stored high threshold of 85 this is true and the method returns false below; at
        // 79 recovery continues.
        boolean haveInstalled = ProgressStateStore.getInstance().getHighThreshold(PackageInfoManager.getInstance()
                .getPackageName()) >= 80;
        UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgrade" + " haveInstalled>>"
                + haveInstalled);
        if (ProgressStateStore.getInstance().getHighThreshold(PackageInfoManager.getInstance()
                .getPackageName()) >= 80) {
            return false;
        }
        UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgrade" +  "stopAllQueryThread");
        // Cancels the in-flight app request before the dialog activity is recovered.
        AppRequestManager.getInstance().cancelCurrent();
        UpgradeLog.info("UIModuleManager", "tryToRecoveryUpgrade" +  "recovery mDialog");
        mDialog.recoverActivity();
        return true;
    }

}
