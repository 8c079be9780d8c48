package com.vivo.walkietalkie.biz_common.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertisingSetCallback
import android.bluetooth.le.AdvertisingSetParameters
import android.bluetooth.le.BluetoothLeAdvertiser
import android.bluetooth.le.PeriodicAdvertisingParameters
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.provider.Settings
import android.os.Looper
import com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity
import com.vivo.walkietalkie.biz_chat.activity.openPanel
import com.vivo.libmap.MapSdkInit
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.start.Routes
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import walkietalkie.bluetooth.gatt.BleConnectionManager
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothGattServer
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser
import org.robolectric.shadows.ShadowDialog
import threadpool.ThreadPoolManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.TimeUnit
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The Bluetooth engine as the application starts it (BluetoothSdkManager.initFeature → IntercomImpl.init):
 * the scan it starts turns a peer's heartbeat advertisement into a nearby device of the app.
 */
@RunWith(AppHelpersInSandboxRunner::class)
class BluetoothEngineTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()

    /** The engine is process-wide: the next test's application starts without this test's phone. */
    @After
    fun dropTheEngine() {
        BluetoothSdkManager.instance = null
        runBlocking {
            app.appContainer.dataManager.setPreference(PreferencesKeys.ADD_HELP_REQUEST, -1)
            app.appContainer.dataManager.setPreference(PreferencesKeys.SHARE_LOCATION, false)
            app.appContainer.dataManager.setPreference(PreferencesKeys.AGREE_PROTOCOL, false)
        }
    }

    @Test
    fun aPeersHeartbeatFromTheScanBecomesANearbyDevice() {
        startEngine("AA:BB:CC:DD:EE:A1")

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
        assertEquals("22.5", device.payloadOne) // the first coordinate on the air: payloadOne, as the sender's own
    }

    /** The phone's own fix, while the owner shares the location, is what the engine advertises. */
    @Test
    fun theOwnLocationSharedGoesIntoTheAdvertisement() {
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.SHARE_LOCATION, true) }
        startEngine("AA:BB:CC:DD:EE:8D")
        app.appContainer.locationManager.onLocationChanged(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5; longitude = 113.9; time = System.currentTimeMillis(); accuracy = 5f
        })
        val engine = BluetoothSdkManager.getInstance(app)
        assertTrue(waitFor { engine.deviceInfo.payloadTwo == "22.5" })
        assertEquals("113.9", engine.deviceInfo.payloadOne)
    }

    /**
     * With sharing on, each position the owner's location collector reports goes out in the next
     * heartbeat (its first coordinate is payloadOne, the longitude), and a peer that hears that
     * heartbeat stores it; a fix the collector drops (under 20 m from the last) is not sent.
     */
    @Test
    @Config(shadows = [RecordingAdvertiser::class])
    fun aNewSharedPositionGoesOutInTheNextHeartbeatAndAPeerStoresIt() {
        RecordingAdvertiser.sent.clear()
        runBlocking {
            app.appContainer.dataManager.setPreference(PreferencesKeys.AGREE_PROTOCOL, true) // as the splash's agree stores it
            app.appContainer.dataManager.setPreference(PreferencesKeys.SHARE_LOCATION, true)
        }
        startEngine("AA:BB:CC:DD:EE:8E")
        // The agreement sets up the map SDK, with which the collector measures its distances.
        assertTrue(waitFor { MapUtils.calculateDistance(22.5, 113.9, 22.50135, 113.9) > 0 })
        val heartbeats = { RecordingAdvertiser.sent.toList().map { it.serviceData.values.first() }.filter { it[4] == 3.toByte() } }
        val onAirNow = { // a heartbeat goes out 300 ms after it is sent
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            heartbeats().lastOrNull()?.let { ByteBuffer.wrap(it).run { getFloat(9) to getFloat(13) } }
        }
        val fix = { lat: Double ->
            app.appContainer.locationManager.onLocationChanged(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = 113.9; time = System.currentTimeMillis(); accuracy = 5f
            })
        }
        assertTrue(waitFor { onAirNow() == -200f to -200f }) // the heartbeat before the first fix
        fix(22.5)
        assertTrue(waitFor { onAirNow() == 113.9f to 22.5f })
        Thread.sleep(5_100) // the collector reports one fix in 5 s (of the wall clock)
        fix(22.50135) // 150 m north
        assertTrue(waitFor { onAirNow() == 113.9f to 22.50135f })
        fix(22.50144) // 10 m on: dropped
        waitFor { app.appContainer.locationManager.locationFlow.value.latitude == 22.50144 }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(heartbeats().none { ByteBuffer.wrap(it).getFloat(13) == 22.50144f })
        val sent = RecordingAdvertiser.sent.last { it.serviceData.values.first()[4] == 3.toByte() }

        startEngine("11:22:33:44:55:66")
        BleConnectionManager.getInstance(app).scanCallback
            .onScanResult(1, ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:8E"), onAir(sent), -60, System.nanoTime()))
        val peer = BluetoothSdkManager.getInstance(app)
        assertTrue(waitFor { peer.intercomDevices["AA:BB:CC:DD:EE:8E"]?.payloadTwo == 22.50135f.toString() })
        assertEquals(113.9f.toString(), peer.intercomDevices["AA:BB:CC:DD:EE:8E"]!!.payloadOne)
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
        return parse(out.toByteArray())
    }

    /**
     * Phone A's SOS (as SosSendCollector sends it: start time, body conditions) goes on the air as the
     * advertisement the engine builds; phone B, a fresh engine, scans it and stores the same SOS message,
     * then hands it to the SOS receiver.
     */
    @Test
    @Config(shadows = [RecordingAdvertiser::class])
    fun anSosAdvertisedByOnePhoneIsStoredByAPeerWithItsFields() {
        startEngine("AA:BB:CC:DD:EE:A1")
        val phoneA = BluetoothSdkManager.getInstance(app)
        val locationTime = System.currentTimeMillis() - 60_000
        LocationUpdateListener(phoneA).onLocationChanged(22.5, 113.9, locationTime)
        val sosTime = System.currentTimeMillis()
        assertEquals(0, phoneA.startOrUpdateSosAdvertise(sosTime, "Bleeding\u3001Fracture"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sos = RecordingAdvertiser.sent.last { it.serviceData.values.first()[4] == 0.toByte() }

        startEngine("11:22:33:44:55:66")
        val air = ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:A1"), onAir(sos), -60, System.nanoTime())
        BleConnectionManager.getInstance(app).scanCallback.onScanResult(1, air)

        val data = app.appContainer.dataManager
        assertTrue(waitFor { !runBlocking { data.getUserData("AA:BB:CC:DD:EE:A1").first()?.bodyCondition }.isNullOrEmpty() })
        val stored = runBlocking { data.getUserData("AA:BB:CC:DD:EE:A1").first() }!!
        assertEquals(phoneA.deviceName, stored.productName)
        assertEquals("Bleeding\u3001Fracture", stored.bodyCondition)
        assertEquals(22.5, stored.lat, 1e-6)
        assertEquals(113.9, stored.lng, 1e-4)
        assertEquals(sosTime, stored.sosReceiverTime)
        assertEquals(locationTime, stored.locationTime)
        val notice = shadowOf(app).broadcastIntents.last { it.action == "com.vivo.walkietalkie.action.SOS_ADVERTISE_RECEIVED" }
        assertEquals("AA:BB:CC:DD:EE:A1", notice.getStringExtra("did"))
    }

    /**
     * Phone B dials phone A over GATT; A's server takes B's connect request, A accepts and sends a
     * text; when B's link is up, A's notifications (agree, then the text) reach B's client and B
     * stores the text as a message from A. Each phone is a fresh engine; the link is Robolectric's
     * GATT shadows, with A's notifications recorded as they go out.
     */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun aTextSentOverGattIsStoredAsAMessageByThePeer() {
        val phoneA = "AA:BB:CC:DD:EE:A1"
        val phoneB = "11:22:33:44:55:66"
        startEngine(phoneB)
        val request = shadowOf(dial(phoneA)).latestWrittenBytes

        val a = accept(phoneA, phoneB, request)
        assertEquals(0, a.sendDataToConnectedDevice(phoneB, 2, null, "Meet at the gate", 0))
        val (agree, text) = RecordingGattServer.notified

        startEngine(phoneB)
        notify(dial(phoneA), agree, text)
        val data = app.appContainer.dataManager
        assertTrue(waitFor { runBlocking { data.getMessageListByDeviceId(phoneA).first() }.any { it.message == "Meet at the gate" } })
    }

    /**
     * Phone B, the GATT client, talks to phone A: push-to-talk as the panel presses it records the
     * microphone into B's record_* file and writes each encoded frame through the client, between the
     * talk start and end packets. A's server takes those packets and writes the frames into a
     * receive_* file that holds the same frames, stored as a voice message from B.
     */
    @Test
    @Config(shadows = [RecordingGattServer::class, RecordingGatt::class])
    fun aVoiceSentThroughTheGattClientIsStoredAsTheSameFramesByThePeer() {
        val phoneA = "AA:BB:CC:DD:EE:E5"
        val phoneB = "AA:BB:CC:DD:EE:E4"
        val passThrough = ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) }
        ShadowMediaCodec.addEncoder("audio/3gpp", passThrough) // no native AMR codec here
        ShadowMediaCodec.addDecoder("audio/3gpp", passThrough)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        startEngine(phoneB)
        val request = shadowOf(dial(phoneA)).latestWrittenBytes
        accept(phoneA, phoneB, request)
        val agree = RecordingGattServer.notified.first()

        startEngine(phoneB)
        notify(dial(phoneA), agree)
        var reads = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                if (++reads > 5) return 0 // five 20 ms frames of speech, then silence
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = (i * 7 + reads).toByte()
                return sizeInBytes
            }
        })
        RecordingGatt.written.clear()
        val b = BluetoothSdkManager.getInstance(app)
        b.getBleExecutor().execute(TalkButtonTask(b, false, true, 0))
        assertTrue(waitFor { reads > 6 && RecordingGatt.written.any { it[3] == 1.toByte() } }) // the microphone has gone quiet
        b.getBleExecutor().execute(TalkButtonTask(b, false, false, 0))
        assertTrue(waitFor { RecordingGatt.written.any { it[3] == 4.toByte() } })
        val messages = { did: String -> runBlocking { app.appContainer.dataManager.getMessageListByDeviceId(did).first() } }
        assertTrue(messages(phoneA).toString(), waitFor { messages(phoneA).any { it.type == 3 } }) // B's own message
        val sent = messages(phoneA).single { it.type == 3 }.message

        accept(phoneA, phoneB, request)
        RecordingGatt.written.forEach { writeToServer(phoneB, it) }
        assertTrue(waitFor { messages(phoneB).any { it.type == 1 } })
        val received = messages(phoneB).single { it.type == 1 }.message
        assertTrue(received, received.startsWith("receive_"))
        val frames = { name: String -> File(app.filesDir, name).readBytes().drop(16) }
        assertTrue(waitFor { frames(received).size == frames(sent).size })
        assertTrue(frames(sent).isNotEmpty())
        assertArrayEquals(frames(sent).toByteArray(), frames(received).toByteArray())
    }

    /**
     * Mesh relay: phone X's SOS reaches phone R (in the help plan) only weakly; R, with another
     * phone around, sends it on with one hop less and the mesh bit, and phone C, out of X's reach,
     * takes the relayed SOS as X's own.
     */
    @Test
    @Config(shadows = [RecordingAdvertiser::class])
    fun anSosHeardWeaklyIsRelayedAndTakenAsTheSendersByAThirdPhone() {
        val phoneX = "AA:BB:CC:DD:EE:E0"
        val relay = "AA:BB:CC:DD:EE:E1"
        startEngine(phoneX)
        LocationUpdateListener(BluetoothSdkManager.getInstance(app)).onLocationChanged(22.5, 113.9, System.currentTimeMillis())
        BluetoothSdkManager.getInstance(app).startOrUpdateSosAdvertise(System.currentTimeMillis(), "Fracture")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sos = RecordingAdvertiser.sent.last { it.serviceData.values.first()[4] == 0.toByte() }

        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.ADD_HELP_REQUEST, 1) }
        startEngine(relay)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) // relays go out a minute apart
        RecordingAdvertiser.sent.clear()
        val scan = BleConnectionManager.getInstance(app).scanCallback
        scan.onScanResult(1, ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:E3"), peerHeartbeat(), -60, System.nanoTime()))
        scan.onScanResult(1, ScanResult(adapter.getRemoteDevice(phoneX), onAir(sos), -80, System.nanoTime()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val relayed = RecordingAdvertiser.sent.last { it.serviceData.values.first()[4] == 0.toByte() }
        val air = relayed.serviceData.values.first()
        assertEquals("E0", "%02X".format(air[13]))
        assertEquals(3, air[22].toInt()) // the sender's ttl of 4, one hop spent
        assertEquals(0x08, air[6].toInt() and 0x08) // the mesh bit

        startEngine("AA:BB:CC:DD:EE:E2")
        shadowOf(app).clearBroadcastIntents()
        BleConnectionManager.getInstance(app).scanCallback
            .onScanResult(1, ScanResult(adapter.getRemoteDevice(relay), onAir(relayed), -60, System.nanoTime()))
        assertTrue(waitFor {
            shadowOf(app).broadcastIntents.any { it.action == "com.vivo.walkietalkie.action.SOS_ADVERTISE_RECEIVED" && it.getStringExtra("did") == phoneX }
        })
    }

    /**
     * Phone B's request reaches phone A over GATT; A's request notice (1101) is up. Its "Agree"
     * opens the panel as the floating view does, which answers the request: the link comes up.
     */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun agreeOnATalkRequestNoticeOpensThePanelAndTheLinkComesUp() {
        // The user has agreed to the privacy terms (the intercom is switched on), so the app has started the map SDK.
        MapSdkInit.init(app)
        val a = requestReaches("AA:BB:CC:DD:EE:91", "AA:BB:CC:DD:EE:92")
        val notice = requestNotice("AA:BB:CC:DD:EE:92", 1101)
        assertEquals(app.getString(R.string.agree), notice.actions[1].title)

        Routes.register()
        notice.actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // (The request screen that the request itself started may be among the activities started.)
        val open = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .lastOrNull { it.component?.className == IntercomPanelActivity::class.java.name }
        assertEquals("AA:BB:CC:DD:EE:92", open?.getStringExtra("device_id"))
        val panel = openPanel(open!!).get()
        // The panel asks for the microphone; the user allows it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        panel.onRequestPermissionsResult(1234, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(waitFor { a.getDeviceRole() == 2 })
        assertTrue(waitFor { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1101) == null })
    }

    /** The request notice's "Refuse" tells phone B no (a refusal, packet 6), and B's request ends. */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun refuseOnATalkRequestNoticeTellsTheRequesterNo() {
        val phoneA = "AA:BB:CC:DD:EE:93"
        val phoneB = "AA:BB:CC:DD:EE:94"
        requestReaches(phoneA, phoneB)
        assertTrue(BleConnectionManager.getInstance(app).serverShowAgree) // A waits for its user's answer
        requestNotice(phoneB, 1101).actions[0].actionIntent.send()
        assertTrue(waitFor { RecordingGattServer.notified.any { it[3] == 6.toByte() } })
        assertFalse(BleConnectionManager.getInstance(app).serverShowAgree)

        // B, waiting for the answer, takes the refusal: its wait ends.
        startEngine(phoneB)
        val link = dial(phoneA)
        assertTrue(BleConnectionManager.getInstance(app).connectTimeoutStart > 0)
        notify(link, RecordingGattServer.notified.single { it[3] == 6.toByte() })
        assertEquals(0L, BleConnectionManager.getInstance(app).connectTimeoutStart)
    }

    /** Our own request's notice (1100, waiting for the answer): its "Cancel" ends the request. */
    @Test
    fun cancelOnTheWaitingNoticeEndsOurOwnRequest() {
        startEngine("AA:BB:CC:DD:EE:95")
        dial("AA:BB:CC:DD:EE:96")
        val client = BleConnectionManager.getInstance(app)
        assertTrue(client.writeCharacteristic != null)
        requestNotice("AA:BB:CC:DD:EE:96", 1100).actions[0].actionIntent.send()
        // The engine ends the link to the device (disconnectBleDevice): its client is closed.
        assertTrue(waitFor { client.writeCharacteristic == null })
        assertEquals("AA:BB:CC:DD:EE:96", BluetoothSdkManager.getInstance(app).deviceInfo.remark)
    }

    /**
     * A hotspot switched on while the intercom link is up drops the link (reason 100); the reason
     * is what the owner's record and the disconnect notice take.
     */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun aHotspotSwitchedOnDropsTheIntercomLink() {
        val a = linkUp("AA:BB:CC:DD:EE:E6", "AA:BB:CC:DD:EE:E7")
        a.wifiApReceiver!!.onReceive(app, Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13))
        assertTrue(waitFor { a.getDeviceRole() == 0 })
        assertEquals(100, a.deviceInfo.helpPlanState)
        val owner = { runBlocking { app.appContainer.dataManager.getOwnerUserInfo().first() } }
        assertTrue(owner().toString(), waitFor { owner()?.disconnectReason == 100 })
    }

    /**
     * A Bluetooth device that comes while the intercom link is up (the engine's message 102, as its
     * headset check posts it) raises the conflict dialog; the user's "disconnect intercom" drops the link.
     */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun disconnectingTheIntercomInTheBluetoothConflictDialogDropsTheLink() {
        val a = linkUp("AA:BB:CC:DD:EE:71", "AA:BB:CC:DD:EE:72")
        a.connectedDevice = adapter.getRemoteDevice("AA:BB:CC:DD:EE:7F") // a headset
        a.mainHandler.sendEmptyMessage(102)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog // the older ROMs' builder, as off the maker's ROM
        assertTrue(dialog.isShowing)

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(waitFor { a.getDeviceRole() == 0 })
        assertEquals(-1, a.deviceInfo.helpPlanState)
        assertFalse(dialog.isShowing)
    }

    /**
     * In sleep mode a link without talk is kept two hours: entering sleep sets the stop-connect
     * alarm two hours on; when it fires with no talk since, the link is dropped.
     */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun twoHoursWithoutTalkInSleepModeDropTheLink() {
        val a = linkUp("AA:BB:CC:DD:EE:E8", "AA:BB:CC:DD:EE:E9")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val stopAlarm = {
            alarms.scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.action == "com.vivo.walkietalkie.action.DEVICE_STOP_CONNECT" }
        }
        Settings.Secure.putInt(app.contentResolver, "pem_in_sleepmode", 1)
        app.contentResolver.notifyChange(Settings.Secure.getUriFor("pem_in_sleepmode"), null)
        assertTrue(waitFor { stopAlarm() != null })
        val alarm = stopAlarm()!!
        assertEquals((SystemClock.elapsedRealtime() + Duration.ofHours(2).toMillis()).toDouble(), alarm.triggerAtTime.toDouble(), 1000.0)
        // The other sleep checks (BluetoothSdkTask 5, one per change notice and one from the link-up)
        // still queued on the BG pool would see the two hours and drop the link themselves: let them finish first.
        val pool = ThreadPoolManager.getInstance().commonExecutor
        val allWorkersHere = CyclicBarrier(pool.corePoolSize + 1)
        repeat(pool.corePoolSize) { pool.execute { allWorkersHere.await() } }
        allWorkersHere.await(10, TimeUnit.SECONDS)

        ShadowSystemClock.advanceBy(Duration.ofHours(2))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, a.getDeviceRole())
        alarm.operation!!.send()
        assertTrue(waitFor { a.getDeviceRole() == 0 })
        assertEquals(-1, a.deviceInfo.helpPlanState)
    }

    /** Waking ends the two hours; sleeping again without talk starts them anew, alarm and all. */
    @Test
    @Config(shadows = [RecordingGattServer::class])
    fun sleepingAgainAfterWakingSetsTheStopConnectAlarmAgain() {
        val a = linkUp("AA:BB:CC:DD:EE:EA", "AA:BB:CC:DD:EE:EB")
        for (sleep in listOf(1, 0, 1)) {
            Settings.Secure.putInt(app.contentResolver, "pem_in_sleepmode", sleep)
            app.contentResolver.notifyChange(Settings.Secure.getUriFor("pem_in_sleepmode"), null)
            assertTrue("sleep $sleep", waitFor { a.stopAlarmScheduled == (sleep == 1) })
        }
    }

    /**
     * Phone A, a fresh engine, takes phone B's connect [request] on its GATT server and accepts it;
     * A's notifications from then on are recorded.
     */
    /** [phoneB] dials [phoneA], which accepts: the link is up; the engine now is [phoneA]'s. */
    private fun linkUp(phoneA: String, phoneB: String): BluetoothSdkManager {
        startEngine(phoneB)
        val request = shadowOf(dial(phoneA)).latestWrittenBytes
        val a = accept(phoneA, phoneB, request)
        assertTrue(waitFor { a.getDeviceRole() == 2 })
        return a
    }

    private fun accept(phoneA: String, phoneB: String, request: ByteArray): BluetoothSdkManager {
        val a = asked(phoneA, phoneB, request)
        a.agreeConnectBleDevice(phoneB, true)
        return a
    }

    /** Phone A, a fresh engine, takes phone B's connect [request] on its GATT server; it waits for the answer. */
    private fun asked(phoneA: String, phoneB: String, request: ByteArray): BluetoothSdkManager {
        startEngine(phoneA)
        shadowOf(BleConnectionManager.getInstance(app).gattServer.gattServer).notifyConnection(adapter.getRemoteDevice(phoneB))
        writeToServer(phoneB, request)
        val a = BluetoothSdkManager.getInstance(app)
        assertTrue(waitFor { a.pendingDevices.containsKey(phoneB) })
        RecordingGattServer.notified.clear()
        return a
    }

    /** [phoneB] dials [phoneA], whose engine (returned) takes the request. */
    private fun requestReaches(phoneA: String, phoneB: String): BluetoothSdkManager {
        startEngine(phoneB)
        return asked(phoneA, phoneB, shadowOf(dial(phoneA)).latestWrittenBytes)
    }

    /** The talk-request notice [id] for [device] (1100 our own request waiting, 1101 one received), as posted. */
    private fun requestNotice(device: String, id: Int): Notification {
        val notice = app.appContainer.notificationHelper().getRequestConnectNotification()
        notice.prepareNotification(device, "Peer", 1, 0, 30, null, id)
        notice.countDownTimer!!.start()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(waitFor { notifications.getNotification(id) != null })
        return notifications.getNotification(id)
    }

    /** [from]'s GATT client writes [packet] to this phone's server. */
    private fun writeToServer(from: String, packet: ByteArray) {
        val server = BleConnectionManager.getInstance(app).gattServer
        shadowOf(server.gattServer).notifyOnCharacteristicWriteRequest(adapter.getRemoteDevice(from), 1, server.notifyCharacteristic, false, true, 0, packet)
    }

    /** The peer's server notifies [packets] to this phone's client over [link]. */
    private fun notify(link: BluetoothGatt, vararg packets: ByteArray) {
        val callback = shadowOf(link).gattCallback
        for (packet in packets) {
            val characteristic = link.getService(BleConnectionManager.getInstance(app).gattServer.service.uuid)
                .getCharacteristic(BleConnectionManager.getInstance(app).gattServer.notifyCharacteristic.uuid)
            characteristic.setValue(packet)
            callback.onCharacteristicChanged(link, characteristic)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** This phone's GATT client dials [address], whose server offers the engine's own intercom service. */
    private fun dial(address: String): BluetoothGatt {
        val peer = adapter.getRemoteDevice(address)
        val link = BleConnectionManager.getInstance(app)
        link.startConnect(peer, address, "Peer", false, 0)
        val gatt = shadowOf(peer).bluetoothGatts.last()
        shadowOf(gatt).addDiscoverableService(link.gattServer.service)
        link.gattServer.notifyCharacteristic.setValue(ByteArray(0)) // what ServerCallback answers a read with
        shadowOf(peer).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return gatt
    }

    /** A phone whose engine starts afresh (as a new process would) with the intercom switched on. */
    internal fun startEngine(address: String) {
        BluetoothSdkManager.instance = null // no engine kept from an earlier test's application
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
        )
        app.appContainer.permissionManager.onPermissionsResult(emptyMap()) // as after the permission request
        shadowOf(adapter).setAddress(address)
        if (!adapter.isEnabled) { // the system switches Bluetooth on and says so
            shadowOf(adapter).setEnabled(true)
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
            waitFor { app.appContainer.systemStateManager.stateFlowView.value.bluetoothSwitch }
        }
        runBlocking { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        BluetoothSdkManager.getInstance(app).initFeature()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** An advertisement as a scanner receives it: its service data and manufacturer data as AD structures. */
    internal fun onAir(data: AdvertiseData): ScanRecord {
        val out = ByteArrayOutputStream()
        data.serviceData.forEach { (uuid, bytes) ->
            val short = (uuid.uuid.mostSignificantBits ushr 32).toInt()
            out.write(bytes.size + 3); out.write(0x16); out.write(short and 0xFF); out.write(short shr 8 and 0xFF); out.write(bytes)
        }
        val makers = data.manufacturerSpecificData
        for (i in 0 until makers.size()) {
            val id = makers.keyAt(i); val bytes = makers.valueAt(i)
            out.write(bytes.size + 3); out.write(0xFF); out.write(id and 0xFF); out.write(id shr 8 and 0xFF); out.write(bytes)
        }
        return parse(out.toByteArray())
    }

    private fun parse(bytes: ByteArray): ScanRecord =
        ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord

    /** The platform advertiser as the engine calls it (extended advertising set): records what goes on the air. */
    @Implements(BluetoothLeAdvertiser::class)
    class RecordingAdvertiser : ShadowBluetoothLeAdvertiser() {
        @Implementation
        fun startAdvertisingSet(
            parameters: AdvertisingSetParameters?, advertiseData: AdvertiseData, scanResponse: AdvertiseData?,
            periodicParameters: PeriodicAdvertisingParameters?, periodicData: AdvertiseData?,
            duration: Int, maxExtendedAdvertisingEvents: Int, callback: AdvertisingSetCallback?
        ) {
            sent += advertiseData
        }

        companion object {
            val sent = mutableListOf<AdvertiseData>()
        }
    }

    /** The platform GATT client as the engine writes through it: records each packet written. */
    @Implements(BluetoothGatt::class)
    class RecordingGatt : ShadowBluetoothGatt() {
        @Implementation
        public override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
            written += characteristic.value.clone()
            return super.writeCharacteristic(characteristic)
        }

        companion object {
            val written = CopyOnWriteArrayList<ByteArray>()
        }
    }

    /** The platform GATT server as the engine notifies through it: records each notification sent. */
    @Implements(BluetoothGattServer::class)
    class RecordingGattServer : ShadowBluetoothGattServer() {
        @Implementation
        fun notifyCharacteristicChanged(device: BluetoothDevice?, characteristic: BluetoothGattCharacteristic, confirm: Boolean): Boolean {
            notified += characteristic.value.clone()
            return true
        }

        companion object {
            val notified = mutableListOf<ByteArray>()
        }
    }
}
