package com.vivo.walkietalkie.biz_chat.request

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.devicestate.DeviceState
import android.hardware.devicestate.DeviceStateManager
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.TelephonyManager
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The queue of incoming talk requests: one is shown at a time (request screen, or the flip
 * activity on the outer screen of a flip phone) with a ringer and a countdown; a phone call puts
 * the shown one back at the head of the queue. Requests arrive as the broadcast
 * [ACTION_CONNECT_REQUEST] that the Bluetooth callback sends.
 */
object ConnectRequestManager {
    /**
     * Log tag for this queue.
     */
    private const val TAG = "RequestConn"
    const val ACTION_CONNECT_REQUEST = "com.vivo.walkietalkie.action.DEVICE_CONNECT_REQUEST"
    /** How long a request waits for an answer. */
    const val REQUEST_TIMEOUT = 30_000L

    /**
     * Set only by init; any use before init throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * In arrival order; addRequest keeps at most one entry per device, and the shown request is
     * never in it.
     */
    @JvmField
    val pendingRequests: MutableList<RequestInfo> = ArrayList()

    /**
     * While non-null, processNextRequest shows nothing else.
     */
    @JvmField
    var currentRequest: RequestInfo? = null

    /** The screen showing the current request (request screen or floating view). */
    @JvmField
    var currentDisplay: RequestCallback? = null

    /**
     * Only the activity that set it can clear it (see clearFlipActivity).
     */
    private var flipActivity: RequestCallback? = null

    /** The last call state (0 idle); a request waits while it is not idle. */
    @JvmField
    var processingCount = 0

    /**
     * Recomputed each time a request is shown; bits as in computeNetworkFlags.
     */
    @JvmField
    var networkFlags = 0

    /** Set while an accepted request waits for the keyguard to go away. */
    @JvmField
    var delayActive = false

    /**
     * Wall-clock milliseconds when markDelayStart last ran.
     */
    @JvmField
    var delayStartTime = 0L

    /** The owner's own state (0 SOS), as the owner's user record says. */
    @JvmField
    var ownerStatus = 1

    /**
     * True while the outer display is primary; showRequest uses it to pick the activity.
     */
    private var outerScreen = false
    private var timer: RequestCountdownTimer? = null
    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null
    /**
     * One collecting job per device id; a job is cancelled before it is replaced or removed.
     */
    private val observers = HashMap<String, Job>()
    /**
     * SupervisorJob keeps one failed collector from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var userSource: ((String) -> Flow<UserViewData?>)? = null

    private val requestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without "did" is ignored.
            val deviceId = intent.getStringExtra("did") ?: return
            // The wait counts from when the engine got the request (connected_cost_time ago).
            val arrived = System.currentTimeMillis() - intent.getLongExtra("connected_cost_time", 0L)
            // "Receive intercom requests" as the settings screen stores it: "1" only a device the
            // user saved, "2" none. A request not shown is left to time out as an unanswered one.
            val container = (mContext as BaseApplication).appContainer
            // onReceive runs on the main thread, which waits here for the preference and, for "1",
            // for the saved users.
            val shown = runBlocking {
                // Any other value, including none stored, shows every request.
                when (container.preferences.observeKey("0", "receive_intercom_request").first()) {
                    "2" -> false
                    "1" -> container.dataManager.getSavedUser().first().any { it.deviceId == deviceId }
                    else -> true
                }
            }
            if (!shown) return
            addRequest(RequestInfo(deviceId, intent.getStringExtra("name"), arrived + REQUEST_TIMEOUT))
        }
    }

    /**
     * Starts listening: the request broadcast, the call state and the fold state. [switchOpen],
     * [ownerUser] and [userById] are the container's flows of the intercom switch, the owner's
     * record and a device's record.
     */
    @JvmStatic
    fun init(
        context: Context,
        switchOpen: Flow<Boolean>,
        ownerUser: Flow<UserViewData>,
        userById: (String) -> Flow<UserViewData?>,
    ) {
        // The application context is kept so this object holds no activity.
        mContext = context.applicationContext
        userSource = userById
        // Not exported, so only broadcasts from this app reach the receiver.
        mContext.registerReceiver(requestReceiver, IntentFilter(ACTION_CONNECT_REQUEST), Context.RECEIVER_NOT_EXPORTED)
        // Without the phone-state permission this throws; processingCount then stays 0 and calls
        // never hold the queue.
        try {
            val telephony = mContext.getSystemService(TelephonyManager::class.java)
            telephony?.registerTelephonyCallback(mContext.mainExecutor, CallStateCallback())
        } catch (e: SecurityException) {
            LogUtils.warn(TAG, "no phone state permission: ${e.message}")
        }
        // Only flip devices follow the fold state; elsewhere outerScreen stays false and the
        // request screen is always used.
        if (DeviceUtils.isFlip()) {
            mContext.getSystemService(DeviceStateManager::class.java)
                ?.registerCallback(mContext.mainExecutor, DeviceStateListener())
        }
        scope.launch { switchOpen.collect(RequestStateCollector.SETUP_OBSERVER) }
        scope.launch { ownerUser.collect(RequestStateCollector.AFTER_SWITCH_OPEN) }
    }

