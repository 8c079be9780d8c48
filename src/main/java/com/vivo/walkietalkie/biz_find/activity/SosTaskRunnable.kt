/*
 * A posted task whose action picks the step: 0 starts a location request, 1 launches the SOS
 * report and closes the screen with RESULT_OK, and any other value shows the send-error toast.
 */
package com.vivo.walkietalkie.biz_find.activity

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.vivo.libbase.utils.ToastUtils
import com.vivo.walkietalkie.biz_common.R
import kotlinx.coroutines.launch

class SosTaskRunnable(private val activity: SendSOSActivityKt, private val action: Int) : Runnable {
    override fun run() {
        val activity = activity
        when (action) {
            0 -> {
                val listener = activity.mLocationListener
                listener.locationCallback(3, null)
                listener.lastRequestTime = System.currentTimeMillis()
                // The request is skipped if the location manager has no value; lastRequestTime is
                // stamped before it either way.
                listener.locationManager.value?.requestCurrentLocation(listener)
            }

            1 -> {
                // Nothing runs once the activity is finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.lifecycleScope.launch {
                        obtainMessageSosDataAndSaveReport(activity)
                    }
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }

            else -> ToastUtils.showToast(
                activity.applicationContext, activity.getString(R.string.send_error)
            )
        }
    }
}
