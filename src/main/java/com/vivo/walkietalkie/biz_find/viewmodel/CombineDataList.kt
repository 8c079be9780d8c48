/*
 * Builds the help-message display list: an optional owner entry first, then one entry per user,
 * each paired with the first address record whose device id matches.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import model.HelpMessageEntry
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData

/**
 * 将数据源和地址列表合并成最终展示列表
 * 逻辑：根据连接状态和 Owner 信息组装列表项
 */
internal suspend fun HelpMessageViewModel.combineDataList(
    owner: UserViewData,
    users: List<UserViewData>,
    deviceConnectState: Int,
    addressList: List<LocationChangeInfo>
): List<HelpMessageEntry> {
    val realList = mutableListOf<HelpMessageEntry>()
    // The owner row appears only when owner.state is not -1 and deviceConnectState is exactly 0;
    // e.g. connect state 0 adds it, while 2 skips it.
    if (owner.state != -1 && deviceConnectState == 0) {
        realList.add(HelpMessageEntry().apply {
            this.data = owner.copy(
                deviceConnectState = deviceConnectState
            )
            isOwner = true
            selected = false
            // The owner's address is the record with deviceId "-1", or null if none exists.
            location = addressList.firstOrNull { it.deviceId == "-1" }
        })
    }
    users.forEach {
        realList.add(HelpMessageEntry().apply {
            this.data = it
            isOwner = false
            selected = false
            location = addressList.firstOrNull { info -> info.deviceId == it.deviceId }
        })
    }
    return realList
}
