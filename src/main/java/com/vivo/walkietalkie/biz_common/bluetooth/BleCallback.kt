/*
 * Receives callbacks from the Bluetooth SDK: connection status changes, scan and SOS
 * advertisements, the peer's talk button, received audio and text, peer RSSI, connect requests and
 * voice preemption results. Most handlers take BluetoothSdkManager.LOCK, update the shared
 * deviceInfo and the intercomDevices or pendingDevices maps, and then forward to
 * sdkManager.operator. Audio work is posted to the audio handler and operator work is launched on
 * the operator scope, so both run after the lock is released. The talk fields follow one cycle: a
 * press sets talkState 1, the first audio frame saves the record and moves it to 2, a release sets
 * 3, and the no-frame receiveConnectData call saves again and resets it to 0.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.data.User
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter
import app.sps.DisplayUtils
import app.eventreport.AppDataReportManager
import threadpool.ThreadPoolManager
import kotlinx.coroutines.launch

/**
 * 蓝牙回调处理类，负责处理BLE连接状态变化等事件回调。
 */
class BleCallback(val sdkManager: BluetoothSdkManager) {

    /**
     * Wall-clock start of the peer's current talk, set on press; on release the elapsed
     * milliseconds are reported as the talk duration.
     */
    var talkStartTime: Long = 0L
    /**
     * Number of measured gaps between audio frames longer than 150 ms in the current talk, cleared
     * on press.
     */
    var longGapCount: Int = 0
    /**
     * Largest measured gap in milliseconds between audio frames of the current talk; each time it
     * grows, peakRssi is re-read.
     */
    var maxFrameGap: Long = 0L
    /**
     * RSSI of the sending device taken from intercomDevices at the moment maxFrameGap last grew,
     * so it is the RSSI at the worst gap rather than the highest RSSI.
     */
    var peakRssi: Int = 0
    /**
     * Counts measured gaps, not frames: it only grows when a previous frame time existed.
     */
    var frameCount: Int = 0
    /**
     * Talk cycle of the remote speaker: 0 idle, 1 pressed and awaiting the first frame, 2
     * receiving, 3 released and awaiting the closing call; disconnection forces 0.
     */
    var talkState: Int = 0
    /**
     * Time of the previous audio frame, or -1 when there is none; it only keeps a value while
     * talkState is 2.
     */
    var lastFrameTime: Long = -1L

