/*
 * Waits for a true Bluetooth-permission value, then starts or updates the SOS advertisement. It
 * stores the matched body-condition indexes and SOS state in preferences, and cancels the shared
 * scope so collection stops.
 */
package com.vivo.walkietalkie.ui

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

internal class SosSendCollector(
    private val viewModel: HomePageViewModel,
    private val ids: String?,
    private val scope: CoroutineScope,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) return
        // A nonzero SDK result counts as failure: the scope is cancelled and no preferences are
        // written.
        if (BluetoothSdkManager.getInstance(viewModel.infoProvider.application).startOrUpdateSosAdvertise(System.currentTimeMillis(), ids) != 0) {
            scope.cancel()
            return
        }

        // 将每个描述 ID 转换为列表索引，跳过未找到的项
        val indexes = LinkedHashSet<String>()
        // Ids are split on the ideographic comma, and the LinkedHashSet drops repeated indexes
        // while keeping first-seen order, so ids matching 2, 2, 5 save [2, 5].
        ids?.split("\u3001")?.forEach { id ->
            val index = HomePageViewModel.filterIndex(viewModel, id)
            if (index != "-1") indexes.add(index)
        }

        viewModel.infoProvider.preferenceInfoProvider.saveValue("list_body_condition", indexes)
        viewModel.infoProvider.preferenceInfoProvider.saveValue("user_body_condition_time", System.currentTimeMillis())
        viewModel.infoProvider.preferenceInfoProvider.saveValue("user_state", 0)
        viewModel.infoProvider.preferenceInfoProvider.saveValue("sos_mark_deleted", 0)

        scope.cancel()
    }

}
