/*
 * Click listener that runs the action only when at least intervalMillis (1000 ms by default) of
 * elapsed realtime has passed since the last accepted click, so faster repeat clicks are dropped.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val intervalMillis: Long,
    private val action: Function0<Any?>) : View.OnClickListener
{
    private var lastClickTime = 0L

    constructor(action: Function0<Any?>) : this(1000L, action)

    @Synchronized
    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < intervalMillis) return
        lastClickTime = now
        action.invoke()
    }
}
