package com.vivo.walkietalkie.biz_common.ui

import android.view.View
import android.widget.FrameLayout

// Click handler shared by GuideView (mode 0) and MapEmptyView (any other mode)
class ViewClickListener(
    private val target: FrameLayout,
    private val mode: Int
) : View.OnClickListener {
    /**
     * The cast is unchecked: mode 0 requires a GuideView target, and any other mode requires a
     * MapEmptyView, or a ClassCastException is thrown.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val guideView = target as GuideView
                // The listener is told before the fade-out starts.
                guideView.listener?.onDismiss()
                guideView.fadeOut()
            }
            else -> (target as MapEmptyView).performClick()
        }
    }
}
