/*
 * Builds and holds the app-wide object graph for one BaseApplication. It holds a device name,
 * shared flows for connected devices and body-condition strings, a coroutine scope, managers
 * created on first use, and a set of providers wired into service composites. Kotlin runs property
 * initializers and init blocks in textual order, so the first init block fills the flows and
 * queues CacheInitTask. The lazy delegates are then assigned, and the second init block builds
 * every provider once and passes the same instances to each composite, so state held in a provider
 * is shared by all of them.
 */
package com.vivo.walkietalkie.biz_common.container

import android.provider.Settings
import bluetoothinfo.BluetoothInfoAdapter
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.libbase.utils.SystemUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.background.WalkieTalkieWorkerManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothOperator
import com.vivo.walkietalkie.biz_common.data.DataManager
import com.vivo.walkietalkie.biz_common.location.OwnerProcessLocationRegister
import com.vivo.walkietalkie.biz_common.location.VLocationManager
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper
import com.vivo.walkietalkie.biz_common.system.SystemStateManager
import com.vivo.walkietalkie.biz_common.utils.ConfigChangeManager
import delegates.PermissionDelegate
import events.EventMapper
import threadpool.ThreadPoolManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.permission.PermissionManager
import session.AnimationSessionHolder
import statusinfo.StatusInfoAdapter

class AppContainer2(val application: BaseApplication) {

    companion object {
        /**
         * Lives in the companion, so every instance and every caller shares one value; it starts
         * as false.
         */
        val switchOpenState = MutableStateFlow(false)
    }

    // User-defined device name, falling back to the market name.
    val deviceName: String =
        (Settings.Global.getString(application.contentResolver, "vivo_user_define_device_name")
            ?: SystemUtils.getSystemProperty("ro.vivo.market.name", "")).toString()

    /**
     * Starts as an insertion-ordered LinkedHashSet; cleanOldStatus swaps in an empty one, and
     * SystemInfoProvider.changeLowCast filters it down to String entries.
     */
    val connectedDevices: MutableStateFlow<Set<Any>>
    /**
     * The list inside is edited in place, and StateFlow does not notify collectors of in-place
     * edits, only of a new value being set.
     */
    val bodyConditions: MutableStateFlow<MutableList<String>>
    val scope: CoroutineScope

    init {
        connectedDevices = MutableStateFlow(LinkedHashSet())
        MutableStateFlow(ArrayList<Any>())
        bodyConditions = MutableStateFlow(ArrayList())

        scope = CoroutineScope(Dispatchers.Default)
        // Replaces whatever the list held with the body_condition string array, in resource order,
        // without emitting a new list.
        bodyConditions.value.apply {
            clear()
            addAll(application.resources.getStringArray(R.array.body_condition).toList())
        }

        // The task gets this container before the constructor has finished and runs on an FG pool
        // thread, not on the constructing thread.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, CacheInitTask(this))
    }

    /**
     * Each manager below is built on its first read, and the default lazy mode is synchronized, so
     * concurrent first reads still get one instance.
     */
    private val _permissionManager: PermissionManager by lazy {
        PermissionManager(application)
    }

    private val _locationManager: VLocationManager by lazy {
        VLocationManager(application)
    }

    private val _systemStateManager: SystemStateManager by lazy {
        SystemStateManager(application)
    }

    private val _dataManager: DataManager by lazy {
        DataManager(application)
    }

    private val _configChangeManager: ConfigChangeManager by lazy {
        ConfigChangeManager(application)
    }

    private val _geoSearch: GeoSearch by lazy {
        GeoSearch(application)
    }

    private val _notificationUtils: NotificationHelper by lazy {
        NotificationHelper(application)
    }

    /**
     * The first read also creates DataManager and GeoSearch if they do not exist yet.
     */
    private val _workManager: WalkieTalkieWorkerManager by lazy {
        WalkieTalkieWorkerManager(dataManager, _geoSearch)
    }

    /**
     * The first read also creates VLocationManager through locationManager.
     */
    private val _processLocationRegister: OwnerProcessLocationRegister by lazy {
        OwnerProcessLocationRegister(application, locationManager)
    }

    val preferenceInfoProvider: PreferenceInfoProvider
    val bluetoothInfoAdapter: BluetoothInfoAdapter
    val requestClient: RequestClient
    val statusInfoAdapter: StatusInfoAdapter
    val containerDelegate: ContainerDelegate
    val modalServiceProxy: ModalServiceProxy
    val deviceServiceComposite: DeviceServiceComposite
    val secondaryModalServiceProxy: ModalServiceProxy
    val bluetoothOperator: BluetoothOperator
    val deviceServiceProxy: DeviceServiceProxy
    val settingsContainer: SettingsContainer
    val secondaryDeviceServiceProxy: DeviceServiceProxy
    val userStatement: UserStatement
    val bleServiceProxy: BleServiceProxy
    val animationSessionHolder: AnimationSessionHolder
    val systemPreferenceProvider: SystemPreferenceProvider

