package com.vivo.walkietalkie.biz_common

import android.app.Notification
import com.vivo.walkietalkie.waitFor
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.background.ForegroundService
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.notification.NotificationBroadcastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What runs behind the screens, started as the system starts it: the application (the manifest's
 * BaseApplication), the foreground service and its notification actions, the notification and
 * talk-request receivers, the WorkManager notices and the content provider.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication


    private fun switchOpen(): Boolean = runBlocking {
        app.appContainer.dataManager.getPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), false).first() as Boolean
    }

    @Test
    fun foregroundServiceShowsItsOngoingNoticeAndItsCloseActionTurnsTheIntercomOff() {
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        val service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1).get()

        val notice = shadowOf(service).lastForegroundNotification
        assertNotNull(notice)
        assertEquals(app.getString(R.string.already_opened_tip_new), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertTrue(notice.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // Tapping it opens the home page.
        assertEquals("com.vivo.walkietalkie.HomePage2", shadowOf(notice.contentIntent).savedIntent.component?.className)

        notice.actions[0].actionIntent.send()
        assertTrue(waitFor { !switchOpen() })
    }

    @Test
    fun soundOffAndOnFromTheIntercomNoticeMuteThePlayback() {
        val receiver = ComponentName(app, NotificationBroadcastReceiver::class.java)
        app.sendBroadcast(Intent("com.vivo.walkietalkie.action_sound_off").setComponent(receiver).putExtra("device_id", "AA:BB"))
        assertTrue(waitFor { IntercomAudioManager.muteStateFlow.value })
        app.sendBroadcast(Intent("com.vivo.walkietalkie.action_sound_on").setComponent(receiver).putExtra("device_id", "AA:BB"))
        assertTrue(waitFor { !IntercomAudioManager.muteStateFlow.value })
    }

    @Test
    fun tappingATalkRequestNoticeOpensTheRequestScreenWithItsCountdown() {
        val notice = app.appContainer.notificationHelper().getRequestConnectNotification()
        notice.prepareNotification("AA:BB", "Phone A", 1, 0, 30, "cold", 1101)
        notice.builder!!.build().contentIntent.send()

        var started: Intent? = null
        assertTrue(waitFor { started = shadowOf(app).nextStartedActivity; started != null })
        assertEquals("com.vivo.walkietalkie.biz_chat.activity.ReceiveIntercomReqActivity", started!!.component?.className)
        assertEquals("AA:BB", started!!.getStringExtra("device_id"))
        assertEquals("Phone A", started!!.getStringExtra("device_name"))
        // One second is kept back from the countdown the sender gave.
        assertEquals(29_000L, started!!.getLongExtra("timeout_in_ms", 0))
    }

    @Test
    fun aDisconnectNoticeNamesTheReasonForTheDeviceHeard() {
        // The scan writes the database, which Room keeps off the main thread.
        runBlocking(Dispatchers.IO) {
            app.appContainer.dataManager.updateScanInfo("AA:BB", "Phone A", 80, 1000.0, 1000.0, 0L, 1, 1, -50, 0, null, false)
        }
        app.appContainer.workerManager.value.notifyDisconnect(0, 5555, "AA:BB", false)

        val manager = app.getSystemService(NotificationManager::class.java)
        val expected = app.getString(R.string.other_disconnect_intercom)
        assertTrue(waitFor {
            shadowOf(manager).allNotifications.any { n ->
                n.extras.keySet().any { n.extras.get(it)?.toString()?.contains(expected) == true }
            }
        })
    }

    @Test
    fun theProviderAnswersTheConnectionStateAndDisconnects() {
        val uri = Uri.parse("content://com.vivo.walkietalkie.provider/bluetooth")
        fun connected(): Int = app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getInt(0) }

        assertEquals(0, connected())
        BluetoothSdkManager.getInstance(app).deviceInfo.connectStatus = 2
        assertEquals(1, connected())

        val result = app.contentResolver.call(Uri.parse("content://com.vivo.walkietalkie.provider"), "disconnect", null, null)
        assertEquals(0, result!!.getInt("success", -1))
    }
}
