/*
 * Runs a foreground service that keeps the intercom feature alive behind an ongoing notification
 * with a close action, and turns broadcasts and stored settings into Bluetooth, location and audio
 * work. onStartCommand takes one of two paths: a plain start (no extras set) promotes the service
 * with the connected-device type, registers the action receiver and starts two coroutine
 * collectors; a floating or screen-off start checks audio permissions, may watch the screen-off
 * setting, and promotes with the microphone type added. The notification builder made in onCreate
 * is shared by both startForeground calls and updateNotification. languageFlow links the receiver
 * to the switch collector. onDestroy cancels the scope, which ends every job launched on it.
 */
package com.vivo.walkietalkie.biz_common.background

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothState
import com.vivo.walkietalkie.biz_common.bluetooth.LanguageTask
import com.vivo.walkietalkie.biz_common.bluetooth.TalkButtonTask
import com.vivo.walkietalkie.biz_common.broadcast.ScreenOffIntercomBR
import com.vivo.walkietalkie.biz_common.utils.LocalIconUtils
import androidx.core.content.ContextCompat
import threadpool.ThreadPoolManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ForegroundService : Service() {

    /**
     * Kept after onCreate so later builds and updateNotification reuse the same icon, content
     * intent and close action, and keep any content text set by an earlier update.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Guards the action receiver so repeated plain starts register it once, and stopService and
     * onDestroy unregister it at most once between them.
     */
    private var receiverRegistered = false

    /**
     * The SupervisorJob stops one failing child from cancelling its siblings; all collectors and
     * receiver work run here until onDestroy cancels it.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + ThreadPoolManager.getInstance().getDispatcher(ThreadPoolType.MAIN)
    )

    /**
     * These three job fields let a repeated onStartCommand cancel the old collector before
     * launching a new one, so each kind runs at most once.
     */
    private var switchStateJob: Job? = null
    private var statusJob: Job? = null
    private var screenOffJob: Job? = null

    /**
     * Starts as null and gets the device language code on ACTION_LOCALE_CHANGED; as a StateFlow it
     * drops a value equal to the current one, so a second broadcast with the same language does
     * not resend LanguageTask.
     */
    private val languageFlow = MutableStateFlow<String?>(null)

    /**
     * Lazy, so the cast to BaseApplication happens on first use, after the service is attached.
     */
    private val preferenceInfo by lazy {
        (application as BaseApplication).appContainer.preferences
    }

    private val locationManager by lazy {
        (application as BaseApplication).appContainer.locationManager
    }

    private val permissionProvider by lazy {
        (application as BaseApplication).appContainer.flowProvider
    }

    /**
     * Non-null only while the screen-off collector has a receiver registered;
     * unregisterScreenOffIntercomBR sets it back to null.
     */
    private var screenOffReceiver: ScreenOffIntercomBR? = null

    /**
     * Returning null means binding clients get no binder; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Code 1 gives a broadcast of CLOSE_SWITCH, which the action receiver turns into
        // switch_open = false.
        val pendingIntentClose = createPendingIntent(1)
        notificationBuilder = NotificationCompat.Builder(applicationContext, FOREGROUND_NOTIFY)
            .run {
                setSmallIcon(R.drawable.ic_notification_other)
                setLargeIcon(LocalIconUtils.getThemeIcon(applicationContext))
                // Title is capped at 5 * 1024 = 5120 characters: a 6000-character string keeps its
                // first 5120, and shorter strings pass unchanged.
                setContentTitle(
                    applicationContext.getString(R.string.already_opened_tip_new)
                        .run { if (length > 5 * 1024) subSequence(0, 5 * 1024) else this })
                setContentIntent(createPendingIntent(0))
                addAction(
                    R.drawable.ic_close,
                    applicationContext.getString(R.string.close_feature_confirm_bth_new),
                    pendingIntentClose
                )
                // Ongoing and not auto-cancelling, so tapping or swiping does not remove the
                // notification while the service runs.
                setOngoing(true)
                setAutoCancel(false)
            }

        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // The channel must exist before startForeground posts on FOREGROUND_NOTIFY; creating it
        // again with the same id on a later onCreate keeps the existing channel.
        val channel = NotificationChannel(
            FOREGROUND_NOTIFY,
            applicationContext.getString(R.string.app_name_new),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)

        val notification = notificationBuilder?.build()
    }

    /**
     * Screen-off receiver first, then the action receiver, then the shared flag; scope.cancel last
     * ends switchStateJob, statusJob and any receiver coroutines still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopScreenOffIntercom()
        if (receiverRegistered) {
            unregisterReceiver(receiver)
            receiverRegistered = false
            LogUtils.d(TAG, "onDestroy, Unregister Receiver for ForegroundService")
        }
        isIntercomActive.value = false

        scope.cancel()
    }

    /**
     * Extras are read as strings and parsed with toBoolean, so only "true" in any case sets a
     * flag; a missing extra, a boolean extra or any other text gives false.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val registerForFloatingIntercom =
            intent?.getStringExtra(REGISTER_FOR_FLOATING_INTERCOM)?.toBoolean() ?: false
        val registerForScreenOffIntercom =
            intent?.getStringExtra(REGISTER_FOR_SCREEN_OFF_INTERCOM)?.toBoolean() ?: false
        LogUtils.d(TAG, "onStartCommand registerForFloatingIntercom = $registerForFloatingIntercom")
        if (!registerForFloatingIntercom && !registerForScreenOffIntercom) {

            val manual = notificationBuilder?.build()
            if (manual != null) {
                // This path uses only the connected-device type; the microphone type is added only
                // on the permission-checked path below.
                startForeground(
                    NOTIFICATION_ID, manual,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            }

            if (!receiverRegistered) {
                LogUtils.d(TAG, "Register Receiver for ForegroundService")
                val filter = IntentFilter().apply {
                    addAction(CLOSE_SWITCH)
                    addAction(FLOATING_START_RECORD_ACTION)
                    addAction(FLOATING_STOP_RECORD_ACTION)
                    addAction(ACTION_LOCATION_UPDATE)
                    addAction(SCREENOFF_INTERCOM_ACTION)
                    addAction(Intent.ACTION_LOCALE_CHANGED)
                    addAction(ACTION_LOCALE_UPDATE_NOTIFICATION)
                }
                registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
                receiverRegistered = true
            }

            switchStateJob?.cancel()
            // combine emits only after every source has a value; languageFlow already holds null,
            // so the first SwitchState comes once both preference keys emit, and then on each
            // change.
            switchStateJob = scope.launch {
                combine(
                    preferenceInfo.observeKey<Boolean>(false, "switch_open"),
                    preferenceInfo.observeKey<Int>(-1, "user_state"),
                    languageFlow
                ) { isOpen, state, language ->
                    SwitchState(
                        isOpen = isOpen,
                        state = state,
                        language = language
                    )
                }.collect {
                    this@ForegroundService.TargetMain(it)
                }
            }

            statusJob?.cancel()
            // map is used only for its side effect and collect() discards the Unit results; each
            // LISTENING state asks for one location update when location permission is held.
            statusJob = scope.launch {
                permissionProvider.observeBluetoothState().map {
                    when (it) {
                        BluetoothState.LISTENING -> {
                            if (locationManager.hasPermission()) {
                                locationManager.startOnceLocationUpdates()
                            }
                        }

                        else -> {}
                    }
                }.collect()
            }
            LogUtils.d(TAG, "onStartCommand")
            // START_NOT_STICKY: if the process is killed, the system does not restart the service.
            return START_NOT_STICKY
        }

        // Both permissions must be granted; if either is missing, audio is not set up, the service
        // is not promoted and isIntercomActive is left as it was.
        val hasRequiredPermissions = listOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.FOREGROUND_SERVICE_MICROPHONE
        ).all {
            ContextCompat.checkSelfPermission(applicationContext, it) == PackageManager.PERMISSION_GRANTED
        }
        LogUtils.d(TAG, "onStartCommand allPermissionsGranted = $hasRequiredPermissions")
        if (hasRequiredPermissions) {
            if (registerForScreenOffIntercom) {
                val context = applicationContext
                IntercomAudioManager.initAudio()
                LogUtils.d("ScreenOffIntercomBR", "registerScreenOffIntercomBR start")

                context?.let {
                    val screenOffFlow = (it.applicationContext as BaseApplication).appContainer.keyValueStore
                        .observeKey(true, "intercom_when_screen_off")

                    screenOffJob?.cancel()
                    // Each setting value first drops the previous receiver and registers a new one
                    // only when enabled, so turning the setting off removes screen event handling;
                    // the default is true.
                    screenOffJob = scope.launch {
                        screenOffFlow.collect { enable ->
                            unregisterScreenOffIntercomBR()
                            if (enable) {
                                val filter = IntentFilter().apply {
                                    addAction("android.intent.action.SCREEN_OFF")
                                    addAction("android.intent.action.SCREEN_ON")
                                    addAction("android.intent.action.USER_PRESENT")
                                }
                                screenOffReceiver = ScreenOffIntercomBR()
                                registerReceiver(screenOffReceiver, filter, 2)
                            }
                        }
                    }
                }
            }

            val manual = notificationBuilder?.build()
            if (manual != null) {
                try {
                    // A SecurityException here is only logged, and isIntercomActive is still set
                    // to true below.
                    startForeground(
                        NOTIFICATION_ID, manual,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
                    )
                } catch (e: SecurityException) {
                    LogUtils.d(TAG, "onStartCommand SecurityException ${e.message}")
                }
            }
            isIntercomActive.value = true
        }
        return START_NOT_STICKY
    }

    /**
     * Overrides Context.stopService: when this service's context stops a service, the action
     * receiver, the screen-off work and the switch collector are torn down before the call is
     * passed on.
     */
    override fun stopService(name: Intent?): Boolean {
        if (receiverRegistered) {
            unregisterReceiver(receiver)
            receiverRegistered = false
            LogUtils.d(TAG, "stopService, Unregister Receiver for ForegroundService")
        }
        stopScreenOffIntercom()
        switchStateJob?.cancel()
        return super.stopService(name)
    }

    /**
     * The first matching branch wins. With isOpen true, state -1, feature off and language "en",
     * only the enable call runs for that emission and LanguageTask is not sent. The language
     * branch runs only when the first condition fails.
     */
    private suspend fun TargetMain(it: SwitchState) {
        val connectionSdk = BluetoothSdkManager.getInstance(this)
        when {
            it.isOpen && it.state == -1 && !connectionSdk.featureEnabled -> {
                // This scope is separate from the service scope, so onDestroy does not cancel it;
                // yield suspends once before the enable call.
                CoroutineScope(ThreadPoolManager.getInstance().getDispatcher(ThreadPoolType.BG))
                    .launch {
                        yield()
                        connectionSdk.enableFeatureIfAvailable()
                    }
            }

            it.language != null -> {
                LogUtils.d("LocaleChanged", it.language)
                BluetoothSdkManager.getInstance(this)
                    .getBleExecutor().execute(LanguageTask(it.language))
            }
        }
    }

    /**
     * goAsync keeps the broadcast pending while the work runs on the BG dispatcher; finish is in
     * finally, so it runs even when the work throws or is cancelled.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils.d(TAG, "onReceive action :${intent?.action}")
            val pendingResult = goAsync()
            scope.launch(ThreadPoolManager.getInstance().getDispatcher(ThreadPoolType.BG)) {
                try {
                    when (intent?.action) {
                        // The stored value flows back through the switch collector as a new
                        // SwitchState.
                        CLOSE_SWITCH -> {
                            // clear switch state when close
                            preferenceInfo.saveValue("switch_open", false)
                        }

                        FLOATING_START_RECORD_ACTION -> {
                            val sdkManager = BluetoothSdkManager.getInstance(this@ForegroundService)
                            // Start and stop differ only in the third argument (true here, false
                            // below); the task is queued on the BLE executor rather than run in
                            // this coroutine.
                            sdkManager.getBleExecutor().execute(TalkButtonTask(sdkManager, false, true, 0))
                        }

                        FLOATING_STOP_RECORD_ACTION -> {
                            val sdkManager = BluetoothSdkManager.getInstance(this@ForegroundService)
                            sdkManager.getBleExecutor().execute(TalkButtonTask(sdkManager, false, false, 0))
                        }

                        Intent.ACTION_LOCALE_CHANGED -> {
                            // Emitting into a StateFlow never suspends; the switch collector picks
                            // up the new language.
                            languageFlow.emit(Locale.getDefault().language)
                        }

                        ACTION_LOCATION_UPDATE -> {
                            locationManager.startOnceLocationUpdates()
                        }

                        // Stops only screen-off handling; the foreground state and this receiver
                        // stay in place.
                        SCREENOFF_INTERCOM_ACTION -> {
                            stopScreenOffIntercom()
                        }

                        ACTION_LOCALE_UPDATE_NOTIFICATION -> {
                            val isSos = intent?.getBooleanExtra("is_sos", false) ?: false
                            // The shared builder and notify run on the MAIN dispatcher instead of
                            // this BG coroutine.
                            withContext(ThreadPoolManager.getInstance().getDispatcher(ThreadPoolType.MAIN)) {
                                updateNotification(isSos, true)
                            }
                        }

                        else -> {
                            // keep empty
                        }
                    }
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }


    /**
     * Returns null for any code other than 0 or 1; onCreate passes only those two. Code 0 opens
     * the home activity with an extra that marks the foreground service as the source.
     */
    private fun createPendingIntent(code: Int): PendingIntent? {
        LogUtils.d(TAG, "createPendingIntent code :$code")
        when (code) {
            0 -> {
                val intent = Intent().apply {
                    setPackage("com.vivo.walkietalkie")
                    component = ComponentName(
                        "com.vivo.walkietalkie",
                        "com.vivo.walkietalkie.HomePage2"
                    )
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra(
                        "INTENT_EXTRA_TAG_FROM_FORE_SERVICE",
                        true
                    )
                }

                return PendingIntent.getActivity(
                    applicationContext,
                    1, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }

            1 -> {
                val intent2 = Intent()
                intent2.setAction(CLOSE_SWITCH)
                return PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    intent2,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }

            else -> {}
        }
        return null
    }

    /**
     * Changes the shared builder, so setWhen and the content text carry into later builds; isSos
     * false sets the text to null, which clears any earlier SOS text.
     */
    private fun updateNotification(isSos: Boolean, updateTime: Boolean) {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        notificationBuilder?.run {
            if (updateTime) {
                LogUtils.d(TAG, "updateNotification updateTime")
                setWhen(System.currentTimeMillis())
            }
            setContentTitle(
                applicationContext.getString(R.string.already_opened_tip_new)
                    .run { if (length > 5 * 1024) subSequence(0, 5 * 1024) else this })
            setContentText(
                if (isSos) getString(R.string.help_sheet_device_title)
                    .run { if (length > 5 * 1024) subSequence(0, 5 * 1024) else this } else null)
            // After building, the first action, the close action from onCreate, gets its title
            // reloaded from resources before the notification is posted.
            build().run {
                if (actions.isNotEmpty()) {
                    actions[0].title =
                        applicationContext
                            .getString(R.string.close_feature_confirm_bth_new)
                }
                notificationManager.notify(NOTIFICATION_ID, this)
            }
            LogUtils.d(TAG, "updateNotificationWithSosState: $isSos")
        }
    }

    /**
     * An IllegalArgumentException from a receiver that is not registered is logged, and the field
     * is cleared in finally either way.
     */
    private fun unregisterScreenOffIntercomBR() {
        screenOffReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                LogUtils.w(TAG, "Receiver not registered: ${e.message}")
            } finally {
                screenOffReceiver = null
            }
        }
    }

    /**
     * Removes the receiver and cancels the collector that would register it again, leaving both
     * fields null.
     */
    private fun stopScreenOffIntercom() {
        unregisterScreenOffIntercomBR()
        screenOffJob?.cancel()
        screenOffJob = null
        LogUtils.d("ScreenOffIntercomBR", "unRegisterScreenOffIntercomBR")
    }

    companion object {

        private const val TAG = "ForegroundService"
        /**
         * Shared by startForeground and notify, so updates replace the foreground notification in
         * place.
         */
        private const val NOTIFICATION_ID = 435345123
        private const val FOREGROUND_NOTIFY = "FOREGROUND_NOTIFY"
        private const val REGISTER_FOR_FLOATING_INTERCOM = "register_for_floating_intercom"
        private const val REGISTER_FOR_SCREEN_OFF_INTERCOM = "register_for_screenOffIntercom"
        private const val CLOSE_SWITCH = "com.vivo.walkietalkie.action.SWITCH_CLOSE"
        private const val FLOATING_START_RECORD_ACTION = "com.vivo.walkietalkie.action.FLOATING_START_RECORD"
        private const val FLOATING_STOP_RECORD_ACTION = "com.vivo.walkietalkie.action.FLOATING_STOP_RECORD"
        private const val ACTION_LOCATION_UPDATE = "com.vivo.walkietalkie.action.LOCATION_UPDATE"
        private const val SCREENOFF_INTERCOM_ACTION = "com.vivo.walkietalkie.action.SCREENOFF_INTERCOM"
        private const val ACTION_LOCALE_UPDATE_NOTIFICATION = "android.intent.action.LOCALE_UPDATE_Notification"

        /**
         * Process-wide flag: set true when a floating or screen-off start passes the permission
         * check, and false in onDestroy.
         */
        val isIntercomActive = MutableStateFlow(false)
    }

}
