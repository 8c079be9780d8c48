/*
 * Reacts to a find status by switching the discover screen between its active layout (status 0)
 * and its startup guide (any other status). A non-zero status tears state down: it removes the
 * help observer and marker, ends SOS, hides the open sheets, resets the map owner, removes the
 * uiState observers and clears the stored owner. Status 0 registers observers for the discover UI
 * state and the unread count, may show the location sharing dialog, and posts a refresh 500 ms
 * later. Both paths end by storing the status in currentPage and emitting whether the sheet is
 * visible.
 */
package com.vivo.walkietalkie.biz_find.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import com.vivo.libbase.log.LogUtils
import model.DiscoverUiState
import app.eventreport.AppDataReportManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking

/** Observe discover data. */
class DiscoverDataObserver(private val fragment: DiscoverFragment) : (Int) -> Unit {
    override fun invoke(findStatus: Int) {
        val binding = fragment.binding!!
        LogUtils.debug(fragment.logTag2, "observerDiscoverData $findStatus")
        fragment.updateDivider(findStatus)
        // Any non-zero value takes this branch, so 1 and 2 both lead to the guide.
        if (findStatus != 0) {
            binding.helpDetailSheet.label?.let { helpId ->
                fragment.viewModel.removeObserver(helpId)
                fragment.mapController?.removeHelpMarker(helpId)
            }
            binding.startupGuideView.updateTipText(findStatus)
            binding.startupGuideView.show()
            if (fragment.isRootDiscover) {
                AppDataReportManager.getInstance(fragment.context).reportFindOpen("1")
            }
            binding.bluetoothView.visibility = View.GONE
            binding.locationText.setAccessibilityEnabled(false)
            binding.listItem.visibility = View.GONE
            binding.coordinatorLayout.vToolbar.menu.clear()
            binding.coordinatorLayout.vToolbar.setSubtitle("")
            fragment.viewModel.endSOS()
            fragment.mapController?.let {
                it.mapView.setAnimation(false)
                it.updateOwnerInfo(-1)
            }
            binding.titleText.visibility = View.GONE
            fragment.viewModel.uiState.removeObservers(fragment.viewLifecycleOwner)
            if (binding.allDeviceSheet.isContentVisible()) {
                binding.allDeviceSheet.hide()
            }
            if (binding.helpListSheet.isContentVisible()) {
                binding.helpListSheet.hide()
            }
            if (binding.allDeviceSheet.isContentVisible()) {
                binding.allDeviceSheet.hide()
            }
            if (binding.helpDetailSheet.isShowing()) {
                binding.helpDetailSheet.hide()
            }
            // Blocks the calling thread until the owner is cleared and false is emitted; the emit
            // after the branch then sends false a second time.
            runBlocking {
                // The owner's stored address is deleted off the main thread (Room refuses it there).
                withContext(Dispatchers.IO) { fragment.viewModel.discoverInfoProvider.clearOwner() }
                fragment.sheetVisibleFlow.emit(false)
            }
        } else {
            if (binding.startupGuideView.hasBeenShown) {
                binding.startupGuideView.fadeOut()
            }
            binding.startupGuideView.hasBeenShown = false
            binding.listItem.visibility = View.VISIBLE
            binding.locationText.setAccessibilityEnabled(true)
            // currentPage still holds the previous status here, so a change from 2 to 0 runs
            // permissionEnsure, while a repeated 0 does not.
            if (fragment.currentPage != 0) {
                fragment.permissionEnsure()
            }
            fragment.viewModel.discoverUIObserver(fragment.viewLifecycleOwner)
                .observe(fragment.viewLifecycleOwner) { state ->
                    if (state != null && fragment.binding != null) {
                        DiscoverFragment.showDiscover(fragment, state as DiscoverUiState)
                    }
                }
            val viewModel = fragment.viewModel
            val context = fragment.requireContext()
            val showDialog = context.getSharedPreferences(viewModel.keyVersionLocationShared, Context.MODE_PRIVATE)
                .getBoolean(viewModel.keyNeedShowLocationSharedDialog, false)
            if (showDialog) {
                if (fragment.isFragmentVisible) {
                    fragment.showLocationSharedDialog()
                } else {
                    fragment.pendingLocationDialog = true
                }
            }
            // The unread count of the heard devices goes to the help detail sheet.
            fragment.viewModel.getUnReadCount(fragment.viewLifecycleOwner).observe(fragment.viewLifecycleOwner) { count ->
                fragment.binding?.helpDetailSheet?.setUnreadCount(count)
            }
            // Posted on the device sheet, so the refresh runs 500 ms later on that view's message
            // queue.
            binding.allDeviceSheet.postDelayed(
                DiscoverRefreshRunnable(fragment, 0),
                500L
            )
        }
        // Stored only after both branches, so the currentPage check above sees the earlier status.
        fragment.currentPage = findStatus
        runBlocking {
            fragment.sheetVisibleFlow.emit(findStatus == 0)
        }
    }
}
