/*
 * Turns a device connection update passed in as worker input into a user notification. doWork
 * reads the state, reason, weak-signal flag and device id, then calls showStateNotification. That
 * method looks up the device's stored info and picks a display name, a notification type and text.
 * It also reads the current mute state and session event before calling the notification helper.
 * Both helpers come from the application container and are created on first use.
 */
package com.vivo.walkietalkie.biz_common.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import kotlinx.coroutines.flow.first

class ConnectNotificationWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    private val notificationManager by lazy {
        (context.applicationContext as BaseApplication).appContainer.notificationHelper() //从 Application 容器获取通知助手
    }

    private val workManagerInfoProvider by lazy {
        (context.applicationContext as BaseApplication).appContainer.workManagerInfoProvider //从 Application 容器获取 Worker 信息提供者
    }

    override suspend fun doWork(): Result {
        // keyValueMap is read with safe casts, so a missing key or a value of another type falls
        // back to -1 here and to false for the weak-signal flag.
        val connectState = inputData.keyValueMap["connected_state"] as? Int ?: -1 //读取连接状态
        val reason = inputData.keyValueMap["disconnect_reason"] as? Int ?: -1 //读取断连原因
        val isWeakSingle = inputData.keyValueMap["weak_signal"] as? Boolean ?: false //读取是否弱信号

        // Without a device id nothing is shown, but the work still ends in success.
        inputData.getString("device_id")?.let {
            showStateNotification( it, connectState, reason, isWeakSingle) //根据状态展示通知
        }

        // Success is returned even when no notification was sent, so WorkManager never retries
        // this work.
        return Result.success()
    }

    /**
     * 显示连接状态通知。
     * 根据设备连接状态、断连原因以及附加标志（例如弱信号）构建并发送通知。
     *
     * @property mac 设备 ID。
     * @property connectState 当前连接状态。
     * @property reason 断连原因。
     * @property weakSingle 信号强度是否为弱信号。
     */
    suspend fun showStateNotification(mac: String, connectState: Int, reason: Int, weakSingle: Boolean) {
        LogUtils.debug(TAG, "showStateNotification : $mac connectState $connectState reason $reason weakSingle $weakSingle")
        // 从 WorkerManagerInfoProvider 获取设备 UI 状态数据
        val user = workManagerInfoProvider.observeFor(mac).first() ?: return
        LogUtils.debug(TAG, "showStateNotification user : $user ")
        // 确定通知中显示的名称，优先使用昵称，否则使用产品名称
        var name = user.nickName
        if (name.isNullOrEmpty()) {
            name = user.productName
        }

        // 如果设备不是已连接状态，则构建对应的断开/错误通知
        if (connectState != 2) {
            // 根据连接状态确定通知类型
            val type = when (connectState) {
                1003 -> 10
                2002 -> 11
                else -> 6
            }
            // 该标志为真时只取消类型 2 的通知，不再发送新通知
            if ((context.applicationContext as BaseApplication).configReady) {
                notificationManager.cancelNotification(2)
                return
            }
            // 根据断连原因确定通知文案，未知原因时使用设备名称
            val disconnect_reason = when (reason) {
                0 -> String.format(context.getString(R.string.disconnect_intercom_notification), context.getString(R.string.bluetooth_device_type_others))
                1 -> String.format(context.getString(R.string.disconnect_intercom_notification), context.getString(R.string.bluetooth_device_type_headset))
                2 -> String.format(context.getString(R.string.disconnect_intercom_notification), context.getString(R.string.bluetooth_device_type_watch))
                3 -> String.format(context.getString(R.string.disconnect_intercom_notification), context.getString(R.string.bluetooth_device_type_car))
                100 -> context.getString(R.string.preempt_already_open_hot_spot)
                1000 -> context.getString(R.string.open_phone_blue_best)
                5555 -> context.getString(R.string.other_disconnect_intercom)
                5556 -> context.getString(R.string.already_out_of_range)
                else -> name
            }
            // 检查当前时间是否早于用户设置的“免打扰”时间
            val noReminder = System.currentTimeMillis() <= user.noReminderTime
            LogUtils.debug(TAG, "no reminder? $noReminder , current state: $connectState  reason : $reason type : $type")
            // 如果在免打扰时间内，则不发送通知
            if (!noReminder) {
                // Mute state and session event are single snapshots taken just before showing and
                // are not observed afterwards.
                val state = IntercomAudioManager.muteStateFlow.first()
                val event = workManagerInfoProvider.sessionStore.observeEvents().first()
                notificationManager.showNotification(mac, disconnect_reason, type, state, event.atomicNotification)
            }
        } else {
            // 设备已连接，发送连接成功通知
            val state = IntercomAudioManager.muteStateFlow.first()
            val event = workManagerInfoProvider.sessionStore.observeEvents().first()
            // A connected device gets type 2 normally and type 5 when weak signal was flagged;
            // configReady and quiet time are not checked on this path.
            notificationManager.showNotification(mac, name, if (!weakSingle) 2 else 5, state, event.atomicNotification)
        }
    }

    companion object {
        private const val TAG = "SOSNotificationWorker" //日志标签
    }
}
