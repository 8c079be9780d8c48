package com.vivo.walkietalkie

import android.graphics.drawable.Drawable
import com.vivo.walkietalkie.biz_common.ui.BaseFragment

/**
 * Data class: equality and copy cover all fields, including the icons and fragment instances.
 */
data class NavMenuItem(
    val title: Int,
    val startIcon: Drawable,
    val endIcon: Drawable,
    val itemId: Int,
    val greyToBlue: String,
    val blueToGrey: String,
    val fragment: BaseFragment
)
