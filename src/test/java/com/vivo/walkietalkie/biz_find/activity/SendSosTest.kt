package com.vivo.walkietalkie.biz_find.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.waitFor
import kotlinx.coroutines.Dispatchers
import org.junit.After
import com.vivo.walkietalkie.biz_find.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import click.ClickUtils
import java.time.Duration

/**
 * Send SOS: pick a body condition, send, a location fix arrives: the SOS goes on air with the
 * condition, is stored, and the screen returns OK.
 */
@RunWith(RobolectricTestRunner::class)
class SendSosTest {

    /** The send button's click guard as a new process has it (its last tap outlives a test in this JVM). */
    private fun freshClickGuard() =
        ClickUtils::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, Long.MIN_VALUE / 2) }

    /**
     * Resets what tests share in this JVM (engine singleton, click guard, stored switch) so the
     * next test starts with the walkie-talkie off.
     */
    @After
    fun stopEngine() {
        // With the instance dropped, the next getInstance builds a new engine instead of reusing
        // the one started here.
        BluetoothSdkManager.instance = null
        freshClickGuard()
        // runBlocking waits for the switch to be written before the next test begins.
        runBlocking(Dispatchers.IO) {
            (RuntimeEnvironment.getApplication() as BaseApplication).appContainer.dataManager
                .setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), false)
        }
    }

    /** Without the location permission the send asks for it; refused for good, the settings dialog says why. */
    @Test
    fun sendWithoutLocationPermissionAsksForIt() {
        // Without this reset, the tap could fall within the guard's window of a tap from an
        // earlier test and be dropped.
        freshClickGuard()
        val activity = Robolectric.buildActivity(SendSOSActivityKt::class.java).setup().get()
        activity.binding!!.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The send asks for coarse and fine location together, coarse first.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            request?.requestedPermissions?.toList())
        // Both answers are -1, that is, denied; with no rationale set, that counts as refused for
        // good.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { -1 })
        assertTrue(activity.recallDialog?.isShowing == true)
    }

    /** A usable fix that comes more than 30 s after the request shows no "location refresh failed" toast. */
    @Test
    fun lateUsableFixShowsNoFailToast() {
        val activity = Robolectric.buildActivity(SendSOSActivityKt::class.java).setup().get()
        // Moving the request time back 31 s makes the fix arrive more than 30 s after the request.
        activity.mLocationListener.lastRequestTime -= 31_000
        activity.mLocationListener.onLocationChanged(Location(LocationManager.FUSED_PROVIDER).apply { latitude = 30.27415; longitude = 120.15515 })
        // Gives off-main work from the fix time to post back before the looper runs it.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(activity.getString(R.string.location_refresh_fail_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickSendAndLocateStoresTheSos() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The walkie-talkie is on (switch, Bluetooth and its permissions), its engine started.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_PRIVILEGED)
        // Called after the grants above are made.
        app.appContainer.permissionManager.onPermissionsResult(emptyMap())
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:8A")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        runBlocking(Dispatchers.IO) { app.appContainer.dataManager.setPreference(PreferencesKeys.preferenceKey<Any>("switch_open"), true) }
        // Dropped so getInstance builds an engine that starts with the switch, address and
        // Bluetooth state just set.
        BluetoothSdkManager.instance = null
        BluetoothSdkManager.getInstance(app).initFeature()
        // One second on the looper's clock for the engine's start-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.FUSED_PROVIDER, true)

        val activity = Robolectric.buildActivity(SendSOSActivityKt::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.binding!!.recyclerView
        // The chips (the body-condition list joined with the stored picks) arrive from the store
        // off the main thread; the grid builds its adapter on its first layout with a width, which
        // the window's own frames give it (a width forced from the test would differ from the
        // window's, and each width change rebuilds the adapter, dropping the laid-out chips).
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for a holder at position 1, the second chip, for 10 s at most: the sleep lets the
        // store's off-main work go on, and the idle runs what it posts back.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        } while (grid.findViewHolderForAdapterPosition(1) == null && System.currentTimeMillis() < deadline)

        // The location line shows where the SOS is sent from (after its label).
        val where = activity.binding!!.locationView
        // The label with an empty argument is the prefix; only text longer than it has a place
        // filled in.
        val label = activity.getString(R.string.sos_location, "")
        assertTrue(where.text.toString(), waitFor { where.text.startsWith(label) && where.text.length > label.length })

        // The second chip ("Trapped") is picked.
        val chip = grid.findViewHolderForAdapterPosition(1)
        assertTrue("chips: adapter=${grid.adapter} items=${grid.adapter?.itemCount} picks=${activity.selectedContacts.size} children=${grid.childCount} width=${grid.width} lm=${grid.layoutManager}", chip != null)
        // Read before the click so it can be compared with the advertised sosMessage.
        val picked = chip!!.itemView.findViewById<android.widget.TextView>(R.id.body_state).text.toString()
        chip.itemView.findViewById<View>(R.id.body_state).performClick()
        activity.binding!!.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A fix stamped now with 5 m accuracy; it must end the screen.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.FUSED_PROVIDER).apply {
            latitude = 30.27415; longitude = 120.15515; time = System.currentTimeMillis(); accuracy = 5f
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val store = app.appContainer.containerDelegate
        // The stores are written off the main thread (some steps hop back to the main looper):
        // keep the looper running while waiting (10 s at most) for the values to arrive.
        val storeDeadline = System.currentTimeMillis() + 10_000
        var userState: Int? = null
        var bodyCondition: Set<String>? = null
        // Stops once user_state is 0 and list_body_condition is {"1"}, or at the deadline; the
        // asserts below then show the last values read.
        while (System.currentTimeMillis() < storeDeadline && (userState != 0 || bodyCondition != setOf("1"))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            runBlocking {
                // A flow with no value yet gives null for this round instead of blocking the loop.
                userState = withTimeoutOrNull(200) { store.observeKey(-1, "user_state").first() }
                bodyCondition = withTimeoutOrNull(200) { store.observeKey(emptySet<String>(), "list_body_condition").first() }
            }
        }
        assertEquals(0, userState)
        // The chip at adapter position 1 is stored as "1".
        assertEquals(setOf("1"), bodyCondition)
        // The engine advertises the SOS with the picked condition's name.
        val engine = BluetoothSdkManager.getInstance(app)
        // Waits for advertiseState 2 before the advertised message is read.
        assertTrue("advertise ${engine.deviceInfo}", waitFor { engine.advertiseState == 2 })
        assertEquals(picked, engine.deviceInfo.sosMessage)
    }
}
