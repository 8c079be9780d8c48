package com.vivo.walkietalkie.biz_common.ui

import android.view.KeyEvent
import com.vivo.walkietalkie.biz_common.BaseApplication

class DelayedTask(private val target:KeyEvent.Callback, private val type: Int) : Runnable {
    /** @suppress */
    override fun run() {
        // Type 0 expects the target to be a BaseActivity. (The group's GuideView kind is created
        // nowhere: GuideViewLayoutListener sizes the guide itself.)
        when (type) {
            0 -> {
                // The gesture and task-bar states are read again for the new screen form.
                val foldStateManager = ((target as BaseActivity).application as BaseApplication).appContainer.foldStateManager
                foldStateManager.updateGestureState()
                foldStateManager.updateTaskBarShowOrNot()
            }
        }
    }
}
