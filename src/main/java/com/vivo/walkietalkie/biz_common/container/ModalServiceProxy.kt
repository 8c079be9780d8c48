/*
 * Routes the calls of eight interfaces to seven constructor collaborators, with an integer mode
 * choosing the target for most groups. Mode is compared only with 0, so every non-zero value
 * behaves alike. DeviceRepositoryApi calls always reach primary, the container and key-value
 * groups swap storage and deviceState between modes, and the state-callback and connection groups
 * swap sessionStore and notifier. SOS and change calls always use feed, and Bluetooth calls use
 * fallback. Since most collaborators are typed Any, a collaborator wrong for the current mode
 * fails only at call time, with a ClassCastException.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter
import kotlinx.coroutines.flow.Flow
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper

/**
 * 门面代理类，按 mode 将各接口调用转发给对应的实现
 */
internal class ModalServiceProxy(
    private val primary: DeviceRepositoryApi,
    private val storage: Any,
    private val deviceState: Any,
    private val sessionStore: Any,
    private val feed: Any,
    private val notifier: Any,
    private val fallback: BluetoothManagerApi,
    private val mode: Int
) : DeviceRepositoryApi,
    ContainerDataSource,
    KeyValueStore,
    StateCallback,
    SosRepository,
    ConnectionManagerApi,
    BluetoothManagerApi,
    ChangeObservable {

    override fun observeById(deviceId: String): Flow<Any?> {
        // Both branches call the same method on primary. Non-zero modes additionally require
        // primary to be a DeviceDataProvider, and the cast throws ClassCastException otherwise.
        // Every method down to deleteAll follows this pattern.
        return if (mode == 0) primary.observeById(deviceId) else (primary as DeviceDataProvider).observeById(deviceId)
    }

    override fun observeByName(deviceId: String): Flow<Any?> {
        return if (mode == 0) primary.observeByName(deviceId) else (primary as DeviceDataProvider).observeByName(deviceId)
    }

    override fun observeAll(): Flow<Any?> {
        return if (mode == 0) primary.observeAll() else (primary as DeviceDataProvider).observeAll()
    }

    override suspend fun fetchBatch(ids: Array<String>, refresh: Boolean): Any? {
        return if (mode == 0) primary.fetchBatch(ids, refresh) else (primary as DeviceDataProvider).fetchBatch(ids, refresh)
    }

    override fun observeCount(): Flow<Any?> {
        return if (mode == 0) primary.observeCount() else (primary as DeviceDataProvider).observeCount()
    }

    override fun observeFor(deviceId: String): Flow<Any?> {
        return if (mode == 0) primary.observeFor(deviceId) else (primary as DeviceDataProvider).observeFor(deviceId)
    }

    override fun observeByKey(deviceId: String): Flow<Any?> {
        return if (mode == 0) primary.observeByKey(deviceId) else (primary as DeviceDataProvider).observeByKey(deviceId)
    }

    override suspend fun rename(deviceId: String, name: String) {
        // Suspending calls run in whatever coroutine context the caller provides, because this
        // proxy adds no dispatcher switch before handing them to primary.
        if (mode == 0) primary.rename(deviceId, name) else (primary as DeviceDataProvider).rename(deviceId, name)
    }

    override suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long) {
        if (mode == 0) primary.insert(deviceId, type, content, startTime, endTime) else (primary as DeviceDataProvider).insert(deviceId, type, content, startTime, endTime)
    }

    override suspend fun delete(deviceId: String): Any? {
        return if (mode == 0) primary.delete(deviceId) else (primary as DeviceDataProvider).delete(deviceId)
    }

    override suspend fun loadAll(): Any? {
        return if (mode == 0) primary.loadAll() else (primary as DeviceDataProvider).loadAll()
    }

    override suspend fun deleteAll(ids: Array<String>): Any? {
        return if (mode == 0) primary.deleteAll(ids) else (primary as DeviceDataProvider).deleteAll(ids)
    }

    override fun observeDevices(): Flow<Any?> {
        // Mode 0 reads these container streams from storage, while any other mode reads them from
        // deviceState as an AddressService. The same constructor slot therefore holds a different
        // kind of object depending on mode.
        return if (mode == 0) (storage as ContainerDataSource).observeDevices() else (deviceState as AddressService).observeDevices()
    }

    override fun observeLocation(): Flow<Any?> {
        return if (mode == 0) (storage as ContainerDataSource).observeLocation() else (deviceState as AddressService).observeLocation()
    }

    override fun observeStatus(): Flow<Any?> {
        return if (mode == 0) (storage as ContainerDataSource).observeStatus() else (deviceState as AddressService).observeStatus()
    }

    override fun observeState(): Flow<Any?> {
        return if (mode == 0) (storage as ContainerDataSource).observeState() else (deviceState as AddressService).observeState()
    }

    override suspend fun updateLocation(location: VivoMapLocation) {
        if (mode == 0) (storage as ContainerDataSource).updateLocation(location) else (deviceState as AddressService).updateLocation(location)
    }

    override suspend fun fetchItem(index: Int): Any? {
        return if (mode == 0) (storage as ContainerDataSource).fetchItem(index) else (deviceState as AddressService).fetchItem(index)
    }

    override fun <T> observeKey(defaultValue: T, key: String): Flow<T> {
        // The roles flip from the container methods above: mode 0 uses deviceState as the
        // key-value store and other modes use storage. Both slots must be filled to suit the
        // chosen mode.
        return if (mode == 0) (deviceState as KeyValueStore).observeKey(defaultValue, key) else (storage as PreferenceInfoProvider).observeKey(defaultValue, key)
    }

    override suspend fun saveValue(key: String, value: Any?) {
        if (mode == 0) (deviceState as KeyValueStore).saveValue(key, value) else (storage as PreferenceInfoProvider).saveValue(key, value)
    }

    /**
     * Mode 0 sends state callbacks to sessionStore, and other modes send them to notifier (the
     * intercom card's mute and refresh: NotificationHelper).
     */
    override fun onStateChanged(state: Boolean) {
        if (mode == 0) (sessionStore as StateCallback).onStateChanged(state) else (notifier as StateCallback).onStateChanged(state)
    }

    /**
     * onReset picks its target by the same test as onStateChanged, so for a given mode both
     * callbacks always land on the same object.
     */
    override fun onReset() {
        if (mode == 0) (sessionStore as StateCallback).onReset() else (notifier as StateCallback).onReset()
    }

    /**
     * This method and the three user calls after it ignore mode and always cast feed to
     * SosRepository. None of them returns a value, so the caller gets no result back from this
     * proxy.
     */
    override suspend fun observeSos(deviceId: String) {
        (feed as SosRepository).observeSos(deviceId)
    }

    override suspend fun getAllUsers() {
        (feed as SosRepository).getAllUsers()
    }

    override suspend fun getDeviceUser(deviceId: String) {
        (feed as SosRepository).getDeviceUser(deviceId)
    }

    override suspend fun refreshOwner() {
        (feed as SosRepository).refreshOwner()
    }

    /**
     * This call also ignores mode and requires feed to be a ChangeObservable (the permission
     * state), so feed must implement both types.
     */
    override fun observeChanges(): Flow<Any?> {
        return (feed as ChangeObservable).observeChanges()
    }

    override suspend fun initialize(): Any? {
        // The connection group is the reverse of the state callbacks: mode 0 uses notifier here
        // but sessionStore for callbacks, and other modes swap both.
        return if (mode == 0) (notifier as ConnectionManagerApi).initialize() else (sessionStore as SystemInfoProvider).initialize()
    }

    override fun observeConnection(): Flow<Any?> {
        return if (mode == 0) (notifier as ConnectionManagerApi).observeConnection() else (sessionStore as SystemInfoProvider).observeConnection()
    }

    override fun observeEvents(): Flow<Any?> {
        return if (mode == 0) (notifier as ConnectionManagerApi).observeEvents() else (sessionStore as SystemInfoProvider).observeEvents()
    }

    override suspend fun awaitReady(): Any? {
        return if (mode == 0) (notifier as ConnectionManagerApi).awaitReady() else (sessionStore as SystemInfoProvider).awaitReady()
    }

    /**
     * All Bluetooth calls go to fallback, the intercom session over the engine.
     */
    override fun getTimestamp(deviceId: String?): Long? {
        return fallback.getTimestamp(deviceId)
    }

    override fun setEnabled(enabled: Boolean) {
        fallback.setEnabled(enabled)
    }

    override fun isConnected(): Boolean {
        return fallback.isConnected()
    }

    override fun getCurrentDevice(): com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo? {
        return fallback.getCurrentDevice()
    }

    override fun findDevice(deviceId: String): com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo? {
        return fallback.findDevice(deviceId)
    }

    override fun updateDevice(deviceId: String, isConnected: Boolean) {
        fallback.updateDevice(deviceId, isConnected)
    }

    override fun removeDevice(deviceId: String) {
        fallback.removeDevice(deviceId)
    }

    override fun selectDevice(deviceId: String) {
        fallback.selectDevice(deviceId)
    }

    override fun getDuration(): Long {
        // Mode 0 returns whatever fallback reports. In other modes the call to fallback still
        // runs, so any side effect it has still happens, but its result is dropped.
        return if (mode == 0) {
            fallback.getDuration()
        } else {
            // 此模式下忽略实现的返回值，固定返回 30000
            fallback.getDuration()
            30000L
        }
    }

    override fun clearAll() {
        fallback.clearAll()
    }

    override fun startScan() {
        fallback.startScan()
    }

    override fun registerListener(timer: com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver) {
        // This proxy keeps no listener list of its own, so all registration state lives in
        // fallback.
        fallback.registerListener(timer)
    }

    override fun unregisterListener(timer: com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver) {
        fallback.unregisterListener(timer)
    }

    /**
     * 向已连接的设备发送一条文本消息
     *
     * @param requestId 请求ID
     * @param deviceId 目标设备ID
     * @param text 文本内容
     * @return 发送结果码，功能不可用时返回 -2
     */
    fun sendTextToConnectedDevice(requestId: Int, deviceId: String, text: String): Int {
        // fallback must be the IntercomSession in every mode: the engine is its context's.
        val sdkManager = BluetoothSdkManager.getInstance((fallback as IntercomSession).context)

        // 检查功能是否可用
        if (!sdkManager.isFeatureAvailable()) {
            // The availability check runs before filtering, so an unavailable feature returns
            // early without calling the filter or sending anything.
            LogUtils.warn("BluetoothSdkManager_BLE_INTERCOM", "[sendTextDataToConnectedDevice] feature is not on available, return")
            return -2  // 返回功能不可用错误码
        }

        // Only the filtered text reaches the SDK, and the caller's original text is never sent.
        // Every return value except the early -2 comes straight from sendDataToConnectedDevice.
        val filteredContent = SensitiveWordFilter.filterTextWithTimeout(text)

        // 发送文本消息：type=2
        return sdkManager.sendDataToConnectedDevice(deviceId, 2, null, filteredContent, requestId)
    }

    /**
     * This method overrides no interface member, so like sendTextToConnectedDevice it can be
     * called only through a ModalServiceProxy reference.
     */
    fun cancelNotification(deviceId: String) {
        // Requires notifier to be the NotificationHelper, regardless of mode.
        // The id is the hashCode of "3MESSAGE_NOTIFICATION" followed by deviceId, so only a
        // notification posted with an id computed the same way is cancelled. Two deviceIds whose
        // strings hash alike would share an id.
        (notifier as NotificationHelper).notificationManager.cancel(NotificationHelper.messageNotificationId(deviceId))
    }
}
