package com.vivo.walkietalkie.biz_common.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import kotlinx.coroutines.flow.first

/**
 * Notifies the newest message received from "device_id": a text shows as it is, a voice message
 * as its label.
 */
class IntercomMessageNotificationWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // A missing id, user or message ends as success, so WorkManager does not retry it.
        val deviceId = inputData.getString("device_id") ?: return Result.success()
        val container = (applicationContext as BaseApplication).appContainer
        val user = container.dataManager.getUserData(deviceId).first() ?: return Result.success()
        // The newest message is taken as the last in the list.
        val message = container.dataManager.getMessageListByDeviceId(deviceId).first().lastOrNull()
            ?: return Result.success()
        // An empty or null nickname falls back to productName.
        val name = if (user.nickName.isNullOrEmpty()) user.productName else user.nickName
        // Types 2 and 4 are text; the others are voice.
        val text = if (message.type == 2 || message.type == 4) message.message
        else applicationContext.getString(R.string.notification_voice_message)
        container.notificationHelper.showMessageNotification(deviceId, name, text)
        return Result.success()
    }
}
