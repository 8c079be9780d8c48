/*
 * Carries a coordinate fix with its time and error code, plus action callbacks that default to
 * no-ops. message and description are body properties, so equals and copy ignore them.
 */
package com.vivo.walkietalkie.biz_find.entry

import com.vivo.libmap.utils.MapUtils

data class LocationEntry(
    //纬度
    val lat: Double,
    //经度
    val lng: Double,
    //时间
    val time: Long,
    //错误码
    val errorCode: Int,
    //打开GPS定位
    val openLocation: () -> Unit = { },
    //请求定位权限
    var requestLocationPermission: () -> Unit = { },
    //重试定位
    var retryLocation: () -> Unit = { },
) {
    //定位信息
    var message: CharSequence = ""
    //定位信息描述
    var description: String = ""
    //定位坐标是否有效
    fun isLocationValid(): Boolean {
        // Validity is decided only by lat and lng; time and errorCode play no part.
        return MapUtils.locationAvilable(lat, lng)
    }
}
