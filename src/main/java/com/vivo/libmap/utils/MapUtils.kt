/*
 * Holds process-wide map state that init sets up: a coordinate converter with a GPS source, and an
 * offline map manager. Coordinate conversion, distance checks and VivoMarker positioning all
 * depend on init having run. Only getOfflineList, calculateDistance and isOfflineManagerInit check
 * for this; the other members throw instead. The bounds helpers turn marker data into library
 * bounds, optionally symmetric around a centre, and another helper builds an Intent for the
 * offline map screen.
 */
package com.vivo.libmap.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineManager
import com.vivo.libmap.entry.MarkerEntry
import com.vivo.libmap.location.VivoLatLngBounds
import com.vivo.libmap.location.VivoMapLocation
import com.vivo.libmap.mapview.VivoMarker

object MapUtils {

    /**
     * 两点间距离的上限，超过这个距离会认为是不正常的坐标
     */
    private const val MAX_DISTANCE = 10000.0f
    private const val TAG = "MapUtils"
    private val NEW_MAP_LIST = "com.vivo.walkietalkie.biz_setting.offlinemap.VOfflineMapActivity"
    private val OLD_MAP_LIST = "com.vivo.libmap.com.vivo.libmap.VivoMapActivity"

    /**
     * Only init assigns these; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var converter: CoordinateConverter
    private lateinit var _offlineManager: VOfflineManager
    private lateinit var application: Application

    /**
     * Unlike getOfflineList, this does no initialization check.
     */
    fun getOfflineManager(): VOfflineManager {
        return _offlineManager
    }

    /**
     * 所有的坐标均通过converter进行转换
     */
    internal fun converterLatLng(lat: LatLng): LatLng {
        return converter.coord(lat).convert()
    }

    internal fun converterLatLng(lat: Double, lng: Double): LatLng {
        return converter.coord(LatLng(lat, lng)).convert()
    }

    /**
     * Both overloads only map their inputs to LatLng and share getLatLngBounds; a null centre
     * gives plain bounds.
     */
    fun getVivoBounds(
        centerPoint: MarkerEntry?,
        pointList: List<MarkerEntry>
    ): VivoLatLngBounds {
        val center = if (centerPoint != null) LatLng(centerPoint.latitude, centerPoint.longitude) else null
        return pointList.map {
            LatLng(it.latitude, it.longitude)
        }.let {
            getLatLngBounds(center, it)
        }
    }

    fun getVivoBounds(
        centerPoint: VivoMapLocation?,
        pointList: List<VivoMarker>
    ): VivoLatLngBounds {
        val center = if (centerPoint != null) LatLng(centerPoint.latitude, centerPoint.longitude) else null
        return pointList.map {
            LatLng(it.lat, it.lng)
        }.let {
            getLatLngBounds(center, it)
        }

    }

    private fun getLatLngBounds(centerpoint: LatLng?, pointList: List<LatLng>): VivoLatLngBounds {
        val builder = LatLngBounds.builder()
        // With a null centre the points are added as they are, and building empty bounds is left to the library.
        if (centerpoint != null) {
            for (i in pointList.indices) {
                val curPoint = pointList[i]
                // Each point is mirrored through the centre, so the centre sits in the middle of
                // the bounds. For example, centre (30, 120) and point (31, 121) also add (29,
                // 119). The centre itself is never added.
                val lat =
                    2 * centerpoint.latitude - curPoint.latitude
                val lon =
                    2 * centerpoint.longitude - curPoint.longitude
                val oppositeGeoPoint =
                    LatLng(lat, lon)
                builder.include(curPoint)
                builder.include(oppositeGeoPoint)
            }
        } else {
            for (i in pointList.indices) {
                builder.include(pointList[i])
            }
        }
        return VivoLatLngBounds(builder.build())
    }

    /**
     * Variant without a centre that returns the library bounds unwrapped.
     */
    internal fun getLatLngBounds(pointList: List<LatLng>): LatLngBounds {
        val builder = LatLngBounds.builder()
        for (i in pointList.indices) {
            builder.include(pointList[i])
        }
        return builder.build()
    }

    fun getOfflineList(): List<String>? {
        // Returns null instead of throwing when init has not run.
        if (!::_offlineManager.isInitialized) {
            return null
        }
        return _offlineManager.getOfflineList()
    }

    /**
     * 判断经纬度是否有效
     *
     * @param lat 坐标点纬度
     * @param lng 坐标点经度
     * @return true 表示有效，否则表示无效
     */
    @JvmStatic
    fun locationAvilable(lat: Double, lng: Double): Boolean {
        // The bounds are inclusive. NaN fails every comparison, so it counts as invalid.
        return lat >= -90.0 && lat <= 90.0 && lng >= -180.0 && lng <= 180.0
    }


    /**
     *
     *  计算转换之后的两个点之间的距离,会给一个最大距离，超过这个距离会认为是一个不正常的坐标。
     */
    fun calculateDistance(
        latitude1: Double,
        longitude1: Double,
        latitude2: Double,
        longitude2: Double,
        distanceLimit: Boolean = true
    ): Float {
        // -1 is the only failure value. It covers either point out of range, init not run, or a
        // distance over MAX_DISTANCE while distanceLimit is true.
        if (!locationAvilable(latitude1, longitude1) || !locationAvilable(latitude2, longitude2)) {
            return -1f
        }
        if (!::converter.isInitialized) {
            return -1f
        }
        // Both points pass through the same GPS-source converter that VivoMarker.setPosition uses
        // before the distance is measured.
        val latlngStart = converter.coord(LatLng(latitude1, longitude1)).convert()
        val latlngEnd = converter.coord(LatLng(latitude2, longitude2)).convert()
        val result = AMapUtils.calculateLineDistance(latlngStart, latlngEnd)
        // With distanceLimit false, every valid distance is returned. For example, 12000 passes,
        // while with the default it becomes -1.
        return if (distanceLimit && Math.abs(result) > MAX_DISTANCE) {
            -1f
        } else {
            result
        }
    }

    fun goOfflineMapManager(): Intent {
        // Only builds an explicit Intent naming a package and an activity class; the caller has to
        // start it.
        val intent = Intent()
        intent.setClassName("com.vivo.walkietalkie", NEW_MAP_LIST)
        return intent
    }

    fun isMapEnable(context: Context): Boolean {
        return true
    }

    fun enableMap(activity: Activity) {
        return
    }

    fun isOfflineManagerInit(): Boolean {
        return ::_offlineManager.isInitialized
    }

    /**
     * Must run before any conversion. It sets the converter's source type to GPS once for every
     * later conversion, and calling it again replaces both the converter and the offline manager.
     */
    fun init(context: Application) {
        this.application = context
        converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        _offlineManager = VOfflineManager(application)
    }
}
