package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.room.RoomSQLiteQuery

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_chat.viewmodel.MappingFlow
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.container.ContainerDelegate
import com.vivo.walkietalkie.biz_common.container.CurrentContainer
import com.vivo.walkietalkie.biz_common.data.UserDao_Impl
import com.vivo.walkietalkie.biz_common.data.UserViewDataQueryCallable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import model.HelpMessageEntry

/**
 * The getter/observer methods share one LiveData per kind. Each call cancels the previous
 * collection and detaches the owner's old observers, so only one device per kind is tracked at a
 * time.
 */
class DiscoverViewModel(
    /**
     * 发现viewmodel信息提供者
     */
    private val discoverInfoProvider: ContainerDelegate
) : ViewModel() {

    companion object {
        @JvmField
        val SHARE_POLICY = androidx.lifecycle.w0_2(7)
    }

    private var uiObserverJob: Job? = null // UI 观察任务
    private var unreadCountJob: Job? = null // 未读消息任务
    private var messageJob: Job? = null // 消息任务
    private var deviceAddressJob: Job? = null // 设备地址任务
    var isLoaded = false

    /**
     * 初始化开关事件
     */
    val initSwitchEvent: LiveData<Boolean>

    /**
     * 开关关闭提示
     */
    val showCloseTipFlow: LiveData<Boolean>

    private val deviceInfo: MutableLiveData<VivoMapLocation?> // 设备信息数据
    private val unreadCount: MutableLiveData<Int> // 未读消息数量数据

    /**
     * 屏幕状态数据流
     */
    val screenState: LiveData<*>

    /**
     * 已发现设备状态映射数据流
     */
    private val adapterFlow: MappingFlow

    /**
     * 网络可用状态
     */
    val networkEnable: LiveData<Boolean>

    private val deviceInfoJobs: LinkedHashMap<String, Job> // 设备信息任务
    private val messageByDevice: MutableLiveData<HelpMessageEntry?> // 设备消息数据
    private val statusJobs: LinkedHashMap<String, Job> // 状态任务
    private val deviceAddress: MutableLiveData<String?> // 设备地址数据

    /**
     * 系统连接状态映射数据流
     */
    private val systemConnectedFlow: MappingFlow

    /**
     * 权限状态数据流
     */
    val permissionState: LiveData<*>

    /**
     * 带权限的共享状态
     */
    val sharedWithPermission: LiveData<Boolean>

    /**
     * 地点信息数据流
     */
    val cities: LiveData<*>

    /**
     * 折叠状态和手势数据流
     */
    val foldAndGesture: LiveData<*>

    /**
     * 折叠状态和开关数据流
     */
    val foldWithSwitch: LiveData<*>

    /**
     * 开关状态数据流
     */
    val switchState: LiveData<*>

    /**
     * 已发现设备数据流
     */
    val foundDevices: LiveData<*>

    var isFirstLoad: Boolean

    /**
     * 开关数据流
     */
    private val switchCodeFlow: Flow<Int?>

    /**
     * 共享状态
     */
    val sharedFlow: LiveData<*>

    private val switchCode: MutableLiveData<Int?> // 开关数据

    /**
     * 发现页 UI 数据流
     */
    private val discoverUIFlow: androidx.slidingpanelayout.widget.b_2

    private val uiState: MutableLiveData<Any?> // UI 状态数据

    /**
     * 本机设备数据流
     */
    val ownerDeviceFlow: Flow<*>

    private val connectStatus: MutableLiveData<Boolean?> // 状态数据

    // 位置共享版本号标识符
    val keyVersionLocationShared: String

    // 位置共享弹窗标识符
    val keyNeedShowLocationSharedDialog: String

    init {
        initSwitchEvent = flow {
            emit(discoverInfoProvider.cacheDelegate.isSwitchInitialized())
        }.asLiveData()
        // This is a cold flow, so each combine that uses it reads isSwitchOpened() again when it
        // starts collecting. It emits once and never updates later.
        val switchOpenEvent = flow {
            emit(discoverInfoProvider.cacheDelegate.isSwitchOpened())
        }
        showCloseTipFlow = flow {
            emit(discoverInfoProvider.cacheDelegate.shouldShowCloseTip())
        }.asLiveData()
        deviceInfo = MutableLiveData()
        unreadCount = MutableLiveData()
        val foldDelegate = discoverInfoProvider.foldDelegate
        val screenFlow = foldDelegate.screenFlow()
        screenState = screenFlow.asLiveData()
        val preferenceProvider = discoverInfoProvider.preferenceProvider
        adapterFlow = MappingFlow(preferenceProvider.systemStateFlow(), 13)
        // Null or false connectivity counts as disconnected. The result is true only when
        // connected and the switch is opened.
        networkEnable = combine(adapterFlow, switchOpenEvent) { connected, opened ->
            connected == true && opened
        }.asLiveData()
        deviceInfoJobs = linkedMapOf()
        messageByDevice = MutableLiveData()
        statusJobs = linkedMapOf()
        deviceAddress = MutableLiveData()
        val messageListFlow = discoverInfoProvider.messageDelegate.messageListFlow()
        val systemStateFlow = preferenceProvider.systemStateFlow()
        val switchConfigFlow = preferenceProvider.switchConfigFlow()
        val cacheDelegate = discoverInfoProvider.cacheDelegate
        val userFlow = cacheDelegate.userFlow()
        val homeDelegate = discoverInfoProvider.homeDelegate
        val memoryRepository = homeDelegate.dataCenter.repositories().mMemeryRepository
        // The cast assumes the memory repository's DAO is the Room implementation. Any other type
        // throws ClassCastException during construction.
        val userDao = memoryRepository.c as UserDao_Impl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM UserViewData", 0)
        val tableNames = arrayOf("UserViewData")
        val queryCallable = UserViewDataQueryCallable(userDao, query, 0)
        // This is a Room observable query. It re-emits the whole UserViewData table whenever that
        // table changes.
        val userViewDataFlow = androidx.room.c_2.b(userDao.__db, tableNames, queryCallable)
        val permissionDelegate = discoverInfoProvider.permissionDelegate
        val permissionFlow = permissionDelegate.permissionFlow()
        val deviceStateFlow = cacheDelegate.deviceStateFlow()
        val sharePreferenceFlow = discoverInfoProvider.observePreference(false, "share_location")
        val permissionGrantedFlow = MappingFlow(permissionDelegate.permissionFlow(), 14)
        systemConnectedFlow = MappingFlow(preferenceProvider.systemStateFlow(), 15)
        val ownerUserFlow = MappingFlow(userFlow, 16)
        permissionState = IntercomAudioManager.stateFlow.asLiveData()
        // All four inputs must be exactly true. Null from any source, including a flow that has
        // not yet emitted, leaves sharing off.
        sharedWithPermission = combine(
            sharePreferenceFlow,
            permissionGrantedFlow,
            systemConnectedFlow,
            ownerUserFlow
        ) { shared, granted, connected, isOwner ->
            shared == true && granted == true && connected == true && isOwner == true
        }.asLiveData()
        cities = homeDelegate.cityFlow().asLiveData()
        val gestureFlow = foldDelegate.gestureFlow()
        val foldFlow = foldDelegate.foldFlow()
        val orientationFlow = foldDelegate.orientationFlow()
        // combine waits until fold, gesture and screen have each emitted once before producing the
        // first Triple.
        val foldAndGestureFlow = combine(foldFlow, gestureFlow, screenFlow) { fold, gesture, screen ->
            Triple(fold, gesture, screen)
        }
        val foldWithSwitchFlow = combine(foldFlow, switchOpenEvent) { fold, opened ->
            Pair(fold, opened)
        }
        val foldAndOrientationFlow = combine(foldFlow, orientationFlow) { fold, orientation ->
            Pair(fold, orientation)
        }
        foldAndGesture = foldAndGestureFlow.asLiveData()
        foldWithSwitch = foldWithSwitchFlow.asLiveData()
        // The LiveData created here is not stored. It is never observed, so the combined flow is
        // never collected.
        foldAndOrientationFlow.asLiveData()
        switchState = cacheDelegate.switchStateFlow().asLiveData()
        foundDevices = preferenceProvider.foundDeviceFlow().asLiveData()
        isFirstLoad = true
        switchCodeFlow = combine(systemStateFlow, switchOpenEvent, switchConfigFlow) { state, opened, config ->
            discoverInfoProvider.preferenceProvider.toSwitchCode(state, opened, config)
        }
        sharedFlow = cacheDelegate.sharedStateFlow().asLiveData()
        switchCode = MutableLiveData()
        val discoverFlows = arrayOf<Flow<*>>(
            userViewDataFlow,
            messageListFlow,
            systemStateFlow,
            permissionFlow,
            userFlow,
            deviceStateFlow
        )
        // The UI state is derived from these six sources together.
        discoverUIFlow = androidx.slidingpanelayout.widget.b_2(5, discoverFlows, this)
        uiState = MutableLiveData()
        ownerDeviceFlow = combine(userFlow, systemStateFlow, permissionFlow, deviceStateFlow) { user, state, permission, device ->
            discoverInfoProvider.cacheDelegate.toOwnerDevice(user, state, permission, device)
        }
        connectStatus = MutableLiveData()
        MutableLiveData<Any?>()
        keyVersionLocationShared = "version_location_shared"
        keyNeedShowLocationSharedDialog = "need_show_location_shared_dialog"
    }

    /**
     * 更新地址
     * @param city 地址
     */
    fun saveUserCity(city: String?) {
        LogUtils.info("DiscoverViewModel", "saveUserCity $city")
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.homeDelegate.saveCity(city)
        }
    }

    /**
     * 共享位置
     * @param share 是否共享
     */
    fun shareLocation(share: Boolean) {
        viewModelScope.launch {
            discoverInfoProvider.cacheDelegate.setShareLocation(share)
        }
    }

    /**
     * 关闭横幅
     * @param bannerType 横幅类型
     */
    fun closeBanner(bannerType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.cacheDelegate.closeBanner(bannerType)
        }
    }

    /**
     * 关闭开关
     */
    fun closeSwitch() {
        viewModelScope.launch {
            discoverInfoProvider.cacheDelegate.setSwitchOpened(false)
        }
    }

    /**
     * 观察发现页 UI 状态
     * @param owner 生命周期拥有者
     * @return UI 状态数据
     */
    fun discoverUIObserver(owner: LifecycleOwner?): MutableLiveData<Any?> {
        // The previous collection is cancelled first so that two collectors never post into the
        // same uiState.
        uiObserverJob?.cancel()
        val state = uiState
        // Only this owner's observers are removed. Observers of other owners stay attached to the
        // shared LiveData.
        state.removeObservers(owner)
        uiObserverJob = viewModelScope.launch {
            // postValue is used because collection may run off the main thread. Rapid updates can
            // coalesce, so only the latest value is delivered.
            discoverUIFlow.collect { uiState.postValue(it) }
        }
        return state
    }

    /**
     * 关闭开关关闭提示
     */
    fun dismissCloseTip() {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.cacheDelegate.dismissCloseTip()
        }
    }

    /**
     * 点击结束SOS
     */
    fun endSOS() {
        LogUtils.info("DiscoverViewModel", "endSOS")
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.messageDelegate.endSOS()
        }
    }

    fun getCurrentContainer(): CurrentContainer {
        return discoverInfoProvider.containerHolder.getCurrent()
    }

    /**
     * 观察设备地址
     * @param owner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 设备地址数据
     */
    fun getDeviceAddress(owner: LifecycleOwner?, deviceId: String): MutableLiveData<String?> {
        // 取消当前的地址任务
        deviceAddressJob?.cancel()
        val address = deviceAddress
        address.removeObservers(owner)
        // A new call replaces the tracked device. Addresses from the previous device stop being
        // posted once its job is cancelled.
        deviceAddressJob = viewModelScope.launch {
            discoverInfoProvider.homeDelegate.addressFlow(deviceId).collect { deviceAddress.postValue(it) }
        }
        return address
    }

    /**
     * 订阅消息观察者
     * @param owner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 消息数据
     */
    fun getMessageById(owner: LifecycleOwner, deviceId: String): MutableLiveData<HelpMessageEntry?> {
        messageJob?.cancel()
        val message = messageByDevice
        message.removeObservers(owner)
        messageJob = viewModelScope.launch {
            discoverInfoProvider.messageDelegate.messageFlow(deviceId).collect { messageByDevice.postValue(it) }
        }
        return message
    }

    /**
     * 观察未读消息数量
     * @param owner 生命周期拥有者
     * @return 未读消息数量数据
     */
    fun getUnReadCount(owner: LifecycleOwner?): MutableLiveData<Int> {
        unreadCountJob?.cancel()
        val count = unreadCount
        count.removeObservers(owner)
        unreadCountJob = viewModelScope.launch {
            discoverInfoProvider.messageDelegate.unreadCountFlow().collect { unreadCount.postValue(it) }
        }
        return count
    }

    /**
     * 消息已读
     * @param deviceId 设备ID
     */
    fun markerRead(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.messageDelegate.markRead(deviceId)
        }
    }

    /**
     * 观察连接状态
     * @param lifecycleOwner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 连接状态数据
     */
    fun observerConnectStatus(lifecycleOwner: LifecycleOwner, deviceId: String): MutableLiveData<Boolean?> {
        // This job is never stored in statusJobs, so cancelling by deviceId here cannot stop the
        // collection this method launches.
        statusJobs[deviceId]?.cancel()
        statusJobs.remove(deviceId)
        val status = connectStatus
        status.removeObservers(lifecycleOwner)
        // Every call starts another collector on the shared connectStatus. Several devices can
        // post into it at once.
        viewModelScope.launch {
            discoverInfoProvider.preferenceProvider.connectStatusFlow(deviceId).collect { connectStatus.postValue(it) }
        }
        return status
    }

    /**
     * 观察设备信息
     * @param owner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 设备信息数据
     */
    fun observerDeviceInfo(owner: LifecycleOwner?, deviceId: String): MutableLiveData<VivoMapLocation?> {
        // This cancels any earlier info and status jobs for the same device before a new one
        // starts, so one device has at most one info job.
        removeObserver(deviceId)
        val info = deviceInfo
        info.removeObservers(owner)
        // Jobs for other device IDs keep running and posting into the same deviceInfo LiveData.
        deviceInfoJobs[deviceId] = viewModelScope.launch {
            discoverInfoProvider.cacheDelegate.deviceLocationFlow(deviceId).collect { deviceInfo.postValue(it) }
        }
        return info
    }

    /**
     * 观察开关数据
     * @return 开关数据
     */
    fun observerSwitchCode(): MutableLiveData<Int?> {
        // Each call launches another collector. All of them post into the same switchCode and stay
        // alive until the ViewModel is cleared.
        viewModelScope.launch {
            switchCodeFlow.collect { switchCode.postValue(it) }
        }
        return switchCode
    }

    /**
     * 位置变化
     * @param location 当前位置
     */
    fun onLocationChanged(location: VivoMapLocation?) {
        viewModelScope.launch {
            discoverInfoProvider.homeDelegate.updateLocation(location)
        }
    }

    /**
     * 打开蓝牙
     */
    fun openBluetooth() {
        viewModelScope.launch {
            discoverInfoProvider.preferenceProvider.openBluetooth()
        }
    }

    /**
     * 打开位置信息开关
     */
    fun openLocation() {
        viewModelScope.launch {
            discoverInfoProvider.preferenceProvider.openLocation()
        }
    }

    /**
     * 打开开关
     */
    fun openSwitch() {
        viewModelScope.launch {
            discoverInfoProvider.cacheDelegate.setSwitchOpened(true)
        }
    }

    /**
     * 查询设备地址
     * @param deviceId 设备ID
     */
    fun queryAddress(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.homeDelegate.queryAddress(deviceId)
        }
    }

    /**
     * 查询本机地址
     */
    fun queryOwnerAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.homeDelegate.queryOwnerAddress()
        }
    }

    /**
     * 移除观察者
     * @param deviceId 设备ID
     */
    fun removeObserver(deviceId: String) {
        // Both per-device job maps are cleared for this ID. An ID with no jobs is a no-op.
        LogUtils.info("DiscoverViewModel", "removeObserver $deviceId")
        // 取消设备信息的观察者
        deviceInfoJobs[deviceId]?.cancel()
        deviceInfoJobs.remove(deviceId)
        // 取消连接状态的观察者
        statusJobs[deviceId]?.cancel()
        statusJobs.remove(deviceId)
    }

    /**
     * 重置设备地址
     * @param deviceId 设备ID
     */
    fun resetAddress(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.homeDelegate.resetAddress(deviceId)
        }
    }

    /**
     * 重置本机地址
     */
    fun resetOwnerAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            discoverInfoProvider.homeDelegate.resetOwnerAddress()
        }
    }
}
