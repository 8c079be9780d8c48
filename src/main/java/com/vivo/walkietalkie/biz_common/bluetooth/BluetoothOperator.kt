package com.vivo.walkietalkie.biz_common.bluetooth

import android.os.SystemClock
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.background.WorkerManager
import com.vivo.walkietalkie.biz_common.container.BluetoothLocationCoordinator
import com.vivo.walkietalkie.biz_common.container.ConnectionManagerApi
import com.vivo.walkietalkie.biz_common.container.ContainerDataSource
import com.vivo.walkietalkie.biz_common.container.SystemInfoProvider
import com.vivo.walkietalkie.biz_common.data.DataManager
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.location.VLocationManager
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper
import com.vivo.walkietalkie.biz_common.utils.ConfigChangeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.permission.PermissionManager
import kotlin.collections.indexOf as arrayIndexOf
import com.vivo.walkietalkie.biz_common.bluetooth.cleanCache as cleanCacheTask
import com.vivo.walkietalkie.biz_common.bluetooth.scanOrBroadcastAccelerateTimeUp as scanOrBroadcastAccelerateTimeUpTask
import com.vivo.walkietalkie.biz_common.bluetooth.startBackgroundLocation as startBackgroundLocationTask
import com.vivo.walkietalkie.biz_common.bluetooth.changeScreen as changeScreenTask
import com.vivo.walkietalkie.biz_common.bluetooth.endBackgroundLocation as endBackgroundLocationTask
import com.vivo.walkietalkie.biz_common.bluetooth.updateOwnerDevInfo as updateOwnerDevInfoTask

/**
 * [BluetoothOperator] 是蓝牙协作线的总 Facade。
 * 它收拢蓝牙能力、系统能力与地图能力，对外提供统一、稳定的操作接口。
 */
