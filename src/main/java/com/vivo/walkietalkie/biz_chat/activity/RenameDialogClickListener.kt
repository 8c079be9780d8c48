package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface
import app.eventreport.AppDataReportManager
import app.ui.binding.DeviceListBinding
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.ui.WalkietalkieEditText

/**
 * Save button of the panel's note-name dialog: the trimmed text becomes the device's note (as the
 * Intercom tab's DeviceRenameClickListener does for a row).
 */
class RenameDialogClickListener(
    private val activity: IntercomPanelActivity,
    private val userData: UserViewData?,
    private val editView: DeviceListBinding
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Surrounding blanks are dropped, so an all-blank entry saves an empty note.
        val remark = (editView.primaryView as WalkietalkieEditText).text.toString().trim()
        // Without user data nothing is saved or reported.
        val deviceId = userData?.deviceId ?: return
        activity.mViewModel.saveIntercomNote(deviceId, remark)
        AppDataReportManager.getInstance(activity.applicationContext).reportNameEdit("2", remark)
    }
}
