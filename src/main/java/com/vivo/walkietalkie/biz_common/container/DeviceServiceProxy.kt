/*
 * Implements seven interfaces on one object but serves them from only five delegates, so which
 * methods work depends on the constructor used. The constructor that takes a DeviceRepositoryApi
 * first sets _useSplit to false and stores an invite source in _serviceSource. The constructor
 * that takes a KeyValueStore first sets it to true and stores a ContainerDataSource and a
 * ConnectionManagerApi instead. The repository, own-device, connection and invite methods reach
 * their delegate by casting _dataSource or _serviceSource. Those casts succeed only for the
 * interfaces the chosen constructor supplied. Key-value, Bluetooth-state and Bluetooth-manager
 * calls go to typed delegates that both constructors set.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver
import kotlinx.coroutines.flow.Flow

/**
 * Every field is a val assigned once in a constructor, so the variant and its delegates never
 * change after construction.
 */
class DeviceServiceProxy : DeviceRepositoryApi, KeyValueStore, IInviteDialogContainer, BluetoothManagerApi,
    FlowProvider, ContainerDataSource, ConnectionManagerApi {

    // false for the device/invite variant, true for the connection/service variant
    val _useSplit: Boolean
    // DeviceRepositoryApi when !_useSplit, ContainerDataSource when _useSplit
    val _dataSource: Any
    /**
     * Both constructors set this field, so saveValue and observeKey work in either variant.
     */
    val _preferenceStore: KeyValueStore
    // IInviteDialogContainer when !_useSplit, ConnectionManagerApi when _useSplit
    val _serviceSource: Any
    /**
     * Declared with its interface type, so the BluetoothManagerApi methods need no cast and work
     * in either variant.
     */
    val _bluetoothManager: BluetoothManagerApi
    val _connectionStateSource: FlowProvider

    /** The split variant's own-device source (the screens cast it to AddressService). */
    val primary: Any get() = _dataSource

    /** The split variant's system switches (the screens cast it to SystemInfoProvider). */
    val secondary: Any get() = _serviceSource

    /** The Bluetooth state as the screens follow it. */
    val session: FlowProvider get() = _connectionStateSource

    /** The preferences the screens write by key name. */
    val flowSource: KeyValueStore get() = _preferenceStore

    /**
     * Non-split constructor: for example, DeviceServiceProxy(repo, prefs, invites, bt, state) lets
     * observeAll and observeInvite work. On that instance, observeLocation and initialize fail
     * their casts unless repo or invites also implement those interfaces.
     */
    constructor(
        dataSource: DeviceRepositoryApi,
        preferenceStore: KeyValueStore,
        inviteSource: IInviteDialogContainer,
        bluetoothManager: BluetoothManagerApi,
        connectionStateSource: FlowProvider
    ) {
        // Each constructor path must assign all six backing vals exactly once, so both
        // constructors set every field.
        this._useSplit = false
        this._dataSource = dataSource
        this._preferenceStore = preferenceStore
        this._serviceSource = inviteSource
        this._bluetoothManager = bluetoothManager
        this._connectionStateSource = connectionStateSource
    }

    /**
     * Split constructor, told apart from the first by its parameter types: the preference store
     * comes first and the Bluetooth manager comes last.
     */
    constructor(
        preferenceStore: KeyValueStore,
        dataSource: ContainerDataSource,
        serviceSource: ConnectionManagerApi,
        connectionStateSource: FlowProvider,
        bluetoothManager: BluetoothManagerApi
    ) {
        // Marks the split variant; several methods below test this flag, but each such test
        // forwards to the same delegate in both branches.
        this._useSplit = true
        this._preferenceStore = preferenceStore
        this._dataSource = dataSource
        this._serviceSource = serviceSource
        this._connectionStateSource = connectionStateSource
        this._bluetoothManager = bluetoothManager
    }

    // -------------------------------------------------------------------------
    // DeviceRepositoryApi
    // -------------------------------------------------------------------------
    // Valid only for an instance built with the DeviceRepositoryApi constructor; on the split
    // variant each cast throws ClassCastException.
    private val devices: DeviceRepositoryApi get() = _dataSource as DeviceRepositoryApi

    /**
     * Each method here reads the devices getter again, so the cast runs on every call rather than
     * once at construction.
     */
    override fun observeAll(): Flow<Any?> = devices.observeAll()

    override suspend fun fetchBatch(deviceIds: Array<String>, refresh: Boolean): Any? =
        devices.fetchBatch(deviceIds, refresh)

    override suspend fun deleteAll(deviceIds: Array<String>): Any? = devices.deleteAll(deviceIds)

    override fun observeById(deviceId: String): Flow<Any?> = devices.observeById(deviceId)

    override fun observeFor(deviceId: String): Flow<Any?> = devices.observeFor(deviceId)

    override fun observeByKey(deviceId: String): Flow<Any?> = devices.observeByKey(deviceId)

    override suspend fun loadAll(): Any? = devices.loadAll()

    override fun observeCount(): Flow<Any?> = devices.observeCount()

    override suspend fun rename(deviceId: String, name: String): Any? = devices.rename(deviceId, name)

    override fun observeByName(deviceId: String): Flow<Any?> = devices.observeByName(deviceId)

    override suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long): Any? =
        devices.insert(deviceId, type, content, startTime, endTime)

    override suspend fun delete(deviceId: String): Any? = devices.delete(deviceId)

    // -------------------------------------------------------------------------
    // ContainerDataSource
    // -------------------------------------------------------------------------
    // Valid only for an instance built with the ContainerDataSource constructor; on the
    // non-split variant each cast throws ClassCastException.
    private val ownDevice: ContainerDataSource get() = _dataSource as ContainerDataSource

    /**
     * As with devices, the ownDevice cast runs anew on each call.
     */
    override fun observeLocation(): Flow<Any?> = ownDevice.observeLocation()

    override fun observeStatus(): Flow<Any?> = ownDevice.observeStatus()

    override fun observeDevices(): Flow<Any?> = ownDevice.observeDevices()

    override fun observeState(): Flow<Any?> = ownDevice.observeState()

    override suspend fun fetchItem(index: Int): Any? = ownDevice.fetchItem(index)

    /**
     * Block body: any value the delegate returns is dropped, and the method returns Unit.
     */
    override suspend fun updateLocation(location: VivoMapLocation) {
        ownDevice.updateLocation(location)
    }

    // -------------------------------------------------------------------------
    // ConnectionManagerApi
    // -------------------------------------------------------------------------
    // Valid only when _useSplit is true; the non-split variant holds the invite source here, so
    // every ConnectionManagerApi method throws ClassCastException there.
    private val switches: ConnectionManagerApi get() = _serviceSource as ConnectionManagerApi

    /**
     * The cast in switches runs before the delegate suspends, so a wrong variant fails at once
     * rather than after waiting.
     */
    override suspend fun initialize(): Any? = switches.initialize()

    override suspend fun awaitReady(): Any? = switches.awaitReady()

    override fun observeConnection(): Flow<Any?> = switches.observeConnection()

    override fun observeEvents(): Flow<Any?> = switches.observeEvents()

    // -------------------------------------------------------------------------
    // IInviteDialogContainer
    // -------------------------------------------------------------------------
    override fun observeInvite(): Flow<*> {
        // The mirror case: valid only when _useSplit is false, since the split variant holds a
        // ConnectionManagerApi in _serviceSource.
        return (_serviceSource as IInviteDialogContainer).observeInvite()
    }

    // -------------------------------------------------------------------------
    // FlowProvider
    // -------------------------------------------------------------------------
    override fun observeBluetoothState(): Flow<*> {
        // Both branches return the same delegate's flow, so the result does not depend on
        // _useSplit.
        if (_useSplit) {
            return _connectionStateSource.observeBluetoothState()
        }
        return _connectionStateSource.observeBluetoothState()
    }

    // -------------------------------------------------------------------------
    // KeyValueStore
    // -------------------------------------------------------------------------
    override suspend fun saveValue(key: String, value: Any?) {
        // In both branches the value, null included, goes to _preferenceStore under the given key.
        if (_useSplit) {
            return _preferenceStore.saveValue(key, value)
        }
        return _preferenceStore.saveValue(key, value)
    }

    /**
     * Both variants read the same store; defaultValue fixes T for the returned Flow.
     */
    override fun <T> observeKey(defaultValue: T, key: String): Flow<T> {
        if (_useSplit) {
            return _preferenceStore.observeKey(defaultValue, key)
        }
        return _preferenceStore.observeKey(defaultValue, key)
    }

    // -------------------------------------------------------------------------
    // BluetoothManagerApi
    // -------------------------------------------------------------------------
    override fun getTimestamp(deviceId: String?): Long? {
        // A null deviceId is passed through unchanged, and the nullable Long comes straight from
        // the manager.
        if (_useSplit) {
            return _bluetoothManager.getTimestamp(deviceId)
        }
        return _bluetoothManager.getTimestamp(deviceId)
    }

    override fun selectDevice(deviceId: String) {
        if (_useSplit) {
            _bluetoothManager.selectDevice(deviceId)
        } else _bluetoothManager.selectDevice(deviceId)
    }

    override fun clearAll() {
        if (_useSplit) {
            _bluetoothManager.clearAll()
        } else _bluetoothManager.clearAll()
    }

    override fun removeDevice(deviceId: String) {
        if (_useSplit) {
            _bluetoothManager.removeDevice(deviceId)
        } else _bluetoothManager.removeDevice(deviceId)
    }

    /**
     * The observer reaches the manager untouched, and so does the one passed to
     * unregisterListener; any pairing of the two is left to the manager.
     */
    override fun registerListener(timer: SdkObserver) {
        if (_useSplit) {
            _bluetoothManager.registerListener(timer)
        } else _bluetoothManager.registerListener(timer)
    }

    override fun startScan() {
        if (_useSplit) {
            _bluetoothManager.startScan()
        } else _bluetoothManager.startScan()
    }

    override fun unregisterListener(timer: SdkObserver) {
        if (_useSplit) {
            _bluetoothManager.unregisterListener(timer)
        } else _bluetoothManager.unregisterListener(timer)
    }

    // the delegate is still queried, but the value returned is fixed at 30 s
    override fun getDuration(): Long {
        // Both branches return 30000 whatever the manager reports; for example, a duration of
        // 60000 from the manager still yields 30000 here.
        if (_useSplit) {
            _bluetoothManager.duration
            return 30000L
        }
        _bluetoothManager.duration
        return 30000L
    }

    /**
     * Both branches ask the same manager, so the answer is the manager's in either variant.
     */
    override fun isConnected(): Boolean {
        if (_useSplit) {
            return _bluetoothManager.isConnected()
        }
        return _bluetoothManager.isConnected()
    }

    override fun setEnabled(enabled: Boolean) {
        if (_useSplit) {
            _bluetoothManager.setEnabled(enabled)
        } else _bluetoothManager.setEnabled(enabled)
    }

    /**
     * Either branch returns the manager's lookup, including null when it finds no device.
     */
    override fun findDevice(deviceId: String): BluetoothDeviceInfo? {
        if (_useSplit) {
            return _bluetoothManager.findDevice(deviceId)
        }
        return _bluetoothManager.findDevice(deviceId)
    }

    override fun getCurrentDevice(): BluetoothDeviceInfo? {
        if (_useSplit) {
            return _bluetoothManager.getCurrentDevice()
        }
        return _bluetoothManager.getCurrentDevice()
    }

    /**
     * forceReset is forwarded as given in both branches; what it resets is up to the manager.
     */
    override fun updateDevice(deviceId: String, forceReset: Boolean) {
        if (_useSplit) {
            _bluetoothManager.updateDevice(deviceId, forceReset)
        } else _bluetoothManager.updateDevice(deviceId, forceReset)
    }

}