    /**
     * 设备连接状态变化回调
     *
     * @param connectStatus 连接状态
     * @param did 设备ID
     */
    fun deviceConnectSuccess(connectStatus: Int, did: String?) {
        LogUtils.d(
            TAG_CONN,
            " deviceConnectSuccess, connect:" + connectStatus + ",did:" + LogUtils.lastFiveChars(did)
        )
        // A null or empty id returns before the lock is taken, so nothing is changed or broadcast.
        if (did.isNullOrEmpty()) {
            return
        }
        // All handling runs under the shared lock; the early returns inside the when leave the
        // whole method and release the lock.
        synchronized(BluetoothSdkManager.LOCK) {
            // Normalizes the SDK code: 0, 1, 2, 2000, 2002 and 1003 pass through; 3000, 1001, 1004
            // and 8 become 0; 1000 and any unlisted code end the call with no change.
            val fixStatus = when (connectStatus) {
                0 -> 0
                1 -> 1
                2 -> 2
                8 -> {
                    // Raw code 8 shows the out-of-range toast unless the fold was closed recently
                    // and the app is ready, and marks helpPlanState 5556 before mapping to 0.
                    if (!(sdkManager.operator.isFoldClosedRecently() && sdkManager.isApplicationReady())) {
                        sdkManager.showToast(sdkManager.appContext.getString(R.string.already_out_of_range))
                    }
                    sdkManager.deviceInfo.helpPlanState = 5556
                    0
                }

                2000 -> 2000
                2002 -> 2002
                3000 -> 0
                1000 -> return
                1001 -> 0
                1003 -> 1003
                1004 -> 0
                else -> null
            }
            if (fixStatus == null) {
                return
            }
            if (fixStatus == 0) {
                // 蓝牙连接断开时清空连接设备信息
                sdkManager.connectedDevice = null
                sdkManager.disconnectedByUser = false
                sdkManager.powerModeFlags = 0
            }
            // For raw code 8, or any code on a foldable device, a recent fold closing sets
            // helpPlanState 1000. Example: raw 8, fold just closed, app ready: no out-of-range
            // toast, 5556 is replaced by 1000, and the open-phone toast shows.
            if (connectStatus == 8 || DisplayUtils.isFoldable(sdkManager.appContext)) {
                if (sdkManager.operator.isFoldClosedRecently()) {
                    sdkManager.deviceInfo.helpPlanState = 1000
                    if (sdkManager.isApplicationReady()) {
                        sdkManager.showToast(
                            sdkManager.appContext.getString(R.string.open_phone_blue_best_toast)
                        )
                        LogUtils.d(TAG_CONN, "foldChangeInTime")
                    }
                }
            }
            // The previous status is read before it is overwritten below; it drives the disconnect
            // toasts, the advertise-data refresh and the failure flag.
            val oldStatus = sdkManager.deviceInfo.connectStatus
            // Uses the raw code, not the mapped one: previous status 1 followed by raw 3000
            // (mapped to 0) counts as a failed connect.
            val isConnectFailure = (oldStatus == 1
                    && connectStatus == 3000)
            // Only the own session is updated: an active status, or any status for the id stored
            // in label. Other devices' events skip to the common tail below.
            if (BluetoothSdkManager.isActiveState(fixStatus)
                || TextUtils.equals(sdkManager.deviceInfo.label, did)
            ) {
                LogUtils.d(TAG_CONN, "[deviceConnectSuccess] my device status")
                sdkManager.deviceInfo.connectStatus = fixStatus
                sdkManager.deviceInfo.connectStatusFlow.value = fixStatus
                // Every own status change resets intercomStatus to 105, and that value goes into
                // updateOwnerDevInfo below.
                sdkManager.deviceInfo.intercomStatus = 105
                if (BluetoothSdkManager.isActiveState(fixStatus)) {
                    // 更新设备连接状态
                    sdkManager.deviceInfo.label = did
                } else {
                    sdkManager.deviceInfo.label = null
                    // A drop from status 2 toasts unless remark holds this id; raw 0 also sets
                    // helpPlanState 5555, and raw 8 shows nothing here because its toast was
                    // decided earlier.
                    if (oldStatus == 2
                        && fixStatus != 2
                        && !TextUtils.equals(sdkManager.deviceInfo.remark, did)
                    ) {
                        when (connectStatus) {
                            0 -> {
                                sdkManager.showToast(
                                    sdkManager.appContext.getString(R.string.other_disconnect_intercom)
                                )
                                sdkManager.deviceInfo.helpPlanState = 5555
                            }

                            8 -> {}
                            else -> {
                                sdkManager.showToast(
                                    sdkManager.appContext.getString(R.string.notification_disconnect)
                                )
                            }
                        }
                    }
                    // remark is cleared on every non-active own status, so it only suppresses the
                    // toast for one disconnection.
                    sdkManager.deviceInfo.remark = null
                }
                if (fixStatus == 2) {
                    // Set before updateOwnerDevInfo so the reset value is passed on below.
                    sdkManager.deviceInfo.helpPlanState = -1
                    sdkManager.updateRelayState()
                }
                sdkManager.operator.updateOwnerDevInfo(
                    fixStatus,
                    sdkManager.deviceInfo.intercomStatus,
                    sdkManager.deviceInfo.helpPlanState,
                    sdkManager.deviceInfo.deviceId,
                    did,
                    isConnectFailure
                )
                // Launched on the operator scope, so it runs after this lock is released and may
                // finish after the broadcast below.
                sdkManager.operator.scope.launch { sdkManager.operator.deviceConnectSuccess(did, fixStatus) }
                // Neither branch touches the advertising: startBleAdvertise runs BluetoothSdkTask
                // 2, whose process protection follows the new status (kept while connected (2) or
                // in an SOS, stopped otherwise). Both calls run on the MAIN pool thread, not under
                // this lock.
                if (fixStatus == 1) {
                    ThreadPoolManager.getInstance().execute(ThreadPoolType.MAIN) {
                        sdkManager.startBleAdvertise()
                    }
                } else {
                    ThreadPoolManager.getInstance().execute(ThreadPoolType.MAIN) {
                        sdkManager.startBleAdvertise()
                    }
                }
                // Advertise data is rebuilt only when the status crosses into or out of 2; for
                // example 1→2 or 2→0 rebuilds, and 0→1 does not.
                if ((oldStatus == 2
                            && fixStatus != 2)
                    || (oldStatus != 2
                            && fixStatus == 2)
                ) {
                    LogUtils.d(TAG_CONN, "connect status changed, updateAdvertiseData")
                    sdkManager.updateAdvertiseData()
                }

                sdkManager.inited = false
                // 已连接时保存最后活动时间为当前时间
                if (fixStatus == 2) {
                    // Connected gets the current elapsed-realtime stamp; every other status stores
                    // Long.MAX_VALUE.
                    sdkManager.lastActivityTime = SystemClock.elapsedRealtime()
                } else {
                    sdkManager.lastActivityTime = Long.MAX_VALUE
                    // Clears the talk cycle so a talk cut off by disconnection does not carry
                    // state 1, 2 or 3 into the next session's first frame.
                    talkState = 0
                }
                if (fixStatus == 2) {
                    sdkManager.getAudioHandler().post { sdkManager.startIntercomAudio(did) }
                } else {
                    // Teardown is queued only when an audio thread handler already exists; the
                    // three posts run in order on that handler.
                    if (sdkManager.audioThreadHandler != null) {
                        sdkManager.getAudioHandler().post { sdkManager.playTalkEndTone(false) }
                        sdkManager.getAudioHandler().post(TalkButtonTask(sdkManager, false, false, 1))
                        sdkManager.getAudioHandler().post { IntercomAudioManager.destroyProcesses() }
                    }
                }
                /* 重连设备 */
                if (fixStatus == 0
                    || fixStatus == 1003
                    || fixStatus == 2002
                ) {
                    // Reconnect is attempted for mapped 0, 1003 and 2002, so 3000, 1001, 1004 and
                    // 8 also reconnect once mapped to 0.
                    sdkManager.reconnectDevices()
                }
                sdkManager.executeBackgroundTask()
                sdkManager.updateScreenScanState()
            } else {
                LogUtils.d(TAG_CONN, "[deviceConnectSuccess] other device status")
            }
            // Runs for every device id, not only the own session.
            if (fixStatus == 0) {
                sdkManager.dismissConflictDialogAndNotification()
            }
            // Runs for every mapped status, own device or not.
            sdkManager.operator.deleteDeviceData(fixStatus, did)
            // The broadcast carries the mapped status; the reconnect end time is added only for
            // 2000.
            sdkManager.sendIntentBroadcast(
                object : Intent("com.vivo.walkietalkie.action.DEVICE_CONNECT_STATUS_CHANGED") {}.apply {
                    putExtra("did", did)
                    putExtra("connect_status", fixStatus)
                    if (fixStatus == 2000) {
                        putExtra(
                            "reconnect_end_elapsed_time",
                            sdkManager.deviceInfo.updateTime
                        )
                    }
                }
            )
            // 会话连接成功 && 云端在线状态离线 -> 强制更新为在线
            // 会话连接断开 && 云端在线状态在线 -> 强制更新为离线
            forceChangeDeviceOnlineStatusIfNeed(did, "", fixStatus == 2)
        }
    }

