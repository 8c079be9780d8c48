/*
 * Bundles many unrelated one-shot jobs into one Runnable: the kind fixed at construction picks the
 * branch that run() takes, and owner and value carry that branch's two operands, whose types
 * change from kind to kind. The same object also acts as a ResultObserver: onSubscribe stores the
 * subscription in owner, and onNext and onError forward to the b_2 kept in value, which the kind-0
 * branch checks before cancelling the subscription. Some branches queue this same object again,
 * such as the frame-by-frame settle of kind 21 and the batched loop of kind 14. Kind 18 builds a
 * new kind-17 instance that points back to itself. Callers must pair each kind with the owner and
 * value types its branch casts to.
 */
package androidx.work

import android.app.Notification
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Typeface
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.ListView
import comm.bluetooth.BluetoothStateManager
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.google.android.material.behavior.SwipeDismissBehavior
import com.torviria.core.utils.CoreLog
import com.torviria.widget.popup.VListPopupWindow
import com.torviria.widget.search.VSearchEditText
import com.torviria.widget.tabs.internal.Tab
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.libbase.utils.ToastUtils
import com.vivo.vcodecommon.logcat.LogUtil
import com.vivo.vcodeimpl.date.AnotherDayListener
import com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity
import com.vivo.walkietalkie.biz_chat.activity.ReceiveTaskRunnable
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothStateReceiver
import com.vivo.walkietalkie.biz_common.notification.RequestConnectNotification
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity
import common.FontRequestHolder
import common.WorkRecord
import date.DateChangeNotifier
import delayed.DelayedScheduler
import app.adapter.CallbackDispatcher
import disposables.Cancelable
import eventreport.EventReporter
import floating.view.FloatingRequestView
import font.TypefaceCallback
import function.ValueConsumer
import futures.CancelledValue
import interceptor.ChainCallback
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.o0
import latch.CancelableLatch
import livedata.LiveDataMapper
import observer.ResultObserver
import app.util2.ReflectUtils
import report.DataReport
import app.route.RouteRegistry
import scheduling.ConstraintScheduler
import app.search.VSearchViewImpl
import model.HelpMessageEntry
import app.ui.text.SystemPropertyUtils
import threadpool.NamedThreadFactory
import threadpool.ThreadPoolManager
import vivo.util.VLog
import workids.SpecKeys

/**
 * Runnable that performs one of several small tasks, selected by [kind],
 * on the two objects it carries.
 */
class w_2 : ResultObserver<Any?>, Runnable {

    /**
     * Set once at construction and never changed; it decides which branch of run() executes, and
     * any value outside 0 to 27 falls to the thread-priority branch. owner and value below are
     * that branch's operands, and their types depend on kind.
     */
    @JvmField
    val kind: Int
    @JvmField
    var owner: Any?
    @JvmField
    var value: Any?

    constructor(kind: Int, owner: Any?, value: Any?) {
        this.kind = kind
        this.owner = owner
        this.value = value
    }

    /**
     * Unlike the first constructor, the second argument goes to value and the third to owner, so
     * callers must pass the operands in this order for the branch they select.
     */
    constructor(kind: Int, ready: Any?, continuation: Any?, notRead: Boolean) : super() {
        this.kind = kind
        this.value = ready
        this.owner = continuation
    }

    /**
     * Builds the kind-0 observer: value is assigned the b_2 first because onNext, onError and the
     * kind-0 branch all cast value to b_2, then a is called on it with this instance and
     * RxWorker.f.
     */
    constructor() {
        this.kind = 0
        this.value = androidx.work.impl.utils.futures.b_2()
        this.owner = null
        val continuation = this.value as androidx.work.impl.utils.futures.b_2
        continuation.a(this, RxWorker.f)
    }

    /**
     * Fixes kind to 21, so run() advances the behavior's settle and posts itself again on view.
     */
    constructor(behavior: SwipeDismissBehavior<*>, view: View, notRead: Boolean) {
        this.kind = 21
        this.owner = behavior
        this.value = view
    }

