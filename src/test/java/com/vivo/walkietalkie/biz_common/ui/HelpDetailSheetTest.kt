package com.vivo.walkietalkie.biz_common.ui

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver
import com.vivo.walkietalkie.biz_common.container.BluetoothManagerApi
import com.vivo.walkietalkie.biz_common.data.ConnectStatus
import com.vivo.walkietalkie.biz_common.data.UserViewData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A nearby device's detail sheet shows its name and, from idle, its connect button asks the
 * engine to connect to that device once the request animation has run.
 */
@RunWith(RobolectricTestRunner::class)
class HelpDetailSheetTest {

    /** The engine side the sheet talks to; it records the devices it is asked to connect. */
    private class RecordingEngine : BluetoothManagerApi {
        /**
         * Device ids in the order selectDevice was called, duplicates kept.
         */
        val selected = mutableListOf<String>()
        override fun clearAll() {}
        override fun registerListener(sdkObserver: SdkObserver) {}
        override fun selectDevice(str: String) { selected += str }
        override fun isConnected() = false
        override fun getDuration() = 30000L
        override fun getTimestamp(str: String?): Long? = null
        override fun findDevice(str: String?): BluetoothDeviceInfo? = null
        override fun getCurrentDevice() = BluetoothDeviceInfo("own")
        override fun setEnabled(z: Boolean) {}
        override fun startScan() {}
        override fun updateDevice(str: String?, z: Boolean) {}
        override fun unregisterListener(sdkObserver: SdkObserver) {}
        override fun removeDevice(str: String?) {}
    }

    @Test
    fun sheetShowsDeviceAndConnectButtonAsksEngineToConnect() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val sheet = HelpDetailSheet(activity, null)
        // Attached to the activity's window so its views and animations run as they do in use.
        activity.setContentView(sheet)
        val engine = RecordingEngine()
        sheet.setBluetoothSDK(engine)
        val id = "AA:BB:CC:DD:EE:FF"
        sheet.setViewData(
            UserViewData(id, "Alice's phone", 1, 0, 22.5, 113.9, 0L, -60, 1, "", 80, 0L, 1, 105, 1,
                false, 0L, 0, 0, 1, 0, 0, 0L, null, 0L)
        )
        // Same id as the view data above.
        sheet.setConnectStatus(ConnectStatus(0, 105, id, false))

        assertEquals("Alice's phone", sheet.titleBinding.deviceNameView.text.toString())
        assertEquals(activity.getString(R.string.help_detail_send_start_new), sheet.contentBinding.speakLabel.text.toString())

        // The button ignores taps within a second of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        sheet.contentBinding.speakButton.performClick()
        val end = System.currentTimeMillis() + 10_000
        // The request animation and the engine call may finish on other threads. Each pass
        // advances the main looper 100 ms and sleeps 10 ms of real time, until both the select and
        // state 1 are seen or 10 s of wall clock pass.
        while ((engine.selected.isEmpty() || sheet.uiState != 1) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }

        // A list compare, so a second select of the same id fails too.
        assertEquals(listOf(id), engine.selected)
        // The sheet now waits for the answer: its button reads Cancel.
        assertEquals(1, sheet.uiState)
        assertEquals(activity.getString(R.string.cancel), sheet.contentBinding.speakLabel.text.toString())
    }
}