    /**
     * Makes the locally shown online state match the session: connected but missing or offline
     * becomes online, and disconnected while online becomes offline, both by feeding a synthetic
     * scan result to scanNearbyDevice. Called under the lock; the nested scanBluetoothInfo lock is
     * re-entered without blocking because JVM monitors are reentrant.
     */
    fun forceChangeDeviceOnlineStatusIfNeed(did: String, nickName: String?, isConnected: Boolean) {
        val localOnlineInfo: UserViewData? = sdkManager.operator.getDeviceInfoById(did)

        // This is the live intercomDevices map, so the synthetic scan below writes into the same
        // entry read here.
        val localBtDevice = sdkManager.intercomDevices

        if (isConnected) {
            // A missing local record counts as offline, so a first connection always pushes an
            // online scan result.
            if (localOnlineInfo == null || localOnlineInfo.onlineState == 0) {
                val canRelayDeviceInfo = localBtDevice[did]
                LogUtils.d(
                    TAG_CONN,
                    "forceChangeDeviceOnlineStatusIfNeed::no online info, call scanNearbyDevice online"
                )
                if (canRelayDeviceInfo == null) {
                    // With no cached entry, fixed values are sent with onlineStatus 1 and
                    // connectStatus 0, and scanBluetoothInfo then creates the entry with
                    // connectStatus 0.
                    scanNearbyDevice(
                        null, 0, false, did, nickName, "-1",
                        null, null, 0, "0", 1, 0, 0, null
                    )
                } else {
                    // Replays the cached entry with onlineStatus 1; because bTDevice is null,
                    // scanBluetoothInfo clears the cached btDevice.
                    scanNearbyDevice(
                        null,
                        canRelayDeviceInfo.role,
                        canRelayDeviceInfo.relay,
                        canRelayDeviceInfo.deviceId,
                        canRelayDeviceInfo.name,
                        canRelayDeviceInfo.battery,
                        canRelayDeviceInfo.payloadOne,
                        canRelayDeviceInfo.payloadTwo,
                        canRelayDeviceInfo.payloadUpdatedTime,
                        canRelayDeviceInfo.deviceType,
                        1,
                        canRelayDeviceInfo.rssi,
                        canRelayDeviceInfo.connectStatus,
                        canRelayDeviceInfo.data
                    )
                }
            }
        } else {
            // 断开连接
            if (localOnlineInfo?.onlineState == 1) {
                val cachedInfo = localBtDevice[did]
                // Only entries with no Bluetooth device are forced offline; an entry still holding
                // a scanned device is left alone.
                if (cachedInfo != null && cachedInfo.btDevice == null) {
                    LogUtils.d(
                        TAG_CONN,
                        "forceChangeDeviceOnlineStatusIfNeed:: no scan info and disconnected, call scanNearbyDevice offline"
                    )
                    // Replays the cached values with onlineStatus 0; a missing cache entry means
                    // nothing is sent.
                    scanNearbyDevice(
                        null, cachedInfo.role, cachedInfo.relay,
                        cachedInfo.deviceId, cachedInfo.name,
                        cachedInfo.battery, cachedInfo.payloadOne, cachedInfo.payloadTwo,
                        cachedInfo.payloadUpdatedTime, cachedInfo.deviceType,
                        0, cachedInfo.rssi, cachedInfo.connectStatus, cachedInfo.data
                    )
                }
            }
        }
    }

