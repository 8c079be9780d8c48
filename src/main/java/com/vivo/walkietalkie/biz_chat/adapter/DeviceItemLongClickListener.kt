package com.vivo.walkietalkie.biz_chat.adapter

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.z_2
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.walkietalkie.biz_chat.activity.DismissDialogListener
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_setting.offlinemap.DeleteCityListener
import app.dialog.AlertDialogBuilder
import app.dialog.VDialog
import app.offlinemap.ui.OfflineCityViewHolder
import app.popup.helper.DropDownListItem

/**
 * In mode 0 holder is a ChatItemHolder, target a HistoryDeviceAdapter and payload the item view.
 * In any other mode holder is an OfflineCityViewHolder and target and payload are OfflineMapCity.
 * Other types throw ClassCastException.
 */
class DeviceItemLongClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val target: Any,
    private val payload: Any,
    private val mode: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (mode) {
            0 -> {
                val chatHolder = holder as ChatItemHolder
                val adapter = target as HistoryDeviceAdapter
                val itemView = payload as View
                // At NO_POSITION getOrNull finds no device, so no popup appears, yet the long
                // click is still consumed.
                chatHolder.bindingAdapterPosition.let { pos ->
                    adapter.devices?.getOrNull(pos)?.let { userViewData ->
                        // 强制重置当前View状态
                        z_2.b(v!!)
                        v.scaleX = 1.0f
                        v.scaleY = 1.0f
                        z_2.y0(v, 1.0f)

                        // The existing touch listener is wrapped so the next UP or CANCEL
                        // reinstalls it and resets the scale.
                        val listener = z_2.w(v)

                        // 用抬起时恢复缩放的监听器包装原有触摸监听器
                        v.setOnTouchListener(
                            ScaleResetTouchListener(
                                v,
                                listener,
                            )
                        )

                        val popupWindow = VListPopupWindow(v.context, null)
                        popupWindow.c = false
                        // 检查设备连接状态
                        val isConnected = run {
                            val deviceInfo = BluetoothSdkManager.getInstance(
                                popupWindow.f
                            ).deviceInfo
                            deviceInfo != null && deviceInfo.connectStatus == 2 &&
                                    TextUtils.equals(deviceInfo.label, userViewData.deviceId)
                        }

                        // Item order must match PopupItemClickListener. Kind 0 expects note,
                        // disconnect, remove, and kind 1 expects note, remove.
                        popupWindow.t(
                            if (isConnected) {
                                listOf(
                                    DropDownListItem(itemView.resources.getString(R.string.intercom_note_name)),
                                    DropDownListItem(popupWindow.f.getString(R.string.intercom_disconnect)),
                                    DropDownListItem(popupWindow.f.getString(R.string.remove_device))
                                )
                            } else {
                                listOf(
                                    DropDownListItem(itemView.resources.getString(R.string.intercom_note_name)),
                                    DropDownListItem(popupWindow.f.getString(R.string.remove_device))
                                )
                            }
                        )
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

                        popupWindow.a_4 = 2
                        popupWindow.q()
                        popupWindow.anchorView = v
                        // 显示弹窗
                        popupWindow.show()

                        // 存储当前弹窗引用
                        adapter.popupWindow = popupWindow
                    }
                }
                return true
            }

            else -> {
                val holder = holder as OfflineCityViewHolder
                val item = target as OfflineMapCity
                // Dismisses any dialog still held for this row before another opens, so each
                // holder keeps at most one.
                holder.pendingJob?.dismiss()
                val dialog: VDialog =
                    AlertDialogBuilder(holder.itemView.context, -3).run {
                        applyTitleText(item.name)
                        applyPositiveButton(
                            R.string.delete,
                            DeleteCityListener(payload as OfflineMapCity, 1)
                        )
                        // Not cancelable, so only the two buttons close it.
                        applyCancelable(false)
                        applyNegativeButton(R.string.cancel, DismissDialogListener(8))
                        create()
                    }
                dialog.show()
                // Stored after show so the next long press can dismiss it.
                holder.pendingJob = dialog
                return true
            }
        }
    }
}