    /**
     * This block must stay below the lazy declarations, because it reads dataManager, _workManager
     * and locationManager, whose delegates are assigned in textual order.
     */
    init {
        // Locals such as sceneDelegate, configCache and eventMapper are not kept as fields; they
        // are reachable only through the composites built from them.
        val sceneDelegate = SceneDelegate(this)
        preferenceInfoProvider = PreferenceInfoProvider(this)
        val systemInfoProvider = SystemInfoProvider(this)
        bluetoothInfoAdapter = BluetoothInfoAdapter(14, this)
        val networkProvider = NetworkProvider(this)
        val configCache = ConfigCache(this)
        requestClient = RequestClient(this)
        val eventMapper = EventMapper(13, this)
        val permissionDelegate = PermissionDelegate(12, this)
        statusInfoAdapter = StatusInfoAdapter(14, this)
        val stateContainer = StateContainer(this)

        containerDelegate = ContainerDelegate(
            sceneDelegate, preferenceInfoProvider, systemInfoProvider, networkProvider,
            configCache, requestClient, permissionDelegate, stateContainer,
            eventMapper, bluetoothInfoAdapter
        )

        modalServiceProxy = ModalServiceProxy(
            sceneDelegate, preferenceInfoProvider, configCache, systemInfoProvider,
            permissionDelegate, eventMapper, bluetoothInfoAdapter, 1
        )
        deviceServiceComposite = DeviceServiceComposite(
            sceneDelegate, configCache, preferenceInfoProvider, systemInfoProvider,
            requestClient, eventMapper, permissionDelegate, stateContainer, networkProvider
        )
        secondaryModalServiceProxy = ModalServiceProxy(
            sceneDelegate, configCache, preferenceInfoProvider, eventMapper,
            stateContainer, systemInfoProvider, bluetoothInfoAdapter, 0
        )

        // Building this reads dataManager, _workManager and locationManager, so DataManager,
        // GeoSearch, WalkieTalkieWorkerManager and VLocationManager are all created during
        // construction.
        bluetoothOperator = BluetoothOperator(
            dataManager, configCache, systemInfoProvider, requestClient, _workManager,
            locationManager, eventMapper, permissionDelegate, deviceName
        ).apply {
            // deviceType is assigned after the constructor has returned, so the constructor itself
            // does not see it.
            deviceType = DeviceUtils.getDeviceType()
        }

        deviceServiceProxy = DeviceServiceProxy(
            sceneDelegate, preferenceInfoProvider, permissionDelegate, bluetoothInfoAdapter, requestClient
        )
        settingsContainer = SettingsContainer(
            preferenceInfoProvider, configCache, systemInfoProvider, permissionDelegate
        )
        secondaryDeviceServiceProxy = DeviceServiceProxy(
            preferenceInfoProvider, configCache, systemInfoProvider, requestClient, bluetoothInfoAdapter
        )
        userStatement = UserStatement(
            sceneDelegate, configCache, permissionDelegate, preferenceInfoProvider, bluetoothInfoAdapter
        )
        bleServiceProxy = BleServiceProxy(
            sceneDelegate, configCache, preferenceInfoProvider, systemInfoProvider
        )
        ArrayList<Any>()

        animationSessionHolder = AnimationSessionHolder(14, systemInfoProvider)
        systemPreferenceProvider = SystemPreferenceProvider(
            preferenceInfoProvider, systemInfoProvider, eventMapper
        )
    }

    /**
     * Returns at once, and the emit runs later on IO; because StateFlow skips equal values, an
     * already empty set triggers no new emission to collectors.
     */
    fun cleanOldStatus() {
        scope.launch(Dispatchers.IO) {
            connectedDevices.emit(LinkedHashSet())
        }
    }

    /**
     * Aliases for the configChangeManager and notificationUtils properties, and the same lazy
     * instances are returned either way.
     */
    fun getConfigManager(): ConfigChangeManager = configChangeManager

    fun getNotificationManager(): NotificationHelper = notificationUtils

    /**
     * These getters have no backing field of their own, so reading one for the first time creates
     * the manager behind it.
     */
    val processLocationRegister: OwnerProcessLocationRegister
        get() = _processLocationRegister

    val configChangeManager: ConfigChangeManager
        get() = _configChangeManager

    val dataManager: DataManager
        get() = _dataManager

    val locationManager: VLocationManager
        get() = _locationManager

    val notificationUtils: NotificationHelper
        get() = _notificationUtils

    val permissionManager: PermissionManager
        get() = _permissionManager

    val systemStateManager: SystemStateManager
        get() = _systemStateManager
}
