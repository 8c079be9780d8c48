/*
 * Keeps a process-wide switch for debug and verbose logging. It starts from
 * DeviceUtil.IS_LOG_ENABLED. In test mode on devices with VLog support, it then follows a system
 * broadcast that reports the log switch. LogUtil reads the switch through isLogEnabled.
 */
package com.vivo.vcodecommon.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.preference.CommonCalls;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;

import vivo.util.VLog;

public class LogCtrl {
    private static final String TAG = RuleUtil.genTag(LogCtrl.class.getSimpleName());
    /**
     * Volatile because the broadcast callback writes it while logging calls on other threads read
     * it.
     */
    private static volatile boolean sLogEnabled = DeviceUtil.IS_LOG_ENABLED;

    public static void init(Context context) {
        // With a null context or outside test mode no receiver is registered, so the switch keeps
        // its initial value for the life of the process.
        if (context != null && TestUtil.isTestMode()) {
            observeLogSwitch(context);
        }
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }

    private static void observeLogSwitch(Context context) {
        if (!SystemUtil.isSupportVlog()) {
            return;
        }

        String action;
        // The broadcast action and the extra read from it depend on the chip flags; with neither
        // flag set, nothing is registered.
        if (DeviceUtil.IS_MTK) {
            action = "com.mediatek.mtklogger.intent.action.LOG_STATE_CHANGED";
        } else if (DeviceUtil.IS_QCOM) {
            action = "android.vivo.bbklog.action.CHANGED";
        } else {
            VLog.e(TAG, "are you kidding me? a new solution?");
            return;
        }

        IntentFilter filter = new IntentFilter(action);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent) {
                    return;
                }
                if (DeviceUtil.IS_QCOM) {
                    String status = intent.getStringExtra("adblog_status");
                    VLog.d(TAG, "status: " + status);
                    // Only the exact string "on" enables logging; a missing extra yields null and
                    // turns it off.
                    sLogEnabled = "on".equals(status);
                } else {
                    int logNewState = intent.getIntExtra("log_new_state", 0);
                    CommonCalls.logValue(logNewState, "log_new_state: ", TAG);
                    // A missing extra defaults to 0, which turns logging off; any positive state
                    // turns it on.
                    sLogEnabled = logNewState > 0;
                }
                VLog.i(TAG, "log switch: " + sLogEnabled);
            }
        }, filter);
    }
}
