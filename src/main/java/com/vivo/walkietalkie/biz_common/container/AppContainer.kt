package com.vivo.walkietalkie.biz_common.container

import android.provider.Settings
import com.vivo.libbase.utils.SystemUtils
import com.vivo.libmap.com.vivo.libmap.search.VGeoCoderSearch
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.background.WalkieTalkieWorkerManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothOperator
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.DataManager
import com.vivo.walkietalkie.biz_common.location.OwnerProcessLocationRegister
import com.vivo.walkietalkie.biz_common.location.VLocationManager
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper
import com.vivo.walkietalkie.biz_common.system.SystemStateManager
import com.vivo.walkietalkie.biz_common.utils.ConfigChangeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.permission.PermissionManager
import walkietalkie.bluetooth.gatt.BleConnectionManager

/**
 * The application's container: BaseApplication builds it once in onCreate and every screen,
 * service, receiver and worker reads its services from it. Services are built on first use.
 */
class AppContainer(val application: BaseApplication) {

    /**
     * This flow belongs to the process: every AppContainer shares it, and it is not reset with a
     * container.
     */
    companion object {
        val switchOpenState = MutableStateFlow(false)
    }

    // User-defined device name, falling back to the market name.
    val deviceName: String =
        (Settings.Global.getString(application.contentResolver, "vivo_user_define_device_name")
            ?: SystemUtils.getSystemProperty("ro.vivo.market.name", "")).toString()

