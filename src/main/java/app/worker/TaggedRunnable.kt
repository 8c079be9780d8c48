/*
 * Runs one of several deferred tasks chosen by kind, and each task casts referent to the type it
 * needs. Kind 0 redraws a weakly held view, and kind 1 walks a ConstraintTrackingWorker through
 * choosing, checking and starting its delegate worker. Kinds 2 to 6 each make one call or a short
 * guarded call on their referent, and any other kind treats referent as a ScaleCircle. Kind 1
 * builds a kind 2 instance itself, from the value returned by the constraint-tracking call.
 */
package app.worker

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.m
import androidx.work.a0_2
import androidx.work.f_2
import androidx.work.impl.constraints.g_2
import androidx.work.impl.constraints.h
import androidx.work.impl.r_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.k_2
import androidx.work.l_2
import androidx.work.p_2
import app.device.SystemUtils
import colorshader.ColorConfig
import com.google.android.material.carousel.CarouselLayoutManager
import com.torviria.widget.smartrefresh.VSmartRefreshLayout
import com.vivo.libmap.animation.ScaleCircle
import kotlinx.coroutines.w0_2
import ui.insets.InsetsAnimationHost
import util.LogFormatter
import workerlog.WorkerLog
import workexec.DirectExecutor
import workfuture.CancelledResult
import java.lang.ref.WeakReference

class TaggedRunnable(val kind: Int, val referent: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The view is held weakly, so a pending task does not keep it alive; if the view
                // has been collected, the task just returns.
                val view = (referent as WeakReference<*>).get() as View? ?: return
                // The trace section brackets only the invalidate request, and postInvalidate may
                // be called off the UI thread.
                SystemUtils.traceBegin("[LightEffect]Redraw#postInvalidate")
                view.postInvalidate()
                SystemUtils.traceEnd()
            }
            1 -> {
                val constraintTrackingWorker = referent as ConstraintTrackingWorker

                // A future that already holds a CancelledResult leaves nothing to delegate, so the
                // task stops.
                if (constraintTrackingWorker.h.a is CancelledResult) {
                    return
                }
                val className =
                    constraintTrackingWorker.b.b.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val workerLogger = p_2.d()
                // A missing or empty class name ends the run at once with the same k_2 result that
                // the other no-delegate paths below use.
                if (className == null || className.length == 0) {
                    workerLogger.b(
                        WorkerLog.TAG,
                        "No worker to delegate to."
                    )
                    val future = constraintTrackingWorker.h
                    future.j(k_2(f_2.c))
                    return
                }
                // The delegate worker is built from the named class, and a null result also ends
                // the run with k_2.
                constraintTrackingWorker.i =
                    a0_2.a(
                        constraintTrackingWorker.a,
                        className,
                        constraintTrackingWorker.e
                    )
                if (constraintTrackingWorker.i == null) {
                    workerLogger.a(
                        WorkerLog.TAG,
                        "No worker to delegate to."
                    )
                    val future = constraintTrackingWorker.h
                    future.j(k_2(f_2.c))
                    return
                }
                val workManagerImpl =
                    r_2.y0(constraintTrackingWorker.a)
                val workSpecDao = workManagerImpl.p.w()
                val workSpecId = constraintTrackingWorker.b.a.toString()
                val workSpec = workSpecDao.getWorkSpec(workSpecId)
                // Without a stored work spec for this id, the run ends with k_2.
                if (workSpec == null) {
                    val future = constraintTrackingWorker.h
                    future.j(k_2(f_2.c))
                    return
                }
                val workConstraintsTracker =
                    g_2(workManagerImpl.w)
                val taskExecutor = workManagerImpl.q.b
                val isConstrainedJob = h.a(
                    workConstraintsTracker,
                    workSpec,
                    taskExecutor,
                    constraintTrackingWorker
                )
                // The kind 2 runnable is attached before the constraint check, so it is in place
                // on both the met and the unmet paths.
                constraintTrackingWorker.h.a(
                    TaggedRunnable(2, isConstrainedJob), DirectExecutor()
                )
                // Delegation starts only when the spec's constraints hold now. Otherwise the
                // future gets l_2, which the log describes as a retry request.
                if (workConstraintsTracker.a(workSpec)) {
                    workerLogger.a(
                        WorkerLog.TAG,
                        "Constraints met for delegate $className"
                    )
                    try {
                        // i was checked for null above. A listener built from this worker and the
                        // inner future is attached to run on b.f.
                        val innerFuture = constraintTrackingWorker.i!!.c()
                        innerFuture.addListener(
                            m(25, constraintTrackingWorker, innerFuture),
                            constraintTrackingWorker.b.f
                        )
                    } catch (t: Throwable) {
                        val message = LogFormatter.join(
                            "Delegated worker ",
                            className,
                            " threw exception in startWork."
                        )
                        // 3 equals Log.DEBUG, so the stack trace is logged only at debug level or
                        // a more verbose level.
                        if (workerLogger.a <= 3) {
                            Log.d(WorkerLog.TAG, message, t)
                        }
                        // g is read under the lock on f. When g is set, the log reports unmet
                        // constraints and l_2 is used; otherwise the run ends with k_2.
                        synchronized(constraintTrackingWorker.f) {
                            if (constraintTrackingWorker.g) {
                                workerLogger.a(
                                    WorkerLog.TAG,
                                    "Constraints were unmet, Retrying."
                                )
                                val future = constraintTrackingWorker.h
                                future.j(l_2())
                            } else {
                                val future = constraintTrackingWorker.h
                                future.j(k_2(f_2.c))
                            }
                        }
                    }
                } else {
                    workerLogger.a(
                        WorkerLog.TAG,
                        "Constraints not met for delegate $className. Requesting retry."
                    )
                    val future = constraintTrackingWorker.h
                    future.j(l_2())
                }
            }
            2 -> (referent as w0_2).a(null)
            3 -> (referent as ColorConfig).changeColorPlate(102, true)
            4 -> (referent as CarouselLayoutManager).W0()
            5 -> {
                val animationHost = referent as InsetsAnimationHost
                // The host view removes itself from its parent and does nothing when it has no
                // ViewGroup parent.
                animationHost.view.apply {
                    (parent as? ViewGroup)?.removeView(this)
                }
            }
            6 -> {
                // n is called only when s() returns true, with MSG_REFRESH_LOADING_DELAY, false,
                // and a last argument that is true only when K0 equals 1.
                val MSG_REFRESH_LOADING_DELAY = 2000
                val refreshLayout = referent as VSmartRefreshLayout
                if (refreshLayout.s())
                    refreshLayout.n(
                        MSG_REFRESH_LOADING_DELAY,
                        false,
                        if (refreshLayout.K0 != 1) false else true
                    )
            }
            else -> ScaleCircle.a(referent as ScaleCircle)
        }
    }
}
