/*
 * Mirrors every activity's lifecycle into BaseApplication.activities, adding on create and
 * removing on destroy. On each resume it asks BluetoothSdkManager, bound to the application
 * context, to disconnectAsync(3). The other callbacks do nothing.
 */
package com.vivo.walkietalkie.biz_common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager

class ActivityTracker(private val application: BaseApplication) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        application.activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // ArrayList.remove deletes the first equal entry and simply returns false if this activity
        // was never added.
        application.activities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.debug("BaseApplication", "ActivityLifecycleOwner.onActivityResumed")
        BluetoothSdkManager.getInstance(application.applicationContext).disconnectAsync(3)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

}
