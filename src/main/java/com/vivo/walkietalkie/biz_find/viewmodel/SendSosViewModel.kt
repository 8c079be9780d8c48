package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w0_2
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.container.AddressService
import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy
import com.vivo.walkietalkie.biz_common.container.SystemInfoProvider
import com.vivo.walkietalkie.biz_find.entry.LocationEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.ContactEntry
import java.util.LinkedHashSet

class SendSosViewModel(
    private val infoProvider: DeviceServiceProxy,
    listData: Flow<List<String>>
) : ViewModel() {
    /**
     * Unchecked casts: if primary or secondary are not these types, construction fails with
     * ClassCastException.
     */
    private val addressService = infoProvider.primary as AddressService
    private val addressStatus = addressService.observeStatus()
    private val userBodyCondition =
        infoProvider.observeKey("", "user_body_condition").asLiveData()
    private val addressCount = addressService.observeCount()
    private val addressCountFlow = addressCount.asLiveData()
    private val secondaryInfo = infoProvider.secondary as SystemInfoProvider
    private val eventsFlow = secondaryInfo.observeEvents()
    private val bluetoothFlow = infoProvider.session.observeBluetoothState()

    val switchOpenState: LiveData<Boolean> =
        infoProvider.observeKey(false, "switch_open").asLiveData()
    /**
     * Set to true at construction and changed nowhere in this class.
     */
    private var needSaveCoroutine = true

    /**
     * Incoming names are wrapped as unselected entries, then merged with the saved selection set
     * (empty by default) and the address status; nothing emits until all three have emitted.
     */
    val listBodyData = combine(
        listData.map { names ->
            names.map { name ->
                ContactEntry().apply {
                    content = name
                    selected = false
                }
            }
        },
        infoProvider.observeKey(LinkedHashSet<CodeEntry>(), "list_body_condition"),
        addressStatus,
        ::listBodyDataTransform
    )

    /**
     * The address status is turned into a LocationEntry whose last field is 0, matching
     * UserDataMapper.
     */
    val locationEntry = combine(
        addressStatus.map { LocationEntry(it.lat, it.lng, it.locationTime, 0) },
        eventsFlow,
        bluetoothFlow,
        addressCount,
        ::locationEntryTransform
    ).asLiveData()

    /**
     * Recomputed whenever either the location switch or the Bluetooth grant changes; waits for
     * both to emit first.
     */
    val locationEnable = combine(
        eventsFlow.map { it.locationSwitch },
        bluetoothFlow.map { it.granted },
        ::locationEnableTransform
    ).asLiveData()

    /**
     * -1 is returned until a user state has been stored.
     */
    fun getUserState() = infoProvider.observeKey(-1, "user_state")

    fun onLocationChanged(location: VivoMapLocation?) {
        viewModelScope.launch { location?.let { onLocationChanged(infoProvider, it) } }
    }

    fun openLocation() {
        viewModelScope.launch {
            openLocation(infoProvider)
        }
    }

    fun queryAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            queryAddress(infoProvider)
        }
    }

    fun switchOwnerStatus() {
        // Always passes 0 as the new owner status.
        viewModelScope.launch { switchOwnerStatus(infoProvider, 0) }
    }

    fun saveBodyContent() {
        viewModelScope.launch { saveBodyContent(infoProvider) }
    }

    fun resetAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            resetAddress(infoProvider)
        }
    }

    fun saveListBodyContent(set: LinkedHashSet<CodeEntry>?) {
        // The full set is logged before the save is launched, so the log can show a set that is
        // never saved if the scope is cleared first.
        LogUtils.debug("SendSosViewModel", "saveListBodyContent : ${set}")
        viewModelScope.launch { saveListBodyContent(infoProvider, set ?: LinkedHashSet()) }
    }

    companion object {
        val FACTORY = w0_2(9)
    }
}
