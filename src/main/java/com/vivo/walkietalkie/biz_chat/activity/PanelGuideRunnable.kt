/*
 * Runs one posted UI step chosen by mode and casts the held activity to the type that mode
 * expects; an activity of another type throws ClassCastException.
 */
package com.vivo.walkietalkie.biz_chat.activity

import androidx.appcompat.app.AppCompatActivity
import com.vivo.walkietalkie.biz_common.ui.GuideBlueToothView

/**
 * Mode 0 hides the bluetooth guide of [IntercomPanelActivity]; other modes finish [TransparentActivity].
 */
internal class PanelGuideRunnable(private val activity: AppCompatActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                ((activity as IntercomPanelActivity).binding.blankView as GuideBlueToothView).hide()
            }
            else -> (activity as TransparentActivity).finish()
        }
    }
}
