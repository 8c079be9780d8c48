package com.vivo.walkietalkie.biz_setting.offlinemap

import app.search.SearchListener2
import com.torviria.widget.search.VSearchView

/**
 * The offline-map screen's search: the typed text searches the offline manager's cities; the
 * search state tells the screen what to show (-1 no search, 1 searching with no text, 0 text
 * typed).
 */
class OfflineMapSearchListener(
    private val activity: VOfflineMapActivity,
    private val searchView: VSearchView,
) : SearchListener2 {

    override fun onSearchTextChanged(text: String) {
        // Text changes outside search (the clear on switching back) only reset the keyword.
        val viewModel = activity.viewModel
        viewModel.searchKeyword = text
        // The search runs on every change, even with empty text and outside search mode.
        viewModel.offlineManager.searchCities(text)
        if (searchView.isSearchActive()) {
            viewModel.updateSearchState(if (text.isEmpty()) 1 else 0)
        }
    }

    override fun onSearchSwitched(toSearch: Boolean) {
        val viewModel = activity.viewModel
        if (toSearch) {
            // Entering search again keeps the last keyword, so an earlier "xi" shows results (0)
            // rather than the empty state (1).
            viewModel.updateSearchState(if (viewModel.searchKeyword.isNullOrEmpty()) 1 else 0)
        } else {
            viewModel.updateSearchState(-1)
            // Leaving search empties the result list. The keyword itself is left to the
            // text-change callback.
            activity.mSearchListViewAdapter.setData(ArrayList())
        }
    }
}
