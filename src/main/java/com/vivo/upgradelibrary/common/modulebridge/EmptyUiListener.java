package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;

import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Map;

/**
 * No-op listener returned when none has been set. Dialogs, toasts, progress and events are all
 * discarded.
 */
final class EmptyUiListener implements UpgradeListener {

    public EmptyUiListener(ModuleBridgeManager manager) {
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public void showUpdateDialog(AppUpdateInfo info, String message) {
    }

    @Override
    public void showInstallDialog(AppUpdateInfo info, String path, InstallRequest request) {
    }

    @Override
    public void showDownloadResult(AppUpdateInfo info, boolean success, String first, String second,
                                   String third) {
    }

    @Override
    public void showToast(String first, String second, boolean flag) {
    }

    @Override
    public void showMessage(String first, String second, String third, String fourth, boolean flag) {
    }

    @Override
    public void notifyProgress(int first, int second, String third, String fourth, String fifth) {
    }

    @Override
    public void showUpdateNotification(AppUpdateInfo info, String message) {
    }

    @Override
    public void reportEvent(String first, String second, String third, String fourth, String fifth,
                            Map<String, String> params) {
    }

    @Override
    public void reportTraceEvent(String first, String second, String third, String fourth, String fifth,
                                 Map<String, String> params) {
    }

    @Override
    public void reportDelayEvent(String first, String second, String third, String fourth, String fifth,
                                 Map<String, String> params) {
    }

    /**
     * The runnable is dropped without running, so work posted through this listener never happens.
     */
    @Override
    public void post(Runnable runnable) {
    }
}