    /**
     * 处理SOS广播数据
     *
     * @param distressStatus 遇险状态
     * @param onlineStatus   在线状态
     * @param sendTime       发送时间
     * @param relay          是否有中继状态
     * @param deviceId       设备id
     * @param deviceName     设备名称
     * @param battery        电量
     * @param w1             自定义参数1
     * @param w2             自定义参数2
     * @param updateTime     更新时间
     * @param deviceType     设备类型
     * @param content        过滤后的内容
     */
    fun handleSoSData(
        distressStatus: Int, onlineStatus: Int,
        sendTime: Long, relay: Boolean?, deviceId: String,
        deviceName: String?, battery: String?,
        w1: String?, w2: String?, updateTime: Long,
        deviceType: String?, content: ByteArray
    ) {
        // The lock covers the operator hand-off, the broadcast and the report, so SOS records from
        // different threads are applied one at a time.
        synchronized(BluetoothSdkManager.LOCK) {
            sdkManager.operator.receiveSoSData(
                distressStatus,
                onlineStatus,
                sendTime,
                relay!!,
                deviceId,
                deviceName,
                battery,
                w1,
                w2,
                updateTime,
                deviceType,
                content
            )
            // The broadcast carries only the sender id.
            val intent = Intent("com.vivo.walkietalkie.action.SOS_ADVERTISE_RECEIVED")
            intent.putExtra("did", deviceId)
            sdkManager.sendIntentBroadcast(intent)
            // SOS广播接收事件上报
            AppDataReportManager.getInstance(sdkManager.appContext)
                .reportReceiveSOSEvent(
                    deviceId,
                    deviceName,
                    sdkManager.deviceInfo.deviceId,
                    deviceType,
                    sdkManager.deviceInfo.deviceType,
                    sdkManager.deviceInfo.name,
                    sendTime
                )
        }
    }

    /**
     * Creates or refreshes the intercomDevices entry for one scan result and forwards a snapshot
     * to the operator. Callers pass deviceType in the avatar slot, so avatar is what lands in
     * deviceType.
     */
    fun scanBluetoothInfo(
        bTDevice: BluetoothDevice?, role: Int, relay: Boolean?,
        deviceId: String, deviceName: String?, battery: String?, w_1: String?, w_2: String?,
        updateTime: Long, avatar: String?, onlineStatus: Int, rssi: Int, connectStatus: Int
    ) {
        synchronized(BluetoothSdkManager.LOCK) {
            // Entries are keyed by device id, so a repeat scan of the same id overwrites the
            // previous fields.
            var canRelayDeviceInfo = sdkManager.intercomDevices[deviceId]
            if (canRelayDeviceInfo == null) {
                canRelayDeviceInfo = BluetoothDeviceInfo(deviceId)
                sdkManager.intercomDevices[deviceId] = canRelayDeviceInfo
            }
            canRelayDeviceInfo.name = deviceName
            canRelayDeviceInfo.deviceType = avatar
            canRelayDeviceInfo.btDevice = bTDevice
            canRelayDeviceInfo.role = role
            canRelayDeviceInfo.onlineStatus = onlineStatus
            // A null relay is stored as false.
            canRelayDeviceInfo.relay = relay == true
            canRelayDeviceInfo.battery = battery
            canRelayDeviceInfo.payloadOne = w_1
            canRelayDeviceInfo.payloadTwo = w_2
            canRelayDeviceInfo.payloadUpdatedTime = updateTime
            canRelayDeviceInfo.rssi = rssi
            // Raw 0 stays 0 and raw 1 is stored as 2; any other value leaves the previous
            // connection status unchanged.
            when (connectStatus) {
                0 -> {
                    canRelayDeviceInfo.connectStatus = 0
                    canRelayDeviceInfo.connectStatusFlow.value = 0
                }

                1 -> {
                    canRelayDeviceInfo.connectStatus = 2
                    canRelayDeviceInfo.connectStatusFlow.value = 2
                }
            }
            // A fresh empty array is stored each time, so data is cleared and the text passed on
            // decodes to an empty string.
            val data = ByteArray(0)
            canRelayDeviceInfo.data = data
            // relay is read while the lock is held; the other arguments are read from the shared
            // entry when the coroutine runs.
            val relay = canRelayDeviceInfo.relay!!
            sdkManager.operator.scope.launch {
                sdkManager.operator.scanBluetoothInfo(
                    latitude = canRelayDeviceInfo.payloadTwo,
                    longitude = canRelayDeviceInfo.payloadOne,
                    deviceID = canRelayDeviceInfo.deviceId,
                    name = canRelayDeviceInfo.name,
                    battery = canRelayDeviceInfo.battery,
                    updateTime = canRelayDeviceInfo.payloadUpdatedTime,
                    deviceType = canRelayDeviceInfo.deviceType,
                    onlineStatus = canRelayDeviceInfo.onlineStatus,
                    rssi = canRelayDeviceInfo.rssi,
                    connectStatus = canRelayDeviceInfo.connectStatus,
                    text = String(data, BluetoothSdkManager.UTF16_CHARSET),
                    relay = relay
                )
            }
        }
    }

