/*
 * Applies each emitted device list to the list fragment. It first toggles the views that depend on
 * an empty list, then sorts the devices, moves connected ones to the top, and updates the adapter
 * through a DiffUtil diff. binding!! throws if a list arrives while the fragment's binding is
 * null.
 */
package com.vivo.walkietalkie.biz_chat.fragment

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.compare.DeviceComparator
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.adapter.MultiDiffCallback
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout
import kotlinx.coroutines.flow.FlowCollector

class DeviceListCollector(private val fragment: IntercomListFragment) :
    FlowCollector<List<UserViewData>> {

    override suspend fun emit(value: List<UserViewData>) {
        val list = value
        // The blank view shows only for an empty list in intercomMode 0. Any other mode hides it,
        // so an empty list in mode 1 leaves it GONE.
        var allDisconnected = list.isEmpty()
        if (fragment.intercomMode != 0) {
            allDisconnected = false
        }
        val binding = fragment.binding!!
        val vBlank = binding.secondaryView as VBlankView
        val vblankVisible = vBlank.visibility
        // Changing only on a mismatch avoids repeating show
        // or dismiss.
        if (allDisconnected && vblankVisible == View.GONE) {
            vBlank.visibility = View.VISIBLE
            vBlank.show()
        } else if (!allDisconnected && vblankVisible == View.VISIBLE) {
            vBlank.visibility = View.GONE
            vBlank.dismiss()
        }
        fragment.showOrHide(allDisconnected)
        (fragment.binding!!.commonLayout as VCommonLayoutCoordinator).appBarLayout?.setKeepStateAppbarExpandedCollapsed(list.isEmpty())
        val switchVisibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        (fragment.binding!!.switchButton as CustomRefreshLayout).visibility = switchVisibility
        val intercomList = fragment.mHistoryDeviceAdapter
        val sortedList = list.sortedWith(DeviceComparator(7))
        val updatedData = intercomList.moveConnectedToTop(sortedList)
        // List equality compares elements, so an unchanged list skips both the diff and the log.
        if (intercomList.devices != updatedData) {
            val diffResult = DiffUtil.calculateDiff(
                MultiDiffCallback(0, intercomList.devices, updatedData), true
            )
            // The adapter must hold the new list before dispatchUpdatesTo, because the item
            // notifications it sends make the adapter read its data.
            intercomList.devices = updatedData
            diffResult.dispatchUpdatesTo(
                intercomList
            )
            LogUtils.debug(
                "HistoryDeviceAdapter",
                "updateData: newData=$sortedList"
            )
        }
    }
}
