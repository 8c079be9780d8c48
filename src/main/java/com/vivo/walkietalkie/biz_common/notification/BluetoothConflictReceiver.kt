/*
 * Broadcast receiver for the Bluetooth conflict notification. It reads the action and the
 * device_id extra and logs the action, then passes context, action and device id to the owner's
 * handleAction on the foreground thread pool, so onReceive returns at once.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import threadpool.ThreadPoolManager

/**
 * 接收蓝牙冲突通知中的点击事件，交给 [BluetoothConflictNotification] 在后台线程处理。
 */
class BluetoothConflictReceiver(private val owner: BluetoothConflictNotification) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val targetDeviceId = intent?.getStringExtra("device_id")
        LogUtils.d("BluetoothConflictNotification", "onReceive action : $action")
        ThreadPoolManager.getInstance().execute(ThreadPoolType.FG) {
            owner.handleAction(context, action, targetDeviceId)
        }
    }

}
