/*
 * Turns the flows of one DeviceServiceComposite into LiveData for the intercom panel, and forwards
 * user actions to it in coroutines on viewModelScope. The init block builds three combined values,
 * each passed through distinctUntilChanged: the location with a connection flag, whether location
 * sharing is in effect, and the notify banner code. The three per-device observers (address,
 * connect status, user) each reuse one MutableLiveData and one Job. Each call cancels the previous
 * job and removes that owner's observers before it starts collecting, so only the latest deviceId
 * feeds the LiveData. Most action methods are fire-and-forget launches on Dispatchers.IO.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ScreenViewModelFactory

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import com.vivo.walkietalkie.biz_common.container.DeviceServiceComposite
import com.vivo.walkietalkie.biz_common.data.ConnectStatus
import com.vivo.walkietalkie.biz_common.data.ConnectStatusInfo
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.Messages
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.data.resolveConnectStatus
import com.vivo.walkietalkie.biz_common.system.SystemState
import app.permission.PermissionState

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The observe* results are cast to specific Flow element types. Erasure means a wrong element type
 * only fails later, when an element is used.
 */
@Suppress("UNCHECKED_CAST")
class IntercomPanelViewModel(val intercomInfo: DeviceServiceComposite) : ViewModel() {
    companion object {
        @JvmField
        val factory = ScreenViewModelFactory(4)
    }
    /**
     * Each of these three jobs holds the collection started by its observer method, and the next
     * call to that method cancels it.
     */
    private var userJob: Job? = null
    private var connectJob: Job? = null
    private var addressJob: Job? = null
    /**
     * netState is 1 only when the connection flag is true, so both null and false give 0.
     */
    val locationWithNetwork: LiveData<LocationWithNetwork>
    /**
     * True only when share_location, location permission, the location switch and online are all
     * true. combine waits until all four flows have emitted once, so until then the LiveData holds
     * no value.
     */
    val sharedWithPermission: LiveData<Boolean>
    /** The notify banner's code (SystemState.notifyCode), for RequestPermissionResultHandler. */
    val notifyState: LiveData<Int>

    init {
        val shareLocation = intercomInfo.observeKey(false, "share_location")
        // each flow { } below passes its upstream through the matching collector
        val permissionStates = intercomInfo.observeChanges() as Flow<PermissionState>
        // permissionStates is collected here and again in notifyState. Every collect call is its
        // own collection.
        val permissionOn = flow<Boolean?> { permissionStates.collect(SwitchStateCollector(this)) }
        notifyState = combine(intercomInfo.observeState() as Flow<SystemState>, permissionStates) { state, permission ->
            state.notifyCode(permission)
        }.asLiveData().distinctUntilChanged()
        // the own device (its state) and its location
        val users = intercomInfo.observeStatus() as Flow<UserViewData>
        val locations = intercomInfo.observeLocation() as Flow<VivoMapLocation?>
        val systemStates = intercomInfo.observeEvents() as Flow<SystemState>
        val connected = flow<Boolean?> { systemStates.collect(ConnectionStateCollector(this)) }
        // Example: a location L with isConnected null gives LocationWithNetwork(L, 0).
        locationWithNetwork = combine(locations, connected) { location, isConnected ->
            LocationWithNetwork(location, if (isConnected == true) 1 else 0)
        }.asLiveData().distinctUntilChanged()
        // This is a second observeEvents() call, collected apart from systemStates.
        val locationSwitchStates = intercomInfo.observeEvents() as Flow<SystemState>
        val locationOn = flow<Boolean?> { locationSwitchStates.collect(ReadyStateCollector(this)) }
        // The user counts as online exactly when its state is 0.
        val online = flow<Boolean> { users.collect(UserOnlineCollector(this)) }
        // Example: shared true, permitted true, locationSwitch null and online true give false.
        sharedWithPermission = combine(shareLocation, permissionOn, locationOn, online) { shared, permitted, locationSwitch, isOnline ->
            shared == true && permitted == true && locationSwitch == true && isOnline
        }.asLiveData().distinctUntilChanged()
    }

    /**
     * asLiveData runs each flow only while its LiveData has active observers.
     */
    val connectState = intercomInfo.observeDevices().asLiveData()
    private val activityUser = MutableLiveData<UserViewData?>()
    private val connectStatusLiveData = MutableLiveData<ConnectStatus?>()
    /**
     * readyState comes from the IntercomAudioManager object, so every instance of this view model
     * reads the same source.
     */
    val audioState = IntercomAudioManager.readyState.asLiveData()
    /**
     * Emits the raw state number. UserOnlineCollector reads 0 from the same field as online.
     */
    val userStatus = (intercomInfo.observeStatus() as Flow<UserViewData>).let { userStates ->
        flow<Int> { userStates.collect(UserStatusValueCollector(this)) }
    }.asLiveData()
    val networkState = intercomInfo.observeConnection().asLiveData()
    val switchOpen = intercomInfo.observeKey(false, "switch_open").asLiveData()
    private val addressLiveData = MutableLiveData<LocationChangeInfo?>()
    val bleState = intercomInfo.observeBluetoothState().asLiveData()

