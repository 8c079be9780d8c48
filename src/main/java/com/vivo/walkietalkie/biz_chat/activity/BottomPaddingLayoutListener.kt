/*
 * Sets the message list's bottom padding once, on the next global layout. The padding is 100 dp
 * converted to pixels when withBottomPadding is true and zero otherwise. The other three paddings
 * are kept.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.view.ViewTreeObserver
import app.route.DensityUtils

class BottomPaddingLayoutListener(
    val activity: IntercomMessageListActivity,
    val withBottomPadding: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val binding = activity.binding!!
        // Removes itself first, so the padding is applied only on this layout pass and not on
        // every later one.
        binding.bottomLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        activity.binding!!.bottomLayout.height.also {
            activity.binding!!.rvMessages.setPadding(
                activity.binding!!.rvMessages.paddingLeft,
                activity.binding!!.rvMessages.paddingTop,
                activity.binding!!.rvMessages.paddingRight,
                if (withBottomPadding) DensityUtils.dp2px(100) else 0
            )
        }
    }
}
