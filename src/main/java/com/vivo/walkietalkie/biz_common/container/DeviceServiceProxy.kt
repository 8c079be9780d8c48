package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver
import invite.InviteDialogSource
import kotlinx.coroutines.flow.Flow
import manager.BluetoothStateManager

/**
 * One class serves two variants chosen by constructor; _useSplit records which, and the untyped
 * fields are cast per call, so each interface works on only one variant.
 */
class DeviceServiceProxy : IDeviceContainer, IPreferenceContainer, IInviteDialogContainer, BluetoothManagerApi,
    IConnectionStateContainer, IConnectionContainer, IDeviceServiceContainer {

    // false for the device/invite variant, true for the connection/service variant
    val _useSplit: Boolean
    // DeviceDataSource when !_useSplit, ConnectionDataSource when _useSplit
    val _dataSource: Any
    /**
     * Shared by both variants, like the Bluetooth manager and connection-state source, so methods
     * using them work on either instance.
     */
    val _preferenceStore: PreferenceStore
    // InviteDialogSource when !_useSplit, DeviceServiceDataSource when _useSplit
    val _serviceSource: Any
    val _bluetoothManager: BluetoothStateManager
    val _connectionStateSource: ConnectionStateSource

    /**
     * Non-split variant: device and invite methods work, connection and device-service methods
     * fail on cast.
     */
    constructor(
        dataSource: DeviceDataSource,
        preferenceStore: PreferenceStore,
        inviteSource: InviteDialogSource,
        bluetoothManager: BluetoothStateManager,
        connectionStateSource: ConnectionStateSource
    ) {
        this._useSplit = false
        this._dataSource = dataSource
        this._preferenceStore = preferenceStore
        this._serviceSource = inviteSource
        this._bluetoothManager = bluetoothManager
        this._connectionStateSource = connectionStateSource
    }

    /**
     * Split variant: connection and device-service methods work, device and invite methods fail on
     * cast. Parameter order differs from the other constructor, so arguments cannot be swapped by
     * position.
     */
    constructor(
        preferenceStore: PreferenceStore,
        dataSource: ConnectionDataSource,
        serviceSource: DeviceServiceDataSource,
        connectionStateSource: ConnectionStateSource,
        bluetoothManager: BluetoothStateManager
    ) {
        this._useSplit = true
        this._preferenceStore = preferenceStore
        this._dataSource = dataSource
        this._serviceSource = serviceSource
        this._connectionStateSource = connectionStateSource
        this._bluetoothManager = bluetoothManager
    }

    // -------------------------------------------------------------------------
    // IDeviceContainer
    // -------------------------------------------------------------------------
    override fun observeAll(): Flow<*> {
        // Valid only for an instance built with the DeviceDataSource constructor; on the split
        // variant this cast throws ClassCastException, as do all IDeviceContainer methods below.
        return (_dataSource as DeviceDataSource).observeAll()
    }

    /**
     * forceRefresh is ignored, so callers cannot request a non-forced fetch through this proxy.
     */
    override suspend fun fetchBatch(keys: Array<String>, forceRefresh: Boolean): Any? {
        // the flag is always forwarded as true
        return (_dataSource as DeviceDataSource).fetchBatch(keys, true)
    }

    override suspend fun deleteAll(keys: Array<String>) {
        return (_dataSource as DeviceDataSource).deleteAll(keys)
    }

    override fun observeById(deviceId: String): Flow<*> {
        return (_dataSource as DeviceDataSource).observeById(deviceId)
    }

    override fun observeFor(deviceId: String): Flow<*> {
        return (_dataSource as DeviceDataSource).observeFor(deviceId)
    }

    override fun observeAllFor(deviceId: String): Flow<*> {
        return (_dataSource as DeviceDataSource).observeAllFor(deviceId)
    }

    override suspend fun loadAll(): List<*>? {
        return (_dataSource as DeviceDataSource).loadAll()
    }

    override fun observeCount(): Flow<*> {
        return (_dataSource as DeviceDataSource).observeCount()
    }

    override suspend fun rename(deviceId: String, newName: String) {
        (_dataSource as DeviceDataSource).rename(deviceId, newName)
    }

    override fun observeLatest(deviceId: String): Flow<*> {
        return (_dataSource as DeviceDataSource).observeLatest(deviceId)
    }

    override suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long) {
        (_dataSource as DeviceDataSource).insert(deviceId, type, content, startTime, endTime)
    }

    override suspend fun delete(deviceId: String): Boolean {
        return (_dataSource as DeviceDataSource).delete(deviceId)
    }

    // -------------------------------------------------------------------------
    // IConnectionContainer
    // -------------------------------------------------------------------------
    override fun observeLocation(): Flow<*> {
        // Valid only for an instance built with the ConnectionDataSource constructor; on the
        // non-split variant this cast throws ClassCastException, as do all IConnectionContainer
        // methods below.
        return (_dataSource as ConnectionDataSource).observeLocation()
    }

    override fun observeStatus(): Flow<*> {
        return (_dataSource as ConnectionDataSource).observeStatus()
    }

    override fun observeEvents(): Flow<*> {
        return (_dataSource as ConnectionDataSource).observeEvents()
    }

    override fun observeState(): Flow<*> {
        return (_dataSource as ConnectionDataSource).observeState()
    }

    override suspend fun updateStatus(status: Int) {
        return (_dataSource as ConnectionDataSource).updateStatus(status)
    }

    override suspend fun updateLocation(location: VivoMapLocation) {
        (_dataSource as ConnectionDataSource).updateLocation(location)
    }

    // -------------------------------------------------------------------------
    // IDeviceServiceContainer
    // -------------------------------------------------------------------------
    override suspend fun initialize(): Int {
        // Valid only when _useSplit is true; the non-split variant holds an InviteDialogSource
        // here, so every IDeviceServiceContainer method throws ClassCastException there.
        return (_serviceSource as DeviceServiceDataSource).initialize()
    }

    override suspend fun awaitReady(): Int {
        return (_serviceSource as DeviceServiceDataSource).awaitReady()
    }

    override fun observeDevices(): Flow<*> {
        return (_serviceSource as DeviceServiceDataSource).observeDevices()
    }

    override fun observeBluetoothState(): Flow<*> {
        return (_serviceSource as DeviceServiceDataSource).observeBluetoothState()
    }

    // -------------------------------------------------------------------------
    // IInviteDialogContainer
    // -------------------------------------------------------------------------
    override fun observeInvite(): Flow<*> {
        // The mirror case: valid only when _useSplit is false, since the split variant holds a
        // DeviceServiceDataSource in _serviceSource.
        return (_serviceSource as InviteDialogSource).observeInvite()
    }

    // -------------------------------------------------------------------------
    // IConnectionStateContainer
    // -------------------------------------------------------------------------
    override fun observeConnectionState(): Flow<*> {
        // Both branches call the same shared source, so the result does not depend on the variant;
        // the same holds for the preference and Bluetooth methods below.
        if (_useSplit) {
            return _connectionStateSource.observeConnectionState()
        }
        return _connectionStateSource.observeConnectionState()
    }

    // -------------------------------------------------------------------------
    // IPreferenceContainer
    // -------------------------------------------------------------------------
    override suspend fun saveValue(key: String?, value: Any?) {
        if (_useSplit) {
            return _preferenceStore.saveValue(key, value)
        }
        return _preferenceStore.saveValue(key, value)
    }

    override fun observeKey(defaultValue: Any?, key: String): Flow<*> {
        if (_useSplit) {
            return _preferenceStore.observeKey(defaultValue, key)
        }
        return _preferenceStore.observeKey(defaultValue, key)
    }

    // -------------------------------------------------------------------------
    // BluetoothManagerApi
    // -------------------------------------------------------------------------
    override fun getTimestamp(deviceId: String?): Long? {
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
    override val duration: Long
        get() {
            // Reading the property keeps any side effect of its getter, while callers always see
            // 30000 ms whatever the manager reports.
            if (_useSplit) {
                _bluetoothManager.duration
                return 30000L
            }
            _bluetoothManager.duration
            return 30000L
        }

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

    override fun updateDevice(deviceId: String, forceReset: Boolean) {
        if (_useSplit) {
            _bluetoothManager.updateDevice(deviceId, forceReset)
        } else _bluetoothManager.updateDevice(deviceId, forceReset)
    }

}
