/*
 * Wraps one map library Marker and forwards visibility, z-order, icon, position and
 * attached-object calls to it. Positions go in through MapUtils.converterLatLng, and lat and lng
 * are read back from the marker. Each marker builds its own grow and shrink scale animations in
 * init, and the check flag picks one and plays it. The icon setter keeps private bitmap copies,
 * which destroy recycles before it removes and destroys the marker.
 */
package com.vivo.libmap.mapview

import android.graphics.Bitmap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.animation.ScaleAnimation
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils

class VivoMarker constructor(private val marker: Marker) {

    private val TAG = "VivoMarker"

    private var _icon: Bitmap? = null
    private var _iconBig : Bitmap?=null

    private var _iconSmall : Bitmap?=null
    /**
     * Read from the marker on every access, so they return the converted position stored by
     * setPosition.
     */
    val lat get() = marker.position.latitude

    val lng get() = marker.position.longitude

    private val clickAnimate = ScaleAnimation(1.0f,1.1f,1.0f,1.1f)

    private val clickAnimateBack = ScaleAnimation(1.1f,1.0f,1.1f,1.0f)

    private var updateTime: Long = System.currentTimeMillis()

    private var _check = false
    var check: Boolean
    get() =_check
    set(value) {
        _check=value
        if (value) {
                marker.setAnimation(clickAnimate)
                marker.startAnimation()
        } else {
            marker.setAnimation(clickAnimateBack)
            marker.startAnimation()
        }
    }

    fun zIndex(zIndex : Float) {
        marker.zIndex = zIndex
        LogUtils.debug(TAG,"zIndex_zIndex object : ${marker.`object`} :: ${zIndex}")
    }

    /**
     * Marker 移除
     */
    fun remove() {
       marker.remove()
    }

    fun showInfoWindow() {
        marker.showInfoWindow()
    }

    fun setVisible(visible: Boolean) {
        marker.isVisible = visible
    }

    /**
     * Marker 设置图标，会缓存一份原图和放大 1.1 倍的图，传入的 Bitmap 使用后会被回收。
     */
    fun setIcon(markView: Bitmap?) {
        // A null bitmap is ignored. The finally block recycles the passed bitmap even if copying
        // or scaling throws, so the caller must not reuse it. Scaled sizes truncate: a 15 by 7
        // bitmap gives 16 by 7, because 16.5 and 7.7 round down.
        markView?.let {
            try {
                _icon = it.copy(Bitmap.Config.ARGB_8888,true)
                _iconBig = Bitmap.createScaledBitmap(it, (it.width * 1.1).toInt(), (it.height * 1.1).toInt(), false)
                marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(it)
                )
            } finally {
                it.recycle()
            }
        }
    }

    fun setObject(obj: Any) {
        marker.`object` = obj
    }

    /**
     * 设置Marker的经纬度
     */
    fun setPosition(lat: Double, lng: Double) {
        // MapUtils.init must have run, or the lateinit converter throws.
        var marker_latLng = LatLng(lat,lng)
        marker.position = MapUtils.converterLatLng(marker_latLng)
    }

    fun getObject(): Any? {
        return marker.`object`
    }

    fun setTop() {
        marker.setToTop()
    }

    fun getzIndex(): Float {
        return marker.zIndex
    }

    fun destroy() {
        _icon?.recycle()
        _iconBig?.recycle()
        _icon = null
        _iconBig=null
        marker.remove()
        marker.destroy()
    }

    /**
     * 执行当前的marker的动画
     * */
    fun startAnimation() {
        marker.startAnimation()
    }

    /**
     * Only selects the animation; startAnimation has to follow for it to play.
     */
    fun setClickAnimate() {
        marker.setAnimation(clickAnimate)
    }

    fun setClickAnimateBack() {
        marker.setAnimation(clickAnimateBack)
    }

    fun setMUpdateTime(newUpdateTime: Long) {
        updateTime = newUpdateTime
    }

    fun getMUpdateTime(): Long {
        return updateTime
    }


    /**
     * Kotlin runs initializers in declaration order, so both animations already exist here. Ending
     * with setClickAnimate means a startAnimation called before check is ever set plays the grow
     * animation.
     */
    init {
        clickAnimate.duration = 350
        clickAnimate.interpolator = CLICK_PATH
        clickAnimate.setFillMode(0)
        clickAnimateBack.duration = 350
        clickAnimateBack.interpolator = CLICK_PATH
        clickAnimateBack.setFillMode(0)
        setClickAnimate()
    }




}