class BluetoothOperator(
    val dataManager: DataManager,
    // The own device's state, status and location (AddressService).
    private val bluetoothSystemSignalTracker: ContainerDataSource,
    // The system switches and state (SystemInfoProvider).
    val secondarySource: SystemInfoProvider,
    private val bluetoothLocationCoordinator: BluetoothLocationCoordinator,
    @JvmField val workerManager: WorkerManager,
    val locationManager: VLocationManager,
    // Takes the talk-request notifications (1100, 1101) away.
    val statisticsReporter: NotificationHelper,
    // Fold state of the configuration manager.
    private val foldStateTracker: ConfigChangeManager,
    // The granted permissions (the Bluetooth ones gate the engine).
    private val permissionManager: PermissionManager,
    val defaultUserName: String
) : ContainerDataSource by bluetoothSystemSignalTracker, ConnectionManagerApi by secondarySource,
    BluetoothLocationCoordinator by bluetoothLocationCoordinator {

    var ownDeviceType: String = ""  // 内部缓存的自身设备类型。
    @JvmField val scope = CoroutineScope(Dispatchers.Default)
    @JvmField var pendingDeviceId: String? = null
    @JvmField var pendingStatus: Int? = null

    /**
     * Both jobs start on Dispatchers.Default when the object is built, so nothing else here waits
     * for the preference update.
     */
    init {
        scope.launch { clearData() }
        // The collected values are dropped; this only keeps the tracker's state flow collected for
        // the lifetime of the scope.
        scope.launch { bluetoothSystemSignalTracker.observeState().collect { } }
    }

    /**
     * 偏好值为 0 时将其置为 1。
     */
    private suspend fun clearData() {
        val key = PreferencesKeys.ADD_HELP_REQUEST
        // -1 is the default for a missing key, so only a stored 0 becomes 1; -1 and any other
        // value are left unchanged.
        val value = dataManager.getPreference(key, -1)
        // Only the first emitted value is read, so later preference changes do not retrigger this.
        if (value.first() == 0) {
            dataManager.setPreference(key, 1)
        }

    }

    /**
     * 把设备类型码映射为 deviceTypes 中的下标，出错时返回 0。
     */
    internal fun indexOfDeviceType(deviceType: String?): Int {
        val devStrArray = PreferencesKeys.DEVICE_TYPES
        try {
            // A null code, or any code outside 0, 1, 2, 3 and 5 (4 included), falls through to the
            // "other" index.
            if (deviceType != null) {
                when (deviceType) {
                    "0" -> return devStrArray.arrayIndexOf("phone")
                    "1" -> return devStrArray.arrayIndexOf("watch")
                    "2" -> return devStrArray.arrayIndexOf("table")
                    "3" -> return devStrArray.arrayIndexOf("xtc")
                    "5" -> return devStrArray.arrayIndexOf("hytera")
                }
            }
            // indexOf gives -1 when the name is not in deviceTypes, and that -1 is returned as is;
            // 0 comes only from the catch.
            return devStrArray.arrayIndexOf("other")
        } catch (e2: Exception) {
            return 0
        }
    }

    /**
     * 解析失败或为 null 时返回 null。
     */
    internal fun parseDoubleOrNull(value: String?): Double? {
        var result: Double? = null
        if (value != null) {
            try {
                result = value.toDouble()
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * 清理缓存。
     */
    fun cleanCache() {
        LogUtils.debug(TAG,"cleanCache")
        scope.launch {
            cleanCacheTask()
        }
    }

    /**
     * 查询当前是否处于折叠态最近关闭窗口内。
     */
    fun isFoldClosedRecently(): Boolean {
        // The check ignores case, so "Foldable" also matches; every other device type returns
        // false.
        if ("foldable".equals(this.ownDeviceType, true)) {
            val ownDeviceType = ownDeviceType
            val foldCloseTime = foldStateTracker.foldCloseTime
            LogUtils.debug(
                TAG,
                "updateOwnerDevInfo mOwnDeviceType : $ownDeviceType getFoldCloseTime $foldCloseTime"
            )
            // The close time is read again instead of reusing foldCloseTime; elapsed time of 15000
            // ms or less, inclusive, counts as recent.
            return SystemClock.elapsedRealtime() - foldStateTracker.foldCloseTime <= 15000
        }
        return false
    }

    /**
     * Delete device data
     */
    fun deleteDeviceData(deviceType: Int, deviceId: String) {
        // Runs on the calling thread, not in scope; the DAO deletes the row by its id,
        // and notification 1101 is cancelled after the delete.
        dataManager.mMemeryRepository.deviceInfoDao.delete(deviceId)
        statisticsReporter.cancelNotification(1101)
    }

    /**
     * Receive connect data of a device
     */
    fun receiveConnectData(
        deviceId: String?, deviceName: String?, address: String?, content: ByteArray?, version: Int
    ) {
        LogUtils.debug(
            TAG,
            "receiveConnectData dId:" + LogUtils.lastFiveChars(deviceId) + ",name:" + deviceName + " type $version"
        )
        // Returns before the device is associated; callers cannot observe when it finishes or
        // whether it fails.
        scope.launch {
            // address carries the filtered text, version the content type.
            receiveConnectDataTask(deviceId, deviceName, version, content, address)
        }
    }

    /**
     * Receive a talk button event of a device.
     */
    fun receiveTalkButtonEvent(deviceId:String?, pressDown:Boolean){
        LogUtils.debug(TAG,"receiveTalkButtonEvent dId:" + LogUtils.lastFiveChars(deviceId) + ",press:" + pressDown)
        scope.launch { receiveTalkButtonEventTask(deviceId, pressDown) }
    }

    /**
     * Save bluetooth text data
     */
    fun saveConnectData(
        deviceId:String?,
        address:String?,
        content: ByteArray?,
        chatId: String?,
        sessionId: Long,
        timestamp: Int,
        version: Int
    ) {

        // 4 is the fixed type passed to saveMessage for all text data.
        LogUtils.debug(TAG,"saveConnectData dId:" + LogUtils.lastFiveChars(deviceId) + ",name:" + address + ",type:4,data:" + content + ",text:" + chatId)
        scope.launch {
            saveConnectDataTask(deviceId, address, 4, content, chatId, sessionId, timestamp, version)
        }
    }

    /**
     * Save bluetooth voice data
     */
    fun saveVoiceData(
        deviceId: String?,
        deviceName: String?,
        type: Int,
        otherSendAudioFlag: Int,
        amrRecorder: String,
        startTime: Long,
        serialNumber: Int,
        sessionId: Long
    ) {
        LogUtils.debug(
            TAG,
            "saveVoiceData : dId " + LogUtils.lastFiveChars(deviceId) + " name " + deviceName + " type " + type + " other " +
                    "otherSendAudioFlag " + otherSendAudioFlag + " amrRecorder : " + amrRecorder + " startTime " + startTime
        )
        scope.launch {
            // otherSendAudioFlag and type are passed in the reverse of this method's parameter
            // order.
            saveVoiceDataTask(otherSendAudioFlag, type, deviceId, deviceName, amrRecorder, startTime, serialNumber, sessionId)
        }
    }



    /** The device as the lists show it, read once; the engine asks from its own threads. */
    fun getDeviceInfoById(deviceId: String): UserViewData? = runBlocking { dataManager.getUserData(deviceId).first() }

    /** An SOS advertisement heard (w1, w2: the sender's latitude and longitude as sent). */
    fun receiveSoSData(
        distressStatus: Int, onlineStatus: Int, sendTime: Long, relay: Boolean, deviceId: String?,
        deviceName: String?, battery: String?, w1: String?, w2: String?, updateTime: Long,
        deviceType: String?, content: ByteArray
    ) {
        scope.launch {
            receiveSoSDataTask(
                content, w1, w2, deviceId, deviceName, sendTime, battery, updateTime, deviceType,
                onlineStatus, relay, distressStatus
            )
        }
    }

    fun receiveConnectOtherSideRssi(rssi: Int?, deviceId: String?) {
        scope.launch { receiveConnectOtherSideRssiTask(deviceId, rssi) }
    }

    fun receiveConnectRequest(deviceId: String?, deviceName: String?) {
        scope.launch { receiveConnectRequestTask(deviceId, deviceName) }
    }

    // The engine reads the switches synchronously, from its own threads.
    fun isSwitchOpen(): Boolean = runBlocking { isSwitchOpen(this@BluetoothOperator) }

    fun isOffScreenScanSwitchOn(): Boolean = runBlocking { isOffScreenScanSwitchOn(this@BluetoothOperator) }

    fun isSosRelaySwitchOn(): Boolean = runBlocking { isSosRelaySwitchOn(this@BluetoothOperator) }

    /**
     * The owner's name, events and location go to the engine's listener for as long as the operator lives.
     */
    fun observerOwnerInfo(listener: AdvertiseObserver) {
        scope.launch { observeOwnerName(this@BluetoothOperator, listener, scope) }
        scope.launch { observeOwnerEvents(this@BluetoothOperator, listener, scope) }
        scope.launch { observeOwnerLocation(this@BluetoothOperator, listener, scope) }
    }

    /**
     * The help plan switch (add_help_request) goes to the engine's listener.
     */
    fun observerPreference(listener: HelpRequestObserver) {
        scope.launch {
            dataManager.preferenceFlow(PreferencesKeys.ADD_HELP_REQUEST, -1).collect(SdkFlowCollector(1, listener))
        }
    }

    /**
     * The system Bluetooth switch and the Bluetooth permission go to the engine's listener.
     */
    fun observerSystemInfo(listener: SwitchObserver) {
        scope.launch {
            FlowTransformer(secondarySource.observeEvents(), 0).collect(BluetoothSwitchCollector(listener, 0))
        }
        scope.launch {
            FlowTransformer(permissionManager.state, 3).collect(BluetoothSwitchCollector(listener, 1))
        }
    }

    /** Passive location updates follow [enabled]; they are requested on the main thread. */
    suspend fun applyLocationUpdatesOnMain(enabled: Boolean) {
        withContext(Dispatchers.Main) { applyLocationUpdates(enabled) }
    }

    /**
     * call when scan or broadcast accelerate time up
     */
    fun scanOrBroadcastAccelerateTimeUp(
        scanOrBroadcast: Boolean,
        wifiApOn: Boolean,
        hasBluetoothTransData: Boolean
    ) {
        LogUtils.debug(
            TAG,
            "scanOrBroadcastAccelerateTimeUp scanOrBroadcast:" + scanOrBroadcast + ",wifiApOn:" + wifiApOn + " hasBluetoothTransData : " + hasBluetoothTransData
        )
        scope.launch {
            scanOrBroadcastAccelerateTimeUpTask(
                scanOrBroadcast,
                wifiApOn,
                hasBluetoothTransData
            )
        }
    }

    /** The screen-off status follows the app's visibility (true: screen off); returns at once. */
    fun changeScreen(isOn: Boolean) {
        scope.launch { changeScreenTask(isOn) }
    }

    /** The background location alarm ends (the app came to the foreground); returns at once. */
    fun endBackgroundLocation() {
        scope.launch { endBackgroundLocationTask() }
    }

    /**
     * 启动后台定位。
     */
    fun startBackgroundLocation() {
        // The SDK update is launched asynchronously, so the work enqueue below may run before it
        // starts.
        scope.launch {
            startBackgroundLocationTask()
        }
        workerManager.enqueueBackgroundLocationWork()
    }


    /**
     * Returns at once; the storage write happens later on scope.
     */
    fun updateOwnerDevInfo(
        deviceType: Int,
        type: Int,
        defaultPortraitId: Int,
        deviceId: String,
        deviceName: String?,
        isCustomIcon: Boolean
    ) {
        scope.launch {
            updateOwnerDevInfoTask(deviceId, deviceType, type, deviceName, defaultPortraitId, isCustomIcon)
        }
    }

    companion object {
        private const val TAG = "BluetoothOperator"
    }
}
