/*
 * Hands each traffic report to the tracker executor as a task, and that task passes the byte
 * count, type and wifi flag on to the host's quality manager.
 */
package com.vivo.vcode.net;

import app.quality.QualityManager;
import app.threads.TrackerExecutor;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import androidx.annotation.Keep;

import host.TrackerHostHolder;

@Keep
public final class NetworkTrafficStat {

    private static final String TAG = RuleUtil.genTag("NetworkTrafficStat");

    public static void onTrafficUsed(final long usedBytes, final int type, final boolean isWifi) {
        TrackerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The manager is read when the task runs, not when onTrafficUsed is called. A
                // report whose task runs before the host has set the manager is logged as an error
                // and dropped.
                QualityManager qualityManager = TrackerHostHolder.qualityManager;
                if (qualityManager != null) {
                    LogUtil.d(TAG,
                            StringUtil.concat("onTrafficUsed usedBytes:", usedBytes, ", type:",
                                    type, ", isWifi:", isWifi));
                    qualityManager.onTrafficUsed(usedBytes, type, isWifi);
                } else {
                    LogUtil.e(TAG, "onTrafficUsed networkTraffic is null");
                }
            }
        });
    }
}
