/*
 * Handles a tap in one of three popup menus, with the mode fixed by the public constructor used:
 * the message-list constructor passes its mode through, while the panel constructor always uses
 * mode 2. In modes 0 and 1, position 0 acts on the selected message and the popup is then closed
 * by a PopupRunnable posted on the item view. In mode 2 the popup is dismissed first. Position 0
 * then opens a nickname edit dialog and position 1 a delete confirmation, and every tap is
 * reported with position + 1.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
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
 * Item clicks of the popup menus of the message list (modes 0 and 1) and of the intercom panel (mode 2).
 */
internal class PopupItemClickListener private constructor(private val mode: Int, private val popupWindow: VListPopupWindow, private val activity: BaseActivity) : AdapterView.OnItemClickListener {
    /**
     * Keeps the concrete activity type at the call site; the private constructor stores it as
     * BaseActivity, and onItemClick casts it back for each mode.
     */
    constructor(mode: Int, popupWindow: VListPopupWindow, activity: IntercomMessageListActivity) : this(mode, popupWindow, activity as BaseActivity)

    /**
     * Panel menus take no mode argument and always get mode 2.
     */
    constructor(popupWindow: VListPopupWindow, activity: IntercomPanelActivity) : this(2, popupWindow, activity as BaseActivity)

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Time in ms before closing an animating popup; an animateDirection of 0 closes it at
        // once.
        val delay = 250
        when (mode) {
            0 -> {
                val messageListActivity = activity as IntercomMessageListActivity
                val item = parent.adapter.getItem(position) as DropDownListItem
                if (position == 0) {
                    // Only the first item acts, and only when a message is selected; other
                    // positions just close the popup.
                    messageListActivity.selectedId?.let { messageListActivity.getViewModel().handleMessageMenu(it) }
                }
                // Closing is posted on the tapped item's view, at once when animateDirection is 0
                // and otherwise after 250 ms.
                item.itemView.postDelayed(PopupRunnable(popupWindow, 1), if (popupWindow.animateDirection == 0) 0 else delay.toLong())
            }
            1 -> {
                val messageListActivity = activity as IntercomMessageListActivity
                val item = parent.adapter.getItem(position) as DropDownListItem
                if (position == 0) {
                    // Position 0 asks for confirmation with the single-message text before
                    // anything is deleted.
                    messageListActivity.showDeleteDialog(2,messageListActivity.getString(R.string.message_del_single_text))
                }
                item.itemView.postDelayed(PopupRunnable(popupWindow, 0), if (popupWindow.animateDirection == 0) 0 else delay.toLong())
            }
            else -> {
                val panelActivity = activity as IntercomPanelActivity
                // Unlike the message-list menus, this popup closes at once, before any dialog
                // opens.
                popupWindow.dismiss()
                when (position) {
                    0 -> {
                        val deviceInfo = panelActivity.viewData
                        val dialog = DeviceListBinding.inflateEditDialog(LayoutInflater.from(panelActivity))
                        // Uses the stored product name as the hint, or an empty hint when no
                        // device data is loaded.
                        val hintText = deviceInfo?.productName ?: ""
                        val et = dialog.primaryView as WalkietalkieEditText
                        et.setHint(hintText)
                        val inputManager = panelActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        AppDataReportManager.getInstance(panelActivity.applicationContext).reportRemarkExpo("1")
                        val deviceBuilder =
                                if (DisplayUtils.getRomVersion(panelActivity) >= 13.0f) {
                                    AlertDialogBuilder(panelActivity, -2)
                                } else {
                                    // The platform dialog takes the field through the builder
                                    // (the VDialog through its controller below).
                                    CompatDialogBuilder(panelActivity, -2).apply { setCustomView(dialog.root) }
                                }
                        // Save sits in the neutral slot, and its listener gets the device data and
                        // the edit binding.
                        deviceBuilder.setNeutralButton(panelActivity.getString(R.string.save), RenameDialogClickListener(panelActivity, deviceInfo, dialog))
                        deviceBuilder.setNegativeButton(panelActivity.getString(R.string.cancel), DialogActionClickListener(panelActivity, 1))
                        // Older systems get a platform AlertDialog, which the VDialog-only styling skips.
                        panelActivity.secondDialog = deviceBuilder.create()
                        val window = panelActivity.secondDialog?.window
                        // The keyboard opens with the dialog.
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                        // The show listener gets the edit binding, the InputMethodManager and mode
                        // 0.
                        panelActivity.secondDialog?.setOnShowListener(EditViewShowListener(dialog, inputManager, 0))
                        panelActivity.secondDialog?.setOnDismissListener(PanelDismissListener())
                        panelActivity.secondDialog?.setCanceledOnTouchOutside(false)
                        (panelActivity.secondDialog as? VDialog)?.disableInteractive()
                        val secondDialog = panelActivity.secondDialog
                        val controller = (secondDialog as? VDialog)?.controller
                        // The as? casts give null for any dialog that is not a VDialog, so these
                        // lines then do nothing.
                        controller?.customView = dialog.root as LinearLayout
                        controller?.isFirstShow = false
                        panelActivity.secondDialog?.setTitle(panelActivity.getString(R.string.set_nick_name_title))
                        if ((panelActivity.secondDialog?.isShowing) == false) {
                            panelActivity.secondDialog?.show()
                        }
                        // Set when the stored nickname is longer than 10 characters
                        val showHintView = Ref.BooleanRef()
                        // Prefills the stored nickname. A name of up to 10 characters puts the
                        // cursor at its end; a longer one, for example 12 characters, still fills
                        // the field but sets showHintView.
                        if (!TextUtils.isEmpty(deviceInfo?.nickName)) {
                            et.setText(deviceInfo?.nickName)
                            if ((deviceInfo?.nickName?.length ?: 0) <= 10)
                                et.setSelection(deviceInfo?.nickName?.length ?: 0)
                            else {
                                showHintView.element = true
                                et.setSelection(et.length())
                            }
                        }
                        // The watcher reads the dialog through a lambda, so it sees whatever
                        // secondDialog holds when it runs, not the value at this point.
                        et.addTextChangedListener(LengthLimitWatcher({ panelActivity.secondDialog }, dialog, showHintView, 0))
                        // With an over-long name, the save button starts disabled and the hint
                        // line visible; otherwise the button is enabled and the hint hidden.
                        positiveButtonOf(panelActivity.secondDialog)?.isEnabled = !showHintView.element
                        (dialog.secondaryView as TextView).visibility = if (showHintView.element) View.VISIBLE else View.GONE
                        et.accessibilityDelegate = HintAccessibilityDelegate(dialog, deviceInfo, 0)
                    }
                    1 -> {
                        val deviceInfo = panelActivity.viewData
                        val localDeviceId = deviceInfo?.deviceId
                        val bluetoothSdkManager = BluetoothSdkManager.getInstance(panelActivity)
                        var changeDeleteMessage = false
                        // The confirmation text changes only when the SDK's current device has
                        // connectStatus 2 and a label equal to this panel's deviceId.
                        bluetoothSdkManager.deviceInfo?.run { if (connectStatus == 2 && TextUtils.equals(label, localDeviceId)) changeDeleteMessage = true }
                        val delConfirmDetail = if (changeDeleteMessage) R.string.delete_intercom_confirm_detail else R.string.delete_confirm_detail
                        AppDataReportManager.getInstance(panelActivity.applicationContext).reportDeleteDevice("1")
                        val mDeleteConfirmDialog = AlertDialogBuilder(panelActivity, AlertDialog.BUTTON_NEUTRAL).run {
                            setTitle(panelActivity.getString(R.string.delete_confirm))
                            setMessage(panelActivity.getString(delConfirmDetail))
                            setPositiveButton(panelActivity.getString(R.string.delete), DeleteConfirmClickListener(panelActivity, changeDeleteMessage))
                            setNegativeButton(panelActivity.getString(R.string.cancel), DialogActionClickListener(panelActivity, 0))
                            create()
                        }
                        // The back key can cancel the dialog but a touch outside cannot, and
                        // interaction is turned off through disableInteractive.
                        mDeleteConfirmDialog?.run {
                            setCancelable(true)
                            setCanceledOnTouchOutside(false)
                            disableInteractive()
                        }
                        mDeleteConfirmDialog.show()
                        // The dialog is stored on the activity as bottomDialog only after show().
                        panelActivity.bottomDialog = mDeleteConfirmDialog
                    }
                }
                // Reports the 1-based position as a string through the popup's context, so
                // position 1 is sent as "2".
                AppDataReportManager.getInstance(popupWindow.context).reportRemarkDeleteClick((position + 1).toString())
            }
        }
    }

}
