/*
 * Runs the action chosen in a device row's long-press popup. kind decides how the tapped index is
 * read: 0 for the three-item list (note, disconnect, remove), any other value for the two-item
 * list (note, remove). Each choice goes through the adapter's dialogs or its view model, is
 * reported, and the popup is then dismissed.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.view.View
import android.widget.AdapterView
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.walkietalkie.biz_common.data.UserViewData
import app.eventreport.AppDataReportManager

class PopupItemClickListener(
    private val adapter: HistoryDeviceAdapter,
    private val popup: VListPopupWindow,
    private val userData: UserViewData,
    private val kind: Int
) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            0 -> {
                adapter.apply {
                    val context = popup.context

                    // 根据选中项执行不同操作
                    when (position) {
                        0 -> showNickNameDialog(context, userData)      // 设备备注
                        1 -> viewModel.disconnectDevice(context, userData.deviceId)
                        // The third argument is true here and false in the two-item branch, so the
                        // dialog learns whether the device was connected.
                        2 -> showDeleteConfirmDialog(context, userData.deviceId, true)
                    }
                    // Index + 1 is reported, so note, disconnect and remove send "1", "2" and "3".
                    AppDataReportManager.getInstance(context).reportIntercomListLongClick("${position + 1}")

                    popup.dismiss()
                }
            }

            else -> {
                adapter.apply {
                    val context = popup.context

                    // 根据选中项执行不同操作
                    when (position) {
                        0 -> showNickNameDialog(context, userData)      // 设备备注
                        1 -> showDeleteConfirmDialog(context, userData.deviceId, false)
                    }
                    // Here remove sits at index 1 but still sends "3", so both lists report the
                    // same code for the same action.
                    AppDataReportManager.getInstance(context).reportIntercomListLongClick(if(position == 0) "1" else "3")

                    popup.dismiss()
                }
            }
        }

    }
}
