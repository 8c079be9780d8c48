package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.Tab

/**
 * Keeps the offline-map screen's tabs in step with its pager's pages: one tab per page, configured
 * by [configure], rebuilt whenever the pager's adapter reports a change.
 */
class OfflineMapTabMediator(
    private val tabLayout: VTabLayout,
    private val viewPager: ViewPager2,
    private val configure: (Tab, Int) -> Unit,
) {
    /**
     * A non-null adapter marks the mediator as attached. Nothing here resets it, so the mediator
     * is attached at most once.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    fun attach() {
        // Attaching twice would register a second data observer, so a repeat attach throws.
        check(adapter == null) { "TabLayoutMediator is already attached" }
        // The adapter is read from the pager, so it must be set before this step.
        val pagerAdapter = checkNotNull(viewPager.adapter) {
            "TabLayoutMediator attached before ViewPager2 has an adapter"
        }
        adapter = pagerAdapter
        // Every kind of change rebuilds all tabs rather than patching single ones.
        pagerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = populateTabs()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = populateTabs()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = populateTabs()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = populateTabs()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = populateTabs()
        })
        // The first fill is for the pages the adapter already has.
        populateTabs()
    }

    private fun populateTabs() {
        // Tabs are cleared first, so a rebuild never leaves duplicates.
        tabLayout.removeAllTabs()
        // A null adapter counts as zero pages: no tabs and no selection.
        val count = adapter?.itemCount ?: 0
        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            configure(tab, position)
            // Tabs are added unselected so that adding does not move the pager. The selection is
            // set once, below.
            tabLayout.addTab(tab, false)
        }
        // The pager's page is the selected tab, clamped to the last one.
        if (count > 0) {
            // For example, a pager on page 3 with 2 tabs selects tab 1.
            val current = minOf(viewPager.currentItem, tabLayout.tabCount - 1)
            // Skipping an already selected tab avoids a redundant selection callback.
            if (current != tabLayout.selectedTabPosition) {
                tabLayout.selectTab(tabLayout.getTabAt(current), true)
            }
        }
    }
}
