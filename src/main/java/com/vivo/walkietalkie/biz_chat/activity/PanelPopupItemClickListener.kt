package com.vivo.walkietalkie.biz_chat.activity

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import app.popup.helper.DropDownListItem
import com.vivo.walkietalkie.biz_chat.adapter.DialogActionClickListener
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import com.vivo.walkietalkie.biz_common.ui.WalkietalkieEditText
import app.dialog.AlertDialogBuilder
import app.dialog.CompatDialogBuilder
import app.dialog.VDialog
import app.sps.DisplayUtils
import app.eventreport.AppDataReportManager
import kotlin.jvm.internal.Ref
import app.ui.binding.DeviceListBinding

/**
 * Item clicks of the intercom panel's popup menu (the panel role of PopupItemClickListener, whose
 * message-list roles the rewritten message screen does itself): 0 edits the note name, 1 asks
 * before removing the device.
 */
internal class PanelPopupItemClickListener(
    private val popupWindow: VListPopupWindow,
    private val activity: IntercomPanelActivity
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The popup is closed before any dialog opens.
        popupWindow.dismiss()
        when (position) {
            0 -> {
                val deviceInfo = activity.viewData
                val dialog = DeviceListBinding.inflateEditDialog(LayoutInflater.from(activity))
                // The product name is the hint, so an empty field shows the default name;
                // it falls back to an empty string when there is no device data.
                val editText = deviceInfo?.productName ?: ""
                val et = dialog.primaryView as WalkietalkieEditText
                et.setHint(editText)
                val inputManager = activity.getSystemService("input_method") as InputMethodManager
                AppDataReportManager.getInstance(activity.applicationContext).reportRemarkExpo("1")
                val deviceBuilder =
                        if (DisplayUtils.getRomVersion(activity) >= 13.0f) {
                            AlertDialogBuilder(activity, -2)
                        } else {
                            CompatDialogBuilder(activity, -2)
                        }
                deviceBuilder.setNeutralButton(activity.getString(R.string.save), RenameDialogClickListener(activity, deviceInfo, dialog))
                deviceBuilder.setNegativeButton(activity.getString(R.string.cancel), DialogActionClickListener(activity, 1))
                // Older systems get a platform dialog, which this styling does not apply to.
                activity.secondDialog = deviceBuilder.create() as? VDialog
                val window = activity.secondDialog?.window
                // 4 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the
                // dialog.
                window?.setSoftInputMode(4)
                activity.secondDialog?.setOnShowListener(EditViewShowListener(dialog, inputManager, 0))
                activity.secondDialog?.setOnDismissListener(PanelDismissListener())
                activity.secondDialog?.setCanceledOnTouchOutside(false)
                activity.secondDialog?.disableInteractive()
                val d = activity.secondDialog
                val ds = d?.controller
                ds?.customView = dialog.root as LinearLayout
                ds?.isFirstShow = false
                activity.secondDialog?.setTitle(activity.getString(R.string.set_nick_name_title))
                // This avoids calling show twice on a dialog that is already showing.
                if ((activity.secondDialog?.isShowing) == false) {
                    activity.secondDialog?.show()
                }
                // Set when the stored nickname is longer than 10 characters
                val showHintView = Ref.BooleanRef()
                if (!TextUtils.isEmpty(deviceInfo?.nickName)) {
                    et.setText(deviceInfo?.nickName)
                    // Names of up to 10 characters put the cursor at the end. Longer ones
                    // (e.g. 12) also go to the end but set the flag, which shows the hint
                    // and disables save.
                    if ((deviceInfo?.nickName?.length ?: 0) <= 10)
                        et.setSelection(deviceInfo?.nickName?.length ?: 0)
                    else {
                        showHintView.element = true
                        et.setSelection(et.length())
                    }
                }
                // Added after setText so the stored nickname does not trigger the watcher.
                et.addTextChangedListener(LengthLimitWatcher({ activity.secondDialog }, dialog, showHintView, 0))
                // Must follow show(): getButton returns a button only after the dialog is
                // created.
                activity.secondDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !showHintView.element
                (dialog.secondaryView as TextView).visibility = if (showHintView.element) View.VISIBLE else View.GONE
                et.accessibilityDelegate = HintAccessibilityDelegate(dialog, deviceInfo, 0)
            }
            1 -> {
                val deviceInfo = activity.viewData
                val localDeviceId = deviceInfo?.deviceId
                val bluetoothSdkManager = BluetoothSdkManager.getInstance(activity)
                var changeDeleteMessage = false
                // Status 2 with a matching label marks the device being deleted as the
                // connected one, which picks the stronger warning text.
                bluetoothSdkManager.deviceInfo?.run { if (connectStatus == 2 && TextUtils.equals(label, localDeviceId)) changeDeleteMessage = true }
                val delConfirmDetail = if (changeDeleteMessage) R.string.delete_intercom_confirm_detail else R.string.delete_confirm_detail
                AppDataReportManager.getInstance(activity.applicationContext).reportDeleteDevice("1")
                val mDeleteConfirmDialog = AlertDialogBuilder(activity, AlertDialog.BUTTON_NEUTRAL).run {
                    setTitle(activity.getString(R.string.delete_confirm))
                    setMessage(activity.getString(delConfirmDetail))
                    setPositiveButton(activity.getString(R.string.delete), DeleteConfirmClickListener(activity, changeDeleteMessage))
                    setNegativeButton(activity.getString(R.string.cancel), DialogActionClickListener(activity, 0))
                    create()
                }
                mDeleteConfirmDialog?.run {
                    setCancelable(true)
                    setCanceledOnTouchOutside(false)
                    disableInteractive()
                }
                mDeleteConfirmDialog.show()
                activity.bottomDialog = mDeleteConfirmDialog
            }
        }
        // Reported for every position, 1-based.
        AppDataReportManager.getInstance(popupWindow.context).reportRemarkDeleteClick((position + 1).toString())
    }
}
