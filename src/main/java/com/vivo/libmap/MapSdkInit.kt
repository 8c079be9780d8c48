/*
 * Sets up the AMap SDK for the app. It stores the Application, declares the privacy notice shown
 * and agreed, turns off info collection, then initialises the SDK and MapUtils, logging instead of
 * throwing if either step fails. initTest does the same and then sets an explicit API key.
 */
package com.vivo.libmap

import android.app.Application
import com.amap.api.maps.MapsInitializer
import com.amap.apis.utils.core.api.AMapUtilCoreApi
import com.vivo.libmap.utils.MapUtils
import kotlin.collections.unsigned.DumpText

object MapSdkInit {
    private const val TAG = "MapSdkInit"
    private lateinit var mApplication: Application

    fun init(application: Application) {
        this.mApplication = application
        initMapSDK()
    }

    fun initTest(application: Application, apiKey: String) {
        this.mApplication = application
        initMapSDK()
        MapsInitializer.setApiKey(apiKey)
    }

    private fun initMapSDK() {
        MapsInitializer.updatePrivacyShow(mApplication, true, true)
        MapsInitializer.updatePrivacyAgree(mApplication, true)
        AMapUtilCoreApi.setCollectInfoEnable(false)
        try {
            MapsInitializer.initialize(mApplication)
            MapUtils.init(mApplication)
        } catch (e: Exception) {
            DumpText.logError(e, StringBuilder("e: exception  "), TAG)
        }
    }

}
