package com.vivo.walkietalkie.biz_common.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.vivo.walkietalkie.biz_common.BaseApplication
import kotlinx.coroutines.flow.first

/**
 * Brings the SOS notice up to date: the SOS messages received and not seen yet, with the text
 * given in "sos_content" (WalkieTalkieWorkerManager.notifySos).
 */
class SOSNotificationWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val container = (applicationContext as BaseApplication).appContainer
        // Counts visible users with isSeen 1 and a positive SOS receive time; a count of 0 is
        // passed on as it is.
        val unseen = container.dataManager.getVisibleUsers().first()
            .count { it.isSeen == 1 && it.sosReceiverTime > 0 }
        // sos_content may be null.
        container.notificationHelper.showSosNotification(unseen, inputData.getString("sos_content"))
        return Result.success()
    }
}