    /**
     * 扫描到附近设备回调
     *
     * @param bTDevice     蓝牙设备
     * @param role         角色
     * @param relay        是否继续转发这个广播
     * @param deviceId     设备id
     * @param deviceName   设备名称
     * @param battery      电量
     * @param w_1          自定义参数1
     * @param w_2          自定义参数2
     * @param updateTime   更新时间
     * @param deviceType   设备类型
     * @param onlineStatus 设备在线状态
     * @param rssi         信号强度
     * @param connectStatus 连接状态
     */
    fun scanNearbyDevice(
        bTDevice: BluetoothDevice?,
        role: Int,
        relay: Boolean?,
        deviceId: String,
        deviceName: String?,
        battery: String?,
        w_1: String?,
        w_2: String?,
        updateTime: Long,
        deviceType: String?,
        onlineStatus: Int,
        rssi: Int,
        connectStatus: Int,
        value: ByteArray?
    ) {
        LogUtils.d(
            TAG_SCAN,
            "scanNearbyDevice bTDevice: " + (if (bTDevice == null) "null" else "not null") + ", role: " + role + ", relay: " + relay + ", dId: " + LogUtils.lastFiveChars(deviceId) + ", name: " + deviceName + ", battery: " + battery + ", w_1: " + LogUtils.offsetDoubleString(w_1) + ", w_2: " + LogUtils.offsetDoubleString(w_2) + ", updateTime: " + updateTime + ", deviceType: " + deviceType + ", onlineStatus: " + onlineStatus + ", rssi: " + rssi + ", connectStatus: " + connectStatus
        )
        // When the feature is off, scanning is stopped again and the result is dropped without
        // touching the device maps.
        if (!sdkManager.isFeatureAvailable()) {
            sdkManager.stopBleScan()
            LogUtils.w(
                TAG_SCAN,
                "[scanNearbyDevice] feature is not on available, call stopBleScan again. return"
            )
            return
        }
        // Type "3" results are handled later on the getXtcHandler thread; others are handled at
        // once on the caller's thread, including calls made while
        // forceChangeDeviceOnlineStatusIfNeed holds the lock.
        if ("3" == deviceType) {
            // 该类型设备切换到对应Handler线程处理
            sdkManager.getXtcHandler().post {
                scanBluetoothInfo(
                    bTDevice,
                    role,
                    relay,
                    deviceId,
                    deviceName,
                    battery,
                    w_1,
                    w_2,
                    updateTime,
                    deviceType,
                    onlineStatus,
                    rssi,
                    connectStatus
                )
            }
        } else {
            // 更新内存设备列表
            scanBluetoothInfo(
                bTDevice,
                role,
                relay,
                deviceId,
                deviceName,
                battery,
                w_1,
                w_2,
                updateTime,
                deviceType,
                onlineStatus,
                rssi,
                connectStatus
            )
        }
    }

