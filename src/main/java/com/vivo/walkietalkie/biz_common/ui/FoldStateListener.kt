/*
 * Reacts to a fold-state change on a BaseActivity. It logs the state, lets the activity adjust its
 * system bars, and after 200 ms re-reads the gesture and task-bar state on the main thread. It
 * then sets the screen orientation.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import com.vivo.libbase.log.LogUtils

class FoldStateListener(private val activity: BaseActivity) {
    fun onFoldStateChanged(state: Int) {
        LogUtils.debug(activity.logTag, "foldStateManager change $state")

        activity.onSystemBarsChanged(state)

        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(activity, 0), 200L)

        // State 2 lets the system choose the orientation; any other state locks the screen to
        // portrait.
        activity.requestedOrientation = when (state) {
            2 -> {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
