/*
 * Temporary touch listener installed by the long-press handler. It forwards every event to the
 * listener it wraps. On up or cancel it puts that listener back on the view, lets it handle the
 * event, and then resets scale, alpha and touch state. It therefore lasts for only one gesture.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.view.MotionEvent
import android.view.View
import com.torviria.core.utils.NullSafeViews

class ScaleResetTouchListener(
    private val view: View,
    private val listener: View.OnTouchListener?,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val actionMasked: Int = event.action
        return if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // The wrapped listener is restored before the event is forwarded, so the wrapper
            // removes itself even if that listener throws.
            view.setOnTouchListener(listener)
            (listener?.run {
                onTouch(v, event)
            } ?: false).also {
                // 重置 View 状态
                view.scaleX = 1.0f
                view.scaleY = 1.0f
                NullSafeViews.setAlpha(view, 1f)
                NullSafeViews.resetTouchState(view)
            }
        } else {
            // With no wrapped listener, events are reported as not consumed.
            listener?.onTouch(v, event) ?: false
        }
    }
}
