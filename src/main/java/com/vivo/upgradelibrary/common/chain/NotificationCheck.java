/*
 * Stops the chain while a notification is showing in the downloading, checking or install state.
 * In that case the update info gets stat 400 and is queued back on the request thread. With no
 * notification bridge, a hidden notification or any other state, the chain continues.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class NotificationCheck implements ChainHandler {
    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) data;
        INotification notification = UiModuleBridge.getInstance().getNotification();
        if (notification != null) {
            // The state is read before the showing test, but it only matters when the notification
            // is visible.
            INotification.NOTIFICATIONSTATE applicationInfo = notification.getNotificationState();

            if (notification.isNotificationShowing()) {
                if ((applicationInfo == INotification.NOTIFICATIONSTATE.DOWNLOADING) ||
                        (applicationInfo == INotification.NOTIFICATIONSTATE.CHECKING) ||
                        (applicationInfo == INotification.NOTIFICATIONSTATE.INSTALL)) {
                    UpgradeLog.debug("CheckNotificationChain", "has notification download now , abort request");
                    updateInfo.stat = 400;
                    requestThread.queueUpdate(updateInfo);
                    return false;
                }
            }
        }

        return true;
    }
}
