package com.vivo.walkietalkie.biz_chat.viewmodel

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w0_2

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import com.vivo.walkietalkie.biz_common.container.DeviceServiceComposite
import com.vivo.walkietalkie.biz_common.data.UserViewData

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Each observer method cancels its previous job before relaunching, so at most one query per kind
 * runs at a time.
 */
class IntercomPanelViewModel(private val intercomInfo: DeviceServiceComposite) : ViewModel() {
    companion object {
        @JvmField
        val factory = w0_2(4)
    }
    private var userJob: Job? = null
    private var connectJob: Job? = null
    private var addressJob: Job? = null
    val locationWithNetwork: LiveData<LocationWithNetwork>
    val sharedWithPermission: LiveData<Boolean>

    init {
        val shareLocation = intercomInfo.observeSwitch(false, "share_location")
        // each flow { } below passes its upstream through the matching collector
        val permissionStates = intercomInfo.permissionSource.permissionStateFlow()
        val permissionOn = flow<Boolean?> { permissionStates.collect(SwitchStateCollector(this)) }
        val userSource = intercomInfo.userSource
        val users = userSource.userFlow()
        val locations = userSource.locationFlow()
        val systemSource = intercomInfo.systemSource
        val systemStates = systemSource.systemStateFlow()
        val connected = flow<Boolean?> { systemStates.collect(ConnectionStateCollector(this)) }
        // combine waits until both flows have emitted once; a null connection state counts as
        // disconnected, giving netState 0.
        locationWithNetwork = combine(locations, connected) { location, isConnected ->
            LocationWithNetwork(location, if (isConnected == true) 1 else 0)
        }.asLiveData().distinctUntilChanged()
        // A second systemStateFlow() call, collected separately from the one feeding connected.
        val locationSwitchStates = systemSource.systemStateFlow()
        val locationOn = flow<Boolean?> { locationSwitchStates.collect(ReadyStateCollector(this)) }
        val online = flow<Boolean> { users.collect(UserOnlineCollector(this)) }
        // True only when sharing, permission and location switch are all exactly true and the user
        // is online; any null yields false.
        sharedWithPermission = combine(shareLocation, permissionOn, locationOn, online) { shared, permitted, locationSwitch, isOnline ->
            shared == true && permitted == true && locationSwitch == true && isOnline
        }.asLiveData().distinctUntilChanged()
    }

    val connectState = intercomInfo.userSource.connectStateFlow().asLiveData()
    private val activityUser = MutableLiveData<UserViewData?>()
    private val connectStatusLiveData = MutableLiveData<Int>()
    val audioState = IntercomAudioManager.readyState.asLiveData()
    val userStatus = intercomInfo.userSource.userFlow().let { userStates ->
        flow<Int> { userStates.collect(UserStatusValueCollector(this)) }
    }.asLiveData()
    val networkState = intercomInfo.networkSource.networkStateFlow().asLiveData()
    val switchOpen = intercomInfo.observeSwitch(false, "switch_open").asLiveData()
    private val addressLiveData = MutableLiveData<String?>()
    val bleState = intercomInfo.systemSource.bleStateFlow().asLiveData()

    fun getIntercomSession(): BluetoothManagerApi {
        return intercomInfo.sessionSource.getIntercomSession()
    }

    fun getDeviceAddress(owner: LifecycleOwner, deviceId: String): MutableLiveData<String?> {
        // Cancelling first stops an older lookup from posting its address after a newer one.
        addressJob?.cancel(null)
        // Drops the previous observers from this owner so repeated calls do not stack duplicates
        // on the shared LiveData.
        addressLiveData.removeObservers(owner)
        addressJob =
            viewModelScope.launch {
                // postValue is used because the result may arrive off the main thread; quick
                // successive posts can merge into one.
                addressLiveData.postValue(intercomInfo.getDeviceAddress(deviceId))
            }

        return addressLiveData
    }

    fun queryAddress(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.queryAddress(deviceId)
        }

    }

    fun resetAddress(deviceId: String) {

        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.resetAddress(deviceId)
        }
    }


    fun syncMessageData(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.recordService.syncMessageData(deviceId)
        }
    }

    /**
     * Only the first emitted message list is used, so files for messages added later are not
     * deleted.
     */
    fun deleteAllAudioFiles(context: Context, deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val messages = intercomInfo.messageListFlow(deviceId)
            // first() takes the file paths of type 1 and 3 messages from the initial list, then
            // stops collecting.
            val filePaths = flow<List<Any?>> { messages.collect(AudioFileIdCollector(this)) }.first()
            intercomInfo.deleteAudioFiles(context, deviceId, filePaths)
        }
    }

    fun saveIntercomNote(deviceId: String, toString: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.saveIntercomNote(deviceId, toString)
        }
    }

    fun handleRemoveDevice(did: String) {
        LogUtils.info("IntercomPanelViewModel", "handleRemoveDevice did:${LogUtils.mask(did)}")
        viewModelScope.launch(Dispatchers.IO) {

            intercomInfo.messageDaoDelegate.deleteDeviceMessageData(did)
        }


    }

    fun closeBanner(boardType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.closeBanner(boardType)
        }
    }

    fun openLocation() {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.openLocation()
        }
    }

    fun openBluetooth() {
        viewModelScope.launch {
            intercomInfo.openBluetooth()
        }
    }

    /**
     * Returns the same LiveData on every call; only the collecting job and this owner's observers
     * are replaced.
     */
    fun observerConnectStatus(owner: LifecycleOwner, deviceId: String): MutableLiveData<Int> {
        connectJob?.cancel(null)
        connectStatusLiveData.removeObservers(owner)
        connectJob = viewModelScope.launch {
            intercomInfo.queryDeviceFlow(deviceId).collect {
                // A null device maps to status 2, kept apart from the device's own isOnline
                // values.
                connectStatusLiveData.postValue(it?.isOnline ?: 2)
            }
        }
        return connectStatusLiveData
    }

    fun observerUserById(owner: IntercomPanelActivity, deviceId: String): MutableLiveData<UserViewData?> {
        userJob?.cancel(null)
        activityUser.removeObservers(owner)
        userJob = viewModelScope.launch {
            // Null users are posted too, so observers must handle a missing user.
            intercomInfo.queryUserFlow(deviceId).collect {
                activityUser.postValue(it)
            }
        }
        return activityUser
    }

    fun onLocationChanged(it: VivoMapLocation) {
        viewModelScope.launch {
            intercomInfo.onLocationChanged(it)
        }
    }

    fun readSos(mDeviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.readSos(mDeviceId)
        }
    }


}
