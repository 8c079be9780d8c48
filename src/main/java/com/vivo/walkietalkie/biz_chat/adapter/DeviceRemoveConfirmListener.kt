/*
 * Confirm button of the remove-device dialog. It passes isConfirmed to the view model's removal,
 * deletes the device's audio files and clears its note by saving an empty string. It then reports
 * code "2" and dismisses the dialog.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.content.Context
import android.content.DialogInterface
import app.eventreport.AppDataReportManager

class DeviceRemoveConfirmListener(
    private val adapter: HistoryDeviceAdapter,
    private val context: Context,
    private val deviceId: String,
    private val isConfirmed: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        adapter.viewModel.handleRemoveDevice(context, deviceId, isConfirmed)
        adapter.viewModel.deleteAllAudioFiles(context, deviceId)
        adapter.viewModel.saveIntercomNote(deviceId, "")
        AppDataReportManager.getInstance(context).reportDeleteDevice("2")
        dialog.dismiss()
    }
}
