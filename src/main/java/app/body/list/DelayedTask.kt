/*
 * Packs many unrelated deferred actions into one Runnable. The kind number picks a branch of
 * run(), and target is cast to the type that branch expects, so a kind paired with the wrong
 * target throws ClassCastException when it runs. Branches include an HTTP request whose JSON reply
 * goes to a callback, soft-keyboard retries that repost a stored task every 50 ms, an auto-scroll
 * step that reposts itself each animation frame, and a database pass that reads invalidated table
 * ids through collectInvalidatedTableIds and hands them to every entry in k. Kind 28 holds its
 * activity only through a WeakReference.
 */
package app.body.list

import androidx.databinding.ViewDataBinding

import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.i1_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.core.widget.e_2
import androidx.media.a_2
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragment
import androidx.preference.TwoStatePreference
import androidx.preference.c0_2
import androidx.preference.f0_2
import androidx.preference.f_2
import androidx.preference.i_2
import androidx.room.m
import androidx.room.o_2
import androidx.work.Worker

import com.google.android.material.textfield.TextInputLayout
import com.torviria.core.utils.LogUtils
import com.torviria.core.utils.ObjectTriple
import com.torviria.widget.about.VAboutView
import com.torviria.widget.vcoordinatorlayout.resources.HeaderScrollingViewBehavior
import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.libuicore.preference.UpdateCheckPreference
import com.vivo.vcodecommon.logcat.LogUtil
import com.vivo.vcodeimpl.http.NetworkException
import com.vivo.walkietalkie.biz_chat.activity.AcceptClickListener
import com.vivo.walkietalkie.biz_chat.adapter.RightMessageHolder
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet
import com.vivo.walkietalkie.biz_common.ui.HelpDetailDialogClickListener
import com.vivo.walkietalkie.biz_common.ui.HelpDetailTask
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity
import com.vivo.widget.hover.core.MultiShadowHelper

import app.eventreport.AppDataReportManager
import app.http.BaseHttpRequest
import log.HoverLog
import menu.MenuShadowHelper
import sqlite.SimpleQuery

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Any kind outside 0 to 28 falls through to the last branch, which treats target as a
 * MultiShadowHelper.
 */
class DelayedTask(val kind: Int, val target: Any) : Runnable {

    /**
     * Wraps the activity in a WeakReference, so a pending task does not keep the activity
     * reachable; run() checks for a cleared reference.
     */
    constructor(activity: HelpMessageListActivity) : this(28, WeakReference(activity))

