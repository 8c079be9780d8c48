/*
 * Deletes all the entries' devices in one batch, then handles each entry, storing a marker when an
 * owner entry is removed.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import model.HelpMessageEntry
import com.vivo.walkietalkie.biz_common.container.KeyValueStore

/**
 * 执行移除列表逻辑
 * 作用：调用 repo 删除指定设备，并更新存储标记
 */
internal suspend fun HelpMessageViewModel.removeListBody(deviceList: List<HelpMessageEntry>) {
    // Throws on any entry with null data before deletion starts.
    val deviceArray =
        deviceList.map { it.data!!.deviceId }.toTypedArray()
    helpMessageInfoProvider.deleteAll(deviceArray)
    deviceList.forEach {
        helpMessageInfoProvider.fetchBatch(arrayOf(it.data!!.deviceId), true)
        if (it.isOwner) {
            helpMessageInfoProvider.saveValue("sos_mark_deleted", 1)
        }
    }
}
