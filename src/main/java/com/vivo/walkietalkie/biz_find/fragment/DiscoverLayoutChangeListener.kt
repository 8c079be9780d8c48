/*
 * Keeps the startup guide view placed below the view it listens to: on each layout change, its top
 * margin becomes that view's y plus its new height plus the fragment's lastSheetState.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

class DiscoverLayoutChangeListener(private val fragment: DiscoverFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val binding = fragment.binding!!
        val params = binding.startupGuideView.layoutParams as ViewGroup.MarginLayoutParams
        val height = abs(bottom - top).toFloat()
        // E.g. y 100, top 0, bottom 240 and lastSheetState 50 give a top margin of 390;
        // reassigning the params applies it.
        params.topMargin = (v.y + height + fragment.lastSheetState).toInt()
        fragment.binding!!.startupGuideView.layoutParams = params
    }

}
