package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.container.ContainerDelegate
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import com.vivo.walkietalkie.biz_common.container.IntercomSession
import com.vivo.walkietalkie.biz_common.data.ConnectStatusInfo
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.Messages
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.system.SystemState
import app.permission.PermissionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import model.DiscoverUiState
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
    internal val discoverInfoProvider: ContainerDelegate
) : ViewModel() {

    companion object {
        @JvmField
        val SHARE_POLICY = androidx.lifecycle.ScreenViewModelFactory(7)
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

    @JvmField internal val deviceInfo: MutableLiveData<UserViewData?> // 设备信息数据
    @JvmField internal val unreadCount: MutableLiveData<Int> // 未读消息数量数据

    /**
     * 屏幕状态数据流
     */
    val screenState: LiveData<*>

    /**
     * 已发现设备状态映射数据流
     */
    private val adapterFlow: Flow<Boolean>

    /**
     * 网络可用状态
     */
    val networkEnable: LiveData<Boolean>

    private val deviceInfoJobs: LinkedHashMap<String, Job> // 设备信息任务
    @JvmField internal val messageByDevice: MutableLiveData<List<Messages>?> // 设备消息数据
    internal val statusJobs: LinkedHashMap<String, Job> // 状态任务
    @JvmField internal val deviceAddress: MutableLiveData<LocationChangeInfo?> // 设备地址数据

    /**
     * 系统连接状态映射数据流
     */
    private val systemConnectedFlow: Flow<Boolean?>

    /**
     * 权限状态数据流
     */
    val permissionState: LiveData<*>

    /**
     * 带权限的共享状态
     */
    val sharedWithPermission: LiveData<Boolean>

    /**
     * 通知横幅状态 (SystemState.notifyCode; DiscoverFragment.updateNotifyState shows it)
     */
    val notifyState: LiveData<Int>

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
    internal val switchCodeFlow: Flow<SwitchWithEnabled>

    /**
     * 共享状态
     */
    val sharedFlow: LiveData<*>

    @JvmField internal val switchCode: MutableLiveData<Int?> // 开关数据

    /**
     * 发现页 UI 数据流
     */
    internal val mergedSources: Flow<DiscoverUiState>

    /**
     * The Bluetooth switch as last read while the intercom was not connected (see
     * SwitchCodeFlowCombiner).
     */
    var sharingEnabled = false

    @JvmField internal val uiState: MutableLiveData<Any?> // UI 状态数据

    /**
     * 本机设备数据流
     */
    val ownerDeviceFlow: Flow<*>

    @JvmField internal val connectStatus: MutableLiveData<ConnectStatusInfo?> // 状态数据

    // 位置共享版本号标识符
    val keyVersionLocationShared: String

    // 位置共享弹窗标识符
    val keyNeedShowLocationSharedDialog: String

    /** Network reachability (the system state's active connection), read by the route search and the exposure report. */
    val statusFlow: Flow<Boolean>
        get() = adapterFlow

    /** The owner's location-sharing preference ("share_location"). */
    val shareFlow: Flow<Boolean>
        get() = discoverInfoProvider.observeKey(false, "share_location") as Flow<Boolean>

    /** The intercom session the help sheet connects through; its current device is this phone. */
    private val intercomSession by lazy { IntercomSession(BaseApplication.instance) }

    fun bluetoothSdk(): BluetoothManagerApi = intercomSession

    init {
        initSwitchEvent = flow<Any?> {
            InitSwitchEventCollector(this@DiscoverViewModel).collect(this)
        }.asLiveData() as LiveData<Boolean>
        // This is a cold flow, so each combine that uses it reads isSwitchOpened() again when it
        // starts collecting. It emits once and never updates later.
        val switchOpenEvent = flow<Any?> {
            SwitchOpenEventCollector(this@DiscoverViewModel).collect(this)
        } as Flow<Boolean>
        showCloseTipFlow = flow {
            CloseTipFlow(this@DiscoverViewModel).run(this)
        }.asLiveData()
        deviceInfo = MutableLiveData()
        unreadCount = MutableLiveData()
        val foldDelegate = discoverInfoProvider
        val screenFlow = foldDelegate.screenFlow()
        screenState = screenFlow.asLiveData()
        val systemStateFlow = discoverInfoProvider.observeEvents() as Flow<SystemState>
        adapterFlow = flow { systemStateFlow.collect(SystemStateCollector(this)) }
        // Null or false connectivity counts as disconnected. The result is true only when
        // connected and the switch is opened.
        networkEnable = combine(adapterFlow, switchOpenEvent) { connected, opened ->
            connected == true && opened
        }.asLiveData()
        deviceInfoJobs = linkedMapOf()
        messageByDevice = MutableLiveData()
        statusJobs = linkedMapOf()
        deviceAddress = MutableLiveData()
        val messageListFlow = discoverInfoProvider.messageListFlow()
        // The owner's own row (UserViewData).
        val userFlow = discoverInfoProvider.observeStatus()
        // The whole UserViewData table, re-emitted whenever it changes.
        val userViewDataFlow = discoverInfoProvider.userViewDataFlow()
        val permissionFlow = discoverInfoProvider.observeChanges()
        val deviceStateFlow = discoverInfoProvider.observeDevices()
        val sharePreferenceFlow = discoverInfoProvider.observeKey(false, "share_location")
        val permissionGrantedFlow = flow { (permissionFlow as Flow<PermissionState>).collect(StateFlagCollector(this)) }
        systemConnectedFlow = flow { systemStateFlow.collect(ConnectionFlagCollector(this)) }
        val ownerUserFlow = flow { (userFlow as Flow<UserViewData>).collect(UserFlagCollector(this)) }
        permissionState = permissionFlow.asLiveData()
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
        // The system switches with the closed banners and the switch (AddressService.observeState).
        notifyState = combine(discoverInfoProvider.observeState() as Flow<SystemState>, permissionFlow as Flow<PermissionState>) { state, permission ->
            state.notifyCode(permission)
        }.distinctUntilChanged().asLiveData()
        cities = discoverInfoProvider.cityFlow().asLiveData()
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
        // The owner's looked-up address (the own-SOS sheet's location row).
        switchState = discoverInfoProvider.ownerAddressFlow().asLiveData()
        foundDevices = userViewDataFlow.asLiveData()
        isFirstLoad = true
        // While the walkie-talkie switch is on the page shows (code 0); while it is off the code
        // names what turning it on needs (1 the switch, 2 with Bluetooth, 3 with Bluetooth and
        // location, 4 with location: the startup guide's texts); the connect level is added
        // whenever power mode allows it.
        switchCodeFlow = combine(systemStateFlow, switchOpenEvent) { state, opened ->
            SwitchCodeFlowCombiner(this@DiscoverViewModel).combine(state, opened, true)
        }
        sharedFlow = sharePreferenceFlow.asLiveData()
        switchCode = MutableLiveData()
        val discoverFlows = listOf<Flow<Any?>>(
            userViewDataFlow,
            messageListFlow,
            systemStateFlow,
            permissionFlow,
            userFlow,
            deviceStateFlow
        )
        // The UI state is derived from these six sources together.
        mergedSources = combineTransform(discoverFlows) { array -> combineDiscoverState(this, array) }
        uiState = MutableLiveData()
        ownerDeviceFlow = combine(userFlow, systemStateFlow, permissionFlow, deviceStateFlow) { user, state, permission, device ->
            OwnerDeviceMapper(this@DiscoverViewModel).map(
                user as UserViewData, state, permission as PermissionState, (user as UserViewData).bodyCondition
            )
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
            UserCitySaver(this@DiscoverViewModel, city).run()
        }
    }

    /**
     * 共享位置
     * @param share 是否共享
     */
    fun shareLocation(share: Boolean) {
        viewModelScope.launch {
            LocationSharer(this@DiscoverViewModel, share).run()
        }
    }

    /**
     * 关闭横幅
     * @param bannerType 横幅类型
     */
    fun closeBanner(bannerType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            CloseBannerAction(this@DiscoverViewModel, bannerType).invoke(this)
        }
    }

    /**
     * 关闭开关
     */
    fun closeSwitch() {
        viewModelScope.launch {
            CloseSwitchAction(this@DiscoverViewModel).invoke(this)
        }
    }

    /**
     * 观察发现页 UI 状态
     * @param owner 生命周期拥有者
     * @return UI 状态数据
     */
    fun discoverUIObserver(owner: LifecycleOwner): MutableLiveData<Any?> {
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
            DiscoverUIObserver(this@DiscoverViewModel).invoke(this)
        }
        return state
    }

    /**
     * 关闭开关关闭提示
     */
    fun dismissCloseTip() {
        viewModelScope.launch(Dispatchers.IO) {
            DismissCloseTipAction(this@DiscoverViewModel).invoke(this)
        }
    }

    /**
     * 点击结束SOS
     */
    fun endSOS() {
        LogUtils.info("DiscoverViewModel", "endSOS")
        viewModelScope.launch(Dispatchers.IO) {
            // -1 is the owner's state out of SOS (0 is in SOS; the help list and the foreground
            // service read -1 as no SOS).
            discoverInfoProvider.saveValue("user_state", -1)
        }
    }

    /**
     * 观察设备地址
     * @param owner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 设备地址数据
     */
    fun getDeviceAddress(owner: LifecycleOwner, deviceId: String): MutableLiveData<LocationChangeInfo?> {
        // 取消当前的地址任务
        deviceAddressJob?.cancel()
        val address = deviceAddress
        address.removeObservers(owner)
        // A new call replaces the tracked device. Addresses from the previous device stop being
        // posted once its job is cancelled.
        deviceAddressJob = viewModelScope.launch {
            discoverInfoProvider.observeByName(deviceId).collect(StateCollector(this@DiscoverViewModel, 4))
        }
        return address
    }

    /**
     * 订阅消息观察者
     * @param owner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 消息数据
     */
    fun getMessageById(owner: LifecycleOwner, deviceId: String): MutableLiveData<List<Messages>?> {
        messageJob?.cancel()
        val message = messageByDevice
        message.removeObservers(owner)
        messageJob = viewModelScope.launch {
            discoverInfoProvider.observeByKey(deviceId).collect(StateCollector(this@DiscoverViewModel, 2))
        }
        return message
    }

    /**
     * 观察未读消息数量
     * @param owner 生命周期拥有者
     * @return 未读消息数量数据
     */
    fun getUnReadCount(owner: LifecycleOwner): MutableLiveData<Int> {
        unreadCountJob?.cancel()
        val count = unreadCount
        count.removeObservers(owner)
        unreadCountJob = viewModelScope.launch {
            (discoverInfoProvider.observeAll() as Flow<List<UserViewData>>).collect(UnReadCountCollector { unreadCount.postValue(it) })
        }
        return count
    }

    /**
     * 消息已读
     * @param deviceId 设备ID
     */
    fun markerRead(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            MarkerReadRoutine(this@DiscoverViewModel, deviceId).invoke()
        }
    }

    /**
     * 观察连接状态
     * @param lifecycleOwner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 连接状态数据
     */
    fun observerConnectStatus(lifecycleOwner: LifecycleOwner, deviceId: String): MutableLiveData<ConnectStatusInfo?> {
        // The previous collection for this device is stopped; ConnectStatusRoutine stores the new
        // one in statusJobs, so removeObserver(deviceId) stops it too.
        statusJobs[deviceId]?.cancel()
        statusJobs.remove(deviceId)
        val status = connectStatus
        status.removeObservers(lifecycleOwner)
        // Collectors of other devices keep posting into the shared connectStatus.
        viewModelScope.launch {
            ConnectStatusRoutine(this@DiscoverViewModel, deviceId).invoke(this)
        }
        return status
    }

    /**
     * 观察设备信息
     * @param owner 生命周期拥有者
     * @param deviceId 设备ID
     * @return 设备信息数据
     */
    fun observerDeviceInfo(owner: LifecycleOwner, deviceId: String): MutableLiveData<UserViewData?> {
        // This cancels any earlier info and status jobs for the same device before a new one
        // starts, so one device has at most one info job.
        removeObserver(deviceId)
        val info = deviceInfo
        info.removeObservers(owner)
        // Jobs for other device IDs keep running and posting into the same deviceInfo LiveData.
        deviceInfoJobs[deviceId] = viewModelScope.launch {
            DeviceInfoRoutine(this@DiscoverViewModel, deviceId).invoke(this)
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
            SwitchCodeRoutine(this@DiscoverViewModel).invoke(this)
        }
        return switchCode
    }

    /**
     * 位置变化
     * @param location 当前位置
     */
    fun onLocationChanged(location: VivoMapLocation?) {
        viewModelScope.launch {
            if (location != null) LocationChangedRoutine(this@DiscoverViewModel, location).invoke()
        }
    }

    /**
     * 打开蓝牙
     */
    fun openBluetooth() {
        viewModelScope.launch {
            OpenBluetoothRoutine(this@DiscoverViewModel).invoke()
        }
    }

    /**
     * 打开位置信息开关
     */
    fun openLocation() {
        viewModelScope.launch {
            OpenLocationRoutine(this@DiscoverViewModel).invoke()
        }
    }

    /**
     * 打开开关
     */
    fun openSwitch() {
        viewModelScope.launch {
            OpenSwitchRoutine(this@DiscoverViewModel).invoke()
        }
    }

    /**
     * 查询设备地址
     * @param deviceId 设备ID
     */
    fun queryAddress(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            AddressQuery(this@DiscoverViewModel, deviceId).run()
        }
    }

    /**
     * 查询本机地址
     */
    fun queryOwnerAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            OwnerAddressQuery(this@DiscoverViewModel).run()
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
            AddressReset(this@DiscoverViewModel, deviceId).run()
        }
    }

    /**
     * 重置本机地址
     */
    fun resetOwnerAddress() {
        viewModelScope.launch(Dispatchers.IO) {
            OwnerAddressReset(this@DiscoverViewModel).run()
        }
    }
}
