/*
 * Handles the settings button of a permission dialog. It may report the event first, then opens
 * the system app-details screen for this package. It sets the activity's isDialogShown flag and
 * dismisses the dialog.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.AlertDialogBuilder
import app.eventreport.AppDataReportManager

class SettingsClickListener(private val reportEnabled: Boolean, private val statsHolder: AlertDialogBuilder, private val activity: BaseActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        if (reportEnabled) {
            AppDataReportManager.getInstance(statsHolder.context).reportOpenLocationPermission("4")
        }

        // 跳转到应用详情设置页
        val permissionManager = activity.permissionManagerLazy.value
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The settings screen is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.fromParts("package", permissionManager.application.packageName, null)
        activity.startActivity(intent, null)
        // Set before di.dismiss(), so PermissionDismissListener sees true and does not finish the
        // activity.
        activity.isDialogShown = true

        di.dismiss()
    }
}
