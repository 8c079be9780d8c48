package com.vivo.walkietalkie

import android.graphics.drawable.Drawable
import com.vivo.walkietalkie.biz_common.ui.BaseFragment

/**
 * One tab of the home page. Its fragment is made the first time it is needed (the nav graph names
 * its class), and the same instance serves the tab from then on.
 */
data class NavMenuItem(
    val title: Int,
    val startIcon: Drawable,
    val endIcon: Drawable,
    val itemId: Int,
    val greyToBlue: String,
    val blueToGrey: String,
    private val fragmentMaker: () -> BaseFragment,
) {
    val fragment: BaseFragment by lazy(fragmentMaker)
}
