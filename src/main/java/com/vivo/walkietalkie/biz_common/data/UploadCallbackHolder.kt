/*
 * Handles the result of uploading a group of events. On error it records the error code for the
 * group and ends the upload. On success it records statistics and deletes the delivered events
 * from the local store. It also lowers the group's pending count in EventUploader's shared maps
 * and clears the uploading flag at zero, and it may start another single upload for the group.
 * Only the success path passes the response body to handleUploadResponse.
 */
package com.vivo.walkietalkie.biz_common.data

import callback.UploadCallback
import com.vivo.vcodecommon.PCConnUtil
import com.vivo.vcodecommon.logcat.LogUtil
import event.EventDbManager
import event.UploadEvent
import org.json.JSONObject
import stats.UploadStatistics
import upload.EventUploader
import util.MapCountUtils

class UploadCallbackHolder : UploadCallback {

    private val messageGroup: EventUploader
    private val uploadCallbackList: ArrayList<UploadEvent>
    private val groupKey: String

    /**
     * The event list is kept by reference and read only when a callback fires.
     */
    constructor(messageGroup: EventUploader, uploadCallbackList: ArrayList<UploadEvent>, groupKey: String) {
        this.messageGroup = messageGroup
        this.uploadCallbackList = uploadCallbackList
        this.groupKey = groupKey
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        LogUtil.i(EventUploader.TAG, "delay single upload fail $errorMsg")
        // The error path deletes no events and leaves the pending count unchanged.
        EventUploader.updateUploadState(messageGroup, groupKey, errorCode)
        EventUploader.finishUpload(groupKey)
    }

    override fun onSuccess(data: Any?) {
        // A null result gives a null body, while any non-null value that is not a JSONObject
        // throws ClassCastException here.
        val jsonBody = data as JSONObject?
        val eventIds = arrayOfNulls<String>( uploadCallbackList.size)
        for (i in uploadCallbackList.indices) {
            eventIds[i] = uploadCallbackList[i].eventId
        }
        LogUtil.i(EventUploader.TAG, "delay single upload success")
        UploadStatistics.getInstance().recordUploadSuccess(groupKey, uploadCallbackList.size, eventIds)
        EventUploader.getInstance()
        if (uploadCallbackList.size > 0) {
            PCConnUtil.onSuccess(uploadCallbackList,2,null)
            val sendToPC = sendZipToPC()
            val map = EventUploader.uploadCountMap
            MapCountUtils.decrease(map, groupKey)
            // For example, a count of 2 drops to 1 and the group stays flagged as uploading. The
            // next success drops it to 0 and sets the flag to false.
            if (MapCountUtils.getCount(map,groupKey)==0) {
                EventUploader.uploadingMap.put(groupKey,false)
            }
            // Another single upload starts only if this batch deleted at least one event and no
            // other upload of the group is still counted.
            if (sendToPC && MapCountUtils.getCount(map,groupKey)==0) {
                LogUtil.i(EventUploader.TAG, "uploadSingle")
                EventDbManager.instance.uploadSingle(groupKey)
            }
        } else {
            LogUtil.e(EventUploader.TAG, "has no single event to delete")
            // With an empty batch, nothing is deleted and the count is not touched, so
            // finishUpload alone closes the upload.
            EventUploader.finishUpload(groupKey)
        }
        // This runs for empty and non-empty batches alike, after the local bookkeeping above.
        EventUploader.handleUploadResponse(messageGroup, jsonBody, groupKey)
    }

    // Deletes the delivered events from the local store; true when at least one was removed.
    private fun sendZipToPC():Boolean{
        var deletedCount = 0
        // A one-event batch goes through deleteEvent, and larger batches use the group-keyed
        // deleteEvents. Both return the number of events removed.
        deletedCount = if (uploadCallbackList.isEmpty()) {
            0
        } else if (uploadCallbackList.size == 1) {
            EventDbManager.instance.deleteEvent(uploadCallbackList[0])
        }else{
            EventDbManager.instance.deleteEvents(groupKey, uploadCallbackList)
        }
        return deletedCount > 0
    }
}
