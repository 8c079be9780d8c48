/*
 * Adds coroutine helpers to VLocationManager for publishing fixes to locationFlow, delivering a
 * fallback fix after a timeout, and running one request per ten-minute interval. Scheduling reads
 * lastRequestTime and the newest flow value to decide whether to request now or wait, then sets an
 * exact wake-up alarm for the next round.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.AlarmManager
import android.app.PendingIntent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.SystemClock

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

import app.util2.ReflectUtils

suspend fun VLocationManager.emitLastGpsLocation() {
    lastGpsLocation?.let { locationFlow.emit(it) }
}

suspend fun VLocationManager.emitLocation(location: VivoMapLocation) {
    locationFlow.emit(location)
}

suspend fun VLocationManager.requestCurrentLocation(listener: LocationListener) {
    // Waits 90,000 ms first; a fallback is delivered only if locationFlow's current value (time 0
    // when null) is at least that old.
    delay(90_000)
    val now = System.currentTimeMillis()
    if (now - (locationFlow.first()?.time ?: 0L) >= 90_000) {
        LogUtils.d("VLocationManager", "requestLocation timeout")
        val location =
            locationManager.getLastKnownLocation(LocationManager.FUSED_PROVIDER)
        // Uses the fused provider's last-known fix unless it is missing or over 600,000 ms old. In
        // that case the listener gets a Location with latitude and altitude set to 1000.0.
        if (location == null || System.currentTimeMillis() - location.time > 600_000) {
            LogUtils.d("VLocationManager", "requestLocation timeout,last time : ${location?.time}")
            listener.onLocationChanged(Location(LocationManager.FUSED_PROVIDER).apply {
                altitude = 1000.0; latitude = 1000.0
            })
        } else listener.onLocationChanged(location)
    }
}

suspend fun VLocationManager.startOnceLocationUpdates() {
    try {

            // No request and no alarm is set while the Bluetooth switch is off.
            if (!systemManagerLazy.value.stateFlowView.first().bluetoothSwitch) {
                LogUtils.d("VLocationManager", "bluetooth Switch close")
                return
            }

        // Time left in the 600,000 ms interval. Example: a request four minutes ago leaves 600,000
        // − 240,000 = 360,000 ms. Without an available fix this is 0, forcing an immediate
        // request.
        val durationReduce =
            if (locationFlow.first()?.isAvailable() == true) 600_000L - System.currentTimeMillis() + lastRequestTime else 0L

        // When the interval has already elapsed, request now and schedule the next alarm a full interval later
        val alarmDelay = if (durationReduce <= 0L) {
            // Set before the permission check, so the interval restarts even when no request is
            // made.
            lastRequestTime = System.currentTimeMillis()
            if (ReflectUtils.isPermissionGranted(application, "android.permission.ACCESS_BACKGROUND_LOCATION")) requestLocation(
                EmptyLocationListener()
            )
            600_000L
        } else durationReduce
        LogUtils.d(
            "VLocationManager",
            "startLocationUpdates: setAlarmManager, durationReduce=$alarmDelay"
        )
        (alarmManagerLazy.value as AlarmManager).setExactAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + alarmDelay,
            updateLocationIntent.value
        )
    } catch (e: SecurityException) {
        // A revoked permission is only logged; no alarm is scheduled for that round.
        LogUtils.e("VLocationManager", "startLocationUpdates: permission revoked", e)
    }
}
