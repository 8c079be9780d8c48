/*
 * When the watched view lays out, type 0 places the fragment's guide view and blank view just
 * below its bottom edge, offset by the fragment's bottomInset. Other type values do nothing.
 */
package com.vivo.walkietalkie.biz_chat.fragment

import android.view.View
import android.view.ViewGroup
import com.torviria.widget.blank.VBlankView
import com.vivo.walkietalkie.biz_common.ui.GuideView
import kotlin.math.abs

/**
 * type 0 expects an IntercomListFragment as target: the guide and the blank view follow the title
 * bar's bottom. (The group's other role, Material's CarouselLayoutManager, is the real library's.)
 */
class LayoutChangeListener(private val type: Int, private val target: Any) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (type) {
            0 -> {
                val fragment = target as IntercomListFragment
                val mlp =
                    (fragment.binding!!.statusContainer as GuideView).layoutParams as ViewGroup.MarginLayoutParams
                // For example, view.y 0, a height of 120 and a bottomInset of 80 give a top margin
                // of 200; abs keeps the height non-negative.
                mlp.topMargin = (view.y + abs(bottom - top) + fragment.bottomInset).toInt()
                (fragment.binding!!.statusContainer as GuideView).layoutParams = mlp

                val moreTip =
                    (fragment.binding!!.secondaryView as VBlankView).layoutParams as ViewGroup.MarginLayoutParams
                moreTip.topMargin = (view.y + abs(bottom - top) + fragment.bottomInset).toInt()
                (fragment.binding!!.secondaryView as VBlankView).layoutParams = moreTip
            }

        }
    }
}
