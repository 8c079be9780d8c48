/*
 * Handles a tap on a device row. It finds the row's device through the adapter at the holder's
 * bound position and opens the intercom panel activity with that device id. It then sends a click
 * report, followed by either an enter-panel report or an exposure report. The row counts as
 * connected when the Bluetooth manager's current device has connectStatus 2 and a label equal to
 * the row's device id.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import app.eventreport.AppDataReportManager

class DeviceItemClickListener(
    private val holder: ChatItemHolder,
    private val adapter: HistoryDeviceAdapter,
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // While the row is being rebound or removed this is NO_POSITION, and getOrNull then gives
        // null instead of throwing.
        val position: Int = holder.bindingAdapterPosition
        val userViewData = adapter.devices?.getOrNull(position)

        // 打开对讲面板
        if (position != RecyclerView.NO_POSITION) {
            itemView.context.startActivity(
                // By class name, as the notifications start the panel.
                Intent().setClassName(itemView.context, "com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity").apply {
                    action = "com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION"
                    putExtra("device_id", userViewData?.deviceId)
                }
            )
        }
        val deviceId = userViewData?.deviceId
        val connected = BluetoothSdkManager.getInstance(
            itemView.context
        ).deviceInfo?.let {
            return@let it.connectStatus == 2
                    && TextUtils.equals(it.label, deviceId)
        } ?: false
        // The second code is "1" when connected, otherwise "2" when onlineState is 1, otherwise
        // "3". For example, an unconnected device with onlineState 1 sends "2".
        AppDataReportManager.getInstance(itemView.context).reportIntercomDeviceClick(
            "2",
            if (connected) "1" else if (userViewData?.onlineState == 1) "2" else "3"
        )
        if (connected) {
            // deviceType 0 sends "1" and any other type, or a missing row, sends "2". The same
            // split is used for the exposure report below.
            AppDataReportManager.getInstance(itemView.context).reportEnterIntercomPanel(
                "", if (userViewData?.deviceType == 0) "1" else "2"
            )
        } else {
            AppDataReportManager.getInstance(itemView.context).reportStartIntercomExpo(
                "", if (userViewData?.deviceType == 0) "1" else "2"
            )
        }
    }
}
