/*
 * Broadcast receiver that handles the app being replaced by an update: it reports an exposure
 * event with the receive time and the version code from PackageInfoManager, then disables itself.
 * Deliveries that arrive while the component is disabled are dropped, as checked through
 * NetChangeChargingSilentTimer.isComponentEnabled. As a result, the event is reported once per
 * enablement of the component.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;

import java.util.HashMap;

/**
 * 应用安装状态接收器
 * action为android.intent.action.MY_PACKAGE_REPLACED，在应用覆盖安装成功后上报安装事件
 */
public class MyPackageInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UpgradeLog.debug("MyPackageInstallReceiver", "action is " + intent.getAction() + " receiver is " + this.toString() + ", pid is " + Process.myPid() + ", thread is " + Thread.currentThread().getId());
        // A disabled receiver returns before any action check, so no report is sent.
        if (!NetChangeChargingSilentTimer.isComponentEnabled(context, MyPackageInstallReceiver.class)) {
            UpgradeLog.debug("MyPackageInstallReceiver", "receiver had disable , cancel this message");
            return;
        }
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            UpgradeLog.debug("MyPackageInstallReceiver", "install receiver arrived!!!");
            final long now = System.currentTimeMillis();
            HashMap<String, String> params = new HashMap<String, String>();
            // d_param1 carries the receive time in milliseconds since the epoch.
            params.put("d_param1", String.valueOf(now));
            UpgradeListener listener = ModuleBridgeManager.getInstance().getUiListener();
            PackageInfoManager.getInstance().getPackageName();
            listener.reportExposure("00057|165", String.valueOf(PackageInfoManager.getInstance().getVersionCode()),"", "", "",params );
            // Disabling the receiver after reporting keeps later replacements from being reported
            // until the component is enabled again.
            NetChangeChargingSilentTimer.disableComponent(context, MyPackageInstallReceiver.class);
        }
    }


}
