/*
 * Wraps an AMap animation, forwarding duration and interpolator settings to it; code in this
 * module gets the wrapped object back through getAmapAnimation.
 */
package com.vivo.libmap.com.vivo.libmap.mapview

import android.view.animation.Interpolator

import com.amap.api.maps.model.animation.Animation

class VMarkerAnimate(private val animation: Animation) {

    internal fun getAmapAnimation() = animation

    fun setDuration(duration: Long) {
        animation.setDuration(duration)
    }

    fun setInterpolator(interpolator: Interpolator) {
        animation.setInterpolator(interpolator)
    }

}
