package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.walkietalkie.biz_common.container.InfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlipReceiveViewModel (
    val infoProvider: InfoProvider,
) : ViewModel() {
    companion object {
        /**
         * Every instance built by this factory gets FlipInfo as its provider, so tests or callers
         * that need another provider must call the constructor directly.
         */
        val FACTORY = viewModelFactory {
            addInitializer(FlipReceiveViewModel::class) {
                FlipReceiveViewModel(infoProvider = FlipInfo)
            }
        }
    }

    /**
     * Fire-and-forget on the IO dispatcher; the call returns before the reminder state is written
     * and nothing reports failure.
     */
    fun setReminderState(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            infoProvider.dataSource.setReminderState(deviceId)
        }
    }
}
