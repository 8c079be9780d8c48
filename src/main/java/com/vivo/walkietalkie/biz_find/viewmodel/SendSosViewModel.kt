package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ScreenViewModelFactory
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import app.permission.PermissionState
import com.vivo.walkietalkie.biz_common.container.ContainerDelegate
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.LinkedHashSet

class SendSosViewModel(
    private val infoProvider: ContainerDelegate,
    listData: Flow<List<String>>
) : ViewModel() {
    // The owner's own row, the system switches, the permissions and the owner's looked-up address.
    private val addressStatus = infoProvider.observeStatus() as Flow<UserViewData>
    private val eventsFlow = infoProvider.observeEvents() as Flow<SystemState>
    private val permissionFlow = infoProvider.observeChanges() as Flow<PermissionState>
    private val ownerAddress = infoProvider.observeByName("-1") as Flow<LocationChangeInfo?>
    private val userBodyCondition =
        infoProvider.observeKey("", "user_body_condition").asLiveData()

    val switchOpenState: LiveData<Boolean> =
        infoProvider.observeKey(false, "switch_open").asLiveData()
    /**
     * Set to true at construction and changed nowhere in this class.
     */
    private var needSaveCoroutine = true

    /**
     * Incoming names are wrapped as unselected entries, then marked from the saved selection set
     * (empty by default); nothing emits until both have emitted.
     */
    val listBodyData = combine(
        flow { listData.collect(ContactListMapper(this)) },
        infoProvider.observeKey(LinkedHashSet<CodeEntry>() as Set<CodeEntry>, "list_body_condition"),
        ::updateListBodySelection
    ).asLiveData()

    /**
     * The owner's position (UserDataMapper), with the location error code from the switches and
     * the permission, and the owner's address when one was looked up.
     */
    val locationEntry = combine(
        flow { addressStatus.collect(UserDataMapper(this)) },
        eventsFlow,
        permissionFlow,
        ownerAddress,
        ::buildLocationEntry
    ).asLiveData()

    /**
     * Recomputed whenever either the location switch or the location permission changes; waits
     * for both to emit first.
     */
    val locationEnable = combine(
        eventsFlow.map { it.locationSwitch },
        permissionFlow.map { it.hasLocationAccess },
        ::combineLocationEnable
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
        val FACTORY = ScreenViewModelFactory(9)
    }
}
