/*
 * Animates two map circles as a repeating pulse: each grows from zero to twice its base radius and
 * fades out, and the second starts 1000 ms after the first. start schedules tick every 30 ms on a
 * shared scheduled executor. tick derives each circle's radius and colour from elapsed time,
 * restarts a circle's cycle after two durations and calls stop once 5 s have passed. The state
 * fields are written by tick on the executor thread and also by setZoomRadius, start and stop.
 */
package com.vivo.libmap.animation

import android.graphics.Color
import android.view.animation.PathInterpolator
import com.amap.api.maps.model.Circle
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.collections.unsigned.DumpText
import kotlin.math.abs
import kotlin.math.min
import threadpool.ThreadPoolManager

class ScaleCircle(firstCircle: Circle, secondCircle: Circle) {
    private val TAG = "ScaleCircle"
    companion object {
        const val BASE_RADIUS = 9.8
    }
    /**
     * Base radii of the first and second circle. Each one adopts zoomRadius only when its own
     * cycle restarts.
     */
    private var radius = BASE_RADIUS
    private var radius1 = BASE_RADIUS
    private var zoomRadius = BASE_RADIUS
    private var duration = 1000L
    var heightInterpolator = PathInterpolator(0.46f, 0f, 0.25f, 1f)
    private var isStart = false
    private var firstStart = System.currentTimeMillis()
    private var secondStart = System.currentTimeMillis()
    private val mFirstTask = Runnable {
        tick(this)
    }
    private var mTaskFuture: ScheduledFuture<*>? = null
    private var startTime = System.currentTimeMillis()
    private var mFirstCircle: Circle = firstCircle
    private var mSecondCircle: Circle = secondCircle

    init {
        startTime = System.currentTimeMillis()
    }

    // One animation frame: both circles pulse, the second one lagging by one duration
    private fun tick(self: ScaleCircle) {
        try {
            val curTime = System.currentTimeMillis()
            // percent runs from 0 to just over 2 in each cycle. The interpolator is given
            // percent/2 and its result is doubled, so at percent 2 the radius is 2 × 9.8 = 19.6.
            var percent: Float = (curTime - self.firstStart).toFloat() / self.duration.toFloat()
            var height = 2f * self.heightInterpolator.getInterpolation( percent / 2f)
            if (percent >= 1.6) {
                // From percent 1.6, alpha falls linearly from 190 − 152 = 38, which matches the
                // steady alpha, down to 0 at percent 2. abs keeps an overshooting frame
                // non-negative, for example 2.03 gives −2, which becomes 2.
                var alpha = (190 + -95 * percent).toInt()
                alpha = abs(alpha)
                self.mFirstCircle.fillColor = Color.argb(alpha, 237, 77, 71)
                self.mFirstCircle.strokeColor = Color.argb(alpha, 237, 77, 71)
            } else {
                self.mFirstCircle.fillColor = Color.argb(38, 237, 77, 71)
                self.mFirstCircle.strokeColor = Color.argb(38, 237, 77, 71)
            }
            self.mFirstCircle.radius = (self.radius * height)
            if (percent > 2) {
                self.firstStart = curTime
                if (self.radius != self.zoomRadius && self.zoomRadius > 0) {
                    self.radius = self.zoomRadius
                }
            }

            if (curTime > self.secondStart) {
                percent = (curTime - self.secondStart).toFloat() / self.duration.toFloat()
                height = 2f * self.heightInterpolator.getInterpolation(percent / 2f)
                if (percent >= 1.6) {
                    var alpha = (190 + -95 * percent).toInt()
                    alpha = abs(alpha)
                    self.mSecondCircle.fillColor = Color.argb(alpha, 237, 77, 71)
                    self.mSecondCircle.strokeColor = Color.argb(alpha, 237, 77, 71)
                } else {
                    self.mSecondCircle.fillColor = Color.argb(38, 237, 77, 71)
                    self.mSecondCircle.strokeColor = Color.argb(38, 237, 77, 71)
                }
                self.mSecondCircle.radius = (self.radius1 * height)
                if (percent > 2) {
                    self.secondStart = curTime
                    if (self.radius1 != self.zoomRadius && self.zoomRadius > 0) {
                        self.radius1 = self.zoomRadius
                    }
                }
            }

            // startTime is set at construction, not in start, so the 5 s limit counts from when
            // the object was built.
            if (curTime - self.startTime > 5 * 1000) {
                self.stop()
            }

        } catch (e: Exception) {
            DumpText.logError(e, StringBuilder("firstCircle error "), self.TAG)
        }
    }

    fun setZoomRadius(radius: Double) {
        // The value is capped at 1500. Values of 0 or less are stored, but tick never applies
        // them.
        zoomRadius = min(radius, 1500.0)
    }

    fun start() {
        if (isStart) {
            return
        }
        firstStart = System.currentTimeMillis()
        mTaskFuture = ThreadPoolManager.getInstance().scheduledExecutor.scheduleAtFixedRate(mFirstTask, 0, 30, TimeUnit.MILLISECONDS)
        // The second circle lags by a fixed 1000 ms, which equals the default duration.
        secondStart = firstStart + 1000
        isStart = true
    }

    fun stop() {
        if (isStart) {
            // cancel(true) may interrupt a running tick. The radii are set to zero either way, so
            // both circles disappear.
            mTaskFuture?.cancel(true)
        }
        mFirstCircle.radius = 0.0
        mSecondCircle.radius = 0.0
        isStart = false
    }
}
