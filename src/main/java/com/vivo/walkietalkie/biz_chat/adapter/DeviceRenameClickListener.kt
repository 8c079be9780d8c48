/*
 * Confirm button of the note dialog. It reads the binding's primary view as the app's edit text,
 * trims it and saves it as the device's note. It then reports code "2" with that text.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.content.Context
import android.content.DialogInterface
import app.ui.binding.DeviceListBinding
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.ui.WalkietalkieEditText
import app.eventreport.AppDataReportManager

class DeviceRenameClickListener(
    private val adapter: HistoryDeviceAdapter,
    private val userData: UserViewData?,
    private val editView: DeviceListBinding,
    private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val remark = (editView.primaryView as WalkietalkieEditText).text.toString().trim()
        // userData and its device id must be non-null here, or the !! throws before anything is
        // saved or reported.
        val deviceId: String = userData?.deviceId!!

        //应用所填内容
        adapter.viewModel.saveIntercomNote(deviceId, remark)
        AppDataReportManager.getInstance(context).reportNameEdit("2", remark)
    }
}
