package com.vivo.walkietalkie.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w0_2
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy
import kotlinx.coroutines.flow.c0_2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * HomePageViewModel 类
 * 负责处理首页业务逻辑
 */
internal class HomePageViewModel(
    val infoProvider: DeviceServiceProxy,
    private val listData: c0_2<List<String>>,
) : ViewModel() {

    val liveState   = infoProvider.flowSource.observeState().asLiveData()
    val agreeProtocol =infoProvider.observeValue(false, "agree_protocol")
    val shareLocation = infoProvider.observeValue(false, "share_location")
    val showDot     =  infoProvider.observeValue(false, "show_dot").asLiveData()
    var switchOpened  = false

    fun agreePrivacy() {
        viewModelScope.launch(block = agreePrivacyBlock(this))
    }

    fun openSwitch() {
        // Set before launching, so it reads true even if the coroutine has not run yet.
        switchOpened = true
        viewModelScope.launch(context = kotlinx.coroutines.c0_2.b, block = openSwitchBlock(this))
    }

    fun seenDot() {
        viewModelScope.launch(block = seenDotBlock(this))
    }

    /**
     * Ids may be null, in which case the SOS is sent with no body-condition indexes.
     */
    fun sendSos(ids: String?) {
        LogUtils.debug("HomePageViewModel", "sendSos : $ids")
        viewModelScope.launch(block = sendSosBlock(this, ids), context = kotlinx.coroutines.c0_2.b)
    }

    companion object {
        val factory =  w0_2(14)

        /**
         * 根据描述 ID 查找真实的索引 ID
         * @param descriptionId 描述字符串 ID
         * @return 返回该项在列表中的索引位置（字符串形式），未找到返回 "-1"
         */
        internal suspend fun filterIndex(viewModel: HomePageViewModel, descriptionId: String): String {
            // Takes the current list snapshot only; later list updates are not seen.
            val list = viewModel.listData.first()
            list.forEachIndexed { index, item ->
                if (item == descriptionId || item.contains(descriptionId)) {
                    return index.toString()
                }
            }
            // String sentinel that callers compare against to skip IDs not in the list.
            return "-1"
        }
    }

}
