package com.vivo.walkietalkie.biz_common.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import walkietalkie.bluetooth.gatt.BleConnectionManager
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The Bluetooth engine as the application starts it (BluetoothSdkManager.initFeature → IntercomImpl.init):
 * the scan it starts turns a peer's heartbeat advertisement into a nearby device of the app.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothEngineTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()

    @Test
    fun aPeersHeartbeatFromTheScanBecomesANearbyDevice() {
        BluetoothSdkManager.instance = null // a fresh process: no engine kept from an earlier test's application
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:01")
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        BluetoothSdkManager.getInstance(app).initFeature()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The engine's own scan callback, as the scanner it starts calls it.
        val scan = BleConnectionManager.getInstance(app)
        val peer = adapter.getRemoteDevice("11:22:33:44:55:66")
        scan.scanCallback.onScanResult(1, ScanResult(peer, peerHeartbeat(), -60, System.nanoTime()))
        // The nearby device reaches the app on the engine's executor thread.
        waitFor { BluetoothSdkManager.getInstance(app).intercomDevices.containsKey("11:22:33:44:55:66") }

        val device = BluetoothSdkManager.getInstance(app).intercomDevices["11:22:33:44:55:66"]
        assertTrue(BluetoothSdkManager.getInstance(app).intercomDevices.keys.toString(), device != null)
        assertEquals("Peer", device!!.name)
        assertEquals(-60, device.rssi)
        assertEquals("22.5", device.payloadOne) // the latitude, as the operator reads it
    }

    /**
     * A heartbeat on the air: service data under 0x8679 (FF FF, ttl, protocol 0x83, type 3, id byte,
     * capabilities, state, hops, latitude, longitude, timestamp, sequence) and the name as manufacturer data 98.
     */
    private fun peerHeartbeat(): ScanRecord {
        val service = ByteBuffer.allocate(26).put(byteArrayOf(-1, -1, 1, 0x83.toByte(), 3, 0, 0, 0, 0))
            .putFloat(22.5f).putFloat(113.9f).putLong(System.currentTimeMillis()).put(7).array()
        val name = "Peer".toByteArray(Charsets.UTF_16)
        val out = ByteArrayOutputStream()
        out.write(service.size + 3); out.write(0x16); out.write(0x79); out.write(0x86); out.write(service)
        out.write(name.size + 3); out.write(0xFF); out.write(98); out.write(0); out.write(name)
        val parse = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
        return parse.invoke(null, out.toByteArray()) as ScanRecord
    }
}
