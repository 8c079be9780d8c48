/*
 * Runs one action on a worker or handler, forwarding argument unchanged to the Bluetooth manager
 * or to the connection manager held by the application.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.content.Context
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager

// 按 actionType 分派: 1 同意连接, 0 交给应用容器处理, 其他断开设备
class NotificationActionRunnable(
    val context: Context,
    val actionType: Int,
    val argument: String?
) : Runnable {
    override fun run() {
        when (actionType) {
            1 -> {
                BluetoothSdkManager.getInstance(context).agreeConnectBleDevice(argument, false)
            }

            // Requires the application context to be a BaseApplication, otherwise the cast throws
            // ClassCastException.
            0 -> {
                (context.applicationContext as BaseApplication).appContainer.connectionManager.handleDevice(argument)
            }

            else -> {
                BluetoothSdkManager.getInstance(context).disconnectBleDevice(-1, argument)
            }
        }
    }
}
