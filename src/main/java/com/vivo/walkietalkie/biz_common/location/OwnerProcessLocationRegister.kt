/*
 * Lifecycle observer that feeds the owning process's location fixes to a list of registered
 * callbacks. onStart hands registration to a runnable on the background pool. startLocationUpdates
 * and stopLocationUpdates add and remove this object as a listener on the lazily obtained manager,
 * and onStop stops updates. Each incoming fix passes through onLocationChanged, which may swap in
 * a recent GPS fix, and then dispatchLocation, which notifies callbacks with available fixes, or
 * with the last known location after three unavailable fixes in a row. onDestroy cancels the
 * coroutine scope, so no new work can start in it afterwards.
 */
package com.vivo.walkietalkie.biz_common.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlin.math.abs
import threadpool.ThreadPoolManager

class OwnerProcessLocationRegister(application: BaseApplication) : DefaultLifecycleObserver, LocationListener {
    /**
     * Only a true value lets stopLocationUpdates remove the listener; that method clears it first,
     * so repeated stops do nothing.
     */
    internal var enabled = false
    private val _locationManager = lazy(LocationManagerLambda(application))

    private val _systemState = lazy(SystemStateLambda(application))

    private val _permissionManager = lazy(PermissionManagerLambda(application))

    private val preferenceInfo = lazy(PreferenceInfoLambda(application))

    /**
     * Emits true only when the location and Bluetooth switches are on, location permission is
     * granted and the "switch_open" key is set, which defaults to false until stored; any one
     * failing stops updates.
     */
    internal val permissionAndState = combine(
        _systemState.value.stateFlowView,
        _permissionManager.value.state,
        preferenceInfo.value.observeKey(false, "switch_open"),
        PermissionAndStateLambda()
    )

    /**
     * Same check with background location permission, without the switch.
     */
    private val _permissionBackgroundAndState = combine(
        _systemState.value.stateFlowView,
        _permissionManager.value.state,
        PermissionBackgroundAndStateLambda()
    )

    /**
     * Each entry is invoked with 0 and the dispatched VivoMapLocation, which is null when the
     * last-known fallback finds nothing; addCallback keeps entries unique by equality.
     */
    val callbacks = arrayListOf<Function2<Any?, Any?, Any?>>()
    internal val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Last location handed to the callbacks; it is replaced even with null when the last-known
     * fallback finds nothing.
     */
    internal var lastLocation: VivoMapLocation? = null
    /**
     * Counts consecutive unavailable fixes; any available fix resets it to 0, and so does the
     * third failure once it triggers the fallback.
     */
    internal var failedFixCount = 0
    /**
     * Newest fix from the GPS provider, kept so that later fixes from other providers can be
     * replaced by it when they are close in time.
     */
    private var gpsLocation: Location? = null
    override fun onStart(owner: LifecycleOwner) {
        LogUtils.debug("OwnerProcessLocationRegister", "onStart")
        // Registration runs on the BG pool, so this method returns before it completes.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, OwnerRegisterRunnable(this, owner))
    }

    fun startLocationUpdates() {
        LogUtils.debug("OwnerProcessLocationRegister", "startLocationUpdates")
        // Does nothing when the lazy manager resolves to null; otherwise fixes arrive in
        // onLocationChanged below.
        _locationManager.value?.requestLocation(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "onStop ")
        stopLocationUpdates()
    }

    fun stopLocationUpdates() {
        LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "disable $enabled")
        if (enabled) {
            enabled = false
            _locationManager.value?.stopLocation(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // A cancelled scope cannot start new coroutines, so work that uses scope stops for good
        // once the owner is destroyed.
        scope.cancel()
        owner.lifecycle.removeObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    fun addCallback(consumer: Function2<Any?, Any?, Any?>) {
        // Uses equals, so adding the same function object twice registers it once, while lambdas
        // created separately count as different entries.
        if (!callbacks.contains(consumer)) {
            callbacks.add(consumer)
        }
    }

    override fun onLocationChanged(location: Location) {
        LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "process change provider : ${location.provider}")

        if (LocationManager.GPS_PROVIDER == location.provider) {
            gpsLocation = location
        }
        // Compares fix timestamps, not arrival times. Example: a GPS fix at 100_000 ms and a
        // network fix at 103_000 ms give 3000 < 5000, so the GPS fix is dispatched in place of the
        // network one. With no GPS fix yet, the GPS time counts as 0, so any fix timestamped 5 s
        // or more after the epoch is dispatched as is.
        val abs = abs((gpsLocation?.getTime() ?: 0L) - location.getTime())
        val fiveSecond = 5L * 1000L
        if (abs < fiveSecond) {
            LogUtils.debug("OwnerProcessLocationRegister", "change gps")
            LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "change gps")
            dispatchLocation(gpsLocation)
        } else {
            dispatchLocation(location)
        }
    }

    fun dispatchLocation(location: Location?) {
        val mapLocation = VivoMapLocation(location)
        // Failures are counted before the branch below, so the third consecutive unavailable fix
        // reaches the fallback.
        if (!mapLocation.isAvailable) {
            failedFixCount += 1
        }
        val callback = this.callbacks
        if (mapLocation.isAvailable) {
            val formatWeights = LogUtils.formatWeights(mapLocation.latitude, mapLocation.longitude)
            LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "change loc [needUpdate] : $formatWeights")
            // Callbacks run synchronously on the calling thread, in registration order, before
            // lastLocation is updated.
            callback.forEach {
                it.invoke(0, mapLocation)
            }
            lastLocation = mapLocation
            failedFixCount = 0
        } else if (failedFixCount >= 3) {
            val lastKnown = _locationManager.value?.lastKnownLocation()?.let { VivoMapLocation(it) }
            lastLocation = lastKnown
            if (lastKnown != null) {
                val formatWeights = LogUtils.formatWeights(lastKnown.latitude, lastKnown.longitude)
                LogUtils.logWithTag("Walkietalkie_Loc", loc_change, "change loc [last know] : $formatWeights")
            }
            failedFixCount = 0
            // Callbacks are notified even when no last known location exists, and then they
            // receive null.
            callback.forEach {
                it.invoke(0, lastKnown)
            }
        }
    }
}
