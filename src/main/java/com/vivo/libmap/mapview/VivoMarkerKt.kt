/*
 * Cubic Bézier easing curve shared by VivoMarker's click scale animations.
 */
@file:JvmName("VivoMarkerKt")

package com.vivo.libmap.mapview

import android.view.animation.PathInterpolator

val CLICK_PATH =  PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F)
