/*
 * Drives VLocationManager in three ways: through the shadowed platform LocationManager (request,
 * simulated fix, main-looper idle, then locationFlow), by calling onLocationChanged directly, and
 * through CurrentLocationCallback.accept. Permissions and provider state are set on the shadows
 * before the manager asks for a fix.
 */
package com.vivo.walkietalkie.biz_common.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VLocationManagerTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Every fix gets accuracy 5 m, so only provider, coordinates and time vary between calls.
     */
    private fun fix(provider: String, lat: Double, lng: Double, time: Long) = Location(provider).apply {
        latitude = lat; longitude = lng; this.time = time; accuracy = 5f
    }

    /** Own location: a fix of the fused provider (the platform's, under Robolectric) reaches locationFlow. */
    @Test
    fun fusedFixBecomesTheOwnLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = VLocationManager(app)
        shadowOf(manager.locationManager).setProviderEnabled(LocationManager.FUSED_PROVIDER, true)
        // The manager is passed as its own listener, and the same object is passed to stopLocation
        // at the end.
        manager.requestLocation(manager)
        shadowOf(manager.locationManager).simulateLocation(fix(LocationManager.FUSED_PROVIDER, 30.27415, 120.15515, System.currentTimeMillis()))
        // The simulated fix reaches the listener only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Waits at most 10 s for the first emission that reports itself available.
        val own = runBlocking { withTimeout(10_000) { manager.locationFlow.first { it.isAvailable } } }
        assertEquals(30.27415, own.latitude, 1e-9)
        assertEquals(120.15515, own.longitude, 1e-9)
        manager.stopLocation(manager)
    }

    /** A repeat of the same coordinates less than 3 s after the last accepted fix is dropped. */
    @Test
    fun sameCoordinatesWithinThreeSecondsAreDropped() {
        val manager = VLocationManager(app)
        manager.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 30.0, 120.0, 10_000))
        // 12500 is 2500 ms after the accepted 10000 with the same coordinates, inside the 3 s
        // window, so it is dropped and the time stays 10000.
        manager.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 30.0, 120.0, 12_500))
        assertEquals(10_000L, manager.lastGpsLocation!!.time)
        // 13000 is a full 3000 ms after 10000, so this repeat is accepted.
        manager.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 30.0, 120.0, 13_000))
        assertEquals(13_000L, manager.lastGpsLocation!!.time)
    }

    /** No current fix and no last known one: the listener still hears once, with the 1000.0 "no fix" sentinel. */
    @Test
    fun missingCurrentFixGivesTheNoFixSentinel() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = VLocationManager(app)
        shadowOf(manager.locationManager).setProviderEnabled(LocationManager.FUSED_PROVIDER, true)
        val heard = ArrayList<Location>()
        // No fix was ever simulated, so a null current fix has no last known fix to fall back on.
        CurrentLocationCallback(manager) { heard.add(it) }.accept(null)
        assertEquals(1, heard.size)
        // The delta is 0.0 because the "no fix" sentinel must be exactly 1000.0.
        assertEquals(1000.0, heard[0].latitude, 0.0)
    }
}