    /**
     * Changes must assign a new set, because mutating the held set emits nothing to collectors.
     */
    val connectedDevices: MutableStateFlow<Set<Any>> = MutableStateFlow(LinkedHashSet())
    /**
     * A reload with the same words emits nothing, since a StateFlow skips values equal to the
     * current one.
     */
    val bodyConditions: MutableStateFlow<MutableList<String>> = MutableStateFlow(ArrayList())
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        // Must stay below bodyConditions. Initializers and init blocks run in declaration order,
        // so the flow is null before its line.
        refreshBodyConditions()
    }

    /** Reloads the body-condition words in the current locale (after a configuration change). */
    fun refreshBodyConditions() {
        bodyConditions.value = application.resources.getStringArray(R.array.body_condition).toMutableList()
    }

    /**
     * Each lazy is built once, on first read, under lazy's default lock. Threads racing on the
     * first read share one instance.
     */
    val dataManager: DataManager by lazy { DataManager(application) }

    val permissionManager: PermissionManager by lazy { PermissionManager(application) }

    val locationManager: VLocationManager by lazy { VLocationManager(application) }

    /**
     * Alias of locationManager; reading it builds the manager.
     */
    fun vLocationManager(): VLocationManager = locationManager

    /** The background location (it holds the "bgLocation" wake lock); started once the user agrees. */
    val bgLocationModel: VLocationManager get() = locationManager

    /** Follows the process lifecycle: location while the app is in use. */
    val processLocationRegister: OwnerProcessLocationRegister by lazy { OwnerProcessLocationRegister(application) }

    /**
     * Same instance as processLocationRegister.
     */
    fun locationRegister(): OwnerProcessLocationRegister = processLocationRegister

    /** Addresses of the places shown (the map SDK's reverse geocoding). */
    val geoCoderSearchLazy: Lazy<VGeoCoderSearch> = lazy { VGeoCoderSearch(application) }

    /**
     * Returns the Lazy itself, so the geocoder is created only when a caller reads value.
     */
    fun getGeoCoderSearch(): Lazy<VGeoCoderSearch> = geoCoderSearchLazy

    /** The Bluetooth state as the location requests follow it. */
    val flowProvider: FlowProvider = FlowDelegate(this)

    /** The GATT connection; it records why a connection ended. */
    val connectionStatus: BleConnectionManager get() = BleConnectionManager.getInstance(application)

    /** Ends a device's intercom link for the notification's disconnect action. */
    inner class ConnectionManager {
        /** Disconnects [deviceId] with the reason recorded in connectionStatus (6: the notification). */
        fun handleDevice(deviceId: String?) {
            // The reason is read from the GATT manager at the moment of the call.
            BluetoothSdkManager.getInstance(application).disconnectBleDevice(connectionStatus.disconnectReason, deviceId)
        }
    }

    /**
     * Created with the container and, as an inner class, it holds the container.
     */
    val connectionManager = ConnectionManager()

    val systemStateManager: SystemStateManager by lazy { SystemStateManager(application) }

    /**
     * Same instance as systemStateManager, never a copy.
     */
    val systemState: SystemStateManager get() = systemStateManager

    val configChangeManager: ConfigChangeManager by lazy { ConfigChangeManager(application) }

    /** Fold, gesture and task-bar state are kept by the configuration manager. */
    val foldStateManager: ConfigChangeManager get() = configChangeManager

    /**
     * screenConfig, settings, getDeviceInfo and foldStateManager all return the one
     * configChangeManager.
     */
    val screenConfig: ConfigChangeManager get() = configChangeManager

    val settings: ConfigChangeManager get() = configChangeManager

    fun getDeviceInfo(): ConfigChangeManager = configChangeManager

    val notificationHelper: NotificationHelper by lazy { NotificationHelper(application) }

    /**
     * This getter and the two below return the one notificationHelper.
     */
    fun notificationHelper(): NotificationHelper = notificationHelper

    val notificationUtils: NotificationHelper get() = notificationHelper

    val notification: NotificationHelper get() = notificationHelper

    /**
     * Kept as a Lazy so the worker manager is built only when needed. Building bluetoothOperator
     * reads value and so builds it.
     */
    val workerManagerLazy: Lazy<WalkieTalkieWorkerManager> = lazy { WalkieTalkieWorkerManager(application) }

    /**
     * Same Lazy object, not a second one.
     */
    val workerManager: Lazy<WalkieTalkieWorkerManager> get() = workerManagerLazy

    /** The DataStore `walkietalkie` read and written by key name. */
    val preferenceInfoProvider = PreferenceInfoProvider(this)

    /**
     * Four names for the one provider built with the container.
     */
    val preferences: PreferenceInfoProvider get() = preferenceInfoProvider

    val keyValueStore: PreferenceInfoProvider get() = preferenceInfoProvider

    val preferenceInfo: PreferenceInfoProvider get() = preferenceInfoProvider

    val dataStoreManager: PreferenceInfoProvider get() = preferenceInfoProvider

    /**
     * What the background workers read: users and messages (bleService), the own device
     * (deviceState), preferences (storage) and the system state (sessionStore).
     */
    internal val workManagerInfoProvider: BleServiceProxy by lazy {
        // AddressService, SystemInfoProvider and DeviceDataProvider are new instances for each
        // provider. Nothing here shares them with bluetoothOperator or the other providers.
        BleServiceProxy(DeviceDataProvider(this), AddressService(this), preferenceInfoProvider, SystemInfoProvider(this))
    }

    /** The Bluetooth engine's facade: what BluetoothSdkManager reads from and stores into the app. */
    val bluetoothOperator: BluetoothOperator by lazy {
        // Building the operator also builds each lazy it takes: the data, location, notification,
        // configuration and permission managers, and the worker manager.
        BluetoothOperator(
            dataManager, AddressService(this), SystemInfoProvider(this), flowProvider, workerManagerLazy.value,
            locationManager, notificationHelper, configChangeManager, permissionManager, deviceName
        )
    }

    /** The Discover tab's and the Send SOS screen's provider. */
    val containerDelegate: ContainerDelegate by lazy {
        // The lambda reads permissionManager.state when it is called, not when the delegate is
        // built.
        ContainerDelegate(
            this, AddressService(this), preferenceInfoProvider, SystemInfoProvider(this), DeviceDataProvider(this),
            flowProvider, ChangeObservable { permissionManager.state }, GeoCodeProviderImpl(this), notificationHelper
        )
    }

    /**
     * The help-message list's provider (mode 0 of the container's facade): users and SOS
     * messages, the own device, preferences, the intercom card, the senders' addresses with the
     * permission state, the system switches and the intercom session.
     */
    internal val secondaryModalServiceProxy: ModalServiceProxy by lazy {
        // This provider and deviceServiceComposite each get their own IntercomSession, so
        // listeners registered on one are not in the other's set.
        ModalServiceProxy(
            DeviceDataProvider(this), AddressService(this), preferenceInfoProvider, notificationHelper,
            object : SosRepository by GeoCodeProviderImpl(this), ChangeObservable by (ChangeObservable { permissionManager.state }) {},
            SystemInfoProvider(this), IntercomSession(application), 0
        )
    }

    /** The intercom panel's provider; its state machine is the intercom session over the engine. */
    val deviceServiceComposite: DeviceServiceComposite by lazy {
        DeviceServiceComposite(
            DeviceDataProvider(this), AddressService(this), preferenceInfoProvider, SystemInfoProvider(this),
            flowProvider, notificationHelper, ChangeObservable { permissionManager.state }, GeoCodeProviderImpl(this),
            IntercomSession(application), dataManager
        )
    }

    /** Backup and restore of the database and preferences as JSON. */
    val cloudBackupDelegate: DataManager get() = dataManager

    /** Clears the connection state left over from the last process. */
    fun cleanOldStatus() {
        // Runs on the IO dispatcher, and the call returns before the cleanup is done.
        scope.launch(Dispatchers.IO) {
            // Emptied first, so collectors see no connected device before the old state is
            // cleared.
            connectedDevices.emit(LinkedHashSet())
            CleanOldStatusTask(this@AppContainer).run()
        }
    }

    fun getConfigManager(): ConfigChangeManager = configChangeManager

    fun getNotificationManager(): NotificationHelper = notificationHelper
}
