/*
 * Switches debug logging at run time from a broadcast: the flag is true only when the
 * "adblog_status" extra equals "on", so a missing extra or any other value turns it off, and the
 * new state is then logged at info level.
 */
package com.vivo.libbase.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LogSwitchReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtils.enabled = LogUtils.ON_SWITCH_VALUE.equals(intent.getStringExtra("adblog_status"));
        LogUtils.info(LogUtils.TAG, "log switch :" + LogUtils.enabled);
    }
}
