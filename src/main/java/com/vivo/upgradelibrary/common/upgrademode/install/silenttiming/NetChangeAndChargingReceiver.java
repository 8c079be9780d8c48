/*
 * Receives network-change and charging broadcasts and, when its component is enabled, hands the
 * work to NetChangeTask on the shared executor. goAsync keeps the broadcast alive after onReceive
 * returns, and NetChangeTask calls finish on the PendingResult when it is done.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

/**
 *
 *      网络变化和充电广播接收器
 *      在异步线程中检测静默安装条件
 */
public class NetChangeAndChargingReceiver extends BroadcastReceiver {

    /**
     * Process-wide flag, false in a new process; NetChangeTask reads it to report the start event
     * once and then sets it.
     */
    public static boolean applicationInitialized;

    @Override
    public void onReceive(Context context, Intent intent) {
        UpgradeLog.debug("NetChangeAndChargingReceiver", "action is " + intent.getAction() + " receiver is " + this.toString() + ", pid is " + Process.myPid() + ", thread is " + Thread.currentThread().getId());
        if (!NetChangeChargingSilentTimer.isComponentEnabled(context, NetChangeAndChargingReceiver.class)) {
            UpgradeLog.debug("NetChangeAndChargingReceiver", "receiver had disable , cancel this message");
            return;
        }
        PendingResult result = null;
        // 异步处理广播，任务结束时调用finish
        result = goAsync();
        // The receiver, context, intent and pending result are all passed along, because the task
        // needs them after onReceive has returned.
        SilentTimingCallback.executor.execute(new NetChangeTask(this, context, intent, result));
    }
    }
