/*
 * Robolectric tests that drive the app's background entry points as the system would: service
 * start intents, broadcasts, PendingIntents taken from posted notifications, a content provider
 * and WorkManager state. Each test acts on the current application and its appContainer. Much of
 * the resulting work runs on pools and dispatchers off the test thread, so results are polled with
 * waitFor rather than read once. tearDown resets the shared state the tests change: the engine
 * singleton, the disconnect reason, the switch_open preference and the devices written to the
 * database. Later tests therefore start from the same state whatever order they run in.
 */
package com.vivo.walkietalkie.biz_common

import android.Manifest
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import com.vivo.walkietalkie.waitFor
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomListViewModel
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.background.ForegroundService
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.receiveConnectDataTask
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.notification.NotificationBroadcastReceiver
import com.vivo.walkietalkie.biz_common.system.IntentReceiverTask
import com.vivo.walkietalkie.biz_common.utils.PttBallAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemProperties

/**
 * What runs behind the screens, started as the system starts it: the application (the manifest's
 * BaseApplication), the foreground service and its notification actions, the notification and
 * talk-request receivers, the WorkManager notices and the content provider.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    /**
     * A getter rather than a stored value, so every access returns the application Robolectric
     * built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication


    /**
     * Shadow of the NotificationManager, also fetched on each access; posted notices are found by
     * title, text or content intent, not by id, except the conflict notice.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun tearDown() {
        // Without this, the next getInstance would hand back an engine built against an earlier
        // test's application.
        BluetoothSdkManager.instance = null
        app.appContainer.connectionStatus.disconnectReason = 0
        // Runs on Dispatchers.IO because these calls write the database, for the same reason as
        // the scan write further down.
        runBlocking(Dispatchers.IO) {
            val data = app.appContainer.dataManager
            data.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), false)
            data.deleteConversationByDeviceId("AA:BB:CC:DD:EE:B4")
            // Marks every device id that these tests write to the database (B0 and B4 by scans, B5
            // by the SOS record).
            data.applyPatchMarkerDeleted(arrayOf("AA:BB:CC:DD:EE:B0", "AA:BB:CC:DD:EE:B4", "AA:BB:CC:DD:EE:B5"), 1)
        }
    }

    /**
     * Blocks for the preference flow's first emission; an unset key reads as the default false,
     * and the cast is needed because the key is typed Any.
     */
    private fun switchOpen(): Boolean = runBlocking {
        app.appContainer.dataManager.getPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), false).first() as Boolean
    }

    @Test
    fun turningTheIntercomOnStartsTheForegroundServiceWhoseNoticeTurnsItOff() {
        // The Intercom tab's switch
        IntercomListViewModel(app.appContainer).switchIntercom(true)
        // nextStartedService removes the intent it returns, so the polling keeps the first
        // non-null one rather than reading the queue twice.
        var started: Intent? = null
        assertTrue(waitFor { started = shadowOf(app).nextStartedService; started != null })
        assertEquals(ForegroundService::class.java.name, started!!.component?.className)
        // The system's part: the service runs with that intent.
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()

        val notice = shadowOf(service).lastForegroundNotification
        assertNotNull(notice)
        assertEquals(app.getString(R.string.already_opened_tip_new), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The ongoing flag keeps the user from swiping the service notice away.
        assertTrue(notice.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // Tapping it opens the home page.
        assertEquals("com.vivo.walkietalkie.HomePage2", shadowOf(notice.contentIntent).savedIntent.component?.className)

        // The first action is the notice's turn-off button; switch_open going back to false shows
        // the intercom was switched off.
        notice.actions[0].actionIntent.send()
        assertTrue(waitFor { !switchOpen() })
    }

    @Test
    fun theServiceNoticeRenewedByTheScreenOffAlarmHasTheSmallIconThePhoneRequires() {
        // Started without a particular intent, so the SOS notice below comes only from the
        // broadcast, not from how the service was started.
        Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1)
        // What the engine's screen-off alarm (BluetoothSdkTask 4) broadcasts five hours on, during an SOS.
        app.sendBroadcast(Intent("android.intent.action.LOCALE_UPDATE_Notification").putExtra("is_sos", true))

        var renewed: Notification? = null
        assertTrue(waitFor {
            // Matched by its text, since the renewed notice is told apart from the service's first
            // notice only by the SOS help title.
            renewed = notifications.allNotifications.firstOrNull {
                it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == app.getString(R.string.help_sheet_device_title)
            }
            renewed != null
        })
        // NotificationManager.notify rejects a notification without one.
        assertNotNull(renewed!!.smallIcon)
    }

    @Test
    fun theBackgroundLocationWorkEndsItselfWhileNoIntercomIsConnected() {
        // What the engine does when the app goes to the background with the intercom available.
        app.appContainer.bluetoothOperator.startBackgroundLocation()
        val work = WorkManager.getInstance(app)
        assertTrue(waitFor {
            // singleOrNull stays null while the unique work has no entry yet, so polling continues
            // until the one entry reaches CANCELLED.
            work.getWorkInfosForUniqueWork("background_location").get().singleOrNull()?.state == WorkInfo.State.CANCELLED
        })
    }

    @Test
    fun soundOffAndOnFromTheIntercomNoticeMuteThePlayback() {
        // The explicit component sends both broadcasts straight to the manifest receiver.
        val receiver = ComponentName(app, NotificationBroadcastReceiver::class.java)
        app.sendBroadcast(Intent("com.vivo.walkietalkie.action_sound_off").setComponent(receiver).putExtra("device_id", "AA:BB:CC:DD:EE:B0"))
        assertTrue(waitFor { IntercomAudioManager.muteStateFlow.value })
        app.sendBroadcast(Intent("com.vivo.walkietalkie.action_sound_on").setComponent(receiver).putExtra("device_id", "AA:BB:CC:DD:EE:B0"))
        // Ending unmuted also leaves the static muteStateFlow as later tests expect it.
        assertTrue(waitFor { !IntercomAudioManager.muteStateFlow.value })
    }

    @Test
    fun tappingATalkRequestNoticeOpensTheRequestScreenWithItsCountdown() {
        val notice = app.appContainer.notificationHelper().getRequestConnectNotification()
        // prepareNotification is called before builder is read, because the !! below requires
        // builder to be set.
        notice.prepareNotification("AA:BB:CC:DD:EE:B0", "Phone A", 1, 0, 30, "cold", 1101)
        notice.builder!!.build().contentIntent.send()

        var started: Intent? = null
        assertTrue(waitFor { started = shadowOf(app).nextStartedActivity; started != null })
        assertEquals("com.vivo.walkietalkie.biz_chat.activity.ReceiveIntercomReqActivity", started!!.component?.className)
        assertEquals("AA:BB:CC:DD:EE:B0", started!!.getStringExtra("device_id"))
        assertEquals("Phone A", started!!.getStringExtra("device_name"))
        // One second is kept back from the countdown the sender gave.
        assertEquals(29_000L, started!!.getLongExtra("timeout_in_ms", 0))
    }

    @Test
    fun aDisconnectNoticeNamesTheReasonForTheDeviceHeard() {
        // The scan writes the database, which Room keeps off the main thread.
        runBlocking(Dispatchers.IO) {
            // Makes B0 a known device named Phone A before the disconnect notice is built.
            app.appContainer.dataManager.updateScanInfo("AA:BB:CC:DD:EE:B0", "Phone A", 80, 1000.0, 1000.0, 0L, 1, 1, -50, 0, null, false)
        }
        app.appContainer.workerManager.value.notifyDisconnect(0, 5555, "AA:BB:CC:DD:EE:B0", false)

        val manager = app.getSystemService(NotificationManager::class.java)
        val expected = app.getString(R.string.other_disconnect_intercom)
        // Every extra is searched as text with contains, so the reason matches wherever the notice
        // places it and whatever text surrounds it.
        assertTrue(waitFor {
            shadowOf(manager).allNotifications.any { n ->
                n.extras.keySet().any { n.extras.get(it)?.toString()?.contains(expected) == true }
            }
        })
    }

    @Test
    fun bluetoothSwitchedOnWhileTheHomePageIsShownStartsTheEngine() {
        // setup takes the activity through create, start and resume, which starts the process
        // lifecycle that sets configReady.
        Robolectric.buildActivity(com.vivo.walkietalkie.HomePage::class.java).setup()
        assertTrue(app.configReady) // the process lifecycle's start (ProcessLifecycleObserver.onStart)

        // The adapter's shadow is switched on before the broadcast, so code reacting to STATE_ON
        // finds Bluetooth actually enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        assertTrue(waitFor { app.appContainer.systemStateManager.stateFlowView.value.bluetoothSwitch })
        // BluetoothSdkManager.initFeature's last step: its stop-connect receiver
        assertTrue(waitFor { shadowOf(app).hasReceiverForIntent(Intent("com.vivo.walkietalkie.action.DEVICE_STOP_CONNECT")) })
    }

    @Test
    fun wifiSwitchedOnButStillConnectingCountsAsSwitchedOn() {
        val manager = app.appContainer.systemStateManager
        // Arguments are detailed state, network type, subtype, available and state: a Wi-Fi
        // network that is available but only CONNECTING.
        val connecting = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING
        )
        // What StateBroadcastReceiver hands its pool for the system's Wi-Fi state broadcast.
        IntentReceiverTask(0, Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", connecting), manager).run()
        // The task ran synchronously on the test thread, so the state is read once without
        // waitFor.
        assertTrue(manager.stateFlowView.value.wifiSwitch)
    }

    @Test
    fun theProviderAnswersTheConnectionStateAndDisconnects() {
        val uri = Uri.parse("content://com.vivo.walkietalkie.provider/bluetooth")
        // Reads the first column of the first row that the provider returns for the bluetooth
        // path.
        fun connected(): Int = app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getInt(0) }

        assertEquals(0, connected())
        BluetoothSdkManager.getInstance(app).deviceInfo.connectStatus = 2
        // With the engine's connectStatus set to 2, the same query answers 1 instead of 0.
        assertEquals(1, connected())

        val result = app.contentResolver.call(Uri.parse("content://com.vivo.walkietalkie.provider"), "disconnect", null, null)
        // The -1 default makes a missing success key fail the assertion instead of reading as 0.
        assertEquals(0, result!!.getInt("success", -1))
    }

    @Test
    fun aTabletWithGestureNavigationTakesTheTaskBarStateOnEachStart() {
        ShadowSystemProperties.override("ro.vivo.device.type", "tablet")
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        // What BaseActivity.onStart asks of the fold-state manager.
        app.appContainer.foldStateManager.updateTaskBarShowOrNot()
        assertTrue(waitFor { PttBallAdapter.taskBarShow })
        // taskBarShow is static, so it is reset here to keep it from carrying into later tests.
        PttBallAdapter.setTaskBarShowOrNot(false)
    }

    /** A fresh engine on a phone whose Bluetooth is on, permitted, with the intercom switched on. */
    private fun engineSwitchedOn(): BluetoothSdkManager {
        // The singleton is cleared first so that getInstance at the end builds an engine that sees
        // the permissions, adapter state and preference set in between.
        BluetoothSdkManager.instance = null
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        return BluetoothSdkManager.getInstance(app)
    }

    @Test
    fun theServiceReconnectsTheIntercomWhenTheSwitchWasLeftOn() {
        val engine = engineSwitchedOn()
        // A newly built engine does not enable the feature by itself, even with switch_open on.
        assertFalse(engine.featureEnabled)

        Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1)
        assertTrue(waitFor { engine.featureEnabled })
    }

    @Test
    fun keepingTheIntercomFromTheBluetoothConflictNoticeTakesItAway() {
        // What the engine's conflict message (102) does once its dialog is up (the dialog itself:
        // BluetoothEngineTest, whose runner loads kotlin.collections.unsigned.DumpText inside the sandbox).
        val engine = BluetoothSdkManager.getInstance(app)
        // The notice is stored on the engine before it is shown.
        engine.conflictNotification = app.appContainer.notificationHelper().getBluetoothConflictNotification()
        engine.conflictNotification!!.showBluetoothConflictNotification(
            "AA:BB:CC:DD:EE:B3", "title", "message", "disconnect", app.getString(R.string.keep_intercom)
        )
        var posted: Notification? = null
        // The conflict notice is posted under id 5555, so it can be looked up directly.
        assertTrue(waitFor { posted = notifications.getNotification(5555); posted != null })
        assertEquals(app.getString(R.string.keep_intercom), posted!!.actions[1].title)

        // The second action is the keep-intercom button; sending it must remove notice 5555.
        posted!!.actions[1].actionIntent.send()
        assertTrue(waitFor { notifications.getNotification(5555) == null })
    }

    @Test
    fun anSosReceivedIsNotifiedAndItsNoticeOpensTheHelpList() {
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            app.appContainer.dataManager.updateSosInfo("AA:BB:CC:DD:EE:B5", "Phone B5", now, 80, 30.1, 120.1, now, 0, 1, "", false, 0)
        }
        // setPackage addresses this otherwise implicit broadcast to the app, which manifest
        // receivers need since Android 8.
        app.sendBroadcast(Intent("com.vivo.walkietalkie.action.SOS_ADVERTISE_RECEIVED").setPackage(app.packageName))

        var sos: Notification? = null
        assertTrue(waitFor {
            sos = notifications.allNotifications.firstOrNull {
                shadowOf(it.contentIntent).savedIntent.component?.className == "com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity"
            }
            sos != null
        })
        assertEquals(app.getString(R.string.help_sheet_device_title), sos!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun aTextReceivedIsNotifiedUnderItsSendersNameAndOpensTheConversation() {
        runBlocking(Dispatchers.IO) {
            app.appContainer.dataManager.updateScanInfo("AA:BB:CC:DD:EE:B4", "Phone B4", 80, 1000.0, 1000.0, 0L, 1, 1, -50, 0, null, false)
            // Runs after the scan write in the same block, so the sender's name is stored before
            // the message arrives.
            app.appContainer.bluetoothOperator.receiveConnectDataTask("AA:BB:CC:DD:EE:B4", "Phone B4", 2, null, "hello")
        }
        var message: Notification? = null
        assertTrue(waitFor {
            message = notifications.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Phone B4" }
            message != null
        })
        assertEquals("hello", message!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val open = shadowOf(message!!.contentIntent).savedIntent
        assertEquals("com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity", open.component?.className)
        assertEquals("AA:BB:CC:DD:EE:B4", open.getStringExtra("device_id"))
    }

    @Test
    fun theIntercomNoticesDisconnectEndsTheLinkAsTheNoticesChoice() {
        val engine = engineSwitchedOn()
        // Enabled before the broadcast, so the notification's disconnect reaches a running engine.
        engine.enableFeatureIfAvailable()
        app.sendBroadcast(
            Intent("com.vivo.walkietalkie.action_disconnect").setComponent(ComponentName(app, NotificationBroadcastReceiver::class.java))
                .putExtra("device_id", "AA:BB:CC:DD:EE:B6")
        )
        // Reason 6: the user ended it from the notification.
        assertTrue(waitFor { engine.deviceInfo.remark == "AA:BB:CC:DD:EE:B6" })
        assertEquals(6, engine.deviceInfo.helpPlanState)
        // The disconnect goes on under LOCK on a pool thread; left running, its Bluetooth adapter
        // lookup could meet the next test's application start and deadlock with it.
        synchronized(BluetoothSdkManager.LOCK) {}
    }
}
