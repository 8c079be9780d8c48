/*
 * Runs the phone's BLE intercom feature around one IntercomImpl SDK object, with the own device's
 * link, scan and advertising state kept in deviceInfo and read or changed under the shared LOCK.
 * initFeature creates the SDK and calls enableFeatureIfAvailable, which starts scanning, heartbeat
 * advertising, power mode, LE Audio, observers and receivers; disableFeature undoes these steps in
 * a fixed order. Every SDK method returns early while sdk is null, so nothing reaches the SDK
 * until initSdk has run. Messages to peers, connection approvals and disconnects go through the
 * SDK, and their records are saved through the BluetoothOperator taken from the application
 * container. Classic Bluetooth profile and hotspot broadcasts can cut the intercom link or raise a
 * conflict dialog and notification with a countdown, and a stop-connect alarm comes back as a
 * broadcast to a receiver registered in initFeature.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.notification.BluetoothConflictNotification
import app.dialog.AlertDialogBuilder
import app.dialog.CompatDialogBuilder
import app.dialog.DialogBuilder
import app.sps.DisplayUtils
import app.eventreport.AppDataReportManager
import leaudio.BluetoothLeAudioUtils
import report.ReportCallback
import app.ui.text.SystemPropertyUtils
import threadpool.NamedThreadFactory
import threadpool.ThreadPoolManager
import vivo.util.VLog
import walkietalkie.bluetooth.gatt.BtUtils
import walkietalkie.bluetooth.gatt.CallHelpManager
import walkietalkie.bluetooth.gatt.IntercomImpl
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Keeps only the application context, so a long-lived instance does not hold on to whatever
 * context the first caller passes in.
 */
class BluetoothSdkManager(context: Context) {
    @JvmField
    val appContext: Context = context.applicationContext
    /**
     * Assigned only when the application context is a BaseApplication; otherwise it stays
     * uninitialized, and any later read throws UninitializedPropertyAccessException.
     */
    lateinit var operator: BluetoothOperator
    @JvmField
    val deviceInfo: BluetoothDeviceInfo

    @JvmField
    var wakeLock: PowerManager.WakeLock? = null
    @JvmField
    var deviceConnectReceiver: BluetoothStateReceiver? = null
    @JvmField
    var pemSleepObserver: SleepModeObserver? = null
    @JvmField
    var sdk: IntercomImpl? = null
    @Volatile
    @JvmField
    var executor: ThreadPoolExecutor? = null
    @JvmField
    var pendingIntent: PendingIntent? = null
    @JvmField
    var audioThreadHandler: Handler? = null
    @JvmField
    var powerSaveObserver: SleepModeObserver? = null
    @JvmField
    var disconnectTimer: BluetoothConflictTimer? = null
    @JvmField
    var sdkInitialized: Boolean = false

