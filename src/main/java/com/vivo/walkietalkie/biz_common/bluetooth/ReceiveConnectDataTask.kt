/*
 * Stores an incoming connection message for a device and then schedules a notification worker for
 * it. A null device id stops the function before any write. Otherwise the record is saved with the
 * current time before the work request is queued.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.background.IntercomMessageNotificationWorker

suspend fun BluetoothOperator.receiveConnectDataTask(
    deviceId: String?,
    name: String?,
    type: Int,
    data: ByteArray?,
    text: String?
) {
    if (deviceId == null) return

    // The trailing 0 fills the slot that saveVoiceDataTask fills with its state argument.
    dataManager.saveConnectDataSimple(
        deviceId,
        name,
        type,
        data,
        text,
        System.currentTimeMillis(), 0
    )
    LogUtils.debug("WalkieTalkieWorkerManager", "receiveMessage : " + deviceId)
    val inputData = workDataOf("device_id" to deviceId)
    val workRequest = OneTimeWorkRequestBuilder<IntercomMessageNotificationWorker>()
        .addTag("receive_message")
        .setInputData(inputData)
        .build()
    // Each call queues one worker under the "receive_message" name, keyed by the latest device_id,
    // a newer one replacing a pending one.
    workerManager.workManager.beginUniqueWork("receive_message", ExistingWorkPolicy.REPLACE, workRequest).enqueue()
}