    /**
     * Each item is forwarded to j of the b_2 held in value; only an instance built by the
     * no-argument constructor holds such a value.
     */
    override fun onNext(next: Any?) {
        val continuation = this.value as androidx.work.impl.utils.futures.b_2
        continuation.j(next)
    }

    /**
     * Stores the subscription in owner so the kind-0 branch can cancel it; until this is called
     * owner stays null and that branch does nothing.
     */
    override fun onSubscribe(disposable: Cancelable?) {
        this.owner = disposable
    }

    /**
     * Errors go to k of the same b_2 instead of being thrown from here.
     */
    override fun onError(throwable: Throwable?) {
        val continuation = this.value as androidx.work.impl.utils.futures.b_2
        continuation.k(throwable)
    }

    override fun run() {
        // Each branch casts owner and value to the types it expects; a mismatch throws
        // ClassCastException out of run().
        when (kind) {
            0 -> {
                val continuation = this.value as androidx.work.impl.utils.futures.b_2
                // Cancels only when the b_2's a field holds a CancelledValue and a subscription
                // has arrived; with a null owner no cancel is attempted.
                if (continuation.a is CancelledValue && this.owner != null) {
                    val continuation3 = this.owner as Cancelable
                    continuation3.cancel()
                }
            }
            1 -> {
                val continuation = owner as androidx.work.impl.w_2
                // Work starts only while q's a field is not a CancelledValue; otherwise the branch
                // returns without touching q.
                val isWorkerThread = continuation.q.a !is CancelledValue
                if (isWorkerThread) {
                    try {
                        val continuation2 = this.value as androidx.work.impl.utils.futures.b_2
                        // Blocks until the b_2 in value completes; if get throws, the catch passes
                        // the throwable to q.k, so q.l is not reached on that path.
                        continuation2.get()
                        // Logs the start before handing the result of e.c() to q.l.
                        p_2.d().a(
                            androidx.work.impl.w_2.s,
                            "Starting work for " + (owner as androidx.work.impl.w_2).d.workerName
                        )
                        (owner as androidx.work.impl.w_2).q.l((owner as androidx.work.impl.w_2).e.c())
                    } catch (th: Throwable) {
                        (owner as androidx.work.impl.w_2).q.k(th)
                    }
                } else {
                    return
                }
            }
            2 -> {
                val id = this.value as String
                val continuation = owner as androidx.work.impl.w_2
                try {
                    // Waits for q; the outcome decides which log path runs, and whatever happens
                    // the finally block calls b on the owner.
                    val result = continuation.q.get()
                    val payloadResult = result as n_2?
                    if (payloadResult == null) {
                        // A null result is only logged through b, and g is left unchanged.
                        p_2.d().b(
                            androidx.work.impl.w_2.s,
                            continuation.d.workerName + " returned a null result. Treating it as a failure."
                        )
                    } else {
                        p_2.d().a(
                            androidx.work.impl.w_2.s,
                            continuation.d.workerName + " returned a " + payloadResult + "."
                        )
                        // Only a non-null result is stored in g.
                        continuation.g = payloadResult
                    }
                } catch (e: CancellationException) {
                    val logger = p_2.d()
                    val tag = androidx.work.impl.w_2.s
                    val message = "$id was cancelled"
                    // The cancellation goes to Log.i only when the a field of p_2.d() is 4 or
                    // lower; for example 3 logs it and 5 drops it.
                    if (logger.a <= 4) {
                        Log.i(tag, message, e)
                    }
                } catch (e2: InterruptedException) {
                    // Interrupted and execution failures share the same message and are both
                    // passed with the exception to c.
                    p_2.d().c(androidx.work.impl.w_2.s, "$id failed because it threw an exception/error", e2)
                } catch (e3: ExecutionException) {
                    p_2.d().c(androidx.work.impl.w_2.s, "$id failed because it threw an exception/error", e3)
                } finally {
                    // Runs on every path, including a null result or a cancelled q, so b is called
                    // once this branch ends its wait.
                    continuation.b()
                }
            }
            3 -> {
                // owner supplies both the receiver d and the argument c; value is the first
                // argument of that call.
                val jobPerformer = owner as androidx.work.multiprocess.i_2
                try {
                    (jobPerformer.d as androidx.work.multiprocess.p_2).a(
                        value as androidx.work.multiprocess.c_2,
                        jobPerformer.c as androidx.work.multiprocess.n_2
                    )
                } catch (t: Throwable) {
                    // A throwable from the call is logged and then passed with c to g_2.a rather
                    // than being rethrown here.
                    p_2.d().c(
                        androidx.work.multiprocess.l_2.e,
                        "Unable to execute", t
                    )
                    androidx.work.multiprocess.g_2.a(jobPerformer.c as androidx.work.multiprocess.n_2, t)
                }
            }
            4 -> {
                // value is the activity and owner the toast text; the toast uses the application
                // context.
                val appContext = (value as IntercomPanelActivity).applicationContext
                ToastUtils.showToast(appContext, owner as String)
            }
            5 -> {
                val receiveTaskRunnable = owner as ReceiveTaskRunnable
                // All request details are read from the activity first; refuseTimeSeconds comes
                // from startCount and also fills the refuse button label.
                val notification = receiveTaskRunnable.activity.notificationHelper
                val currentRequestInfo = receiveTaskRunnable.activity.requestInfo
                val destDeviceName = currentRequestInfo.deviceId
                val srcDeviceName = currentRequestInfo.deviceName
                val requestType = currentRequestInfo.requestType
                val ownerStatus = receiveTaskRunnable.activity.ownerStatus

                val refuseTimeSeconds = receiveTaskRunnable.activity.startCount
                val bid = receiveTaskRunnable.activity.requestInfo.bid
                val ownertag = receiveTaskRunnable.activity.getString(
                    R.string.float_view_name,
                    receiveTaskRunnable.activity.requestInfo.deviceName
                )

                // 通知栏
                LogUtils.debug("RequestConnectNotification", "showOtherRequestNotification ")
                // openKeyguard is false only when requestType and ownerStatus are both non-zero;
                // for example requestType 1 with ownerStatus 0 gives true.
                val openKeyguard = if (requestType != 0 && ownerStatus != 0) {
                    false
                } else {
                    true
                }
                // prepareBuilder runs before builder is read; if builder is then null, nothing is
                // posted, though the countdown below still starts.
                notification.prepareBuilder(destDeviceName, srcDeviceName, requestType, ownerStatus, refuseTimeSeconds, bid, 1101)
                val context = notification.application
                // value is the optional content text; when it is null, openKeyguard picks between
                // the sos and normal tip strings.
                var contentText = value as String?
                if (contentText == null) {
                    val rid = if (openKeyguard) R.string.sos_request_tips else R.string.normal_request_tips
                    contentText = context.getString(rid)
                }
                val builder = notification.builder

                if (builder != null) {
                    // Title and text are each cut to their first 5120 characters; a 6000-character
                    // title keeps characters 0 to 5119.
                    val maxText = 5120
                    val contentTitle = if (ownertag != null && ownertag.length > maxText) ownertag.subSequence(0, maxText) else ownertag
                    val messageTitle = if (contentText != null && contentText.length > maxText) contentText.subSequence(0, maxText) else contentText
                    builder.title = contentTitle
                    builder.text = messageTitle
                    val notify = builder.build()

                    // The built notification is stored on the helper and read back, so the actions
                    // and the notify call use that stored instance.
                    notification.notification = notify
                    val notification2 = notification.notification
                    val actionlength = 2
                    if (notification2 != null) {
                        // Any actions from the builder are replaced by a two-slot array: refuse at
                        // index 0 showing refuseTimeSeconds, agree at index 1, both carrying
                        // destDeviceName.
                        notification2.actions = arrayOfNulls(actionlength)
                        notification2.actions[0] = Notification.Action(
                            R.drawable.remind_cancel_button_bg, context.getString(R.string.refuse_time, refuseTimeSeconds),
                            RequestConnectNotification.createPendingIntent(context, notification.refuseAction, destDeviceName)
                        )
                        notification2.actions[1] = Notification.Action(
                            R.drawable.remind_cancel_button_bg,
                            context.getString(R.string.agree),
                            RequestConnectNotification.createPendingIntent(context, notification.agreeAction, destDeviceName)
                        )
                    }
                    // Posts under the helper's notificationId, so a later post with the same id
                    // replaces this one.
                    notification.notificationManager().notify(
                        notification.notificationId, notification.notification
                    )
                }
                // The countdown timer starts, if one exists, whether or not the notification was
                // posted.
                val vv = notification.countDownTimer
                vv?.start()
            }
            6 -> {
                val receiveTaskRunnable = owner as ReceiveTaskRunnable
                // A null subtitle hides the view with GONE so it takes no space; otherwise the
                // text and content description get the same string.
                val subtitle = value as String?
                if (subtitle != null) {
                    receiveTaskRunnable.activity.binding.subtitleText.setVisibility(View.VISIBLE)
                    receiveTaskRunnable.activity.binding.subtitleText.setText(subtitle)
                    receiveTaskRunnable.activity.binding.subtitleText.setContentDescription(subtitle)
                } else {
                    receiveTaskRunnable.activity.binding.subtitleText.setVisibility(View.GONE)
                }
            }
            7 -> {
                val intent = value as Intent
                // The intent carries the device id under "did" and the reason under "reason",
                // which defaults to -1000 when absent.
                val gaiaAddr = intent.getStringExtra("did")
                val disconnectReason = intent.getIntExtra(
                    "reason", -1000
                )
                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "AlarmForStopConnect alarm incoming reason:$disconnectReason")
                val bluetoothStateReceiver = owner as BluetoothStateReceiver
                val stateManager = bluetoothStateReceiver.manager
                // Only an alarm for the device the state manager currently holds is acted on;
                // TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(stateManager.deviceInfo.label, gaiaAddr)) {
                    // Reason 1 disconnects only when deviceRole is 2000; reason 2 calls
                    // handleStopConnect; any other reason, including the -1000 default, is
                    // ignored.
                    if (disconnectReason == 1) {
                        if (stateManager.deviceRole == 2000) {
                            LogUtils.debug("BluetoothSdkManager_BLE_CONN", "AlarmForStopConnect alarm incoming reconnect timeout, disconnect device")
                            stateManager.disconnect(-1, gaiaAddr)
                        }
                    } else if (disconnectReason == 2) {
                        BluetoothSdkManager.handleStopConnect(stateManager)
                    }
                }
            }
            8 -> {
                val messageEntry = value as HelpMessageEntry
                // data is asserted non-null with !!, so an entry without data throws a
                // NullPointerException before anything else happens.
                val gaiaAddr = messageEntry.data!!.deviceId
                val callbackDispatcher = owner as CallbackDispatcher
                val activity = callbackDispatcher.target as HelpMessageListActivity
                // The click reaches the view model before the panel is opened.
                activity.viewModel.onMessageClicked(gaiaAddr)
                // 拉起对讲面板
                val intent = Intent()
                // The explicit package and action target the intercom panel screen, with the
                // device id and is_from_sos set to true as extras.
                intent.setPackage("com.vivo.walkietalkie")
                intent.setAction("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION")
                intent.putExtra("device_id", gaiaAddr)
                intent.putExtra("is_from_sos", true)
                activity.startActivity(intent)

                // bi
                val bluetoothDeviceInfo = activity.viewModel.repository.bluetoothManager.connectedDevice()
                val report = DataReport.getInstance(activity.applicationContext)
                // Enter is reported only when the connected device has connectStatus 2 and its
                // label matches the clicked device; otherwise an exposure is reported. In both
                // cases the second argument is "2" for a non-zero entry type and "1" for type 0.
                if (bluetoothDeviceInfo != null && bluetoothDeviceInfo.connectStatus == 2 && TextUtils.equals(bluetoothDeviceInfo.label, gaiaAddr)) {
                    val connectType = "2"
                    val isFromRequest = if (messageEntry.data!!.type != 0) "2" else "1"
                    report.reportEnterIntercomPanel(connectType, isFromRequest)
                } else {
                    val connectType = "2"
                    val isFromRequest = if (messageEntry.data!!.type != 0) "2" else "1"
                    report.reportStartIntercomExpo(connectType, isFromRequest)
                }
                val sosType = "3"
                // The sos click is reported on every click, after whichever report ran above.
                DataReport.getInstance(activity.applicationContext).reportSosMessageClick(sosType)
            }
            9 -> {
                val listView = value as ListView
                // The spring effect is wanted whenever the list can scroll in either direction; a
                // list that fits entirely gives false.
                val springEnable = listView.canScrollVertically(1) || listView.canScrollVertically(-1)
                val vListPopupWindow = owner as VListPopupWindow
                // Nothing happens unless the wanted state differs from the cached flag, so
                // repeated runs with no change skip the reflective call.
                if (vListPopupWindow.springEffectEnabled != springEnable) {
                    vListPopupWindow.springEffectEnabled = springEnable
                    val params = arrayOf<Any?>(springEnable)
                    // The primitive boolean class makes the reflective lookup match
                    // setSpringEffect(boolean) rather than a method taking Boolean.
                    val paramsClass = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
                    ReflectUtils.invokeMethod(listView, "setSpringEffect", paramsClass, params, null)
                    // The adapter is refreshed only when the effect is turned on and the adapter
                    // is a BaseAdapter.
                    if (springEnable && listView.adapter is BaseAdapter) {
                        (listView.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                }
            }
            10 -> {
                val tab = value as Tab
                val tabLayout = owner as VTabLayoutInternal
                // value is the tab and owner the layout that applies its ellipsize setting.
                tabLayout.setTextViewEllipsize(tab)
            }
            11 -> {
                val key = DelayedScheduler.TAG
                val workSpec = value as WorkRecord
                // The id is logged before the work record is handed to the owner's scheduler.
                p_2.d().a(key, "Scheduling work ${workSpec.id}")
                val continuation = owner as DelayedScheduler
                continuation.scheduler.schedule(workSpec)
            }
            12 -> {
                // Kinds 12 and 13 both call B on a g_2 but swap roles: here owner is the g_2 and
                // value is the o0 argument.
                val continuation = owner as kotlinx.coroutines.g_2
                continuation.B((value as o0))
            }
            13 -> {
                val continuation = value as kotlinx.coroutines.g_2
                // In kind 13, value holds the g_2 and owner holds the c_2 passed to B.
                continuation.B((owner as kotlinx.coroutines.android.c_2))
            }
            14 -> {
                // owner supplies the next task through B and the dispatcher c that takes this
                // runnable again.
                val dispatcher = owner as kotlinx.coroutines.internal.h
                var processedCount = 0
                do {
                    try {
                        val runnable = this.value as Runnable
                        // A failing task is passed with EmptyCoroutineContext to w_2.n, so the
                        // loop goes on to the next task.
                        runnable.run()
                    } catch (th: Throwable) {
                        kotlinx.coroutines.w_2.n(th, EmptyCoroutineContext)
                    }
                    val continuation = dispatcher.B()
                    // When B returns null there is nothing left and the branch ends without
                    // dispatching again.
                    if (continuation == null) {
                        return
                    }
                    // The fetched task is stored in value so it runs on the next pass, whether in
                    // this loop or after a later dispatch.
                    value = continuation
                    // At most 16 tasks run per pass: after the 16th runs, the 17th is fetched into
                    // value and the loop stops, leaving it for the dispatch below.
                    processedCount++
                } while (processedCount < 16)
                // Yield to the underlying dispatcher after a batch of tasks
                val taskContext = dispatcher.c
                // Dispatches this same runnable again through c instead of looping on, so other
                // work on that dispatcher can run between batches.
                taskContext.dispatch(dispatcher, this)
            }
            15 -> {
                val callback = owner as InterceptorCallback
                // The latch starts at the number of registered interceptors; with two interceptors
                // it starts at 2. Only the first interceptor is called here, with a ChainCallback
                // built on this latch and index 0.
                val countDownLatch = CancelableLatch(RouteRegistry.interceptors.size)
                val postCard = value as Postcard
                try {
                    val interceptors = RouteRegistry.interceptors
                    // Execute interceptor
                    if (interceptors.size > 0) {
                        (interceptors[0] as IInterceptor).process(postCard, ChainCallback(countDownLatch, 0, postCard))
                    }
                    // Waits up to the postcard's timeout in seconds; a count still above zero
                    // afterward is reported as a timeout.
                    countDownLatch.await(postCard.timeout.toLong(), TimeUnit.SECONDS)
                    if (countDownLatch.count > 0) {
                        callback.onInterrupt(HandlerException("The interceptor processing timed out."))
                    } else if (postCard.tag != null) {
                        callback.onInterrupt(HandlerException(postCard.tag.toString()))
                    } else {
                        // Navigation continues only when the count is zero and no tag is set.
                        callback.onContinue(postCard)
                    }
                } catch (e: Exception) {
                    // Exceptions from the interceptor or the wait are reported through onInterrupt
                    // instead of being thrown.
                    callback.onInterrupt(e)
                }
            }
            16 -> {
                var workSpec: WorkRecord? = null
                var tracker: WorkRecord? = null
                val taskExecutorThread = (owner as ConstraintScheduler).workManager
                val processor = taskExecutorThread.s
                val label = value as String
                // The lookup by label holds processor.k only long enough to copy out the spec, so
                // scheduler.lock is never taken inside it.
                synchronized(processor.k) {
                    val workerWrapper: androidx.work.impl.w_2? = processor.c(label)
                    if (workerWrapper != null) {
                        val spec: WorkRecord = workerWrapper.d
                        tracker = spec
                        workSpec = spec
                    }
                }
                // Nothing is tracked when no wrapper exists for the label or its spec has no
                // constraints.
                if (tracker != null && workSpec!!.hasConstraints()) {
                    val scheduler = owner as ConstraintScheduler
                    synchronized(scheduler.lock) {
                        // specs and jobs are both updated under scheduler.lock with the same
                        // SpecKeys key, so each spec's two entries change together.
                        scheduler.specs.put(SpecKeys.keyOf(workSpec!!), tracker)
                        val constraintTracker = owner as ConstraintScheduler
                        // h.a receives the constraints tracker, the spec, the executor's b and the
                        // scheduler itself; its result is what jobs stores.
                        val statuses = androidx.work.impl.constraints.h.a(
                            constraintTracker.constraintsTracker,
                            workSpec!!,
                            constraintTracker.taskExecutor.b,
                            constraintTracker
                        )
                        val jobs = scheduler.jobs
                        jobs.put(SpecKeys.keyOf(workSpec!!), statuses)
                    }
                }
            }
            17 -> {
                // owner is the kind-18 runnable that created this one, so its own owner supplies
                // the floating view.
                val runnable = this.owner as w_2
                val floatingRequestView = runnable.owner as FloatingRequestView
                val nameTitleView = floatingRequestView.nameTitleView
                // No text is set when the view has no name title view.
                if (nameTitleView != null) {
                    nameTitleView.setText(value as String?)
                }
            }
            18 -> {
                val floatingRequestView = owner as FloatingRequestView
                val reqInfo = floatingRequestView.requestInfo
                // Without request info no prompt is built and no kind-17 runnable is posted.
                if (reqInfo == null) {
                    return
                }
                val isSosSupport = value as Boolean
                val context = floatingRequestView.context
                val bluetoothSdkManager = BluetoothSdkManager.getInstance(context)
                val currentDeviceInfo = bluetoothSdkManager.deviceInfo
                // The sos wording is used only when value is true and supportsSos agrees; each
                // string choice below picks its sos or confirm variant by this flag.
                val isSosRequest = isSosSupport && SystemPropertyUtils.supportsSos(context)
                var contentPrompts: String? = null
                // Connectivity prompts apply when there is no current device, its connectStatus is
                // not 2, or it is the same device that sent the request; otherwise the prompt
                // names the current intercom device.
                if (currentDeviceInfo == null || currentDeviceInfo.connectStatus != 2 || TextUtils.equals(reqInfo.deviceId, currentDeviceInfo.label)) {
                    val noBluetoothDevices = ConnectivityUtils.getConnectedBluetoothDevices(context).isEmpty()
                    val isWifiApEnable = ConnectivityUtils.isWifiApEnable(context)
                    val noDoubleDevices = ConnectivityUtils.getDoublePhoneConnected(context).isEmpty()
                    // noConnectedDevices needs both the bluetooth list and the double-phone list
                    // to be empty.
                    val noConnectedDevices = noBluetoothDevices && noDoubleDevices
                    // Example: group sharing on, one bluetooth device connected and the hotspot on
                    // makes the condition below false and picks the bluetooth_wifiap_groupshare
                    // string.
                    if (ConnectivityUtils.isGroupSharing(context)) {
                        if (noConnectedDevices || !isWifiApEnable) {
                            if (noConnectedDevices) {
                                if (isWifiApEnable) {
                                    contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_wifiap_groupshare else R.string.confirm_disconnect_wifiap_groupshare)
                                } else {
                                    contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_groupshare else R.string.confirm_disconnect_groupshare)
                                }
                            } else {
                                contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_bluetooth_groupshare else R.string.confirm_disconnect_bluetooth_groupshare)
                            }
                        } else {
                            contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_bluetooth_wifiap_groupshare else R.string.confirm_disconnect_bluetooth_wifiap_groupshare)
                        }
                    } else if (!noConnectedDevices && isWifiApEnable) {
                        // Without group sharing, devices plus hotspot are checked first, then
                        // devices alone, then hotspot alone; with neither, contentPrompts stays
                        // null.
                        contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_bluetooth_wifiap else R.string.confirm_disconnect_bluetooth_wifiap)
                    } else if (!noConnectedDevices) {
                        contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_bluetooth else R.string.confirm_disconnect_bluetooth)
                    } else if (isWifiApEnable) {
                        contentPrompts = context.getString(if (isSosRequest) R.string.help_request_and_disconnect_wifiap else R.string.confirm_disconnect_wifiap)
                    }
                } else {
                    contentPrompts = currentDeviceInfo.label?.run {
                        // The name is looked up in the manager's device map by the current label;
                        // a null label, a missing entry or an empty name leaves contentPrompts
                        // null.
                        val deviceInfo = (bluetoothSdkManager.devices as LinkedHashMap<*, *>)[this] as BluetoothDeviceInfo?
                        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.name)) {
                            context.getString(if (isSosRequest) R.string.alert_help_request else R.string.confirm_disconnect_intercom, deviceInfo.name)
                        } else {
                            null
                        }
                    }
                }
                // Any path that left contentPrompts null, such as no devices and no hotspot, falls
                // back to the generic sos or normal tip.
                if (contentPrompts == null) {
                    contentPrompts = context.getString(if (isSosRequest) R.string.sos_request_tips else R.string.normal_request_tips)
                }
                // The text is applied on the main pool through a kind-17 runnable whose owner is
                // this instance, which is how kind 17 reaches the floating view.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.MAIN, w_2(17, this, contentPrompts))
            }
            19 -> {
                val apply = value as LiveDataMapper
                synchronized(apply.lock) {
                    // owner is the mapper's input; mapping, comparing and storing happen under
                    // apply.lock, so concurrent runs cannot interleave their updates of
                    // currentValue.
                    val continuation = apply.mapper.apply(owner)
                    val current = apply.currentValue
                    // Output is pushed only on a change: null to non-null, or non-null to any
                    // unequal value including null; null to null sends nothing.
                    if (current == null && continuation != null) {
                        apply.currentValue = continuation
                        apply.output.i(continuation)
                    } else if (current != null && !current.equals(continuation)) {
                        apply.currentValue = continuation
                        apply.output.i(continuation)
                    }
                }
            }
            20 -> {
                try {
                    val continuation = owner as Runnable
                    // The wrapped task runs first; the finally block still calls a under the lock
                    // of continuation2.d if it throws, and the exception then propagates.
                    continuation.run()
                } finally {
                    val continuation2 = value as androidx.appcompat.app.n_2
                    synchronized(continuation2.d) {
                        continuation2.a()
                    }
                }
            }
            21 -> {
                val continuation = owner as SwipeDismissBehavior<*>
                // a is read from the behavior on each frame; when it is null or has finished
                // settling, the frames stop.
                val viewDragHelper = continuation.a
                // The settle is advanced on every animation frame while the drag helper is still
                // settling.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    val view = value as View
                    // Posts this same runnable for the next animation frame until continueSettling
                    // returns false.
                    view.postOnAnimation(this)
                }
            }
            22 -> {
                val focusScopLive = value as VSearchEditText
                // If the field or its window lacks focus, showing the keyboard is deferred by
                // adding the view's delayed focus listener; otherwise the keyboard is requested at
                // once.
                if (!focusScopLive.isFocused() || !focusScopLive.hasWindowFocus()) {
                    CoreLog.log("vsearchview_6.1.0.5_de", "SearchEdit gain focus but window has no focus")
                    focusScopLive.delayedFocusListeners.add((owner as VSearchViewImpl).delayedFocusListener)
                } else {
                    // A missing input method service is tolerated through the safe call below.
                    val inputMethodManager =
                        (owner as VSearchViewImpl).contextBridge.getSystemService("input_method") as InputMethodManager?

                    inputMethodManager?.showSoftInput((owner as VSearchViewImpl).getSearchEdit(), 0)
                }
            }

            23 -> {
                // value holds the font request and owner the loaded typeface, which may be null;
                // with no callback nothing happens.
                val callback = (value as FontRequestHolder).callback as TypefaceCallback?
                if (callback != null) {
                    callback.onTypefaceLoaded(owner as Typeface?)
                }
            }

            24 -> {
                @Suppress("UNCHECKED_CAST")
                val consumer = value as ValueConsumer<Any?>
                // owner is the value delivered and value is the consumer receiving it.
                consumer.accept(owner)
            }

            25 -> {
                val btStateMgr: BluetoothStateManager = owner as BluetoothStateManager
                val callback = btStateMgr.bleCallback
                callback.run {
                    val dev: BluetoothDevice = value as BluetoothDevice
                    LogUtils.debug("BluetoothSdkManager", "disconnectedDevices : " + dev.address)
                    // The connected list is cleared before adding, so afterward it holds only this
                    // device.
                    val btNormalDisConnectDevicesInfo = sdkManager.connectedDevices
                    btNormalDisConnectDevicesInfo.clear()
                    btNormalDisConnectDevicesInfo.add(dev)
                    // The global setting wk_bth_disconnected_catch is set to 1 after the list is
                    // updated.
                    Settings.Global.putInt(sdkManager.appContext.contentResolver, "wk_bth_disconnected_catch", 1)
                    // VLog receives the address as masked by ReflectUtils.maskAddress.
                    VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic",
                        "disconnected suc dev: " + ReflectUtils.maskAddress(dev.address)
                    )
                }
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val values = (owner as DateChangeNotifier).listeners as ArrayList<AnotherDayListener?>
                // Null entries are skipped, and lastDate is set only after every listener has run,
                // so listeners still see the previous date there.
                for (listener in values) {
                    listener?.onAnotherDay(value as String)
                }
                (owner as DateChangeNotifier).lastDate = value as String
            }
            27 -> {
                try {
                    // Any throwable from the report is logged under EventReporter.TAG and not
                    // rethrown.
                    EventReporter.report(owner as EventReporter, value as String)
                } catch (t: Throwable) {
                    LogUtil.e(EventReporter.TAG, "report error ", t)
                }
            }
            else -> {
                try {
                    // Every kind not handled above lands here: owner must be the thread factory
                    // whose priority is applied to the current thread.
                    val th = owner as NamedThreadFactory
                    android.os.Process.setThreadPriority(th.priority)
                } catch (th2: Throwable) {
                    // A failure to set the priority is only logged, so value still runs afterward.
                    LogUtils.errorWithException("ThreadPoolFactory", "setThreadPriority exception", th2)
                }
                val runnable = this.value as Runnable
                runnable.run()
            }
        }
    }
}
