/*
 * Wraps the platform LocationManager and the map SDK client for background positioning. Fixes from
 * the SDK client and from one-shot requests made with locationListener go into onLocationChanged.
 * That method drops near-duplicate fixes, prefers a GPS fix from within 5 s and publishes the
 * result through locationFlow. Other callers pass their own LocationListener to requestLocation,
 * requestCurrentLocation and stopLocation, and every request path checks location permission
 * before it uses the service. System services, the wake lock and the alarm PendingIntent are
 * created lazily on first use.
 */
package com.vivo.walkietalkie.biz_common.location

import androidx.core.content.ContextCompat

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.PowerManager
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoLocationClient
import com.vivo.libmap.location.VivoLocationClientOption
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.libmap.location.VivoMapLocationChange
import com.vivo.libmap.utils.DebugUtil
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper
import com.vivo.walkietalkie.biz_common.system.SystemStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs
import app.util2.ReflectUtils

/**
 * Log tag that both location classes use for fix-change messages.
 */
const val loc_change = "business_loc_change"

class VLocationManager(val application: Application) : LocationListener {

    var lastRequestTime: Long = 0

    /**
     * When the background worker started real-time updates with the screen off; 0 when it did
     * not. The updates stop after two hours.
     */
    var lastAttemptTime: Long = 0
    /**
     * When true, the next onLocationChanged skips the duplicate filter, and that method clears it
     * after accepting the fix.
     */
    var needsRefresh = false // 强制解锁节流

    /**
     * Latest GPS-provider fix seen by onLocationChanged; it lets GPS win over other providers
     * within 5 s.
     */
    var lastGpsLocation: VivoMapLocation? = null
    /**
     * The duplicate filter in onLocationChanged compares each new fix against this one.
     */
    private var lastBackgroundLocation: VivoMapLocation? = null // 记录上一次后台位置


    /**
     * Separate listener object for this class's own requests; stopLocationRealTime removes exactly
     * this one, so updates registered with other listeners stay active.
     */
    val locationListener = LocationListener { location -> onLocationChanged(location) }
    private val _locationManager by lazy {
        return@lazy application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    val locationManager: LocationManager get() = _locationManager

    /** The platform location service (the passive updates of the Bluetooth engine go through it). */
    fun locationService(): LocationManager = locationManager

    /** Whether fine or coarse location is granted. */
    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == 0 ||
            ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) == 0

    private var mapLocationClient: VivoLocationClient? = null
    private val passiveListener = LocationListenerWrapper(this, 1)

    /**
     * Starts the map SDK's own positioning once the user has agreed (BaseApplication calls it
     * after MapSdkInit); its fixes go through onLocationChanged like the platform's.
     */
    fun registerBLDXLocation() {
        // Creates the client at most once; without fine or coarse permission it returns early, and
        // a later call can try again.
        if (mapLocationClient != null || !hasPermission()) return
        mapLocationClient = VivoLocationClient(application).apply {
            setLocationOption(VivoLocationClientOption().apply {
                setLocationMode(VivoLocationClientOption.LOCATION_MODE_HIGH_ACCURACY)
                interval(timeDiff)
            })
            setVivoLocationListener(object : VivoMapLocationChange {
                override fun onLocationChanged(mapLocation: VivoMapLocation) {
                    // Unavailable fixes are dropped here, so only available ones reach the
                    // duplicate filter.
                    if (mapLocation.isAvailable) this@VLocationManager.onLocationChanged(mapLocation)
                }
            })
            startLocation()
        }
    }