    /**
     * Only valid when target is an o_2; it is called from kind 15 while that branch holds the read
     * lock and has called b() on the database.
     */
    fun collectInvalidatedTableIds(): Set<Int> {
        val tracker = target as o_2
        val invalidatedTableIds = buildSet {
            // The cursor is closed by use even if reading fails, and ids come from column 0; a
            // table id that shows up in several rows is kept once because the result is a set.
            tracker.a.m(SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        // Statement h runs only when at least one id was found; if h is null, checkNotNull throws
        // IllegalStateException, which kind 15 catches and logs.
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull((target as o_2).h)
            val statement = (target as o_2).h
            requireNotNull(statement)
            statement.a()
        }
        return invalidatedTableIds
    }

    override fun run() {
        when (kind) {
            0 -> {
                (target as TextView).apply {
                    setSingleLine(true)
                    setSelected(true)
                    setFocusable(true)
                }
            }
            1 -> {
                (target as BaseHttpRequest<Any?>).apply {
                    try {
                        val resultStr = BaseHttpRequest.doRequest(this)
                        val jsonObject = JSONObject(resultStr)
                        val responseCode = jsonObject.optInt("code", 0)
                        LogUtil.i(BaseHttpRequest.TAG, "${this@DelayedTask} response code = $responseCode")
                        // A reply with no "code" field reads as 0 and is therefore reported as an
                        // error with code 0.
                        if (responseCode != 200) { // 非success
                            callback.handleError(responseCode, "response code is $responseCode")
                            return // 不再回调parser
                        }
                        // Any exception thrown here by the parser or by handleSuccess is caught
                        // below as well, so handleError may be called after parsing began.
                        callback.handleSuccess(parser.handleResponseData(jsonObject))
                    } catch (e: NetworkException) {
                        LogUtil.e(BaseHttpRequest.TAG, "request error: " + e.message)
                        callback.handleError(e.code, e.message)
                    } catch (e: JSONException) {
                        LogUtil.e(BaseHttpRequest.TAG, "parse response error: ", e)
                        // JSON failures are reported with code 1 and any other exception with code
                        // 4, so the callback always receives exactly one of handleSuccess or
                        // handleError.
                        callback.handleError(1, e.message)
                    } catch (e: Exception) {
                        LogUtil.e(BaseHttpRequest.TAG, "request unexpected error: ", e)
                        callback.handleError(4, e.message)
                    }
                }
            }
            2 -> {
                (target as i1_2).apply {
                    l = null
                    drawableStateChanged()
                }
            }
            3 -> {
                (target as Toolbar).apply {
                    // Either link may be null, and then nothing is called.
                    val actionMenuView = a
                    if (actionMenuView != null) {
                        val actionMenuPresenter = actionMenuView.t
                        if (actionMenuPresenter != null) {
                            actionMenuPresenter.n()
                        }
                    }
                }
            }
            4 -> {
                (target as AndroidComposeView).apply {
                    // Drops any other pending post of this same task before acting, so at most one
                    // resend stays queued.
                    removeCallbacks(this@DelayedTask)
                    // p0 null means there is no event to replay, and nothing happens.
                    p0?.let { motionEvent ->
                        val isMouseEvent = motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                        val actionMasked = motionEvent.actionMasked
                        // Re-send the last event unless the pointer has already left or been released
                        val shouldResend = if (isMouseEvent) {
                            actionMasked != MotionEvent.ACTION_HOVER_EXIT && actionMasked != MotionEvent.ACTION_UP
                        } else {
                            actionMasked != MotionEvent.ACTION_UP
                        }
                        if (shouldResend) {
                            // A hover event is replayed as ACTION_HOVER_MOVE and everything else
                            // as ACTION_MOVE; for example, a finger's ACTION_DOWN is resent as
                            // ACTION_MOVE, and a mouse's ACTION_HOVER_ENTER is resent as
                            // ACTION_HOVER_MOVE.
                            val resendAction =
                                if (actionMasked != MotionEvent.ACTION_HOVER_MOVE && actionMasked != MotionEvent.ACTION_HOVER_ENTER) {
                                    MotionEvent.ACTION_MOVE
                                } else {
                                    MotionEvent.ACTION_HOVER_MOVE
                                }
                            J(motionEvent, resendAction, q0, false)
                        }
                    }
                }
            }
            5 -> {
                (target as e_2).apply {
                    // While o stays false the branch does nothing and does not repost itself,
                    // which ends the loop.
                    if (o) {
                        val scroller = a
                        // When m is set, the scroller's time fields are reset to now, so the f ==
                        // 0 check below passes on the first step.
                        if (m) {
                            m = false

                            val currentTime = AnimationUtils.currentAnimationTimeMillis()

                            scroller.apply {
                                e = currentTime
                                g = -1L
                                f = currentTime
                                h = 0.5f
                            }
                        }

                        // Stopping clears o and skips the repost below, so no further frames are
                        // scheduled.
                        if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !e()) {
                            o = false
                        } else {
                            // A synthetic ACTION_CANCEL is sent to c once, guarded by clearing n,
                            // before scrolling starts.
                            if (n) {
                                n = false
                                val now = SystemClock.uptimeMillis()
                                val cancel =
                                    MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                                c.onTouchEvent(cancel)
                                cancel.recycle()
                            }

                            if (scroller.f == 0L) {
                                throw RuntimeException("Cannot compute scroll delta before calling start()")
                            }
                            val currentTime = AnimationUtils.currentAnimationTimeMillis()
                            val value = scroller.a(currentTime)
                            val deltaTime = currentTime - scroller.f
                            scroller.f = currentTime

                            // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1.0 at v =
                            // 0.5; for example, v = 0.5 and a 16 ms step scroll 16 × d pixels,
                            // truncated to an int.
                            q.scrollListBy(
                                (deltaTime * (value * 4.0f + -4.0f * value * value) * scroller.d).toInt()
                            )

                            // Reposting on the next animation frame keeps scrolling until the stop
                            // test above is met.
                            c.postOnAnimation(this@DelayedTask)
                        }
                    }
                }
            }
            6 -> {
                // The flag is cleared and queue t is drained before the work below runs.
                synchronized(this) { (target as ViewDataBinding).m = false }

                while (ViewDataBinding.t.poll() != null) {}

                (target as ViewDataBinding).apply {
                    // The listener is removed before being added, so repeated runs while detached
                    // leave only one registration.
                    if (!n.isAttachedToWindow()) {
                        n.removeOnAttachStateChangeListener(ViewDataBinding.u)
                        n.addOnAttachStateChangeListener(ViewDataBinding.u)
                    } else if (o) {
                        A0()
                    } else if (x0()) {
                        // o is true only while v0() runs; it is reset right after v0() returns.
                        o = true
                        v0()
                        o = false
                    }
                }
            }
            7 -> {
                (target as a_2).apply {
                    d.b.remove(b.a.binder)
                }
            }
            8 -> {
                val f = target as f_2
                val editText = (f.b as EditTextPreference).j
                editText.sendAccessibilityEvent(128)
            }
            9 -> {
                val f = target as EditTextPreference
                f.let {
                    // Acts only within 1000 ms of the time stored in j1; after that nothing
                    // happens and j1 is left as it is. For example, with j1 = 5000, a run at 5600
                    // retries and a run at 6100 does nothing.
                    if (it.j1 != -1L && SystemClock.currentThreadTimeMillis() < it.j1 + 1000) {
                        // Losing focus abandons the attempt by resetting j1 to -1.
                        if (it.Y0 == null || !it.Y0.isFocused()) {
                            it.j1 = -1L
                        } else {
                            val imm =
                                it.Y0.context.getSystemService("input_method") as InputMethodManager
                            // On success j1 is reset so no retry follows; on failure task i1 is
                            // posted again after 50 ms, with the earlier post removed first so
                            // only one is pending.
                            if (imm.showSoftInput(it.Y0, 0)) {
                                it.j1 = -1L
                                return
                            }
                            val task = it.i1
                            it.Y0.removeCallbacks(task)
                            it.Y0.postDelayed(task, 50L)
                        }
                    }
                }
            }
            10 -> {
                val f = target as i_2
                // Same retry rule as kind 9, using B as the start time, y as the view and A as the
                // task to repost.
                if (f.B != -1L && SystemClock.currentThreadTimeMillis() < f.B + 1000) {
                    if (f.y == null || !f.y.isFocused()) {
                        f.B = -1L
                    } else {
                        val imm =
                            f.y.getContext().getSystemService("input_method") as InputMethodManager
                        if (imm.showSoftInput(f.y, 0)) {
                            f.B = -1L
                            return
                        }
                        f.y.removeCallbacks(f.A)
                        f.y.postDelayed(f.A, 50L)
                    }
                }
            }
            11 -> {
                val f = target as PreferenceFragment
                f.apply {
                    c.focusableViewAvailable(c)
                }
            }
            12 -> {
                val f = target as c0_2
                f.apply {
                    c.focusableViewAvailable(c)
                }
            }
            13 -> {
                val f = target as f0_2
                f.t()
            }
            14 -> {
                val f = target as TwoStatePreference
                f.J()
            }
            15 -> {
                // Stays empty unless the whole guarded block succeeds, so failures notify nobody.
                var invalidatedTableIds = emptySet<Int>()
                (target as o_2).apply {
                    // Held for the whole database pass and released in the finally block, even
                    // when an exception is caught.
                    val readLock = a.i.readLock()
                    readLock.lock()

                    try {
                        // compareAndSet lets only one run take the pending flag f; the flag stays
                        // cleared even if the query below then fails.
                        if (b() && f.compareAndSet(true, false) && !a.h().r().i()) {
                            val database = a.h().r()
                            database.b()
                            try {
                                invalidatedTableIds = collectInvalidatedTableIds()
                                // q() is reached only if collecting ids did not throw, while e()
                                // in the finally block always runs after b().
                                database.q()
                            } finally {
                                database.e()
                            }
                        }
                    } catch (e2: IllegalStateException) {
                        // Both exception types are logged and swallowed, so a failure here does
                        // not reach the caller of run().
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2)
                    } catch (e2: SQLiteException) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2)
                    } finally {
                        readLock.unlock()
                    }
                    if (invalidatedTableIds.isNotEmpty()) {
                        // Entries of k are read under k's lock, after the read lock has been
                        // released, and each one receives the same set of ids.
                        synchronized(k) {
                            val iter = k.iterator()
                            while (iter.hasNext()) {
                                val wrapper = (iter.next() as Map.Entry<*, *>).value as m
                                wrapper.a(invalidatedTableIds)
                            }
                        }
                    }
                }
            }
            16 -> {
                (target as Worker).apply {
                    try {
                        // Any Throwable from e(), including Errors, goes to e.k instead of
                        // propagating.
                        e.j(e())
                    } catch (th: Throwable) {
                        e.k(th)
                    }
                }
            }
            17 -> {
                (target as VLinearMenuView).apply {
                    refreshItems()
                }
            }
            18 -> {
                (target as MenuShadowHelper).apply {
                    // Removing pending messages with the same what before sending means repeated
                    // runs restart the 100 ms delay, leaving one queued message.
                    val delayMessage = animHelper.obtainMessage(0xFF)
                    if (delayMessage != null) {
                        animHelper.removeMessages(delayMessage.what)
                        animHelper.sendMessageDelayed(delayMessage, 100L)
                    }
                }
            }
            19 -> {
                val b = target as UpdateCheckPreference
                val content = b.listContent
                if (content != null) {
                    // Each flag is reset only when isApplicable accepts defaultHeight; a null
                    // listContent skips both.
                    if (content.isApplicable(content.defaultHeight)) {
                        content.disableHeightAdjust = false
                        content.fixedItemHeight = 0
                    }

                    val content1 = b.listContent
                    if (content1.isApplicable(content1.defaultHeight)) {
                        content1.disableMinHeight = false
                    }
                }
            }
            20 -> {
                (target as TextInputLayout).apply {
                    val r = c.g
                    r.performClick()
                    // Jumping drawables to their current state after the click shows the new state
                    // without a transition animation.
                    r.jumpDrawablesToCurrentState()
                }
            }
            21 -> {
                (target as View).apply {
                    requestLayout()
                }
            }
            22 -> {
                (target as VAboutView).apply {
                    try {
                        // A failure in the taskbar check is only logged; applyLayoutState is
                        // skipped when bindState is null.
                        isSplitScreen = isTaskBarVisible(contextBridge)
                        bindState?.let { applyLayoutState(it) }
                    } catch (e2: Exception) {
                        LogUtils.d(e2, "VAboutView", "onWindowFocusChanged taskbar show ")
                    }
                }
            }
            23 -> {
                (target as HeaderScrollingViewBehavior).apply {
                    // Layout is requested again only when the header already has a pending
                    // request.
                    if (headerLayout != null && headerLayout.isLayoutRequested()) {
                        headerLayout.requestLayout()
                    }
                }
            }
            24 -> {
                (target as AcceptClickListener).apply {
                    activity.finish()
                }
            }
            25 -> {
                val sing = target as RightMessageHolder
                sing.progressBar.setVisibility(View.GONE)
                sing.errorImage.setVisibility(View.VISIBLE)
                sing.errorTipText.setVisibility(View.VISIBLE)
            }
            26 -> {
                (target as HelpDetailDialogClickListener).apply {
                    owner.dialog.sheet.bluetoothSdk.startScan()
                }
            }
            27 -> {
                (target as ObjectTriple).apply {
                    (first as DelayedTask?)?.run()
                    // The optional DelayedTask in first runs synchronously before the device is
                    // selected.
                    val deviceId = second as String
                    (third as HelpDetailSheet).apply {
                        bluetoothSdk.selectDevice(deviceId) // 先选中
                        // Stores the device id together with the wall-clock time at selection.
                        pendingTimePair = Pair(deviceId, System.currentTimeMillis())
                        val viewData = userViewData
                        // The first argument is "1" only when behavior.u equals 3, and the last is
                        // "1" only when userViewData exists with status 0; otherwise both are "2".
                        AppDataReportManager.getInstance(context).reportHandleStartIntercom(
                            if (behavior.u == 3) "1" else "2",
                            "1",
                            myDeviceType,
                            if (viewData != null && viewData.status == 0) "1" else "2"
                        )
                    }
                }
            }
            28 -> {
                (target as WeakReference<*>).apply {
                    (get() as HelpMessageListActivity?)?.let {
                        // Nothing runs if the activity was collected or is finishing.
                        if (!it.isFinishing) {
                            // A null result from f() counts as not matched.
                            val isDeviceMatched = true == it.viewModel.f()
                            // Passes the WeakReference itself, not the activity, on to the
                            // UI-thread task.
                            it.runOnUiThread(HelpDetailTask(this, isDeviceMatched, 1))
                        }
                    }
                }
            }
            else -> {
                HoverLog.trace("doComputePosition")
                (target as MultiShadowHelper).computePosition(null, 0x2, false)
            }
        }
    }
}
