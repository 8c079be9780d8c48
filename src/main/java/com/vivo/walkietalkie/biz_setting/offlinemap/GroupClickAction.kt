/*
 * Handles a tap on a group row by asking the view model to look up the entry at that position. If
 * the entry is in LIST_FOR_OFFLINE_NO_DATA, it shows a tip toast on the main thread.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libbase.utils.ToastUtils
import com.vivo.libmap.R
import com.vivo.libmap.com.vivo.libmap.entry.LIST_FOR_OFFLINE_NO_DATA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GroupClickAction(
    private val fragment: VCityListFragment,
    private val position: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (LIST_FOR_OFFLINE_NO_DATA.contains(fragment.viewModel.filterOfflineMapByPosition(position))) {
            withContext(Dispatchers.Main) {
                // If the fragment currently has no activity, the toast is skipped instead of
                // failing.
                fragment.activity?.let { activity ->
                    ToastUtils.showToast(activity, fragment.getString(R.string.taiwan_tips))
                }
            }
        }
    }
}
