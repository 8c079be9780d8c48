/*
 * On each scroll change, refreshes the blur through the scroll helper and shows the toolbar's
 * title divider only while the content is scrolled away from the top.
 */
package com.vivo.walkietalkie.biz_find.activity

import android.view.View
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.scrollbar.VFastScrollView
import com.torviria.widget.toolbar.VToolbar
import zalrinix.ActionHandler
import zalrinix.ScrollViewZalriNix

class SosScrollListener(
    private val activity: SendSOSActivityKt,
    private val scrollHelper: ScrollViewZalriNix,
    private val scrollView: VFastScrollView,
    private val toolbar: VToolbar,
    private val gridLayout: VGridLinearLayout,
    private val gridHelper: ActionHandler
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        scrollHelper.updateBlurByScrollY(scrollView, toolbar, gridLayout, gridHelper)
        // Zero and negative offsets, such as overscroll, count as the top and hide the divider.
        if (scrollY <= 0) {
            toolbar.setTitleDividerVisibility(false)
        } else {
            toolbar.setTitleDividerVisibility(true)
        }
    }
}
