/*
 * Exposes help-message screen data as LiveData built from the flows of a ModalServiceProxy, and
 * runs user actions as coroutines on the view model's scope. Four flows (status, devices, device
 * count and location changes) are combined into the entry list, which then goes through limitTime.
 * Location and system events are combined into one location value with repeats removed. Actions
 * hand off to suspend bodies, most of them on Dispatchers.IO, while filterSosValue blocks its
 * caller instead.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import model.HelpMessageEntry

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ScreenViewModelFactory
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.system.SystemState
import com.vivo.walkietalkie.biz_common.container.ModalServiceProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit

class HelpMessageViewModel internal constructor(
    internal val helpMessageInfoProvider: ModalServiceProxy
) : ViewModel() {
    private val devicesFlow = helpMessageInfoProvider.observeAll() as Flow<List<UserViewData>>
    // The owner's own row, and the owner's connected-devices count.
    private val statusFlow = helpMessageInfoProvider.observeStatus() as Flow<UserViewData>
    private val deviceListFlow = helpMessageInfoProvider.observeDevices() as Flow<Int>
    internal val sosDistrubFlow = helpMessageInfoProvider.observeKey(false, "sos_distrub")
    private val countFlow = helpMessageInfoProvider.observeCount() as Flow<List<LocationChangeInfo>>
    private val locationSource = helpMessageInfoProvider.observeLocation() as Flow<VivoMapLocation?>
    private val eventsFlow = helpMessageInfoProvider.observeEvents() as Flow<SystemState>

    val sosDistrubState: LiveData<Boolean> = sosDistrubFlow.asLiveData()

    val switchOpen: LiveData<Boolean> =
        helpMessageInfoProvider.observeKey(false, "switch_open").asLiveData()

    /**
     * combine waits until both flows have emitted once, then recomputes on every emission from
     * either, and distinctUntilChanged drops values equal to the last one.
     */
    val location = combine(
        locationSource,
        eventsFlow,
        ::locationFlowValue
    ).asLiveData().distinctUntilChanged()

    /**
     * Emits nothing until all four sources have emitted at least once, and after that a change in
     * any one of them rebuilds the list.
     */
    private val dataListFlow: Flow<List<HelpMessageEntry>> = combine(
        statusFlow,
        devicesFlow,
        deviceListFlow,
        countFlow,
        this::combineDataList
    )

    /**
     * limitTime receives a 5000 ms limit, and asLiveData collects only while the LiveData has
     * active observers.
     */
    val dataList = dataListFlow.limitTime(
        time = 5000L,
        unit = TimeUnit.MILLISECONDS
    ).asLiveData()

    fun filterSos(isFilter: Boolean) {
        // Runs on the scope's default dispatcher, unlike the later actions that use
        // Dispatchers.IO, and is cancelled along with the view model.
        viewModelScope.launch {
            filterSosBody(isFilter)
        }
    }

    // Blocks the caller until the stored filter value has been read
    fun filterSosValue() = runBlocking {
        filterSosValueBody()
    } as Boolean

    fun markerRead(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            markerReadBody(deviceId)
        }
    }

    fun deleteMessages(list: List<HelpMessageEntry>) {
        viewModelScope.launch(Dispatchers.IO) {
            removeListBody(list)
        }
    }

    fun seenSos() {
        viewModelScope.launch(Dispatchers.IO) {
            seenSosBody()
        }
    }

    fun startQueryAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            startQueryAddressBody()
        }
    }

    fun stopQueryAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            stopQueryAddressBody()
        }
    }

    companion object {
        val FACTORY = ScreenViewModelFactory(8)
    }
}
