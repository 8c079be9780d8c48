/*
 * Wraps an AMapLocationClient, built by one of three constructors, and forwards option, start,
 * stop and destroy calls to it. Each fix AMap reports passes through one shared adapter, which
 * wraps it in a VivoMapLocation and hands it to whichever VivoMapLocationChange was registered
 * last. Callers set options and the listener, then start.
 */
package com.vivo.libmap.location

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.vivo.libbase.log.LogUtils

class VivoLocationClient {
    /**
     * Null until setVivoLocationListener runs; while null, each location callback is logged and
     * dropped.
     */
    private var locationChange: VivoMapLocationChange? = null
    /**
     * Assigned in every constructor, so reading it never hits an uninitialised lateinit.
     */
    private lateinit var mLocationClient: AMapLocationClient

    companion object {
        const val TAG = "VivoLocationClient"
    }

    constructor(context: Context) {
        mLocationClient = AMapLocationClient(context)
    }

    constructor(context: Context, intent: Intent) {
        mLocationClient = AMapLocationClient(context, intent)
    }


    constructor(looper: Looper, context: Context) {
        mLocationClient = AMapLocationClient(looper, context)
    }

    fun onDestroy() {
        mLocationClient.onDestroy()
    }

    fun setLocationOption(clientOption: VivoLocationClientOption) {
        // Always forces address lookup on, overriding any earlier setNeedAddress(false) on the
        // same option.
        clientOption.option.setNeedAddress(true)
        mLocationClient.setLocationOption(clientOption.option)
    }

    fun setVivoLocationListener(locationListener: VivoMapLocationChange) {
        LogUtils.info(TAG, "setVivoLocationListener")
        this.locationChange = locationListener
        // Registers the shared adapter, not the caller's listener, so a second call only swaps
        // locationChange.
        mLocationClient.setLocationListener(aMapLocationListener)
    }

    /**
     * 开始定位
     */
    fun startLocation() {
        mLocationClient.startLocation()
        LogUtils.info(TAG, "startLocation")
    }


    /**
     * 定位监听
     */
    private val aMapLocationListener = AMapLocationListener {
        // Runs for each fix AMap delivers; the log records whether a receiver is present.
        LogUtils.info(TAG, "aMapLocationListener onLocationChanged locationChange is null? ${locationChange == null}")
        locationChange?.onLocationChanged(VivoMapLocation(it))
    }

    fun stopLocation() {
        mLocationClient.stopLocation()
    }
}
