package com.vivo.walkietalkie.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * HomePageViewModel 类
 * 负责处理首页业务逻辑
 */
internal class HomePageViewModel(
    val infoProvider: AppContainer,
    private val listData: Flow<List<String>>,
) : ViewModel() {

    private val preferences get() = infoProvider.preferenceInfoProvider

    val agreeProtocol = preferences.observeKey(false, "agree_protocol")
    val shareLocation = preferences.observeKey(false, "share_location")
    val showDot     =  preferences.observeKey(false, "show_dot").asLiveData()
    var switchOpened  = false

    /** The user agreed to the privacy statement: the splash stays away from now on. */
    fun agreePrivacy() {
        viewModelScope.launch { preferences.saveValue("agree_protocol", true) }
    }

    fun openSwitch() {
        // Set before launching, so it reads true even if the coroutine has not run yet.
        switchOpened = true
        viewModelScope.launch(Dispatchers.IO) { preferences.saveValue("switch_open", true) }
    }

    fun seenDot() {
        viewModelScope.launch { preferences.saveValue("show_dot", false) }
    }

    /**
     * Ids may be null, in which case the SOS is sent with no body-condition indexes. It waits for
     * Bluetooth to be on, turns the intercom on, waits for the Bluetooth permission and sends (SosSwitchCollector, SosSendCollector).
     */
    fun sendSos(ids: String?) {
        LogUtils.debug("HomePageViewModel", "sendSos : $ids")
        viewModelScope.launch(Dispatchers.IO) {
            coroutineScope {
                infoProvider.systemStateManager.stateFlowView.map { it.bluetoothSwitch }
                    .collect(SosSwitchCollector(this@HomePageViewModel, ids, this))
            }
        }
    }

    companion object {
        val factory = viewModelFactory {
            initializer {
                val container = (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication).appContainer
                HomePageViewModel(container, container.bodyConditions)
            }
        }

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
