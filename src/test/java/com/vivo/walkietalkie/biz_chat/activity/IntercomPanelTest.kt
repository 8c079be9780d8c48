package com.vivo.walkietalkie.biz_chat.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.vivo.libmap.MapSdkInit
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.DefaultValues
import com.vivo.walkietalkie.biz_common.data.DeviceInfo
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import walkietalkie.bluetooth.gatt.BleConnectionManager
import java.time.Duration

/**
 * The intercom panel, started by its action as the app's rows and notifications start it
 * (extra device_id): it shows the stored device in its sheet, and the sheet's connect button
 * reaches the engine, which opens the GATT connection to that device; its more menu renames the
 * device.
 *
 * The panel turns away any caller whose signature is untrusted. Under this Robolectric a reported
 * caller has no package (ActivityClient knows no launching app), so the test runs with the
 * platform's caller-info API (android.security content-URI permission APIs) off: then the panel
 * has no caller, as when the app opens it itself on a ROM without that API, and starts behind the
 * check, which stays as it is.
 */
@RunWith(RobolectricTestRunner::class)
class IntercomPanelTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private val peer = "11:22:33:44:55:66"

    @Test
    fun thePanelShowsAStoredDeviceAndConnectsToItThroughTheEngine() {
        // The user has agreed to the privacy terms, so the app has started the map SDK.
        MapSdkInit.init(app)
        startEngine()
        // The engine has heard the peer (its heartbeat put it among the intercom devices).
        heard(peer, "Phone A")

        val controller = openPanel(panelIntent(peer))
        val activity = controller.get()
        val sheet = activity.binding.menuView
        assertTrue(waitFor { sheet.userViewData?.deviceId == peer })
        assertEquals("Phone A", sheet.titleBinding.deviceNameView.text.toString())
        // The panel shows its sheet once started.
        assertTrue(waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); sheet.isSheetShowing() })
        // The location register calls its listeners, the panel's among them, with no location too
        // (OnStartEnableAction: code 3, null).
        app.appContainer.locationRegister().callbacks.toList().forEach { it.invoke(3, null) }

        // The more menu's item 0 renames the device (10 characters at most). On this machine's ROM
        // (below 13) the dialog is the platform AlertDialog of CompatDialogBuilder; its save button
        // stores the name, which the sheet then shows.
        activity.e(org.robolectric.fakes.RoboMenuItem(65521))
        val menu = activity.listPopup!!.listView!!
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0L)
        val rename = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        rename.findViewById<android.widget.EditText>(com.vivo.walkietalkie.biz_common.R.id.etInput).setText("Walkie-Talkie-1")
        rename.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertTrue(waitFor { sheet.titleBinding.deviceNameView.text.toString() == "Walkie-Tal" })

        sheet.contentBinding.speakButton.performClick()
        // The button's scale animation runs first; the connect starts when it ends.
        assertTrue(waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            BleConnectionManager.getInstance(app).connectingDevId == peer
        })
        // The sheet's countdown is what is left of the wait from when the engine sent the request.
        BleConnectionManager.getInstance(app).connectTimeoutStart -= 10_000L
        assertTrue(sheet.bluetoothSdk!!.getTimestamp(peer)!! in 19_000L..20_000L)

        // The title bar's more item opens the popup (PopupItemClickListener); item 1 asks before removing the device.
        activity.e(org.robolectric.fakes.RoboMenuItem(65521))
        val items = activity.listPopup!!.listView!!
        items.performItemClick(items.adapter.getView(1, null, items), 1, 1L)
        assertTrue(activity.bottomDialog != null && org.robolectric.shadows.ShadowDialog.getLatestDialog() === activity.bottomDialog)
        controller.pause().stop()
        // Left while waiting for the answer: the "waiting for Phone A" notification (1100) is up, and
        // the sheet's re-show after a slide, run while the panel is stopped, keeps it up.
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        assertTrue(notifications.getNotification(1100) != null)
        sheet.setStatus(sheet.folderState)
        assertTrue(notifications.getNotification(1100) != null)
        controller.destroy()
    }

    /**
     * The message history opened from the panel's sheet (for a result) has no messages yet: its
     * "start talking" link closes it with requestTalk, and the panel then connects to the device.
     */
    @Test
    fun theHistorysStartTalkingLinkBringsThePanelBackToConnect() {
        val device = "AA:BB:CC:DD:EE:81"
        MapSdkInit.init(app)
        startEngine()
        heard(device, "Phone B")
        val panel = openPanel(panelIntent(device)).get()
        val sheet = panel.binding.menuView
        assertTrue(waitFor { sheet.userViewData?.deviceId == device })

        sheet.contentBinding.messageCard.performClick()
        val opened = shadowOf(panel).nextStartedActivityForResult
        val history = Robolectric.buildActivity(IntercomMessageListActivity::class.java, opened.intent).setup().get()
        val empty = history.binding!!.emptyView
        assertTrue(waitFor { empty.visibility == View.VISIBLE })
        (empty.text as Spanned).getSpans(0, empty.text.length, ClickableSpan::class.java).single().onClick(empty)
        assertTrue(history.isFinishing)
        shadowOf(panel).receiveResult(opened.intent, shadowOf(history).resultCode, shadowOf(history).resultIntent)
        assertTrue(waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            BleConnectionManager.getInstance(app).connectingDevId == device
        })
    }

    /**
     * Opened from a talk request's floating window without the microphone, which the system will
     * no longer ask for: the panel's dialog goes to the settings page, and back from there with
     * the microphone granted, the panel answers the engine's pending request.
     */
    @Test
    fun backFromTheSettingsPageThePanelAnswersTheRequest() {
        val device = "AA:BB:CC:DD:EE:82"
        MapSdkInit.init(app)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:8F")
        startEngine(mic = false)
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val engine = BluetoothSdkManager.getInstance(app)
        engine.pendingDevices[device] =
            BluetoothDeviceInfo(device).apply { name = "Phone C"; btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device) }
        val controller = openPanel(
            panelIntent(device).putExtra("is_from_floating", true)
                .putExtra("request_expire_time", System.currentTimeMillis() + 60_000)
        )
        val panel = controller.get()
        BleConnectionManager.getInstance(app).serverShowAgree = true // the request waits for an answer

        panel.onRequestPermissionsResult(1234, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as app.dialog.VDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(generateSequence { shadowOf(panel).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        assertTrue(BleConnectionManager.getInstance(app).serverShowAgree)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        controller.pause().resume()
        assertTrue(waitFor { !BleConnectionManager.getInstance(app).serverShowAgree })
    }

    /** The banner code reaches the panel (RequestPermissionResultHandler): Bluetooth off brings its Bluetooth guide in. */
    @Test
    fun withBluetoothOffThePanelShowsTheBluetoothGuide() {
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        val panel = openPanel(panelIntent("AA:BB:CC:DD:EE:83")).get()
        assertTrue(waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            panel.notifyState == 1 && panel.binding.blankView.visibility == View.VISIBLE
        })
    }

    /** Bluetooth on and location not allowed (code 3): the panel's banner shows, to ask for location. */
    @Test
    fun withoutLocationAccessThePanelShowsItsBanner() {
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val panel = openPanel(panelIntent("AA:BB:CC:DD:EE:84")).get()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        assertTrue(waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            panel.notifyState == 3 && panel.binding.contentLayout.visibility != View.GONE
        })
    }

    @After
    fun tearDown() {
        BluetoothSdkManager.instance = null
        BleConnectionManager.instance = null
        runBlocking(Dispatchers.IO) {
            for (device in listOf("AA:BB:CC:DD:EE:81", "AA:BB:CC:DD:EE:82")) {
                app.appContainer.dataManager.mDatabaseRepository
                    .insertUser(DefaultValues.defaultUser.copy(deviceId = device, hasSaved = 0, markDeleted = 1))
            }
        }
    }

    /** The panel's start by its action, as the app's rows and notifications start it. */
    private fun panelIntent(device: String) =
        Intent("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION").setPackage(app.packageName).putExtra("device_id", device)


    /** The engine has heard [device] (its heartbeat) and the app stores it. */
    private fun heard(device: String, name: String) {
        BluetoothSdkManager.getInstance(app).intercomDevices[device] = BluetoothDeviceInfo(device)
            .apply { this.name = name; btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device) }
        runBlocking(Dispatchers.IO) {
            val data = app.appContainer.dataManager
            data.mDatabaseRepository.insertDeviceInfo(DeviceInfo(device, 0, name, "acme"))
            data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = device, hasSaved = 1, markDeleted = 0))
        }
    }

    private fun startEngine(mic: Boolean = true) {
        BluetoothSdkManager.instance = null
        BleConnectionManager.instance = null // none kept from an earlier test's application
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        if (mic) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        BluetoothSdkManager.getInstance(app).initFeature()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}

/** Starts the panel with the platform's caller-info API off (see IntercomPanelTest). */
internal fun openPanel(intent: Intent): ActivityController<IntercomPanelActivity> {
    val flags = android.security.Flags::class.java.getDeclaredField("FEATURE_FLAGS").apply { isAccessible = true }
    val platformFlags = flags.get(null) as android.security.FeatureFlags
    flags.set(null, android.security.FakeFeatureFlagsImpl(platformFlags).apply {
        setFlag(android.security.Flags.FLAG_CONTENT_URI_PERMISSION_APIS, false)
    })
    return try {
        Robolectric.buildActivity(IntercomPanelActivity::class.java, intent).setup()
    } finally {
        flags.set(null, platformFlags)
    }
}
