/*
 * Device-side helpers: the distance from the device's known location to given coordinates,
 * attaching an animated canvas effect to a view layer, running tasks on a lazily built shared
 * thread pool, and logging gated by a tag filter or a test mode. The effect's redraw callbacks
 * reach the view only through a weak reference.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.View
import androidx.compose.ui.node.m
import com.vivo.vcode.tests.TestUtil
import com.vivo.vcodecommon.logcat.LogUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import vivo.util.VLog
import walkietalkie.bluetooth.gatt.CallHelpManager
import app.lighteffect.AnimationDispatcher
import app.worker.BaseCanvasEffect
import app.worker.EffectDrawable
import app.worker.TaggedRunnable
import app.logging.LogTagFilter
import app.device.SystemUtils
import app.view.NamedThreadFactory

/**
 * Members of ReflectUtils' companion that use classes not in the build yet. Each moves back into
 * ReflectUtils' companion once its classes compile.
 */
object ReflectUtilsPending {
        /**
         * Returns 0.0 when CallHelpManager has no device location. It returns -1.0 when either
         * side lacks a coordinate or a coordinate does not parse; for example, lat "abc" throws
         * NumberFormatException, which is logged and caught. Otherwise it returns
         * Location.distanceTo between the two points.
         */
        @JvmStatic
        fun distanceBetween(context: Context, lat: String?, lon: String?): Double {
            val deviceInfo = CallHelpManager.getInstance(context).deviceLocation ?: return 0.0
            if (deviceInfo.longitude.isNullOrEmpty()
                || deviceInfo.latitude.isNullOrEmpty()
            ) return -1.0
            if (lon.isNullOrEmpty() || lat.isNullOrEmpty()) return -1.0
            // distance stays -1.0 if parsing throws before it is assigned, and the catch returns
            // that value.
            var distance = -1.0
            return try {
                val location1 = Location("")
                location1.latitude = java.lang.Double.parseDouble(deviceInfo.latitude)
                location1.longitude = java.lang.Double.parseDouble(deviceInfo.longitude)

                val location2 = Location("")
                location2.latitude = lat.toDouble()
                location2.longitude = lon.toDouble()
                distance =
                    location1.distanceTo(location2).toDouble()
                // TODO 单位 m
                VLog.d("walkietalkiesdk_VivoEventHelp", "distanceForDevice $distance")
                distance
            } catch (e: java.lang.Exception) {
                VLog.e("walkietalkiesdk_VivoEventHelp", "distanceForDevice error ${e.message}")
                distance
            }
        }

        /**
         * Wraps effect in a new EffectDrawable and installs it by type: 0 sets the background and
         * 2 the foreground. 1 and 3 call setAfterBackground and setAfterForeground by name through
         * SystemUtils.callMethod. Any other type installs nothing but still wires both callbacks.
         */
        @JvmStatic
        fun setBackgroundEffect(view: View, effect: BaseCanvasEffect, type: Int) {
            val drawable = EffectDrawable()
            drawable.effect = effect
            when (type) {
                0 -> {
                    view.background = drawable
                }
                1 -> {
                    SystemUtils.callMethod(
                        view,
                        "setAfterBackground",
                        arrayOf<Class<*>>(Drawable::class.java),
                        arrayOf<Any>(drawable)
                    )
                }
                2 -> {
                    view.foreground = drawable
                }
                3 -> {
                    SystemUtils.callMethod(
                        view,
                        "setAfterForeground",
                        arrayOf<Class<*>>(Drawable::class.java),
                        arrayOf<Any>(drawable)
                    )
                }
            }
            // Both callbacks hold the view only weakly, so the effect does not keep the view
            // reachable.
            val ref = WeakReference(view)
            effect.invalidateCallback = TaggedRunnable(0, ref)
            (effect.animationHolder.dispatcher as AnimationDispatcher).invalidateTarget = Runnable {
                // An invalidation is silently skipped once the view is collected.
                val target = ref.get()
                if (target != null) {
                    SystemUtils.traceBegin("[LightEffect]FrameUpdate#postInvalidate")
                    // postInvalidate can be called from any thread, so the dispatcher may run this
                    // off the UI thread.
                    target.postInvalidate()
                    SystemUtils.traceEnd()
                }
            }
        }

        /**
         * The first call builds the pool under the ReflectUtils class lock, so concurrent first
         * calls create only one executor. Later calls reuse it and ignore their context. On 4
         * cores the pool keeps 8 core threads and queues up to 60 tasks. When the queue is full,
         * it adds threads up to 20, which end after 60 s idle. Beyond that,
         * BlankIconDrawable(context) receives rejected tasks.
         */
        @JvmStatic
        fun executeOnPool(runnable: Runnable, context: BluetoothDeviceWrapper) {
            val pool = synchronized(ReflectUtils::class.java) {
                if (executor == null) {
                    executor = ThreadPoolExecutor(
                        Runtime.getRuntime().availableProcessors() * 2,
                        20,
                        60,
                        TimeUnit.SECONDS,
                        ArrayBlockingQueue<Runnable>(60),
                        NamedThreadFactory(1),
                        BlankIconDrawable(context)
                    )
                }
                executor!!
            }
            pool.execute(runnable)
        }

        /**
         * Writes at debug level only when LogTagFilter allows the tag or the sensitive-log test
         * mode is on. Otherwise the message is dropped.
         */
        @JvmStatic
        fun logDebugIfAllowed(tag: String, message: String) {
            if (LogTagFilter.isLoggable(tag) || TestUtil.isLogSensitiveTestMode()) {
                LogUtil.d(tag, message)
            }
        }

        /**
         * Info-level counterpart of logDebugIfAllowed with the same gate.
         */
        @JvmStatic
        fun logInfoIfAllowed(tag: String, message: String) {
            if (LogTagFilter.isLoggable(tag) || TestUtil.isLogSensitiveTestMode()) {
                LogUtil.i(tag, message)
            }
        }
}
