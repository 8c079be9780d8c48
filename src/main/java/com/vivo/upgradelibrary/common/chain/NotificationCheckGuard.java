/*
 * Wraps NotificationCheck. When the wrapped check stops the chain, this step also removes the
 * download dialog through the UI bridge; the result is returned unchanged, so this step stops
 * exactly when the wrapped check does.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class NotificationCheckGuard implements ChainHandler {
    private ChainHandler<AppUpdateInfo> notificationCheck;

    public NotificationCheckGuard() {
        this.notificationCheck = new NotificationCheck();
    }

    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) data;

        boolean checkResult = this.notificationCheck.handle(appUpdateInfo, requestThread);
        if (!checkResult) {
            UiModuleBridge.getInstance().getDownloadBridge().removeDialog();
        }

        return checkResult;
    }
}
