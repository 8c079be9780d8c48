/*
 * Removes the confirmed device from the view model's intercom session, using the device id carried
 * in the row's data.
 */
package com.vivo.walkietalkie.biz_chat.activity

import com.vivo.walkietalkie.biz_common.data.UserViewData

/**
 * 文件：DeleteConfirmation.kt
 * 描述：确认删除设备（删除确认对话框确认后执行）。
 */
internal fun IntercomPanelActivity.deleteConfirmedDevice(data: UserViewData) {
    mViewModel.getIntercomSession().removeDevice(data.deviceId)
}
