/*
 * Runs a background job that merges owner connection info, session events and two stored keys into
 * a ConnectWhenScreenOff state and passes each state to a LocationStateCollector, which is given
 * this worker, its scope and the start time. startLocationRealTime restarts real-time location
 * updates through the shared VLocationManager, but only within a window after the start time. The
 * merged flow runs in a private scope that is cancelled when collection ends.
 */
package com.vivo.walkietalkie.biz_common.location

import android.Manifest
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.util2.ReflectUtils

class LocationWorker(val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context,workerParameters) {
    /**
     * Both lazies cast the application to BaseApplication without a check, so first access throws
     * if the application is another type.
     */
    private val _workManagerInfoProvider = lazy {
        (context.applicationContext as BaseApplication).appContainer.workManagerInfoProvider
    }
    val vLocationManager = lazy {
        (context.applicationContext as BaseApplication).appContainer.vLocationManager()
    }
    private val tag = "LocationWorker"
    override suspend fun doWork(): Result {
        val coroutineScope = CoroutineScope(Dispatchers.Default)
        // If the input has no start time, the current time is used, so the location window starts
        // when the job runs.
        val startTime = inputData.getLong("start_background_time", System.currentTimeMillis())
        LogUtils.debug(tag,"doWork startTime=$startTime")
        val proxy = _workManagerInfoProvider.value
        try {
        // combine emits once every source has emitted, then on any change. The flag is true only
        // if all three switches are on and add_help_request is exactly 1; for example, all
        // switches on with the key at -1 gives false. A missing owner gives connect status 0.
        combine(
            proxy.bleService.observeOwnerUserInfo(),
            proxy.sessionStore.observeEvents(),
            proxy.observeKey(false, "switch_open"),
            proxy.observeKey(-1, "add_help_request")
        ) { ownerState, state, switchOpen, helpRequest ->
            ConnectWhenScreenOff(
                ownerState?.connectStatus ?: 0,
                state.screenOff,
                state.locationSwitch && switchOpen && state.bluetoothSwitch && helpRequest == 1
            )
        }.stateIn(coroutineScope).collect(LocationStateCollector(this, coroutineScope, startTime))
        } finally {
            // A StateFlow collect never returns normally, so this runs when collection throws or
            // the worker is cancelled; cancelling the scope stops the upstream that stateIn
            // launched in it.
            coroutineScope.cancel()
        }
        return Result.success()
    }

    internal fun startLocationRealTime(startTime:Long,connectWhenScreenOff: ConnectWhenScreenOff){
        // only within five minutes of the start time
        if (System.currentTimeMillis() - startTime < 300000L) {
            vLocationManager.value.apply {
                LogUtils.debug("VLocationManager","startLocationRealTime")
                // Records the attempt time only while the screen is off; otherwise it is reset to
                // 0.
                this.lastAttemptTime = if(connectWhenScreenOff.screenOff) System.currentTimeMillis() else 0
                // Stops any current updates first, so each start begins from a stopped state.
                stopLocationRealTime()
                try {
                    // The wake lock is taken even if the permission check below fails; an
                    // exception from either step is caught and only logged.
                    wakeLockLazy.value.acquire()
                    // only request updates when background location is granted
                    if(ReflectUtils.isPermissionGranted(application, Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
                        requestLocation(locationListener)
                    }
                }catch (e: Exception){
                    LogUtils.debug("VLocationManager","startLocationRealTime error: ${e.message}")
                }
            }
        }
    }

}