    /**
     * Listens to the passive provider so that real-time updates started with the screen off
     * stop after two hours (LocationListenerWrapper type 1).
     */
    @SuppressLint("MissingPermission")
    fun registerLocationListener() {
        if (!hasPermission()) return
        // Passive updates ride on positioning requested by others; they arrive at most every
        // timeDiff (3000 ms), with no minimum distance.
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, timeDiff, 0F, passiveListener)
    }
    val alarmManagerLazy = lazy {
        return@lazy application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    val powerManagerLazy = lazy {
        return@lazy application.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    private val scope = CoroutineScope(Dispatchers.Default)
    val systemManagerLazy = lazy(SystemManagerProvider(this))

    private val notificationUtils = lazy {
        // The helper exists only on Android 14 (API 34) and later; on older releases the lazy
        // value is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationHelper(application)
        } else {
            null
        }
    }
    /**
     * Starts with a placeholder whose latitude and longitude are 1000.0 until a real fix is
     * emitted, and new collectors receive that value first.
     */
    val locationFlow = MutableStateFlow(
        VivoMapLocation(LocationManager.FUSED_PROVIDER).apply {
            latitude = 1000.0
            longitude = 1000.0
        })

    /**
     * Handle for the pending getCurrentLocation request, replaced on every call.
     */
    private var cancelSignal: CancellationSignal? = null

    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(listener: LocationListener) {
        if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != 0
            && ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != 0
        ) {
            return
        }
        // Cancelling the previous request first leaves only the latest caller's
        // CurrentLocationCallback pending.
        cancelSignal?.cancel()
        cancelSignal = CancellationSignal()
        // The result arrives once, on the main thread; CurrentLocationCallback substitutes the
        // last known location or a placeholder when it is null.
        locationManager.getCurrentLocation(
            LocationManager.FUSED_PROVIDER,
            cancelSignal,
            application.mainExecutor,
            CurrentLocationCallback(this, listener)
        )
    }

    @SuppressLint("MissingPermission")
    fun requestLocation(listener: LocationListener) {
        // 1. 权限检查
        LogUtils.debug("VLocationManager","start request.")
        if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != 0
            && ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != 0
        ) {
            return
        }
        // Zero interval and zero distance ask for fixes as often as the fused provider produces
        // them. They go to the caller's listener until stopLocation is called with that listener.
        locationManager.requestLocationUpdates(
            LocationManager.FUSED_PROVIDER,
            0L,
            0F,
            listener
        )
        // Polls in a new scope that this class does not keep, so nothing here can cancel the loop.
        // Example: one check every 6 s for 180 s gives about 30 checks. The first non-null last
        // known location goes to the listener, and then stopLocationRealTime removes
        // locationListener and releases the wake lock.
        CoroutineScope(Dispatchers.Default).launch {
            val startTime = System.currentTimeMillis()
            while (System.currentTimeMillis() - startTime < (180L * 1000L)) {
                delay(1000L * 6L)
                val lastKnownLocation = lastKnownLocation()
                if (lastKnownLocation != null) {
                    listener.onLocationChanged(lastKnownLocation)
                    stopLocationRealTime()
                    break
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun lastKnownLocation(): Location? {
        val granted = ContextCompat.checkSelfPermission(
            application,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == 0 || ContextCompat.checkSelfPermission(
            application,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == 0
        // Needs only coarse or fine permission; returns null both without permission and when the
        // fused provider has no fix yet.
        return if (granted) locationManager.getLastKnownLocation(LocationManager.FUSED_PROVIDER) else null
    }

    @SuppressLint("MissingPermission")
    fun startOnceLocationUpdates() {
        LogUtils.debug("VLocationManager", "startOnceLocationUpdates")
        // Cancels any alarm set with this same PendingIntent before trying, even if the permission
        // check below then fails.
        alarmManagerLazy.value.cancel(updateLocationIntent.value)
        // Requires fine permission, which is stricter than the coarse-or-fine check inside
        // requestCurrentLocation.
        if (!ReflectUtils.isPermissionGranted(application, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.debug("VLocationManager", "no ACCESS_FINE_LOCATION permission")
            return
        }
        scope.launch {
            // The result goes to locationListener, and from there into onLocationChanged and
            // locationFlow.
            requestCurrentLocation(locationListener)
        }
    }

    val updateLocationIntent = lazy {
        // Broadcast to BootReceiver with request code 0; the same intent and code resolve to the
        // same PendingIntent, which lets the cancel in startOnceLocationUpdates match alarms set
        // with it.
        val intent = Intent(application, BootReceiver::class.java)
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The two flags are distinct bits, so adding them gives the same value as or-ing them.
            PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return@lazy PendingIntent.getBroadcast(application, 0, intent, pendingFlags)
    }

    val wakeLockLazy = lazy(WakeLockProvider(this))
    private val wakeLock by wakeLockLazy

    fun stopLocationRealTime() {
        try {
            LogUtils.debug("VLocationManager", "stopLocationRealTime debug : ${DebugUtil.getCallers(10)}")
            stopLocation(locationListener)
        } finally {
            // Sits in finally, so the lock is released even if removeUpdates throws; the isHeld
            // check skips release when the lock is not held.
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }

    fun stopLocation(listener: LocationListener) {
        LogUtils.debug("VLocationManager", "stopLocation")
        // Removes every registration of this listener with the platform service.
        locationManager.removeUpdates(listener)
    }

    // 时间间隔
    private val timeDiff = 3000L

    /**
     * Example of the filter: a previous fix at 10_000 ms and a new one with the same latitude and
     * longitude at 12_000 ms differ by 2000 < 3000, so the new one is dropped. At 13_500 ms, or at
     * any other coordinate, the fix is accepted, and only accepted fixes update
     * lastBackgroundLocation.
     */
    override fun onLocationChanged(location: Location) {
        val mapLocation = VivoMapLocation(location)
        LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "background loc change provider: ${mapLocation.getProvider()}")
        val oldLocation = lastBackgroundLocation
        if (oldLocation != null && !needsRefresh) {
            // 只有当纬度、经度与上一次完全一致，并且时间差小于 3 秒时，才拦截。
            val isSameParams = (oldLocation.getLatitude() == mapLocation.getLatitude() &&
                    oldLocation.getLongitude() == mapLocation.getLongitude())
            // A new fix older than the stored one gives a negative difference and also counts as
            // too close.
            val isTimeTooClose = (mapLocation.getTime() - oldLocation.getTime()) < timeDiff

            if (isSameParams && isTimeTooClose) {
                return
            }
        }
        // Clearing the flag after one accepted fix means a forced refresh bypasses the filter only
        // once.
        needsRefresh = false
        lastBackgroundLocation = mapLocation

        if (LocationManager.GPS_PROVIDER == mapLocation.getProvider()) {
            lastGpsLocation = mapLocation
        }
        val gpsTime = lastGpsLocation?.getTime() ?: 0L
        val abs = abs(gpsTime - mapLocation.getTime())
        val fiveSecond = 5L * 1000L
        // Same 5 s rule as OwnerProcessLocationRegister: a GPS fix timestamped within 5 s of this
        // one is emitted in its place, otherwise this fix is emitted.
        if (abs < fiveSecond) {
            LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "background loc change gps")
            // Emission runs in a Default-dispatcher coroutine, so collectors may see the new value
            // after this method has returned.
            scope.launch {
                lastGpsLocation?.let { locationFlow.emit(it) }
            }
        } else {
            scope.launch {
                locationFlow.emit(mapLocation)
            }
        }
        val formatWeights =
            LogUtils.formatWeights(mapLocation.getLatitude(), mapLocation.getLongitude())
        LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "background loc change: $formatWeights")
    }
}