    /** Queues a request; a repeated request of a queued or shown device updates that one. */
    @JvmStatic
    fun addRequest(info: RequestInfo) {
        LogUtils.debug(TAG, "addRequest $info")
        val current = currentRequest
        // The same device as the one shown: names change in place, but the countdown and
        // expireTime stay as they were.
        if (current != null && current.deviceId == info.deviceId) {
            current.deviceName = info.deviceName
            current.name = info.name
            currentDisplay?.notifyRequest(current)
            flipActivity?.notifyRequest(current)
            return
        }
        // An older queued entry of this device is dropped, so the new one goes to the tail with
        // its new expiry.
        pendingRequests.removeAll { it.deviceId == info.deviceId }
        pendingRequests.add(info)
        processNextRequest()
    }

    @JvmStatic
    fun findRequest(deviceId: String?): RequestInfo? {
        currentRequest?.let { if (it.deviceId == deviceId) return it }
        return pendingRequests.firstOrNull { it.deviceId == deviceId }
    }

    /** Shows the next live request unless one is shown or a call is going on. */
    @JvmStatic
    fun processNextRequest() {
        // Any non-idle call state keeps the requests queued.
        if (currentRequest != null || processingCount != TelephonyManager.CALL_STATE_IDLE) return
        val now = System.currentTimeMillis()
        // Refused, accepted and expired entries go first; an entry expiring exactly now is
        // dropped.
        pendingRequests.removeAll { !it.active || it.expireTime <= now }
        val next = pendingRequests.removeFirstOrNull() ?: return
        currentRequest = next
        networkFlags = computeNetworkFlags()
        observeDevice(next)
        // Example: expireTime 28_000 ms ahead gives a 28 s countdown ticking each second; it is
        // positive because expired entries were removed.
        timer = RequestCountdownTimer(next.expireTime - now, 1000L).also { it.start() }
        startRinger()
        showRequest(next)
    }

    /** Ends the shown request without showing the next one. */
    @JvmStatic
    fun clearCurrentRequest() {
        // This does not show the next request; callers call processNextRequest when they want one.
        val current = currentRequest ?: return
        timer?.cancel()
        timer = null
        cancelObserver(current.deviceId)
        stopRinger()
        currentRequest = null
        currentDisplay?.notifyRequestEnded(current.deviceId)
        flipActivity?.notifyRequestEnded(current.deviceId)
    }

    private fun showRequest(info: RequestInfo) {
        // The activities are named by string, so a renamed class must be changed here too.
        val target = if (outerScreen) "FlipReceiveActivity" else "ReceiveIntercomReqActivity"
        val intent = Intent().setClassName(mContext, "com.vivo.walkietalkie.biz_chat.activity.$target")
            .putExtra("request_info", info)
            .putExtra("device_id", info.deviceId)
            .putExtra("owner_status", ownerStatus)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }

    private fun observeDevice(info: RequestInfo) {
        // Before init there is no source and nothing is observed.
        val source = userSource ?: return
        observers[info.deviceId]?.cancel()
        observers[info.deviceId] = scope.launch { source(info.deviceId).collect(RequestStateCollector.OBSERVE_DEVICE) }
    }

    @JvmStatic
    fun cancelObserver(deviceId: String?) {
        observers.remove(deviceId)?.cancel()
    }

