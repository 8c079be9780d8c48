/*
 * One click handler serves several controls of the offline map screen, and the action number given
 * at construction picks what a click does. Action 0 leaves search mode, action 1 hides the
 * keyboard and closes the activity, and any other value scrolls lists back to the top. The handler
 * works directly on the activity's binding, view model, adapters and pager, so those must exist
 * before any click arrives.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.libbase.log.LogUtils

class OfflineMapClickListener(val activity: VOfflineMapActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // Leave search mode and clear the search results
            0 -> {
                // Outside search mode this branch does nothing, so a repeated tap is harmless.
                if (activity.binding.searchView.isSearchActive()) {
                    activity.binding.searchView.delegate.resetSearch(false)
                    // -1 is the state the view model's search flow starts with, so this puts the
                    // screen back to its initial state.
                    activity.viewModel.updateSearchState(-1)
                    activity.mSearchListViewAdapter.setData(ArrayList())
                    activity.binding!!.searchList.visibility = View.GONE
                }
            }

            // Hide the soft keyboard and close the page
            1 -> {
                val currentFocus = activity.currentFocus
                if (currentFocus != null) {
                    val inputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
                activity.finish()
            }

            // Scroll the current page, and the search results when searching, back to the top
            else -> {
                val pageAdapter = activity.mPageAdapter
                val currentItem = activity.binding!!.viewPager.currentItem
                val fragmentManager = pageAdapter.fragmentManager
                // The pager position is used as an index into the manager's fragment list. The
                // size check skips the scroll, instead of throwing, when that page's fragment is
                // not in the list yet.
                if (fragmentManager.fragments.size >= currentItem + 1) {
                    val fragment = fragmentManager.fragments[currentItem]
                    if (fragment != null) {
                        if (fragment is VCityListFragment) {
                            LogUtils.debug(fragment.tagName, "goTop")
                            (fragment.binding!!.primaryView as VRecyclerView).scrollToTop(true)
                        }
                        if (fragment is DownloadCityList) {
                            LogUtils.debug(fragment.tagName, "goTop")
                            // backToTop is nullable, so the scroll is skipped if the fragment has
                            // not set it.
                            fragment.callbacks.backToTop?.invoke()
                        }
                    }
                }
                // The search result list scrolls as well, apart from whatever the page did above.
                if (activity.binding.searchView.isSearchActive()) {
                    activity.binding!!.recyclerView.scrollToTop(true)
                }
            }
        }
    }
}