    // Bounded caches: the eldest entry is dropped once the limit is exceeded
    @JvmField
    val intercomDevices: MutableMap<String?, BluetoothDeviceInfo> =
        object : LinkedHashMap<String?, BluetoothDeviceInfo>(10001) {
            // A put that brings the size to 10001 makes this return true, and LinkedHashMap then
            // drops the entry inserted first. At most 10000 peers remain, and putting an existing
            // key again does not move it. The constructor's 10001 is only an initial capacity
            // hint. Keys are device id strings, and null is allowed.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String?, BluetoothDeviceInfo>?): Boolean {
                return size > 10000
            }
        }
    @JvmField
    val pendingDevices: MutableMap<String?, BluetoothDeviceInfo> =
        object : LinkedHashMap<String?, BluetoothDeviceInfo>(1001) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String?, BluetoothDeviceInfo>?): Boolean {
                // Same eviction rule with a limit of 1000. agreeConnectBleDevice looks peers up
                // here by id, to get their BluetoothDevice and name.
                return size > 1000
            }
        }
    /**
     * Classic devices that reconnectDevices and reconnectDevicesByHighMode try to bring back. It
     * is cleared when all of them reconnect, or by removeConnectedDevicesCache. The 1001 is a
     * capacity hint, not a bound.
     */
    @JvmField
    val connectedDevices: LinkedHashSet<BluetoothDevice> = LinkedHashSet(1001, 0.75f)
    /**
     * When true, reconnectDevices asks ConnectivityUtils.setModeForbidConnection for mode 0 and
     * clears the flag only if that call succeeds.
     */
    @JvmField
    var forbidConnectedMode: Boolean = false
    @JvmField
    var inited: Boolean = false
    /**
     * Guards both transitions, so enableFeatureIfAvailable and disableFeature each run their body
     * once per change; both read and write it under LOCK.
     */
    @JvmField
    var featureEnabled: Boolean = false
    /**
     * Handler on the main looper. This class uses message codes 101 (a delayed task from
     * disableFeature, removed on enable), 102 (removed on dismiss) and 103 (sent on dismiss).
     */
    @JvmField
    val mainHandler: BluetoothSdkHandler = BluetoothSdkHandler(this, Looper.getMainLooper())
    @JvmField
    var audioThread: HandlerThread? = null
    @JvmField
    var bleCallback: BleCallback? = null
    @JvmField
    var xtcWatchManager: xtc.XtcWatchManager? = null
    /**
     * Passed to sdk.init as the SDK's callback; disconnectBleDevice also calls its
     * deviceConnectSuccess directly with code 3000.
     */
    @JvmField
    val sdkCallback: BleCallback = BleCallback(this)
    @JvmField
    val pendingDisconnects: HashSet<String> = HashSet()
    /**
     * Set when a voice chunk of phase 2 is sent and cleared when phase 3 is saved. A phase-3
     * record is therefore only saved when a phase-2 stream came before it.
     */
    @JvmField
    var audioStreaming: Boolean = false
    @JvmField
    var processForeground: Boolean = false
    /**
     * updateAppVisibilityStatus tests it with "shl 30 > 0", which holds only when the low two bits
     * are 01. For example, 1 gives 0x40000000 (positive), and 3 gives 0xC0000000 (negative).
     */
    @JvmField
    var powerModeFlags: Int = 0
    /** A VDialog from the ROM 13+ builder, the platform AlertDialog from the older ROMs' one. */
    @JvmField
    var conflictDialog: Dialog? = null
    /**
     * Built for each new dialog with the keep text and report type, and started after the dialog
     * is shown.
     */
    @JvmField
    var conflictCountDown: BluetoothConflictTimer? = null
    /**
     * The classic device that conflicts with the intercom; disconnectCurrentDevice disconnects it
     * and sets disconnectedByUser.
     */
    @JvmField
    var connectedDevice: BluetoothDevice? = null
    @JvmField
    var disconnectedByUser: Boolean = false
    /**
     * showBluetoothConflictDialog posts the notification, and may take the wake lock, only when
     * this is non-null.
     */
    @JvmField
    var conflictNotification: BluetoothConflictNotification? = null
    @JvmField
    var wifiApReceiver: BluetoothStateReceiver? = null
    /**
     * removeConnectedDevicesCache keeps connectedDevices only while this equals 2; the initial -1
     * lets the cache be cleared.
     */
    @JvmField
    var profileConnectState: Int = -1
    // The type of the Bluetooth device that conflicts with the intercom (ConnectivityUtils.getBluetoothDeviceType).
    @JvmField
    var connectState: Int = -1
    /**
     * Created lazily by getXtcHandler; initFeature posts its first task there.
     */
    @JvmField
    var xtcThreadHandler: Handler? = null
    @JvmField
    var scanning: Boolean = false
    @JvmField
    var retryCount: Int = 0
    @JvmField
    var screenOn: Boolean = false
    /**
     * The last relay value the SDK accepted. It is left unchanged when setSoSNotificationRelay
     * throws.
     */
    @JvmField
    var relayEnabled: Boolean = false
    @JvmField
    var leAudioEnabled: Boolean = false
    @JvmField
    var bleAdvertising: Boolean = false
    @JvmField
    var lastActivityTime: Long = Long.MAX_VALUE
    /**
     * True after createStopConnectAlarm has scheduled an alarm. cancelStopConnectAlarm does
     * nothing while it is false.
     */
    @JvmField
    var stopAlarmScheduled: Boolean = false
    /**
     * Wall-clock time of the last enableBluetoothPowerMode call that reached the SDK, set before
     * the call in case the call throws.
     */
    @JvmField
    var powerModeSetTime: Long = 0L

    init {
        if (context.applicationContext is BaseApplication) {
            // Without a BaseApplication, operator stays unset and the many operator!! reads below
            // throw.
            operator = (context.applicationContext as BaseApplication).appContainer.bluetoothOperator
        }
        // deviceInfo is created here after operator, and is never reassigned because it is a val.
        deviceInfo = BluetoothDeviceInfo(null)
    }

    /**
     * 0 means not advertising, 1 means heartbeat and 2 means SOS; these are the values the start
     * and stop methods below write. LOCK is reentrant, so callers that already hold it can read
     * this.
     */
    val advertiseState: Int
        get() {
            synchronized(LOCK) { return deviceInfo.advertiseStatus }
        }

    /**
     * Writes the result into deviceInfo.battery as a side effect, and the advertising calls send
     * that string.
     */
    val batteryLevel: String
        get() {
            val deviceInfo = deviceInfo
            try {
                // Caps the operator's level at 100. When reading it throws, the system's sticky
                // battery intent is used instead.
                val battery = operator!!.pendingStatus
                deviceInfo.battery = (if (battery != null && battery > 100) 100 else battery).toString()
            } catch (e: Exception) {
                LogUtils.error(TAG, "[getBattery] error " + e.message)
                // A null receiver only returns the current sticky ACTION_BATTERY_CHANGED intent;
                // nothing is registered.
                val intent: Intent? = appContext.applicationContext.registerReceiver(
                    null, IntentFilter("android.intent.action.BATTERY_CHANGED")
                )
                // Percent is level * 100 / scale in integer math; for example, level 45 with scale
                // 50 gives "90". A missing intent gives "-1", and a missing scale extra defaults
                // to 100.
                deviceInfo.battery = (if (intent == null) -1 else
                    intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100)).toString()
            }
            return deviceInfo.battery
        }

    /** The own link state (connectStatus: 1 connecting, 2 connected, 2000 reconnecting...), read under LOCK. */
    fun getDeviceRole(): Int {
        synchronized(LOCK) {
            return deviceInfo.connectStatus
        }
    }

    /**
     * Values this class tests: 1, 2, 105, and 103 and 104 (the talk states named at
     * updateRelayState).
     */
    val intercomStatus: Int
        get() {
            synchronized(LOCK) {
                return deviceInfo.intercomStatus
            }
        }

    val deviceName: String
        get() {
            val name = operator!!.pendingDeviceId
            // A null or empty id from the operator falls back to a fixed literal name, so
            // advertisements always carry a name.
            return if (name.isNullOrEmpty()) "vivo" else name
        }

    /**
     * Starts the HandlerThread on the first call and returns the same Handler, bound to its
     * looper, on later calls; audio work is posted here.
     */
    fun getAudioHandler(): Handler {
        if (audioThreadHandler == null) {
            audioThread = HandlerThread("djj_audio_thread")
            audioThread!!.start()
            audioThreadHandler = Handler(audioThread!!.looper)
        }
        return audioThreadHandler!!
    }

    /**
     * A link came up (runs on the audio thread): voice now goes to and comes from this device.
     */
    fun startIntercomAudio(did: String?) {
        // The device name is stored before initAudio runs, so the audio setup belongs to this
        // link.
        IntercomAudioManager.deviceName = did
        IntercomAudioManager.initAudio()
    }

    /**
     * The SOS relay runs while the help plan is joined and no talk is going on (103 pressing, 104
     * the other side talking); every talk or link change calls this.
     */
    fun updateRelayState() {
        val info = deviceInfo
        // For example, with the help plan joined and status 103, relay is false; with status 2, it
        // is true. The value is computed before the sdk null check.
        val relay = info.joinHelpPlanSwitch && info.intercomStatus != 103 && info.intercomStatus != 104
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                // relayEnabled changes only after the SDK call returns normally. Holding LOCK
                // orders this call with the other SDK calls.
                sdk!!.setSoSNotificationRelay(relay)
                relayEnabled = relay
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "updateRelayState error", e)
            }
        }
    }

    /** The tone at a talk's start: the other side's on the notify pool, the own on the main pool. */
    fun playTalkStartTone(otherSide: Boolean) = playTone(IntercomAudioManager.talkStartSoundId, otherSide)

    /** The tone at a talk's end. */
    fun playTalkEndTone(otherSide: Boolean) = playTone(IntercomAudioManager.talkEndSoundId, otherSide)

    /**
     * A null sound id or a null pool plays nothing. Otherwise it plays once at full volume on both
     * channels, with priority 0, no loop and normal rate.
     */
    private fun playTone(soundId: Int?, otherSide: Boolean) {
        val pool = if (otherSide) IntercomAudioManager.notifySoundPool else IntercomAudioManager.soundPool
        if (soundId != null) {
            pool?.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
        }
    }

    /**
     * Like getAudioHandler: the thread starts on the first call and its Handler is reused
     * afterwards.
     */
    fun getXtcHandler(): Handler {
        if (xtcThreadHandler == null) {
            val xtcThread = HandlerThread("djj_xtc_thread")
            xtcThread.start()
            xtcThreadHandler = Handler(xtcThread.looper)
        }
        return xtcThreadHandler!!
    }

    /**
     * One core thread, one maximum thread and an unbounded queue, so tasks run one at a time in
     * the order they were submitted. This executor is also handed to sdk.init.
     */
    fun getBleExecutor(): ThreadPoolExecutor {
        if (executor == null) {
            // Double-checked creation; the monitor is the ThreadPoolManager class object, not
            // LOCK.
            synchronized(ThreadPoolManager::class.java) {
                if (executor == null) {
                    executor = ThreadPoolExecutor(
                        1,
                        1,
                        120L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(),
                        NamedThreadFactory("ble_service", Process.THREAD_PRIORITY_DISPLAY)
                    )
                    // After 120 s with no work the single thread ends, and the next execute starts
                    // a new one.
                    executor!!.allowCoreThreadTimeOut(true)
                }
            }
        }
        return executor!!
    }

    /**
     * Resends the current advertisement so that changed deviceInfo fields, such as battery,
     * payloads and visibility, reach peers; with no advertising (0) it only logs.
     */
    fun updateAdvertiseData() {
        if (advertiseState == 2) {
            val info: BluetoothDeviceInfo = deviceInfo
            startOrUpdateSosAdvertise(info.callHelpTime, info.sosMessage)
        } else if (advertiseState == 1) {
            startOrUpdateHeartBeatAdvertise()
        } else {
            LogUtils.warn(TAG, "[updateAdvertiseData] not advertising, do nothing")
        }
    }

    /**
     * Shows at most one conflict dialog at a time. A dialog that exists but is not showing is
     * replaced by a newly built one.
     */
    fun showBluetoothConflictDialog(isIphone: Boolean) {
        val currentDialog: Dialog? = conflictDialog
        if (currentDialog == null || !currentDialog.isShowing) {
            LogUtils.debug(TAG, "showBluetoothConflictDialog")
            // Type mapping: 1 is a headset, 2 a watch and 3 a car; any other value uses the
            // generic label.
            val deviceType = ConnectivityUtils.getBluetoothDeviceType(connectedDevice)
            var deviceTypeRes = R.string.bluetooth_device_type_others
            if (deviceType != 1) {
                if (deviceType != 2) {
                    if (deviceType == 3) {
                        deviceTypeRes = R.string.bluetooth_device_type_car
                    }
                } else {
                    deviceTypeRes = R.string.bluetooth_device_type_watch
                }
            } else {
                deviceTypeRes = R.string.bluetooth_device_type_headset
            }
            val context = appContext
            val deviceTypeName = context.getString(deviceTypeRes)
            // When isIphone is true, a fixed name replaces the device-type label in the message.
            val conflictDeviceName = if (isIphone) "iPhone" else deviceTypeName
            val title: CharSequence = context.getString(R.string.about_to_disconnect_intercom)
            val message: String =
                String.format(context.getString(R.string.disconnect_intercom_explain_new), conflictDeviceName)
            val keepText = context.getString(R.string.keep_intercom)
            // The countdown button text is the plural for 10 units, formatted with 10.
            val countdownText = context.resources.getQuantityString(R.plurals.disconnect_intercom, 10, 10)
            // Report codes run the other way from the device types: headset 1 is reported as "3",
            // watch 2 as "2", car 3 as "1", and anything else as "4".
            val reportType = when (deviceType) {
                1 -> "3"
                2 -> "2"
                3 -> "1"
                else -> "4"
            }
            // Scales the metrics to the density reported by DisplayUtils when they differ
            val displayMetrics = context.resources.displayMetrics
            val targetDensityDpi = DisplayUtils.getDefaultDensityDpi()
            if (targetDensityDpi > 0) {
                val densityDpi = displayMetrics.densityDpi
                if (targetDensityDpi != densityDpi) {
                    // For example, densityDpi 480 with a target of 440 divides density 3.0 by
                    // 480/440, giving 2.75, which is 440/160. Both fields then describe the target
                    // density.
                    displayMetrics.density /= densityDpi.toFloat() / targetDensityDpi
                    displayMetrics.densityDpi = targetDensityDpi
                }
            }
            val romVersion = SystemPropertyUtils.getRomVersion(context)
            val builder: DialogBuilder
            // ROM 13 and above use AlertDialogBuilder. Older ROMs wrap a platform
            // AlertDialog.Builder in CompatDialogBuilder.
            if (romVersion >= 13.0f) {
                builder = AlertDialogBuilder(context, -1)
            } else {
                val compatBuilder = CompatDialogBuilder(context, -1)
                builder = compatBuilder
                val builderContext = compatBuilder.context
                compatBuilder.alertBuilder = null
                // getIdentifier returns 0 when the named style does not exist, and then the
                // builder falls back to the default dialog theme.
                val identifier =
                    builderContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                if (identifier > 0) {
                    compatBuilder.alertBuilder = AlertDialog.Builder(builderContext, identifier)
                } else {
                    compatBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                }
            }
            builder.setTitle(title)
            builder.setMessage(message)
            // Keep: the other device is disconnected; "2" marks the positive choice in the report.
            builder.setPositiveButton(keepText) { dialog, _ ->
                dialog.dismiss()
                // The other device is disconnected first; the dialog and notification are then
                // removed through the main handler, and the choice is reported last.
                disconnectCurrentDevice()
                dismissConflictDialogAndNotification()
                AppDataReportManager.getInstance(appContext).reportBluetoothConflictExpo(reportType, "2")
                LogUtils.debug(TAG, "Tips Positive")
            }
            // Disconnect the intercom (on the FG pool, not awaited); "3" marks the negative choice.
            builder.setNegativeButton(countdownText) { dialog, _ ->
                dialog.dismiss()
                // Runs on the FG pool and is not awaited. The dialog and notification are
                // dismissed right away, whether or not the disconnect has finished.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, Runnable { resetBluetooth() })
                dismissConflictDialogAndNotification()
                AppDataReportManager.getInstance(appContext).reportBluetoothConflictExpo(reportType, "3")
                LogUtils.debug(TAG, "Tips Negative")
            }
            // Not cancelable: the dialog ends by a button or its countdown.
            builder.build()
            conflictDialog = builder.create()
            // 2003: TYPE_SYSTEM_ALERT
            conflictDialog!!.window!!.setType(2003)
            // The timer is created before the dialog is shown and is started only after show, so
            // it counts from the moment the dialog appears.
            conflictCountDown = BluetoothConflictTimer(this, keepText, reportType)
            val shownDialog: Dialog? = conflictDialog
            // A newly created dialog is not showing yet, so this branch shows it and reports code
            // "1".
            if (shownDialog != null && !shownDialog.isShowing) {
                conflictDialog!!.show()
                AppDataReportManager.getInstance(context).reportBluetoothConflictExpo(reportType, "1")
            }
            conflictCountDown?.start()
            val notification = conflictNotification
            if (notification != null) {
                val info: BluetoothDeviceInfo? = deviceInfo
                if (info != null) {
                    val did = info.label
                    if (did != null) {
                        // The notification uses the same title, message and button texts as the
                        // dialog, and is posted only when deviceInfo.label is non-null.
                        notification.showBluetoothConflictNotification(
                            did, title, message, countdownText, keepText
                        )
                        if (!DeviceUtils.isScreenInteractive(context)) {
                            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
                            if (powerManager != null) {
                                // The lock is taken only when the screen is off or not
                                // interactive; the 10000 ms timeout releases it, and a later
                                // dialog replaces the field's reference.
                                wakeLock = powerManager.newWakeLock(268435482, "walkietalkie:BluetoothConflict")
                                wakeLock!!.acquire(10000L)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries to bring back the classic devices saved in connectedDevices, then lifts the
     * forbid-connection mode if it was set.
     */
    fun reconnectDevices() {
        val devices = connectedDevices
        LogUtils.debug(TAG_CONN, "reconnectDevices :" + devices.size)
        // Stops trying further devices once one of them fails
        var allReconnected = true
        for (device in devices) {
            // The && short-circuits. For example, with three devices where the second fails, the
            // third is not attempted, the set is kept and the global setting is not reset.
            allReconnected = allReconnected && ConnectivityUtils.reconnectBluetoothDevice(device)
        }
        val context = appContext
        if (allReconnected) {
            devices.clear()
            // Reset to -1 only after every device has reconnected.
            Settings.Global.putInt(context.contentResolver, "wk_bth_disconnected_catch", -1)
        }
        if (forbidConnectedMode) {
            // This runs whether or not the reconnect succeeded; the flag is cleared only when
            // setting mode 0 succeeds.
            if (ConnectivityUtils.setModeForbidConnection(BluetoothAdapter.getDefaultAdapter(), 0)) {
                forbidConnectedMode = false
            }
        }
    }

    fun executeBackgroundTask() {
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, BluetoothSdkTask(this, 5))
    }

    /**
     * triggerAtMillis is on the elapsedRealtime clock (ELAPSED_REALTIME_WAKEUP), not wall time.
     * The resulting broadcast reaches the non-exported receiver that initFeature registers for
     * this action.
     */
    fun createStopConnectAlarm(did: String?, triggerAtMillis: Long, reason: Int) {
        synchronized(LOCK) {
            val intent = Intent()
            intent.setPackage(appContext.packageName)
            intent.setAction("com.vivo.walkietalkie.action.DEVICE_STOP_CONNECT")
            intent.putExtra("did", did)
            intent.putExtra("reason", reason)
            // The Intent's identity (package, action, request code 0) ignores extras, so only one
            // stop alarm exists at a time. FLAG_UPDATE_CURRENT puts the newest did and reason into
            // it.
            val broadcast = PendingIntent.getBroadcast(
                appContext, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                // Cancels any earlier alarm before scheduling, so the new trigger time replaces
                // the old one.
                alarmManager.cancel(broadcast)
                stopAlarmScheduled = false
                // Without exact-alarm permission, it falls back to an inexact alarm that still
                // fires while the device is idle.
                if (!alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, broadcast)
                    LogUtils.warn(TAG_CONN, "No exact alarm permission, use inexact alarm")
                } else {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        triggerAtMillis,
                        broadcast
                    )
                }
                stopAlarmScheduled = true
                LogUtils.debug(TAG_CONN, " createStopConnectAlarm alarm")
            }
        }
    }

    fun updateAppVisibilityStatus(status: Int) {
        val info = deviceInfo
        // The current status and its time move into the last* fields before being overwritten, so
        // each call keeps one step of history.
        info.lastAppVisibilityStatus = info.appVisibilityStatus
        info.lastAppVisibilityStatusTime = info.appVisibilityStatusTime
        info.appVisibilityStatusTime = System.currentTimeMillis()
        deviceInfo.appVisibilityStatus = status
        // A toast is shown only when the new status is 2, the low flag bits are 01 and the voice
        // decode type is 1.
        if (status == 2 && powerModeFlags shl 30 > 0) {
            if (IntercomAudioManager.voiceDecodeType == 1) {
                showToast(appContext.getString(R.string.toast_show_switch_voice_decode))
                // The mask clears only bit 30 of the flags.
                powerModeFlags = 0xbfffffff.toInt() and powerModeFlags
            }
        }
    }

    /**
     * Tears the feature down once, under LOCK; calls made while featureEnabled is false do
     * nothing.
     */
    fun disableFeature(isFeatureSwitchTurnOff: Boolean) {
        synchronized(LOCK) {
            LogUtils.debug(
                TAG,
                "[disableFeature] isFeatureSwitchTurnOff = $isFeatureSwitchTurnOff mCurrFeatureEnable = $featureEnabled"
            )
            if (featureEnabled) {
                if (isFeatureSwitchTurnOff && isPowerModeSupported()) {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    // When switched off on a supported platform with the adapter on and no classic
                    // device connected, power mode is turned off first.
                    if (adapter != null && adapter.isEnabled
                        && ConnectivityUtils.getConnectedBluetoothDevices(appContext).isEmpty()
                    ) {
                        enableBluetoothPowerMode(false)
                        // This branch returns early with featureEnabled still true, and task 1 is
                        // posted 5 s later as message 101. Any earlier pending 101 is removed
                        // first, so only one is ever pending.
                        mainHandler.removeMessages(101)
                        mainHandler.postDelayedAs(BluetoothSdkTask(this, 1), 101, 5000L)
                        LogUtils.debug(TAG, "[disableFeature] disableBluetoothPowerMode, wait bluetooth reboot ")
                        return
                    }
                }
                // With classic devices connected, the power-mode parameter is set through
                // reflection instead, and teardown continues.
                if (isFeatureSwitchTurnOff && isPowerModeSupported()
                    && !ConnectivityUtils.getConnectedBluetoothDevices(appContext).isEmpty()
                ) {
                    setBluetoothPowerModeParameters()
                }
                if (advertiseState != 0) {
                    // stopSosAdvertise restarts the heartbeat while the feature is available, so
                    // stopHeartBeatAdvertise must still follow it.
                    if (advertiseState == 2) {
                        stopSosAdvertise()
                    }
                    stopHeartBeatAdvertise()
                }
                var scanStatus: Int
                // Nested synchronized on LOCK is reentrant, because this thread already holds it.
                synchronized(LOCK) { scanStatus = deviceInfo.scanStatus }
                if (scanStatus == 1) {
                    stopBleScan()
                }
                // Reason -1 is stored in helpPlanState for the own link's disconnect.
                disconnectBleDevice(-1, deviceInfo.label)
                if (isFeatureSwitchTurnOff) {
                    // Only a switch-off tells the SDK to exit and clears the operator's cache;
                    // other disables keep the SDK's session.
                    tellSdkToExit()
                }
                setBluetoothLeAudio(false)
                if (powerSaveObserver != null) {
                    // The same observer object is not registered again until
                    // enableFeatureIfAvailable creates a new one.
                    appContext.contentResolver.unregisterContentObserver(powerSaveObserver!!)
                    powerSaveObserver = null
                }
                unregisterReceivers()
                if (pemSleepObserver != null) {
                    appContext.contentResolver.unregisterContentObserver(pemSleepObserver!!)
                    pemSleepObserver = null
                }
                cancelStopConnectAlarm()
                // Task 6 runs on the serial BLE executor behind any queued SDK work; task 2 then
                // goes to the FG pool through startBleAdvertise.
                getBleExecutor().execute(BluetoothSdkTask(this, 6))
                startBleAdvertise()
                // Cleared last, so a later enableFeatureIfAvailable can run again.
                featureEnabled = false
            }
        }
    }

    /**
     * The same reconnect pass as reconnectDevices, without the forbid-connection step.
     */
    fun reconnectDevicesByHighMode() {
        val devices = connectedDevices
        LogUtils.debug(TAG_CONN, "reconnectDevicesByHighMode :" + devices.size)
        // Stops trying further devices once one of them fails
        var allReconnected = true
        for (device in devices) {
            allReconnected = allReconnected && ConnectivityUtils.reconnectBluetoothDevice(device)
        }
        if (allReconnected) {
            devices.clear()
            Settings.Global.putInt(appContext.contentResolver, "wk_bth_disconnected_catch", -1)
        }
    }

    /**
     * Under LOCK, it posts task 7, creates the SDK and enables the feature if possible, and then
     * registers observers and receivers whether or not the feature was available.
     */
    fun initFeature() {
        synchronized(LOCK) {
            getXtcHandler().post(BluetoothSdkTask(this, 7))
            if (isFeatureAvailable()) {
                // Only a 0 result marks the SDK ready; any other result leaves sdkInitialized
                // false, so enableFeatureIfAvailable can retry.
                if (initSdk() == 0) {
                    sdkInitialized = true
                    setOffScreenScanSwitch(operator!!.isOffScreenScanSwitchOn())
                    // A Secure value of 1 means the power-save switch is on; a missing key counts
                    // as 0.
                    setPowerSavingModeSwitch(
                        Settings.Secure.getInt(appContext.contentResolver, "sup_power_save_type", 0) == 1
                    )
                    enableFeatureIfAvailable()
                }
            } else {
                LogUtils.warn(TAG, "isFeatureAvailable false, do not init sdk")
            }
            operator!!.observerOwnerInfo(LocationUpdateListener(this))
            val screenFilter = IntentFilter()
            screenFilter.addAction("android.intent.action.SCREEN_OFF")
            screenFilter.addAction("android.intent.action.USER_PRESENT")
            // Exported, because SCREEN_OFF and USER_PRESENT come from the system. These receivers
            // are not stored in fields, so unregisterReceivers does not remove them.
            appContext.registerReceiver(BluetoothStateReceiver(this, 0), screenFilter, Context.RECEIVER_EXPORTED)
            operator!!.observerPreference(LocationUpdateListener(this))
            operator!!.observerSystemInfo(LocationUpdateListener(this))
            val stopConnectFilter = IntentFilter()
            stopConnectFilter.addAction("com.vivo.walkietalkie.action.DEVICE_STOP_CONNECT")
            // Not exported: only this app's own stop-connect alarm sends this action.
            appContext.registerReceiver(
                BluetoothStateReceiver(this, 3),
                stopConnectFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
            LogUtils.debug(TAG, "init done")
        }
    }

    fun initSdk(): Int {
        sdk = IntercomImpl.getInstance()
        var result: Int
        try {
            val deviceInfo = deviceInfo
            // connectStatus and name are reset before init, so the SDK starts from a fresh own
            // state.
            deviceInfo.connectStatus = 0
            deviceInfo.name = deviceName
            result = sdk!!.init(
                appContext,
                sdkCallback,
                operator!!.isSosRelaySwitchOn(),
                getBleExecutor(),
                ReportCallback()
            )
        } catch (e: Exception) {
            LogUtils.errorWithException(TAG, "init exception", e)
            // Any exception becomes -100, which callers treat like any other non-zero failure.
            result = -100
        }
        LogUtils.debug(TAG, "initSdk bluetooth sdk init result code=$result")
        return result
    }

    /**
     * True only when the master switch is on, all three runtime Bluetooth permissions are granted,
     * and a default adapter exists and is enabled.
     */
    fun isFeatureAvailable(): Boolean {
        if (isSwitchOpen()) {
            val permissions = arrayOf(
                "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            )
            for (permission in permissions) {
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted, so any other
                // value fails the check.
                if (ContextCompat.checkSelfPermission(appContext, permission) != 0) {
                    return false
                }
            }
            val adapter = BluetoothAdapter.getDefaultAdapter()
            return adapter != null && adapter.isEnabled
        }
        return false
    }

    fun isSwitchOpen(): Boolean {
        return operator!!.isSwitchOpen()
    }

    /**
     * False when the application is not a BaseApplication, or when its configuration is not ready
     * yet; this gates the toasts.
     */
    fun isApplicationReady(): Boolean {
        return if (appContext.applicationContext is BaseApplication) {
            (appContext.applicationContext as BaseApplication).configReady
        } else {
            false
        }
    }

    fun disconnectAsync(hasNearbyDevices: Int) {
        // Queued on the serial BLE executor, so it runs after the SDK work already submitted
        // there.
        getBleExecutor().execute(AppVisibilityTask(hasNearbyDevices, this, 0))
    }

    fun startBleAdvertise() {
        ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, BluetoothSdkTask(this, 2))
    }

    fun onWifiApStateChange(state: Int) {
        LogUtils.debug(
            TAG,
            "onWifiApStateChange wifiApState(10-DISABLING 11-DISABLED 12-ENABLING 13-ENABLED):$state"
        )
        // Only 13 (ENABLED) triggers a disconnect, and only while the intercom link is active
        // (connectStatus 1, 2 or 2000, as the headset checks read it).
        if (state == 13) {
            val info: BluetoothDeviceInfo = deviceInfo
            if (isActiveState(info.connectStatus)) {
                // Reason 100 marks a disconnect caused by the hotspot.
                disconnectBleDevice(100, info.label)
                if (isApplicationReady()) {
                    showToast(appContext.getString(R.string.intercom_disconn_for_wifiap))
                }
            }
        }
    }

    /**
     * Registers each receiver at most once, then replays the current state, because the broadcasts
     * only report later changes.
     */
    fun registerBluetoothReceivers() {
        if (deviceConnectReceiver == null) {
            deviceConnectReceiver = BluetoothStateReceiver(this, 1)
            LogUtils.debug(TAG, "registerBluetoothDeviceConnected")
            val filter = IntentFilter()
            filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            filter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")
            filter.addAction("android.bluetooth.headsetclient.profile.action.CONNECTION_STATE_CHANGED")
            appContext.registerReceiver(deviceConnectReceiver, filter, Context.RECEIVER_EXPORTED)
            if (!ConnectivityUtils.getConnectedBluetoothDevices(appContext).isEmpty()) {
                LogUtils.debug(TAG, "registerBluetoothDeviceConnected has bt devices, invoke callback")
                // A made-up A2DP STATE_CONNECTED intent goes straight to onReceive when classic
                // devices are already connected. No broadcast is sent.
                val intent = Intent("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
                intent.putExtra("android.bluetooth.profile.extra.STATE", BluetoothProfile.STATE_CONNECTED)
                deviceConnectReceiver!!.onReceive(appContext, intent)
            }
        }
        if (wifiApReceiver == null) {
            wifiApReceiver = BluetoothStateReceiver(this, 2)
            val filter = IntentFilter()
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            appContext.registerReceiver(wifiApReceiver, filter, Context.RECEIVER_EXPORTED)
            if (ConnectivityUtils.isWifiApEnable(appContext)) {
                LogUtils.debug(TAG, "registerWifiApCallback wifi ap enable, invoke callback")
                // A hotspot that is already enabled is handled as if its ENABLED (13) broadcast
                // had just arrived.
                onWifiApStateChange(13)
            }
            LogUtils.debug(TAG, "registerWifiApCallback")
        }
    }

    /**
     * notifyForDescendants is false for both URIs, so only the exact key in each table triggers
     * the observer.
     */
    fun registerPemObserver() {
        if (pemSleepObserver == null) {
            pemSleepObserver = SleepModeObserver(this, Handler(Looper.getMainLooper()), 0)
            appContext.contentResolver.registerContentObserver(
                Settings.System.getUriFor("pem_in_sleepmode"), false, pemSleepObserver!!
            )
            appContext.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("pem_in_sleepmode"), false, pemSleepObserver!!
            )
        }
    }

    fun removeConnectedDevicesCache() {
        // The cache is kept only while profileConnectState is 2.
        if (profileConnectState != 2) {
            LogUtils.debug(TAG_CONN, "removeConnectedDevicesCatch")
            connectedDevices.clear()
        }
    }

    /**
     * setFlags replaces any flags the caller set before the next flags are added, and setPackage
     * limits delivery to this app.
     */
    fun sendIntentBroadcast(intent: Intent) {
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND)
        intent.addFlags(16777216)
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        intent.setPackage(appContext.packageName)
        appContext.sendBroadcast(intent)
    }

    /**
     * Returns -2 when there is no SDK or an exception occurs, -3 when Bluetooth is off, and 0 for
     * a voice send with no bytes; otherwise it returns the SDK's result. Bit 0 of dataType marks
     * voice, and the voice phase must be in typeClue[0].
     */
    fun sendDataToConnectedDevice(
        did: String?, dataType: Int,
        data: ByteArray?, text: String?,
        resendId: Int, vararg typeClue: Int
    ): Int {
        if (sdk == null) {
            return -2
        }
        synchronized(LOCK) {
            try {
                LogUtils.debug(
                    TAG_INTERCOM,
                    "[sendDataToConnectedDevice]" + LogUtils.lastFiveChars(did) + ", name:" + deviceName +
                        ", deviceType:" + dataType + ",text:" + text + ", data:" + (data?.size ?: 0) +
                        " type " + dataType + " resendId " + resendId
                )
                // A peer that is missing from the cache gives a null name, which is saved as is.
                val peer: BluetoothDeviceInfo? = intercomDevices[did]
                val peerName = peer?.name
                val typeMask: Int = dataType and 1
                val sendResult: Int
                // For example, dataType 3 is voice (3 and 1 is 1): with null or empty data nothing
                // is sent, and 0 is still recorded.
                if (typeMask == 1 && (data == null || data.isEmpty())) {
                    sendResult = 0
                } else {
                    val intercom = sdk!!
                    sendResult = if (!BtUtils.isBluetoothOn()) {
                        -3
                    } else {
                        intercom.connectionManager.sendConnectData(text, data, dataType)
                    }
                }
                // Text (dataType 2) is saved with an empty byte array and the send result,
                // including failures, along with resendId.
                if (dataType == 2) {
                    LogUtils.debug(TAG_INTERCOM, "sendConnectData---------- CONTENT_TYPE_TEXT ")
                    operator!!.saveConnectData(
                        did,
                        peerName,
                        ByteArray(0),
                        text,
                        System.currentTimeMillis(),
                        sendResult,
                        resendId
                    )
                } else if (typeMask == 1) {
                    // Phase 1 saves one clip, phase 2 only marks that a stream is running, and
                    // phase 3 saves the stream's record.
                    val voiceType: Int = typeClue[0]
                    if (voiceType == 2) {
                        audioStreaming = true
                    }
                    // The message stores its file's name, as the receiver's does (played through getFilePath).
                    if (voiceType == 1) {
                        operator!!.saveVoiceData(
                            did,
                            peerName,
                            3, 1,
                            IntercomAudioManager.buildRecordFileName(),
                            IntercomAudioManager.recordStartTime,
                            sendResult,
                            IntercomAudioManager.lastUpdateTime
                        )
                    } else if (voiceType == 3 && audioStreaming) {
                        operator!!.saveVoiceData(
                            did,
                            peerName,
                            3, 3,
                            IntercomAudioManager.buildRecordFileName(),
                            IntercomAudioManager.recordStartTime,
                            sendResult,
                            IntercomAudioManager.lastUpdateTime
                        )
                        // Cleared after the phase-3 save, so the next recording's start time is
                        // not mixed with this one.
                        IntercomAudioManager.recordStartTime = 0L
                        audioStreaming = false
                    }
                }
                return sendResult
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG_INTERCOM, "sendDataToConnectedDevice error", e)
                return -2
            }
        }
    }

    /**
     * Errors are only logged, and LOCK orders this call with the other SDK calls.
     */
    fun setOffScreenScanSwitch(enable: Boolean) {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                sdk!!.setOffScreenScan(enable)
                LogUtils.debug(TAG, "setOffScreenScanSwitch:$enable")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "setOffScreenScanSwitch error", e)
            }
        }
    }

    /**
     * Same pattern: the value goes to the SDK, and failures are logged, not thrown.
     */
    fun setPowerSavingModeSwitch(enable: Boolean) {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                sdk!!.setOpenPowerSavingMode(enable)
                LogUtils.debug(TAG, "setPowerSavingModeSwitch:$enable")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "setPowerSavingModeSwitch error", e)
            }
        }
    }

    fun showToast(content: String) {
        ToastUtils.showToast(appContext, content)
    }

    /**
     * Requires the feature to be available and the SDK to exist. It clears the mesh manager's
     * cached surrounding devices before starting, so heartbeats from an earlier scan are dropped.
     */
    fun startBleScan() {
        if (!isFeatureAvailable()) {
            LogUtils.warn(TAG, "[startBleScan] feature is not on available, return")
            return
        }
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                val tts = sdk!!.meshManager
                if (tts != null) {
                    val devices = tts.surroundingDevices
                    if (devices != null) {
                        VLog.d("walkietalkiesdk_VivoMeshTTS", "clearCacheHeartbeatData")
                        devices.clear()
                    }
                }
                sdk!!.startCommunicationBleScan()
                // Set only after the start call returns without throwing.
                deviceInfo.scanStatus = 1
                LogUtils.debug(TAG, "startBleScan")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "startBleScan error", e)
            }
        }
    }

    /**
     * Stops an SOS advertisement first. It then sends the heartbeat with the current id, name,
     * battery, payloads and visibility; the last argument is 1 only while intercomStatus is 2.
     */
    fun startOrUpdateHeartBeatAdvertise() {
        if (!isFeatureAvailable()) {
            LogUtils.warn(TAG_ADV, "[startOrUpdateHeartBeatAdvertise] feature is not on available, return")
            return
        }
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                if (advertiseState == 2) {
                    stopSosAdvertise()
                }
                // 0 while the request is built. It is set to 1 after any returned result, even a
                // non-zero one; only an exception leaves it at 0.
                deviceInfo.advertiseStatus = 0
                val intercom = sdk!!
                val deviceId = deviceInfo.deviceId
                val name = deviceName
                val battery = batteryLevel
                val info = deviceInfo
                val result: Int = intercom.sendConnectBleRequest(
                    deviceId,
                    name,
                    battery,
                    info.payloadOne,
                    info.payloadTwo,
                    info.payloadUpdatedTime,
                    "0",
                    info.appVisibilityStatus,
                    if (intercomStatus == 2) 1 else 0
                )
                deviceInfo.advertiseStatus = 1
                LogUtils.debug(
                    TAG_ADV,
                    "startOrUpdateHeartBeatAdvertise result:" + result + ", success:" + (result == 0) +
                        ", deviceInfo:" + deviceInfo
                )
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG_ADV, "startOrUpdateHeartBeatAdvertise error", e)
            }
        }
    }

    /**
     * Returns 0 only when the SDK accepts the SOS data, and -100 in every other case.
     */
    fun startOrUpdateSosAdvertise(startTime: Long?, sosMessage: String?): Int {
        LogUtils.debug(TAG_ADV, "startOrUpdateSosAdvertise")
        if (!isFeatureAvailable()) {
            LogUtils.warn(TAG_ADV, "[startOrUpdateSosAdvertise] feature is not on available, return")
            return -100
        }
        if (sdk != null) {
            LogUtils.debug(TAG_ADV, "startOrUpdateSosAdvertise mVivoIntercom is not null")
            synchronized(LOCK) {
                // A null start time is stored as 0 here, but startTime!! below then throws; the
                // catch logs it and the method returns -100.
                deviceInfo.callHelpTime = startTime ?: 0L
                val info = deviceInfo
                // Setting 1 here makes the check below true, so stopHeartBeatAdvertise runs and
                // sets the status to 0 until the SOS send sets it to 2.
                info.advertiseStatus = 1
                info.sosMessage = sosMessage
                info.distressStatus = 0
                if (TextUtils.isEmpty(info.deviceId)) {
                    // A missing device id is filled from the Bluetooth address. If that is also
                    // empty, the SOS is still sent with the empty id.
                    val address: String? = DeviceUtils.getBluetoothAddress()
                    if (!TextUtils.isEmpty(address)) {
                        deviceInfo.deviceId = address
                    } else {
                        LogUtils.debug(TAG_ADV, "startOrUpdateSosAdvertise : deviceId is null")
                    }
                }
                startBleAdvertise()
                try {
                    if (advertiseState == 1) {
                        stopHeartBeatAdvertise()
                    }
                    val intercom = sdk!!
                    val callHelpTime: Long = startTime!!
                    val deviceId = deviceInfo.deviceId
                    val name = deviceName
                    val battery = batteryLevel
                    val current = deviceInfo
                    // The first argument is 0 here and 1 in stopSosAdvertise. The message is
                    // encoded in UTF-16 with a byte-order mark; for example, 2 characters become 6
                    // bytes.
                    val handled: Int = intercom.sendSoSData(
                        0, callHelpTime,
                        1, deviceId,
                        name, battery,
                        current.payloadOne, current.payloadTwo,
                        current.payloadUpdatedTime, "0",
                        current.appVisibilityStatus,
                        if (intercomStatus == 2) 1 else 0,
                        sosMessage?.toByteArray(UTF16_CHARSET)
                    )
                    deviceInfo.advertiseStatus = 2
                    LogUtils.debug(
                        TAG_ADV,
                        "startOrUpdateSosAdvertise sdk result:$handled, deviceInfo:$deviceInfo"
                    )
                    if (handled == 0) {
                        return 0
                    }
                } catch (e: Exception) {
                    LogUtils.errorWithException(TAG_ADV, "startOrUpdateSosAdvertise error", e)
                }
            }
        }
        return -100
    }

    /**
     * scanStatus returns to 0 even when Bluetooth is off and the SDK stop call is skipped.
     */
    fun stopBleScan() {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                val intercom = sdk!!
                CallHelpManager.getInstance(intercom.context).logInterface("stopCommunicationBleScan")
                if (BtUtils.isBluetoothOn()) {
                    intercom.connectionManager.stopBleScan()
                }
                deviceInfo.scanStatus = 0
                LogUtils.debug(TAG, "stopBleScan")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "stopBleScan error", e)
            }
        }
    }

    /**
     * Called before SOS starts and during teardown; it sets advertiseStatus to 0 only when the SDK
     * call does not throw.
     */
    fun stopHeartBeatAdvertise() {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                sdk!!.stopConnectBleRequest()
                deviceInfo.advertiseStatus = 0
                LogUtils.debug(TAG_ADV, "stopHeartBeatAdvertise")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG_ADV, "stopHeartBeatAdvertise error", e)
            }
        }
    }

    /**
     * Sends the SOS end with an empty payload. It returns the SDK's result, or -100 when there is
     * no SDK or an exception occurs; a null callHelpTime makes the !! throw, giving -100.
     */
    fun stopSosAdvertise(): Int {
        if (sdk == null) {
            return -100
        }
        synchronized(LOCK) {
            try {
                deviceInfo.distressStatus = 1
                startBleAdvertise()
                val intercom = sdk!!
                val info = deviceInfo
                val callHelpTime: Long = info.callHelpTime!!
                val deviceId = info.deviceId
                // Uses the stored deviceInfo.name rather than the deviceName getter used when
                // starting.
                val name = info.name
                val battery = batteryLevel
                val current = deviceInfo
                val handled: Int = intercom.sendSoSData(
                    1, callHelpTime,
                    1, deviceId,
                    name, battery,
                    current.payloadOne, current.payloadTwo,
                    current.payloadUpdatedTime, "0",
                    current.appVisibilityStatus,
                    if (intercomStatus == 2) 1 else 0,
                    ByteArray(0)
                )
                val updated = deviceInfo
                // Set to 0 before the heartbeat restart, so startOrUpdateHeartBeatAdvertise does
                // not see state 2 and call stopSosAdvertise again.
                updated.advertiseStatus = 0
                updated.sosMessage = null
                LogUtils.debug(TAG_ADV, "stopSosAdvertise result:$handled")
                if (isFeatureAvailable()) {
                    startOrUpdateHeartBeatAdvertise()
                }
                return handled
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG_ADV, "stopSosAdvertise error", e)
                return -100
            }
        }
    }

    /**
     * Ends the SDK's communication and clears the operator's cache under LOCK; it is only called
     * when the feature switch is turned off.
     */
    fun tellSdkToExit() {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                sdk!!.exitCommunication()
                operator!!.cleanCache()
                LogUtils.debug(TAG, "tellSdkToExit")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "tellSdkToExit error", e)
            }
        }
    }

    /**
     * Removes only the two receivers kept in fields. The receivers registered in initFeature stay
     * registered.
     */
    fun unregisterReceivers() {
        if (deviceConnectReceiver != null) {
            LogUtils.debug(TAG, "unregisterBluetoothDeviceConnected")
            appContext.unregisterReceiver(deviceConnectReceiver)
            deviceConnectReceiver = null
        }
        try {
            val receiver = wifiApReceiver
            if (receiver != null) {
                // Only this unregistration is wrapped in try, and a failure here is logged.
                appContext.unregisterReceiver(receiver)
                wifiApReceiver = null
                LogUtils.debug(TAG, "unregisterWifiApCallback")
            }
        } catch (e: Exception) {
            kotlin.collections.unsigned.DumpText.logError(e, StringBuilder("[unregisterWifiApCallback] error "), TAG)
        }
    }

    /**
     * Accepts or refuses an incoming request only for ids found in pendingDevices. An unknown id
     * is logged and ignored, and with Bluetooth off nothing is sent.
     */
    fun agreeConnectBleDevice(did: String?, agree: Boolean) {
        if (!isFeatureAvailable()) {
            LogUtils.warn(TAG_CONN, "[agreeConnectBleDevice]  feature is not on available, return")
            return
        }
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                val pending: BluetoothDeviceInfo? = pendingDevices[did]
                if (pending != null) {
                    LogUtils.debug(
                        TAG_CONN,
                        " agreeConnectBleDevice, agree=" + agree + ", did:" + LogUtils.lastFiveChars(did)
                    )
                    val intercom = sdk!!
                    val device = pending.btDevice
                    val name = pending.name
                    CallHelpManager.getInstance(intercom.context).logInterface("agreeConnectDevice")
                    if (BtUtils.isBluetoothOn()) {
                        intercom.connectionManager?.agreeConnectDevice(device, did, name, agree)
                    }
                } else {
                    LogUtils.warn(
                        TAG_CONN,
                        " agreeConnectBleDevice, not found did:" + LogUtils.lastFiveChars(did)
                    )
                }
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG_CONN, " agreeConnectBleDevice error", e)
            }
        }
    }

    /**
     * Builds a PendingIntent with the same package, action and request code as
     * createStopConnectAlarm, so it matches that alarm whatever its extras were.
     */
    fun cancelStopConnectAlarm() {
        synchronized(LOCK) {
            if (stopAlarmScheduled) {
                val intent = Intent()
                intent.setPackage(appContext.packageName)
                intent.setAction("com.vivo.walkietalkie.action.DEVICE_STOP_CONNECT")
                val pi: PendingIntent? = PendingIntent.getBroadcast(
                    appContext,
                    0, intent, PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager: AlarmManager? =
                    appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                if (alarmManager != null) {
                    alarmManager.cancel(pi)
                    stopAlarmScheduled = false
                    LogUtils.debug(TAG_CONN, " cancelStopConnectAlarm alarm")
                }
            }
        }
    }

    /**
     * Acts only while intercomStatus is 2. An interactive screen with Bluetooth on turns the
     * subrate factor on, and a screen that is off turns it off.
     */
    fun updateScreenScanState() {
        if (sdk != null) {
            val info = deviceInfo
            if (info.intercomStatus == 2) {
                if (DeviceUtils.isScreenInteractive(appContext)) {
                    if (info.intercomStatus == 105) {
                        sdk!!.connectionManager?.setSubrateFactor(false)
                    } else {
                        val intercom = sdk!!
                        if (BtUtils.isBluetoothOn()) {
                            intercom.connectionManager?.setSubrateFactor(true)
                        }
                    }
                } else {
                    sdk!!.connectionManager?.setSubrateFactor(false)
                }
            }
        }
    }

    /**
     * Mode 1 turns LE Audio on and 0 turns it off; the result is only logged, and no call is made
     * while Bluetooth is off.
     */
    fun setBluetoothLeAudio(enable: Boolean) {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                CallHelpManager.getInstance(sdk!!.context).logInterface("setBluetoothLEAudio")
                LogUtils.debug(
                    TAG,
                    "disableBluetoothLEAudio:" + enable + ", succ:" +
                        (if (BtUtils.isBluetoothOn()) {
                            if (enable) BluetoothLeAudioUtils.setLeAudioMode(1) else BluetoothLeAudioUtils.setLeAudioMode(0)
                        } else {
                            false
                        })
                )
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "disableBluetoothLEAudio error", e)
            }
        }
    }

    /**
     * Stores the target id in remark and the reason in helpPlanState, reports code 3000 to
     * sdkCallback, stops the SDK connection if Bluetooth is on, and then posts task 0 to the MAIN
     * pool.
     */
    fun disconnectBleDevice(reason: Int, did: String?) {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                LogUtils.debug(TAG_CONN, "disconnectBleDevice")
                SystemClock.elapsedRealtime()
                val info = deviceInfo
                info.remark = did
                // The reason travels on as helpPlanState (BleCallback and updateOwnerDevInfo read it there)
                info.helpPlanState = reason
                // The callback runs before the SDK stops the link, so it already sees the remark
                // and reason set above.
                sdkCallback.deviceConnectSuccess(3000, did)
                val intercom = sdk!!
                CallHelpManager.getInstance(intercom.context).logInterface("stopConnectDevice")
                if (BtUtils.isBluetoothOn()) {
                    intercom.connectionManager?.stopConnectDevice()
                }
                ThreadPoolManager.getInstance().execute(ThreadPoolType.MAIN, BluetoothSdkTask(this, 0))
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG_CONN, " disconnectBleDevice error", e)
            }
        }
    }

    /**
     * Disconnects the conflicting classic device, then drops the intercom link too when
     * intercomStatus is 1 and a label is set.
     */
    fun disconnectCurrentDevice() {
        val device: BluetoothDevice? = connectedDevice
        if (device != null) {
            device.disconnect()
            disconnectedByUser = true
        }
        val info: BluetoothDeviceInfo? = deviceInfo
        if (info != null && info.intercomStatus == 1 && !TextUtils.isEmpty(info.label)) {
            disconnectBleDevice(-1, info.label)
        }
    }

    /**
     * The conflict dialog's "disconnect intercom" (also taken when its countdown runs out): the
     * intercom link gives way to the other Bluetooth device.
     */
    fun resetBluetooth() {
        // Reason -1 for the own link, the same reason teardown uses.
        disconnectBleDevice(-1, deviceInfo.label)
    }

    /**
     * Dismissal happens on the main thread. Removing 102 first stops an already queued 102 from
     * running after the 103.
     */
    fun dismissConflictDialogAndNotification() {
        LogUtils.debug(TAG, "dismissConflictDialogAndNoti")
        val handler: Handler = mainHandler
        handler.removeMessages(102)
        handler.sendEmptyMessage(103)
    }

    /**
     * Passes the mode to the SDK under LOCK and records the time before the call.
     */
    fun enableBluetoothPowerMode(mode: Boolean) {
        if (sdk == null) {
            return
        }
        synchronized(LOCK) {
            try {
                powerModeSetTime = System.currentTimeMillis()
                sdk!!.setBluetoothPowerModel(mode)
                LogUtils.debug(TAG, "enableBluetoothPowerMode:$mode")
            } catch (e: Exception) {
                LogUtils.errorWithException(TAG, "enableBluetoothPowerMode error", e)
            }
        }
    }

    /**
     * Enables the feature once, when it becomes available. initSdk is retried while it has not yet
     * succeeded, and scan and heartbeat start only if they are idle.
     */
    fun enableFeatureIfAvailable() {
        synchronized(LOCK) {
            val featureAvailable = isFeatureAvailable()
            LogUtils.debug(
                TAG,
                "enableFeatureIfAvailable isFeatureAvailable = $featureAvailable mCurrFeatureEnable = $featureEnabled"
            )
            if (featureAvailable && !featureEnabled) {
                if (!sdkInitialized && initSdk() == 0) {
                    sdkInitialized = true
                    setOffScreenScanSwitch(operator!!.isOffScreenScanSwitchOn())
                    setPowerSavingModeSwitch(
                        Settings.Secure.getInt(appContext.contentResolver, "sup_power_save_type", 0) == 1
                    )
                }
                if (sdkInitialized) {
                    if (TextUtils.isEmpty(deviceInfo.deviceId)) {
                        LogUtils.warn(TAG, "deviceInfo's device id is empty, set again")
                        // Filled again from the Bluetooth address when it is empty, since
                        // advertisements carry this id.
                        deviceInfo.deviceId = DeviceUtils.getBluetoothAddress()
                    }
                    var scanStatus: Int
                    synchronized(LOCK) { scanStatus = deviceInfo.scanStatus }
                    if (scanStatus == 0) {
                        startBleScan()
                    }
                    if (advertiseState == 0) {
                        startOrUpdateHeartBeatAdvertise()
                    }
                }
                // Cancels the delayed task 101 that disableFeature may have scheduled, so it does
                // not run after re-enabling.
                mainHandler.removeMessages(101)
                if (isPowerModeSupported()) {
                    enableBluetoothPowerMode(true)
                }
                setBluetoothLeAudio(true)
                if (powerSaveObserver == null) {
                    powerSaveObserver = SleepModeObserver(this, mainHandler, 1)
                    appContext.contentResolver.registerContentObserver(
                        Settings.Secure.getUriFor("sup_power_save_type"), true, powerSaveObserver!!
                    )
                }
                registerPemObserver()
                registerBluetoothReceivers()
                // Set last, so a repeated call while everything is already on returns at the check
                // above.
                featureEnabled = true
            }
        }
    }

    companion object {
        private const val TAG = "BluetoothSdkManager"
        private const val TAG_CONN = "BluetoothSdkManager_BLE_CONN"
        private const val TAG_INTERCOM = "BluetoothSdkManager_BLE_INTERCOM"
        private const val TAG_ADV = "BluetoothSdkManager_BLE_ADV"

        /**
         * Volatile for the double-checked creation in getInstance.
         */
        @JvmField
        @Volatile
        var instance: BluetoothSdkManager? = null

        @JvmField
        val UTF16_CHARSET: Charset = StandardCharsets.UTF_16

        @JvmField
        val LOCK: Any = Any()

        @JvmField
        var powerModeSupported: Boolean? = null

        @JvmStatic
        fun getInstance(context: Context): BluetoothSdkManager {
            if (instance == null) {
                synchronized(BluetoothSdkManager::class.java) {
                    if (instance == null) {
                        instance = BluetoothSdkManager(context)
                    }
                }
            }
            return instance!!
        }

        /** The signal level 0..2 of an RSSI (BluetoothUtils.getRssiLevel). */
        @JvmStatic
        fun rssiToLevel(strength: Int): Int = BluetoothUtils.getRssiLevel(strength)

        @JvmStatic
        fun isActiveState(state: Int): Boolean {
            return state == 2 || state == 1 || state == 2000
        }

        @JvmStatic
        fun isPowerModeSupported(): Boolean {
            if (powerModeSupported == null) {
                // True only for platform type 1.
                powerModeSupported = DeviceUtils.getPlatformType() == 1
            }
            LogUtils.debug(TAG, "isSupportBluetoothPowerMode=$powerModeSupported")
            return powerModeSupported!!
        }

        @JvmStatic
        fun setBluetoothPowerModeParameters() {
            var result: Boolean?
            try {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val method = BluetoothAdapter::class.java.getDeclaredMethod(
                    "setParameters",
                    String::class.java
                )
                method.isAccessible = true
                result = method.invoke(adapter, "leTxPwrMax=false") as Boolean?
            } catch (e: Exception) {
                kotlin.collections.unsigned.DumpText.logError(e, StringBuilder("setBluetoothPowerModeParameters err="), TAG)
                result = null
            }
            LogUtils.debug(TAG, "setBluetoothPowerModeParameters, ret=$result")
        }
    }
}
