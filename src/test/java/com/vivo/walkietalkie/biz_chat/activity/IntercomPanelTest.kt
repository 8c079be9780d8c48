package com.vivo.walkietalkie.biz_chat.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import walkietalkie.bluetooth.gatt.BleConnectionManager
import java.time.Duration

/**
 * Job 6, the intercom panel, started by its action as the app's rows and notifications start it
 * (extra device_id): it shows the stored device in its sheet, and the sheet's connect button
 * reaches the engine, which opens the GATT connection to that device.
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
        val adapter = BluetoothAdapter.getDefaultAdapter()
        BluetoothSdkManager.getInstance(app).intercomDevices[peer] =
            BluetoothDeviceInfo(peer).apply { name = "Phone A"; btDevice = adapter.getRemoteDevice(peer) }
        runBlocking(Dispatchers.IO) {
            val data = app.appContainer.dataManager
            data.mDatabaseRepository.insertDeviceInfo(DeviceInfo(peer, 0, "Phone A", "acme"))
            data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = peer, hasSaved = 1, markDeleted = 0))
        }

        val intent = Intent("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION").setPackage(app.packageName)
            .putExtra("device_id", peer)
        val flags = android.security.Flags::class.java.getDeclaredField("FEATURE_FLAGS").apply { isAccessible = true }
        val platformFlags = flags.get(null) as android.security.FeatureFlags
        flags.set(null, android.security.FakeFeatureFlagsImpl(platformFlags).apply {
            setFlag(android.security.Flags.FLAG_CONTENT_URI_PERMISSION_APIS, false)
        })
        val controller = try {
            Robolectric.buildActivity(IntercomPanelActivity::class.java, intent).setup()
        } finally {
            flags.set(null, platformFlags)
        }
        val activity = controller.get()
        val sheet = activity.binding.menuView
        assertTrue(waitFor { sheet.userViewData?.deviceId == peer })
        assertEquals("Phone A", sheet.titleBinding.deviceNameView.text.toString())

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
        sheet.setStatus(sheet.onFolderStateChangeListener)
        assertTrue(notifications.getNotification(1100) != null)
        controller.destroy()
    }

    private fun startEngine() {
        BluetoothSdkManager.instance = null
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.RECORD_AUDIO
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        BluetoothSdkManager.getInstance(app).initFeature()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
