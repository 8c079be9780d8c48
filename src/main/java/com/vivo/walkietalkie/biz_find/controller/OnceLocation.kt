/*
 * Ties location requests to a screen's lifecycle and reports each fix to locationCallback, with 3
 * on start and 0 for every fix. onStart records lastRequestTime and requests fixes, onStop ends
 * them, and onDestroy unregisters the observer from the lifecycle it was given. onLocationChanged
 * reads lastRequestTime to decide whether an unavailable fix also shows a failure toast.
 */
package com.vivo.walkietalkie.biz_find.controller

import android.location.Location
import android.location.LocationListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.location.VLocationManager

//监听定位，如果一定时间没有成功获取到定位，会出现提示
class OnceLocation(
    private val activity: android.app.Activity,
    private val lifecycle: Lifecycle,
    val locationCallback: (Int, VivoMapLocation?) -> Unit
) : DefaultLifecycleObserver, LocationListener {
    /** When the running request was started (onStart); 0 before the first one. */
    var lastRequestTime: Long = 0

    /**
     * Resolved on first use from the application container; it stays null if the application is
     * not a BaseApplication or has no container, and then starting and stopping request nothing.
     */
    val locationManager: Lazy<VLocationManager?> = lazy {
        (activity.applicationContext as? BaseApplication)?.appContainer?.locationManager
    }


    override fun onCreate(owner: LifecycleOwner) {}

    /**
     * Asks the location manager for fixes while the screen is started; the callback hears state 3
     * (requesting) first.
     */
    override fun onStart(owner: LifecycleOwner) {
        lastRequestTime = System.currentTimeMillis()
        locationCallback(3, null)
        // Even with no manager, the callback has already been told state 3.
        locationManager.value?.requestLocation(this)
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {

    }

    /**
     * Removing itself means the lifecycle keeps no reference to this object or its activity once
     * the screen is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        locationManager.value?.stopLocation(this)
    }

    override fun onLocationChanged(location: Location) {
        // STARTED and RESUMED pass this check, so fixes delivered before onStart or after onStop
        // are dropped.
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            val mapLocation = VivoMapLocation(location)
            val showTimeMs = 0
            // Every fix, including an unavailable one, reaches the callback before the toast
            // check.
            locationCallback(showTimeMs, mapLocation)
            val currentTimeMillis = System.currentTimeMillis()
            // Example: a request at t=0 and an unavailable fix at t=31000 give 31000, which is
            // over 30000 and shows the toast. Each later unavailable fix shows it again until
            // onStart resets lastRequestTime.
            var showFailToastInterval = currentTimeMillis - lastRequestTime
            if (!mapLocation.isAvailable) {
                // An unavailable fix shows the failure toast once more than 30000 ms have passed
                // since lastRequestTime.
                if (showFailToastInterval > 30000) {
                    ToastUtils.showToast(
                        activity,
                        activity.getString(R.string.location_refresh_fail_toast)
                    )
                }
            }
        }
    }

}