    fun getIntercomSession(): BluetoothManagerApi {
        return intercomInfo.getStateMachine()
    }

    /**
     * Only the given owner's observers are removed, and observers of other owners stay attached.
     * The returned instance is the same on every call. It keeps the previous device's last value
     * until the new flow posts, and new observers receive that value at once.
     */
    fun getDeviceAddress(owner: LifecycleOwner, deviceId: String): MutableLiveData<LocationChangeInfo?> {
        addressJob?.cancel(null)
        addressLiveData.removeObservers(owner)
        addressJob =
            viewModelScope.launch {
                (intercomInfo.observeByName(deviceId) as Flow<LocationChangeInfo?>).collect {
                    // postValue can be called from any thread. Several posts in quick succession
                    // may reach observers as only the latest one.
                    addressLiveData.postValue(it)
                }
            }

        return addressLiveData
    }

    fun queryAddress(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.getDeviceUser(deviceId)
        }

    }

    fun resetAddress(deviceId: String) {

        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.observeSos(deviceId)
        }
    }


    fun syncMessageData(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first emitted list is read; voice records still without a duration are
            // written again with their own fields, in list order.
            val messages = (intercomInfo.observeByKey(deviceId) as Flow<List<Messages>>).first()
            // Example: a type 3 record with duration 0 is inserted again, while a type 1 record
            // with duration 1200 is skipped.
            messages.filter { it.duration == 0L && (it.type == 1 || it.type == 3) }.forEach {
                intercomInfo.insert(it.deviceId, it.type, it.message, it.timestamp, it.duration)
            }
        }
    }

    fun deleteAllAudioFiles(context: Context, deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val messages = messageListFlow(deviceId)
            // first() takes the device's first emitted list, keeps types 1 and 3, and yields their
            // lastMessage values.
            val filePaths = flow<List<Any?>> { messages.collect(AudioFileIdCollector(this)) }.first()
            // A null lastMessage becomes the text "null" through toString().
            IntercomAudioManager.deleteAudioFiles(context, filePaths.map { it.toString() })
        }
    }

    /** The device's messages (texts and voice), oldest first. */
    fun messageListFlow(deviceId: String): Flow<List<MessageViewData>> =
        intercomInfo.dataManager.getMessageDataList().map { list -> list.filter { it.deviceId == deviceId } }

    /**
     * The text passed as toString is handed to rename as the new value for deviceId.
     */
    fun saveIntercomNote(deviceId: String, toString: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.rename(deviceId, toString)
        }
    }

    fun handleRemoveDevice(did: String) {
        // The device id is masked before it is logged.
        LogUtils.info("IntercomPanelViewModel", "handleRemoveDevice did:${LogUtils.mask(did)}")
        viewModelScope.launch(Dispatchers.IO) {

            intercomInfo.delete(did)
        }


    }

    fun closeBanner(boardType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.fetchItem(boardType)
        }
    }

    fun openLocation() {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfo.awaitReady()
        }
    }

    fun openBluetooth() {
        // This launch has no dispatcher argument, so it runs on viewModelScope's main dispatcher,
        // unlike the IO launches around it.
        viewModelScope.launch {
            intercomInfo.initialize()
        }
    }

    /**
     * Same cancel, detach and relaunch pattern as getDeviceAddress. The status is resolved again
     * each time either combined flow emits, after both have emitted once.
     */
    fun observerConnectStatus(owner: LifecycleOwner, deviceId: String): MutableLiveData<ConnectStatus?> {
        connectJob?.cancel(null)
        connectStatusLiveData.removeObservers(owner)
        connectJob = viewModelScope.launch {
            // The own link wins when it points at this device; otherwise the device's stored
            // connect status is used.
            combine(
                intercomInfo.observeById(deviceId) as Flow<ConnectStatusInfo?>,
                intercomInfo.dataManager.getOwnerUserInfo()
            ) { connectInfo, ownerInfo -> resolveConnectStatus(connectInfo, ownerInfo, deviceId) }.collect {
                connectStatusLiveData.postValue(it)
            }
        }
        return connectStatusLiveData
    }

    /**
     * Same pattern again: the previous user collection is cancelled, then this deviceId's user
     * updates are posted into the shared LiveData.
     */
    fun observerUserById(owner: LifecycleOwner, deviceId: String): MutableLiveData<UserViewData?> {
        userJob?.cancel(null)
        activityUser.removeObservers(owner)
        userJob = viewModelScope.launch {
            (intercomInfo.observeFor(deviceId) as Flow<UserViewData?>).collect {
                activityUser.postValue(it)
            }
        }
        return activityUser
    }

    fun onLocationChanged(it: VivoMapLocation) {
        // This also runs on viewModelScope's main dispatcher.
        viewModelScope.launch {
            intercomInfo.updateLocation(it)
        }
    }

    fun readSos(mDeviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The single id is wrapped in a one-element array for fetchBatch.
            intercomInfo.fetchBatch(arrayOf(mDeviceId), true)
        }
    }


}
