/*
 * Handles a dialog button click, with mode choosing its meaning and the pressed button ignored.
 * Mode 0 closes the switch, dismisses the dialog, reports the current device, hides the help
 * detail sheet and reports close reason "2". Any other mode only dismisses and reports "3", and
 * neither acts once the fragment is detached.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.content.DialogInterface
import app.eventreport.AppDataReportManager

class DiscoverDialogClickListener(private val fragment: DiscoverFragment, private val mode: Int) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                if (fragment.isAdded) {
                    fragment.viewModel.closeSwitch()
                    dialog.dismiss()
                    val device = fragment.viewModel.bluetoothSdk().currentDevice
                    // The device report needs both a context and a current device; a null deviceId
                    // is sent as an empty string.
                    if (fragment.context != null && device != null) {
                        AppDataReportManager.getInstance(fragment.context)
                            .reportFindFragment("4", device.deviceId ?: "", "", "")
                    }
                    fragment.hideHelpDetailSheet()
                    AppDataReportManager.getInstance(fragment.context).reportFindClose("2")
                }
            }
            else -> {
                if (fragment.isAdded) {
                    dialog.dismiss()
                    AppDataReportManager.getInstance(fragment.context).reportFindClose("3")
                }
            }
        }
    }
}
