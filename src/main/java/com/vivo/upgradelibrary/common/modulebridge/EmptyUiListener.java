/*
 * No-op UpgradeListener that ModuleBridgeManager.getUiListener creates lazily when no listener was
 * set, so callers can invoke update, install, result, flag, reporting and status callbacks without
 * null checks. Every callback returns at once with no side effect.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;

import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Map;

/**
 * The lazy path in getUiListener does not call init on this instance, unlike setUiListener; init
 * here does nothing, so skipping it changes nothing.
 */
final class EmptyUiListener implements UpgradeListener {

    /**
     * The manager argument is accepted but not stored.
     */
    public EmptyUiListener(ModuleBridgeManager manager) {
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public void onUpdateInfo(AppUpdateInfo info, String message) {
    }

    @Override
    public void onUpdateInstall(AppUpdateInfo info, String path, InstallRequest request) {
    }

    /**
     * Result, flag and status values are dropped, so nothing is shown or reported when this
     * fallback is active.
     */
    @Override
    public void onUpdateResult(AppUpdateInfo info, boolean success, String first, String second,
                                   String third) {
    }

    @Override
    public void recordFlag(String first, String second, boolean flag) {
    }

    @Override
    public void reportFlag(String first, String second, String third, String fourth, boolean flag) {
    }

    @Override
    public void notifyStatus(int first, int second, String third, String fourth, String fifth) {
    }

    @Override
    public void onUpdateDismiss(AppUpdateInfo info, String message) {
    }

    /**
     * The three reporting callbacks ignore their params maps entirely.
     */
    @Override
    public void reportEvent(String first, String second, String third, String fourth, String fifth,
                            Map<String, String> params) {
    }

    @Override
    public void reportExposure(String first, String second, String third, String fourth, String fifth,
                                 Map<String, String> params) {
    }

    @Override
    public void reportClick(String first, String second, String third, String fourth, String fifth,
                                 Map<String, String> params) {
    }

    /**
     * The runnable is neither run nor posted, so work handed to this fallback never executes.
     */
    @Override
    public void runOnUi(Runnable runnable) {
    }
}
