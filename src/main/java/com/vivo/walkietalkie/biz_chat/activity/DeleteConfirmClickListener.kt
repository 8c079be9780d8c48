package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface
import app.eventreport.AppDataReportManager

/**
 * Delete button of the panel's remove dialog: a device still talking is disconnected first
 * ([connected]), then it leaves the list with its voice files and note, and the panel closes.
 */
class DeleteConfirmClickListener(
    private val activity: IntercomPanelActivity,
    private val connected: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val data = activity.viewData
        // Without view data nothing is removed, but the report, the dismissal and the closing of
        // the panel still happen.
        if (data != null) {
            if (connected) {
                activity.deleteConfirmedDevice(data)
            }
            // The disconnect above comes first, so the device is no longer talking when it leaves
            // the list.
            activity.mViewModel.handleRemoveDevice(data.deviceId)
            activity.mViewModel.deleteAllAudioFiles(activity, data.deviceId)
            // An empty note clears the device's note.
            activity.mViewModel.saveIntercomNote(data.deviceId, "")
        }
        AppDataReportManager.getInstance(activity.applicationContext).reportDeleteDevice("2")
        dialog.dismiss()
        activity.goHomeAndFinish()
    }
}
