/*
 * After each layout pass of the guide view, calls adjustContentHeight with the new height and
 * width only if the size changed. Once the view has been shown, it also refreshes the dividers
 * from the scroll view's current scroll offset.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.view.View

class GuideViewLayoutListener(private val guideView: GuideView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val width = right - left
        val height = bottom - top
        val oldWidth = oldRight - oldLeft
        val oldHeight = oldBottom - oldTop
        if (height != oldHeight || width != oldWidth) {
            guideView.adjustContentHeight(height, width)
        }
        if (guideView.hasBeenShown) {
            guideView.updateDividers(guideView.binding.scrollView.scrollY,false)
        }
    }
}
