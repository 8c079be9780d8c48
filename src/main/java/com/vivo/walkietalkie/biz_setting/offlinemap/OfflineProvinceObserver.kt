/*
 * Reloads the province list whenever the observed data changes. It copies the non-null groups into
 * the adapter's items and wraps them in a new ExpandableList. That list is diffed against the
 * adapter's current list, and the current list is then refilled in place and handed back to the
 * adapter. Expanded groups stay expanded only when the group count is unchanged; otherwise every
 * group starts collapsed.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.recyclerview.widget.DiffUtil
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.adapter.MultiDiffCallback
import expand.OfflineRecycleAdapter
import offlinemap.expandable.ExpandableList
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import com.vivo.walkietalkie.biz_common.offlinemap.models.ExpandableGroup

internal class OfflineProvinceObserver(private val fragment: VCityListFragment): (List<ExpandableGroup<OfflineMapCity>?>?) -> Unit {
    override fun invoke(list: List<ExpandableGroup<OfflineMapCity>?>?) {
        LogUtils.debug(fragment.tagName, "initRecyclerView offlineProvinces : $list")
        // This expects the binding to be set and the adapter to be an OfflineRecycleAdapter; if
        // not, the cast or !! throws.
        val adapter = (fragment.binding!!.primaryView as VRecyclerView).adapter as OfflineRecycleAdapter
        val items = adapter.items
        items?.clear()
        if (list != null) {
            items?.addAll(list.filterNotNull())
        }
        var result: DiffUtil.DiffResult
        val offlineOld = adapter.expandableList
        val offlineNew = ExpandableList(items)
        // Keep the expanded states while the group count is unchanged, else collapse all groups
        offlineNew.expandedStates = if (items?.size == offlineOld.groups?.size) {
            offlineOld.expandedStates
        } else {
            // The array always has at least one slot: zero items gives a one-element array, and
            // five items gives five.
            BooleanArray(Integer.max(items?.size ?: 0, 1))
        }
        // The diff must run before the old list's groups are replaced, because that list still has
        // to hold the previous contents. Passing true lets DiffUtil detect moved items.
        result = DiffUtil.calculateDiff(MultiDiffCallback(2, offlineOld, offlineNew), true)
        if (items?.size != offlineOld.groups?.size) {
            offlineOld.expandedStates = BooleanArray(Integer.max(items?.size ?: 0, 1))
        }
        offlineOld.groups?.clear()
        if (items != null) {
            offlineOld.groups?.addAll(items)
        }
        adapter.expandableList = offlineOld
        // Updates are dispatched only after the adapter holds the refreshed list, so rebinding
        // reads the new groups.
        result.dispatchUpdatesTo(adapter)
    }
}
