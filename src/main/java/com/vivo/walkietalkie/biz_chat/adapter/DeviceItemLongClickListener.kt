/*
 * Shows the long-press popup for a device row. The row's scale, alpha and touch state are reset
 * first. Its current touch listener is wrapped in ScaleResetTouchListener, so the next up or
 * cancel event restores both the view and that listener. The list gets three entries when the
 * Bluetooth manager's device has connectStatus 2 and a label matching the row, otherwise two. The
 * matching kind, 0 or 1, tells PopupItemClickListener how to read the tapped index. The shown
 * popup is kept on the adapter.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.text.TextUtils
import android.view.View
import com.torviria.core.utils.NullSafeViews
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import app.popup.helper.DropDownListItem

/**
 * Long press on a row of the intercom tab's device list: the note/disconnect/remove popup. (The
 * offline-city row's long press, once this class's other kind, is CityLongClickListener.)
 */
class DeviceItemLongClickListener(
    private val chatHolder: ChatItemHolder,
    private val adapter: HistoryDeviceAdapter,
    private val itemView: View
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // If the holder is unbound, the position is NO_POSITION and getOrNull yields null, so no
        // popup opens; the press is still consumed below.
        chatHolder.bindingAdapterPosition.let { pos ->
            adapter.devices?.getOrNull(pos)?.let { userViewData ->
                // 强制重置当前View状态
                NullSafeViews.resetTouchState(v!!)
                // Scale and alpha are forced to 1 so the popup anchors to the row at full size and
                // opacity.
                v.scaleX = 1.0f
                v.scaleY = 1.0f
                NullSafeViews.setAlpha(v, 1.0f)

                // The listener is captured before it is replaced, so the wrapper can forward
                // events to it and put it back on release.
                val listener = NullSafeViews.touchListenerOf(v)

                // 用抬起时恢复缩放的监听器包装原有触摸监听器
                v.setOnTouchListener(
                    ScaleResetTouchListener(
                        v,
                        listener,
                    )
                )

                val popupWindow = VListPopupWindow(v.context, null)
                popupWindow.anchorSelectionEnabled = false
                // 检查设备连接状态
                val isConnected = run {
                    val deviceInfo = BluetoothSdkManager.getInstance(
                        popupWindow.context
                    ).deviceInfo
                    // This uses the same test as the tap handler. A null device info, another
                    // status or a label that differs from this row's id all count as not
                    // connected.
                    deviceInfo != null && deviceInfo.connectStatus == 2 &&
                            TextUtils.equals(deviceInfo.label, userViewData.deviceId)
                }

                // Order matters because PopupItemClickListener works by index. In the connected
                // list index 1 is disconnect and 2 is remove; in the other list index 1 is remove.
                popupWindow.setItemInfos(
                    if (isConnected) {
                        listOf(
                            DropDownListItem(itemView.resources.getString(R.string.intercom_note_name)),
                            DropDownListItem(popupWindow.context.getString(R.string.intercom_disconnect)),
                            DropDownListItem(popupWindow.context.getString(R.string.remove_device))
                        )
                    } else {
                        listOf(
                            DropDownListItem(itemView.resources.getString(R.string.intercom_note_name)),
                            DropDownListItem(popupWindow.context.getString(R.string.remove_device))
                        )
                    }
                )
                // Kind 0 pairs with the three-item list and kind 1 with the two-item list.
                // Mismatching them would run the wrong action for a tapped index.
                if (isConnected) {
                    popupWindow.setOnItemClickListener(
                        PopupItemClickListener(
                            adapter,
                            popupWindow,
                            userViewData,
                            0
                        )
                    )
                } else {
                    popupWindow.setOnItemClickListener(
                        PopupItemClickListener(
                            adapter,
                            popupWindow,
                            userViewData,
                            1
                        )
                    )
                }

                popupWindow.animateDirection = 2
                popupWindow.resetOffsetFlags()
                popupWindow.anchorView = v
                // 显示弹窗
                popupWindow.show()

                // 存储当前弹窗引用
                adapter.popupWindow = popupWindow
            }
        }
        // Returning true consumes the long press, so no click is dispatched afterwards, even when
        // no device was found.
        return true
    }
}
