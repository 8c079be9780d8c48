/*
 * Background half of NetChangeAndChargingReceiver. It loads the stored update info and reports
 * once per process which broadcast started it. It then asks NetChangeChargingSilentTimer whether
 * the silent install went ahead, resetting the upgrade state if so, and finally finishes the
 * pending broadcast.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 网络变化或充电广播的异步处理任务
 *
 */
final class NetChangeTask implements Runnable {
    final Context context;
    final Intent intent;
    final BroadcastReceiver.PendingResult result;
    final NetChangeAndChargingReceiver receiver;

    public NetChangeTask(NetChangeAndChargingReceiver receiver, Context context, Intent intent, BroadcastReceiver.PendingResult result) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.result = result;
    }

    @Override
    public final void run() {
        UpgradeLog.debug("NetChangeAndChargingReceiver", "work running");
         // Uses the application context, so the work does not hold the context passed to the
         // receiver.
         AppUpdateInfo info = ExtendUtils.loadLocalInfo(context.getApplicationContext());

        UpgradeLog.debug("NetChangeAndChargingReceiver", "new process sApplication is " + NetChangeAndChargingReceiver.applicationInitialized);
        // Example: the first charging broadcast in a new process reports type 2; every later
        // broadcast in that process skips the report because the flag is set below.
        if (!NetChangeAndChargingReceiver.applicationInitialized) {
            //进程内首次处理时按广播类型上报：网络变化为1，充电为2，其他为0
            int type = 0;
            // The platform action and the vendor-prefixed action both count as a network change.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || "vivo_android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {  //网络的变化
                type = 1;
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) || "vivo_android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                type =2;
            }
            UpgradeLog.debug("NetChangeAndChargingReceiver", "start type is " + String.valueOf(type));
            ExtendUtils.reportReceiverStartEvent(info, type);
        }
        // Set after the first run whatever the action was, so the start event is reported at most
        // once per process.
        NetChangeAndChargingReceiver.applicationInitialized = true;
        //1.检测静默安装条件
        NetChangeChargingSilentTimer netChangeChargingSilentTimer =
                new NetChangeChargingSilentTimer(info);
        // A true result resets the upgrade state.
        if (netChangeChargingSilentTimer.checkSilentInstall(context.getApplicationContext())) {
            ExtendUtils2.resetUpgradeState();
            UpgradeLog.debug("NetChangeAndChargingReceiver", "unRegisterAllSilentTiming");
        }

        //2.结束异步广播
        if (result != null) {
            UpgradeLog.debug("NetChangeAndChargingReceiver", "result.finish");
            // Finishing last releases the broadcast only after the install check has completed.
            result.finish();
        }
    }

}