    /** Bits of what an accept would interrupt: 1 Bluetooth links, 2 hotspot, 4 group sharing. */
    @JvmStatic
    fun computeNetworkFlags(): Int {
        // Example: a Bluetooth headset connected and the hotspot on give 1 or 2 = 3.
        var flags = 0
        if (ConnectivityUtils.getConnectedBluetoothDevices(mContext).isNotEmpty()) flags = flags or 1
        if (ConnectivityUtils.isWifiApEnable(mContext)) flags = flags or 2
        if (ConnectivityUtils.isGroupSharing(mContext)) flags = flags or 4
        return flags
    }

    private fun startRinger() {
        val audio = mContext.getSystemService(AudioManager::class.java)
        // No audio service counts as normal mode.
        val mode = audio?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL
        // Normal mode rings and vibrates, vibrate mode only vibrates, silent does neither.
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            ringtone?.play()
        }
        if (mode != AudioManager.RINGER_MODE_SILENT) {
            vibrator = mContext.getSystemService(Vibrator::class.java)
            // 0 ms delay, 800 ms on, 800 ms off, repeating from index 0 until stopRinger cancels
            // it.
            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 800, 800), 0))
        }
    }

    @JvmStatic
    fun stopRinger() {
        // Both may be null; with nothing playing this does nothing.
        ringtone?.stop()
        ringtone = null
        vibrator?.cancel()
        vibrator = null
    }

    @JvmStatic
    fun markDelayStart() {
        // While set, detachActivity keeps the current request.
        delayActive = true
        delayStartTime = System.currentTimeMillis()
    }

    /** The flip phone was folded or opened: the shown request moves to the screen in front. */
    @JvmStatic
    fun onDeviceStateChanged(state: DeviceState) {
        val outer = state.hasProperty(DeviceState.PROPERTY_FOLDABLE_DISPLAY_CONFIGURATION_OUTER_PRIMARY)
        // No change in which screen is in front: nothing to do.
        if (outer == outerScreen) return
        outerScreen = outer
        val current = currentRequest ?: return
        // Only folding moves the request, and only when no flip activity is attached; opening does
        // not restart the request screen.
        if (outer && flipActivity == null) showRequest(current)
    }

    @JvmStatic
    fun setFlipActivity(activity: RequestCallback) {
        flipActivity = activity
    }

    @JvmStatic
    fun clearFlipActivity(activity: RequestCallback) {
        // Identity check, so an old instance closing late does not clear a newer one.
        if (flipActivity === activity) flipActivity = null
    }

    /** The request screen went away: its request is over, the next one may show. */
    @JvmStatic
    fun detachActivity(activity: RequestCallback) {
        // A screen that is not the current display changes nothing when it goes away.
        if (currentDisplay !== activity) return
        currentDisplay = null
        if (currentRequest != null && !delayActive) {
            clearCurrentRequest()
            processNextRequest()
        }
    }

    @JvmStatic
    fun onFloatingViewHidden(view: RequestCallback) {
        // Unlike detachActivity, the request stays current and the queue does not move.
        if (currentDisplay === view) currentDisplay = null
    }

    /** The owner's record changed (main thread). */
    @JvmStatic
    fun onOwnerState(user: UserViewData): suspend CoroutineScope.() -> Unit = {
        ownerStatus = user.state
        currentDisplay?.notifyStatus(user.state)
        flipActivity?.notifyStatus(user.state)
    }

    /** The requesting device's record changed (main thread): its SOS state and body follow. */
    @JvmStatic
    fun onRequesterState(user: UserViewData): suspend CoroutineScope.() -> Unit = {
        val current = currentRequest
        if (current != null && current.deviceId == user.deviceId) {
            // sosType and otherState both take the requester's state.
            current.sosType = user.state
            current.otherState = user.state
            current.body = user.bodyCondition
            currentDisplay?.notifyRequest(current)
            flipActivity?.notifyRequest(current)
        }
    }

    /** The intercom switch changed (main thread): turned off, every request is dropped. */
    @JvmStatic
    fun onSwitchChanged(open: Boolean): suspend CoroutineScope.() -> Unit = {
        flipActivity?.notifyEnabled(open)
        if (!open) {
            // Queue first: clearCurrentRequest shows no next request, so nothing is left to show.
            pendingRequests.clear()
            clearCurrentRequest()
        }
    }
}
