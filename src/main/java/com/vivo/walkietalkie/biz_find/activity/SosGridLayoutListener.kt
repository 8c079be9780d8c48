/*
 * Rebuilds the SOS grid whenever the laid-out width changes. It computes how many columns fit,
 * then installs a fresh layout manager, spacing decoration and BodyItemAdapter, refills the
 * adapter with the activity's selected contacts and calls refreshGrid. The width, column count and
 * adapter are written back to the activity, where the click listener and other code read them.
 */
package com.vivo.walkietalkie.biz_find.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.body.list.BodyItemAdapter
import app.body.list.GridSpacingItemDecoration
import com.vivo.walkietalkie.biz_common.R
import app.route.DensityUtils
import kotlin.math.abs

class SosGridLayoutListener(private val activity: SendSOSActivityKt) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val width = abs(right - left)
        // A zero width or an unchanged width skips the rebuild, so repeated layout passes do not
        // recreate the adapter.
        if (width > 0 && width != activity.lastWidth) {
            activity.lastWidth = width
            val paddingHorizontal = DensityUtils.dpToPx(14.0f)
            val columnSpacing = DensityUtils.dpToPx(12.0f)
            val minItemWidth = DensityUtils.dpToPx(96.0f)
            val totalWidth = width - paddingHorizontal * 2
            // Integer division. At one pixel per dp and a width of 360: totalWidth = 332,
            // spanCount = 344 / 108 = 3, and itemWidth = (332 - 24) / 3 = 102.
            var spanCount = (totalWidth + columnSpacing) / (minItemWidth + columnSpacing)
            if (spanCount < 1) {
                spanCount = 1
            }
            val itemWidth = (totalWidth - (spanCount - 1) * columnSpacing) / spanCount
            val layoutManager = GridLayoutManager(activity, spanCount)
            activity.binding!!.recyclerView.layoutManager = layoutManager
            val itemSpacing = activity.resources.getDimensionPixelSize(R.dimen.sos_grid_vertical_spacing)
            // Removes the previous decoration so spacing does not stack across rebuilds; only
            // index 0 is removed.
            if (activity.binding!!.recyclerView.itemDecorationCount > 0) {
                activity.binding!!.recyclerView.removeItemDecorationAt(0)
            }
            activity.binding!!.recyclerView.addItemDecoration(GridSpacingItemDecoration(spanCount, columnSpacing, itemSpacing))
            activity.spanCount = spanCount
            activity.bodyAdapter = BodyItemAdapter(activity, itemWidth, spanCount)
            activity.binding!!.recyclerView.adapter = activity.bodyAdapter
            activity.bodyAdapter!!.owner = SosPermissionCallback(activity)
            val selectedContacts = activity.selectedContacts
            activity.bodyAdapter?.setItems(selectedContacts)
            activity.refreshGrid(selectedContacts.size, spanCount)
            // The adapter was set inside this layout pass, whose end drops the grid's own layout
            // request (View.layout clears it after the layout-change listeners): ask again on the
            // next frame, or the chips show only when something else lays the screen out.
            v?.post { v.requestLayout() }
        }
    }
}
