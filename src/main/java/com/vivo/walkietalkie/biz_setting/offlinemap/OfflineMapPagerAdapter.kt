/*
 * Backs a ViewPager2 through FragmentStateAdapter, which builds each page's fragment on demand and
 * saves its state through the given fragment manager and lifecycle.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The offline-map manager's two tabs: 0 the city list, 1 the downloads (VOfflineMapActivity.tabTitles). */
class OfflineMapPagerAdapter(val fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Fixes the pager at two pages, so createFragment is only asked for positions 0 and 1.
     */
    override fun getItemCount(): Int = 2

    /**
     * Every position other than 0 yields the downloads list, and each call builds a new fragment.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) VCityListFragment() else DownloadCityList()
}
