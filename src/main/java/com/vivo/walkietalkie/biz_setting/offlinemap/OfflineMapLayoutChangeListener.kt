/*
 * On each layout pass, the pager gets the content layout's start and end padding minus 2 dp each,
 * and its own vertical padding is kept as it is.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import android.view.View

import app.route.DensityUtils

class OfflineMapLayoutChangeListener(val activity: VOfflineMapActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val binding = activity.binding!!
        val verticalPaddingTop = binding.viewPager.paddingTop
        val verticalPaddingBottom = binding.viewPager.paddingBottom
        // For example, if 2 dp comes to 4 px and the start padding is 48 px, the pager's left
        // padding becomes 44 px.
        val leftPadding = binding.contentLayout.paddingStart - DensityUtils.dpToPx(2.0f)
        val rightPadding = binding.contentLayout.paddingEnd - DensityUtils.dpToPx(2.0f)
        binding.viewPager.setPadding(
            leftPadding,
            verticalPaddingTop,
            rightPadding,
            verticalPaddingBottom,
        )
    }
}
