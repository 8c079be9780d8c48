package com.vivo.walkietalkie.biz_chat.fragment

import android.view.View
import android.view.ViewGroup
import app.worker.TaggedRunnable
import com.google.android.material.carousel.CarouselLayoutManager
import com.torviria.widget.blank.VBlankView
import com.vivo.walkietalkie.biz_common.ui.GuideView
import kotlin.math.abs

/**
 * type 0 expects an IntercomListFragment as target; any other type expects a
 * CarouselLayoutManager.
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
                // Places the view directly below the changed view: its y plus its height plus the
                // fragment's bottom inset, e.g. y 100, height 60, inset 24 gives 184.
                mlp.topMargin = (view.y + abs(bottom - top) + fragment.bottomInset).toInt()
                (fragment.binding!!.statusContainer as GuideView).layoutParams = mlp

                val moreTip =
                    (fragment.binding!!.secondaryView as VBlankView).layoutParams as ViewGroup.MarginLayoutParams
                moreTip.topMargin = (view.y + abs(bottom - top) + fragment.bottomInset).toInt()
                (fragment.binding!!.secondaryView as VBlankView).layoutParams = moreTip
            }

            else -> {
                val fragment = target as CarouselLayoutManager
                // Posts only when the bounds actually moved, so a layout pass with unchanged
                // bounds doesn't queue work.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(TaggedRunnable(4, fragment))
                }
            }
        }
    }
}
