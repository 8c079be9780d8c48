/*
 * Bundles many small callback implementations in one class, with the Int type given at
 * construction selecting behaviour in the callbacks that branch on it. Only onEnd, setBlurEffect
 * and b read type; every other override behaves the same for all instances. apply turns persisted
 * work rows into work-status objects, a0 moves one inset component into a right margin, and c
 * rewraps one input class. The class has no fields besides type, so an instance never changes
 * after construction.
 */
package app.dispatch

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.work.WorkInfo
import androidx.work.f_2
import androidx.work.x_2
import androidx.work.y_2
import app.effectlog.EffectLog
import app.lighteffect.AnimationEndListener
import app.lighteffect.AnimationStartListener
import com.vivo.libbase.log.LogUtils
import p3.WorkInfoPojo
import zalrinix.BlurEffectListener
import java.util.UUID

/**
 * Class Description: 按类型分发的多接口回调
 */
class TransitionEndMarker(@JvmField val type: Int) : androidx.compose.animation.core.r_2,
    androidx.compose.ui.graphics.colorspace.i_2, com.google.android.material.textfield.u_2,
    BlurEffectListener, androidx.core.view.o_2, AnimationStartListener, AnimationEndListener,
    t.a_2, m5.m {

    private fun doNothing() {
    }

    /**
     * Identity mapping: every input float is returned unchanged, whatever the type.
     */
    override fun a(value: Float): Float {
        return value
    }

    override fun onStart() {

    }

    /**
     * Type 20 does nothing, 21 logs at info level, and any other type, including the shared
     * instances 0 to 4, logs at debug level.
     */
    override fun onEnd() {
        when (type) {
            //无特效
            20 -> {
            }
            //粒子
            21 -> EffectLog.logInfo("SmearView", "particle animation end")
            //音乐律动
            else -> EffectLog.logDebug("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd")
        }
    }

    override fun a0(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Takes the inset that f(2) yields and copies only its c component into the right margin;
        // the other margins keep their current values.
        val systemBars = insets.a.f(2)
        val appBarLayout = view.layoutParams as ViewGroup.MarginLayoutParams
        appBarLayout.rightMargin = systemBars.c
        // Assigning the params back is what requests a new layout; changing the object in place
        // would not make the view re-measure with the new margin.
        view.layoutParams = appBarLayout
        // The insets are passed on unchanged, so nothing is consumed for child views.
        return insets
    }

    override fun apply(input: Any?): Any? {
        // A null list yields null and an empty list yields an empty list; each row maps to exactly
        // one y_2, in the same order.
        val listOfWorkInfoPojo = input as List<WorkInfoPojo>?
        return listOfWorkInfoPojo?.map { workInfoPojo ->
            val progress = if (!workInfoPojo.q.isEmpty()) workInfoPojo.q[0] else f_2.c
            // A malformed id string makes UUID.fromString throw IllegalArgumentException, which
            // aborts the mapping of the whole list.
            val id = UUID.fromString(workInfoPojo.a)
            val tags = HashSet(workInfoPojo.p)
            val intervalDuration = workInfoPojo.e
            // An interval of 0 marks the row as one-off: no periodicity object is built, and the
            // same test supplies the periodic flag passed to l below.
            val periodicityInfo = if (intervalDuration != 0L) {
                x_2(intervalDuration, workInfoPojo.f)
            } else {
                null
            }
            val runAttemptCount = workInfoPojo.h
            val accessTimeMillis = workInfoPojo.d
            val state = workInfoPojo.b
            // 只有排队中的任务才计算下一次执行时间
            val nextScheduleTime = if (state === WorkInfo.State.ENQUEUED) {
                // Inside this branch the first argument reduces to runAttemptCount > 0.
                yf.c_2.l(
                    state === WorkInfo.State.ENQUEUED && runAttemptCount > 0,
                    runAttemptCount,
                    workInfoPojo.i,
                    workInfoPojo.j,
                    workInfoPojo.k,
                    workInfoPojo.l,
                    intervalDuration != 0L,
                    accessTimeMillis,
                    workInfoPojo.f,
                    intervalDuration,
                    workInfoPojo.n
                )
            } else {
                // Rows in any other state report Long.MAX_VALUE as their next run time.
                Long.MAX_VALUE
            }
            y_2(
                id,
                workInfoPojo.b, tags, workInfoPojo.c, progress, runAttemptCount, workInfoPojo.m,
                workInfoPojo.g,
                accessTimeMillis,
                periodicityInfo,
                nextScheduleTime,
                workInfoPojo.o
            )
        }
    }

    /**
     * Only m5.a_2 inputs are rewrapped as m5.c_2 carrying the same a; every other m5.d_2 is
     * returned as the same object.
     */
    override fun c(input: m5.d_2): m5.d_2 {
        return if (input is m5.a_2) {
            m5.c_2(input.a)
        } else input
    }

    override fun setBlurEffect(enabled: Boolean) {
        // Types 17 and 18 log under the same tag, 15 is silent, and every other type logs under a
        // tag that starts with a space.
        when (type) {
            15 -> {
            }
            17 -> LogUtils.d("ReceiveIntercomReqActivity", "setBlurEffect: $enabled")
            18 -> LogUtils.d("ReceiveIntercomReqActivity", "setBlurEffect: $enabled")
            else -> LogUtils.d(" FloatingView", "setBlurEffect: $enabled")
        }
    }


    override fun b(d: Double): Double {
        // Types 6 and 7 each work on the magnitude and restore the sign with copySign, and they
        // invert each other: type 6 maps 0.5 to about 0.735, and type 7 maps 0.735 back to about
        // 0.5. Any other type returns d unchanged.
        return when (type) {
            6 -> {
                var absolute = if (d < 0.0) -d else d
                val divisor: Double
                // Below this threshold the value is only divided by the linear factor, e.g. 0.001
                // becomes about 0.0129; at or above it the power branch applies.
                if (absolute >= 0.0031308049535603718) {
                    absolute = Math.pow(absolute, 0.4166666666666667) - 0.05213270142180095
                    divisor = 0.9478672985781991
                } else {
                    divisor = 0.07739938080495357
                }
                Math.copySign(absolute / divisor, d)
            }
            7 -> {
                val absolute = if (d < 0.0) -d else d
                // 0.04045 is the type 6 threshold divided by 0.07739938080495357, so both curves
                // switch branches at matching points; small inputs are multiplied by that factor,
                // e.g. 0.01 gives about 0.000774.
                Math.copySign(
                    if (absolute >= 0.04045) Math.pow(
                        0.9478672985781991 * absolute + 0.05213270142180095,
                        2.4
                    ) else absolute * 0.07739938080495357, d
                )
            }
            else -> d
        }
    }

    /**
     * Five shared instances with types 0 to 4; none of these types has its own branch in any when
     * above, so they take the default paths: b returns its input, and onEnd and setBlurEffect log
     * at debug level.
     */
    companion object {
        @JvmField
        val first: TransitionEndMarker = TransitionEndMarker(0)

        @JvmField
        val second: TransitionEndMarker = TransitionEndMarker(1)

        @JvmField
        val third: TransitionEndMarker = TransitionEndMarker(2)

        @JvmField
        val fourth: TransitionEndMarker = TransitionEndMarker(3)

        @JvmField
        val fifth: TransitionEndMarker = TransitionEndMarker(4)
    }
}