    /**
     * 扫描或广播加速时间到达回调
     *
     * @param scanTimeUp       扫描加速时间是否到了
     * @param broadcastTimeUp  广播加速时间是否到了
     * @param isWifiAp         手机是否打开了wifi热点
     * @param isPlayingRingOrMusic      蓝牙是否在播放音乐
     * @param isCall 蓝牙是否在通话中
     */
    fun scanOrBroadcastAccelerateTimeUp(
        scanTimeUp: Boolean, broadcastTimeUp: Boolean,
        isWifiAp: Boolean, isPlayingRingOrMusic: Boolean, isCall: Boolean
    ) {
        // Logs the raw flags before the feature check, so calls that are dropped still appear in
        // the log.
        LogUtils.d(
            TAG,
            "[scanOrBroadcastAccelerateTimeUp], scanAccelerateTimeUp=" + scanTimeUp
                    + ", broadcastAccelerateTimeUp=" + broadcastTimeUp
                    + ", wifiAp=" + isWifiAp
                    + ", bluetoothPlayingMusic=" + isPlayingRingOrMusic
                    + ", bluetoothCalling=" + isCall
        )
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                TAG,
                "[scanOrBroadcastAccelerateTimeUp] feature is not on available, return"
            )
            return
        }
        synchronized(BluetoothSdkManager.LOCK) {
            // Folds five flags into three: either time-up flag, the hotspot flag, and music or
            // call. Example: scan false, broadcast true, music false, call true gives (true,
            // wifiAp, true).
            sdkManager.operator.scanOrBroadcastAccelerateTimeUp(
                scanTimeUp || broadcastTimeUp, isWifiAp, isPlayingRingOrMusic || isCall
            )
        }
    }

    /**
     * 接受对端talkButton回调
     */
    fun receiveTalkButtonEvent(deviceId: String, isPressTalkButton: Boolean) {
        LogUtils.d(
            TAG_INTERCOM,
            " receiveTalkButtonEvent, press=$isPressTalkButton"
        )
        // Runs each step under the lock, including the nested receiveConnectData call, which
        // re-enters the same lock.
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                TAG_INTERCOM,
                "[receiveTalkButtonEvent]  feature is not on available, return"
            )
            return
        }
        synchronized(BluetoothSdkManager.LOCK) {
            // Press starts the talk cycle at 1; release sets 3 so the following receiveConnectData
            // call closes the record.
            talkState =
                if (isPressTalkButton) 1 else 3
            sdkManager.operator.receiveTalkButtonEvent(deviceId, isPressTalkButton)
            // Peer pressing sets 104 and release sets 105; updateRelayState then runs before the
            // new state reaches updateOwnerDevInfo.
            sdkManager.deviceInfo.intercomStatus =
                if (isPressTalkButton) 104 else 105
            sdkManager.updateRelayState()
            sdkManager.operator.updateOwnerDevInfo(
                sdkManager.deviceInfo.connectStatus,
                sdkManager.deviceInfo.intercomStatus,
                sdkManager.deviceInfo.helpPlanState,
                sdkManager.deviceInfo.deviceId,
                deviceId,
                false
            )
            // inited follows the peer's button: true while the peer talks.
            sdkManager.inited = isPressTalkButton
            if (isPressTalkButton) {
                // 收到对端开始说话talkStart
                sdkManager.getAudioHandler().post(TalkButtonTask(sdkManager, false, false, 1))
                sdkManager.getAudioHandler().post { sdkManager.playTalkStartTone(true) }
            } else {
                // Release counts as activity, refreshing the timestamp that disconnection sets to
                // Long.MAX_VALUE.
                sdkManager.lastActivityTime = SystemClock.elapsedRealtime()
                // The name for the saved record comes from pendingDevices first, then
                // intercomDevices, or is empty when neither holds the id.
                var device =
                    sdkManager.pendingDevices[deviceId]
                if (device == null) {
                    device = sdkManager.intercomDevices[deviceId]
                }
                // 收到对端释放按钮 talkStop
                receiveConnectData(
                    deviceId,
                    if (device != null) device.name else "",
                    null,
                    null,
                    1
                )
                sdkManager.getAudioHandler().post { sdkManager.playTalkEndTone(true) }
            }
            // 按下时重置本次对讲的统计数据，松开时上报
            if (isPressTalkButton) {
                // Statistics are reset after the press has been handled, so they only cover frames
                // of this talk.
                talkStartTime = System.currentTimeMillis()
                longGapCount = 0
                frameCount = 0
                maxFrameGap = 0
                peakRssi = 0
            } else {
                // Elapsed wall-clock milliseconds since the press; the report is built after the
                // closing call, so the final gap is included.
                val t = System.currentTimeMillis() - talkStartTime
                val device = sdkManager.intercomDevices[deviceId]
                val userInfo = sdkManager.deviceInfo
                // Reports only when the peer is in intercomDevices; a peer known only from
                // pendingDevices sends no report.
                if (device != null && userInfo != null) {
                    var distance = 0f
                    // Distance is computed only when both sides have both coordinates; a value
                    // that is not a number throws NumberFormatException, which is caught, leaving
                    // distance 0.
                    try {
                        if (userInfo.payloadTwo != null && userInfo.payloadOne != null && device.payloadTwo != null && device.payloadOne != null) {
                            distance = MapUtils.calculateDistance(
                                userInfo.payloadTwo!!.toDouble(),
                                userInfo.payloadOne!!.toDouble(),
                                device.payloadTwo!!.toDouble(),
                                device.payloadOne!!.toDouble(),
                                true
                            )
                        }
                    } catch (e: Exception) {
                        LogUtils.e(TAG, "get distance exception: " + e.message)
                    }

                    // 上报本次对讲统计数据
                    AppDataReportManager.getInstance(sdkManager.appContext).reportBluetoothNPS(
                        t.toString() + "",
                        longGapCount.toString() + "",
                        maxFrameGap.toString() + "",
                        peakRssi.toString() + "",
                        distance.toString() + "",
                        device.deviceId,
                        device.name,
                        userInfo.deviceId,
                        userInfo.name,
                        frameCount
                    )
                }
            }
        }
    }

    /**
     * 接收到对端发来的数据
     */
    fun receiveConnectData(
        deviceId: String,
        deviceName: String?,
        text: String?,
        content: ByteArray?,
        type: Int
    ) {
        // Logs before the feature check, so dropped frames are still logged with the current
        // talkState.
        LogUtils.d(
            TAG_INTERCOM,
            "receiveConnectData, dId=" + LogUtils.lastFiveChars(deviceId) + ", name=" + deviceName +
                    ", type=" + type + ", text=" + text + ", data:" + content?.size + " otherSendAudioFlag : " + talkState
        )
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                TAG_INTERCOM,
                "[receiveConnectData] feature is not on available, return"
            )
            return
        }
        synchronized(BluetoothSdkManager.LOCK) {
            // Bit 0 selects audio, so type 3 goes down the audio path and only exactly 2 is text.
            // Any other value without bit 0 is ignored.
            if ((type and 1) == 1) {
                // 音频类型
                // The first frame of a talk names the receive_* file before it is posted, so the
                // message saved below names the file the audio thread writes. The release call from
                // receiveTalkButtonEvent passes no frame: the empty frame closes the file.
                if (talkState == 1 && IntercomAudioManager.recordStartTime == 0L) {
                    IntercomAudioManager.recordStartTime = System.currentTimeMillis()
                }
                // The frame, possibly null on the closing call, is played on the audio handler
                // after this method returns.
                sdkManager.getAudioHandler().post { IntercomAudioManager.playReceivedFrame(content, type) }

                val currentTime = System.currentTimeMillis()
                // Gap trace: frames at 0, 100 and 260 ms. The first arrives in state 1, so no gap
                // and lastFrameTime stays -1. The second has no previous time and stores 100. The
                // third measures 160, so longGapCount and frameCount become 1 and maxFrameGap 160.
                if (lastFrameTime != -1L) {
                    val gap = currentTime - lastFrameTime
                    if (gap > maxFrameGap) {
                        maxFrameGap = gap
                        val deviceInfo =
                            sdkManager.intercomDevices[deviceId]
                        if (deviceInfo != null) {
                            peakRssi = deviceInfo.rssi
                        }
                    }
                    if (gap > 150) {
                        longGapCount++
                        LogUtils.d(
                            TAG_INTERCOM,
                            "Time between frames is greater than 150ms: " + gap + "ms"
                        )
                    }
                    frameCount++
                }
                // Checked before the 1→2 move below, so the first frame never sets lastFrameTime;
                // measuring starts with the second frame.
                if (talkState == 2) {
                    lastFrameTime = currentTime
                } else {
                    lastFrameTime = -1L
                }
                // The first frame saves the record with state 1 and moves to 2; later frames in
                // state 2 save nothing.
                if (talkState == 1) {
                    sdkManager.operator.saveVoiceData(
                        deviceId, deviceName, 1,
                        talkState, IntercomAudioManager.buildReceiveFileName(), IntercomAudioManager.recordStartTime,
                        0, IntercomAudioManager.lastUpdateTime
                    )
                    talkState = 2
                    sdkManager.deviceInfo.intercomStatus = 104
                } else if (talkState == 3) {
                    sdkManager.operator.saveVoiceData(
                        deviceId, deviceName, 1,
                        talkState, IntercomAudioManager.buildReceiveFileName(), IntercomAudioManager.recordStartTime,
                        0, IntercomAudioManager.lastUpdateTime
                    )
                    // The start time is cleared so the next talk's first frame stamps a new one.
                    IntercomAudioManager.recordStartTime = 0
                    talkState = 0
                }
            } else if (type == 2) {
                // A null text is filtered as an empty string; only the filtered text goes to the
                // operator, together with the raw content.
                val c_after_filter: String =
                    SensitiveWordFilter.filterTextWithTimeout(text ?: "")
                LogUtils.d(
                    TAG_INTERCOM,
                    "receiveConnectData, contentAfterFilter=$c_after_filter"
                )
                sdkManager.operator.receiveConnectData(
                    deviceId,
                    deviceName,
                    c_after_filter,
                    content,
                    type
                )
            }
        }
    }

    fun receiveConnectOtherSideRssi(rssi: Int, deviceId: String) {
        LogUtils.d(TAG, "receiveConnectOtherSideRssi, rssi=$rssi")
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                TAG,
                "[receiveConnectOtherSideRssi] feature is not on available, return"
            )
            return
        }
        // The stored user is read before the lock; when the new RSSI maps to the same level as the
        // stored one, the update is skipped.
        val user: User? = sdkManager.operator.dataManager.mDatabaseRepository.getUser(deviceId)
        val signalStrength = user?.signalStrength
        if (signalStrength != null &&
            BluetoothSdkManager.rssiToLevel(signalStrength) == BluetoothSdkManager.rssiToLevel(
                rssi
            )
        ) {
            return
        }
        // Only a level change reaches the operator, under the lock.
        synchronized(BluetoothSdkManager.LOCK) {
            sdkManager.operator.receiveConnectOtherSideRssi(rssi, deviceId)
        }
    }

    /**
     * 接收到请求连接对方会话回调
     */
    fun receiveConnectRequest(
        bluetoothDevice: BluetoothDevice?, deviceId: String,
        deviceName: String?, costTime: Long
    ) {
        LogUtils.d(
            TAG_CONN,
            "receiveConnectRequest, bluetoothDevice=" + (if (bluetoothDevice == null) "null" else "not null") +
                    ",dId=" + LogUtils.lastFiveChars(deviceId) + ",name:" + deviceName + ",costTime:" + costTime
        )
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                TAG_CONN,
                "[receiveConnectRequest] feature is not on available, return"
            )
            return
        }
        // Connect requests go into pendingDevices, not intercomDevices; an existing entry gets its
        // device and name overwritten.
        synchronized(BluetoothSdkManager.LOCK) {
            var canRelayDeviceInfo =
                sdkManager.pendingDevices[deviceId]
            if (canRelayDeviceInfo == null) {
                canRelayDeviceInfo = BluetoothDeviceInfo(deviceId)
                sdkManager.pendingDevices[deviceId] = canRelayDeviceInfo
            }
            canRelayDeviceInfo.btDevice = bluetoothDevice
            canRelayDeviceInfo.name = deviceName
            // Marks the requester online before the operator and the broadcast see the request.
            forceChangeDeviceOnlineStatusIfNeed(deviceId, deviceName, true)
            sdkManager.operator.receiveConnectRequest(deviceId, deviceName)
            val intent =
                object : Intent("com.vivo.walkietalkie.action.DEVICE_CONNECT_REQUEST") {}.apply {
                    putExtra("did", deviceId)
                    putExtra("name", deviceName)
                    putExtra("connected_cost_time", costTime)
                }
            sdkManager.sendIntentBroadcast(intent)
        }
    }

    /**
     * The lock only covers launching the coroutine; the operator call runs later, outside it.
     */
    fun scanAndBroadcastAccelerationStatus() {
        LogUtils.d(TAG, "scanAndBroadcastAccelerationStatus become strong")

        synchronized(BluetoothSdkManager.LOCK) {
            sdkManager.operator.scope.launch { sdkManager.operator.scanAndBroadcastAccelerationStatus() }
        }
    }

    /**
     * Decodes the SOS text with UTF16_CHARSET, filters it, re-encodes it, and hands the filtered
     * bytes to handleSoSData. Null or empty content becomes an empty array.
     */
    fun receiveSoSData(
        distressStatus: Int, onlineStatus: Int, seqNum: Int,
        sendTime: Long, role: Int, relay: Boolean?, deviceId: String,
        deviceName: String?, battery: String?, avatar: Int,
        w1: String?, w2: String?, updateTime: Long, extraType: String?,
        deviceType: String?, content: ByteArray?
    ) {
        // 过滤敏感词
        val c_after_filter: String = SensitiveWordFilter.filterTextWithTimeout(
            if (content != null && content.isNotEmpty()) String(content, BluetoothSdkManager.UTF16_CHARSET) else ""
        )
        val charset = BluetoothSdkManager.UTF16_CHARSET
        val bytes = c_after_filter.toByteArray(charset)
        LogUtils.d(
            TAG_SCAN,
            "receiveSoSData, distressStatus=" + distressStatus + ", onlineStatus=" + onlineStatus +
                    ", seqNum=" + seqNum + ", sendTime=" + sendTime + ", role=" + role + ", relay=" + relay + ", dId=" + LogUtils.lastFiveChars(deviceId) + ", name=" + deviceName +
                    ", battery=" + battery + ", w_1=" + LogUtils.offsetDoubleString(w1) + ", w_2=" + LogUtils.offsetDoubleString(w2) +
                    ", updateTime=" + updateTime + ", device Type=" + deviceType + " contentAfterFilter=" + String(
                bytes, charset
            )
        )
        val manager = sdkManager
        if (!manager.isFeatureAvailable()) {
            manager.stopBleScan()
            LogUtils.w(
                TAG_SCAN,
                "[receiveSoSData] feature is not on available, call stopBleScan again. return"
            )
            return
        }
        // As in scanNearbyDevice, type "3" is posted to the getXtcHandler thread and other types
        // are handled on the caller's thread.
        if ("3" == deviceType) {
            // 该类型设备切换到对应Handler线程处理
            manager.getXtcHandler().post {
                handleSoSData(
                    distressStatus,
                    onlineStatus,
                    sendTime,
                    relay,
                    deviceId,
                    deviceName,
                    battery,
                    w1,
                    w2,
                    updateTime,
                    deviceType,
                    bytes
                )
            }
        } else {
            handleSoSData(
                distressStatus,
                onlineStatus,
                sendTime,
                relay,
                deviceId,
                deviceName,
                battery,
                w1,
                w2,
                updateTime,
                deviceType,
                bytes
            )
        }
    }

    /**
     * 语音抢占结果回调
     */
    fun voicePreemption(deviceId: String, success: Boolean) {
        LogUtils.d(TAG_INTERCOM, " voicePreemption, success=$success")
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.w(
                TAG_INTERCOM,
                "[voicePreemption]  feature is not on available, return"
            )
            return
        }
        synchronized(BluetoothSdkManager.LOCK) {
            // A lost preemption sets 104 and queues TalkButtonTask and the start tone on the audio
            // handler; a won preemption sets 103.
            if (!success) {
                sdkManager.deviceInfo.intercomStatus = 104
                sdkManager.getAudioHandler().post(TalkButtonTask(sdkManager, true, true, 1))
                sdkManager.getAudioHandler().post { sdkManager.playTalkStartTone(false) }
                // One timestamp is used for both time fields of the report.
                val time = System.currentTimeMillis().toString()
                AppDataReportManager.getInstance(sdkManager.appContext)
                    .reportIntercomResultEvent("2", deviceId, "1", time, time, sdkManager.deviceInfo.deviceType, "0")
            } else {
                sdkManager.deviceInfo.intercomStatus = 103
            }
            // The new intercomStatus is applied to the relay state and then sent to
            // updateOwnerDevInfo with the failure flag false.
            sdkManager.updateRelayState()
            sdkManager.operator.updateOwnerDevInfo(
                sdkManager.deviceInfo.connectStatus,
                sdkManager.deviceInfo.intercomStatus,
                sdkManager.deviceInfo.helpPlanState,
                sdkManager.deviceInfo.deviceId,
                deviceId,
                false
            )
        }
    }

    /**
     * Log tags: every callback logs under a shared prefix, split into connection, scan and
     * intercom channels.
     */
    companion object {
        private const val TAG = "BluetoothSdkManager"
        private const val TAG_CONN = "BluetoothSdkManager_BLE_CONN"
        private const val TAG_SCAN = "BluetoothSdkManager_BLE_SCAN"
        private const val TAG_INTERCOM = "BluetoothSdkManager_BLE_INTERCOM"
    }
}
