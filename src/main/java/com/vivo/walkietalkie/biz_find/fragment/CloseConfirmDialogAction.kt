/*
 * Shows a non-cancelable confirmation dialog for closing the find feature, but only when the
 * fragment is attached with a view and context and no close dialog is already up. The
 * closeDialogShowing flag and the sharedDialog field on the fragment act as the guard state.
 * Button, dismiss and back handling go to DiscoverDialogClickListener (codes 0 and 1),
 * DiscoverDismissListener and DiscoverCallbacks (code 9).
 */
package com.vivo.walkietalkie.biz_find.fragment

import app.dialog.AlertDialogBuilder
import app.eventreport.AppDataReportManager
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R

/**
 * Shows the "close find feature" confirmation dialog, picking the message
 * from the current device's distress / connect status, wires up the
 * OK / Cancel buttons, dismiss and back listeners, and reports the event.
 */
internal class CloseConfirmDialogAction(private val fragment: DiscoverFragment) : () -> Unit {
    override fun invoke() {
        // The later getString calls need an attached fragment, because Fragment.getString throws
        // when there is no context.
        if (!fragment.isAdded || fragment.view == null || fragment.context == null) {
            LogUtils.warn(
                fragment.logTag2,
                "Fragment not in a valid state to show dialog. "
                        + "isAdded=${fragment.isAdded}, view=${fragment.view}, "
                        + "context=${fragment.context}"
            )
            return
        }

        val existing = fragment.sharedDialog
        // Prevents stacking a second dialog on a showing one or while closeDialogShowing is already set.
        if ((existing != null && existing.isShowing) || fragment.closeDialogShowing) {
            LogUtils.debug(fragment.logTag2, "Confirmation dialog is already showing.")
            return
        }

        // Set before the dialog is built, so any further invoke returns at the check above even
        // before sharedDialog is assigned.
        fragment.closeDialogShowing = true

        val currentDevice = fragment.viewModel.bluetoothSdk().getCurrentDevice()
        // Example: distressStatus 0 with connectStatus 2 gives connected_sos, distressStatus 0
        // with connectStatus 1 gives sos, distressStatus 1 with connectStatus 2 gives connected,
        // and a null device gives normal.
        val messageResId =
            if (currentDevice != null && currentDevice.distressStatus == 0) {
                if (currentDevice.connectStatus == 2) {
                    R.string.close_feature_tip_connected_sos
                } else {
                    R.string.close_feature_tip_sos
                }
            } else if (currentDevice != null && currentDevice.connectStatus == 2) {
                R.string.close_feature_tip_connected
            } else {
                R.string.close_feature_tip_normal
            }

        val builder = AlertDialogBuilder(fragment.context, -3)
        builder.setTitle(fragment.getString(R.string.close_feature_confirm_title_new))
        builder.setMessage(fragment.getString(messageResId))
        val dialogBuilder = builder
        dialogBuilder.setPositiveButton(
            fragment.getString(R.string.close_feature_confirm_bth_new),
            DiscoverDialogClickListener(fragment, 0)
        )
        dialogBuilder.setNegativeButton(
            fragment.getString(R.string.cancel),
            DiscoverDialogClickListener(fragment, 1)
        )
        dialogBuilder.setOnDismissListener(DiscoverDismissListener(fragment))
        dialogBuilder.applyCancelable(false)

        // Stored on the fragment so the isShowing check above sees this dialog on the next call.
        fragment.sharedDialog = dialogBuilder.create()
        fragment.sharedDialog?.backListener = DiscoverCallbacks(fragment, 9)
        fragment.sharedDialog?.show()

        // Reported only after show, with the fixed code "1".
        AppDataReportManager.getInstance(fragment.context)
            .reportFindClose("1")
    }
}
