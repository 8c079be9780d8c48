package com.vivo.walkietalkie.biz_find.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.FunctionObserver
import app.eventreport.AppDataReportManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ui.text.SystemPropertyUtils

/** Observe discover data. */
class DiscoverDataObserver(private val fragment: DiscoverFragment) : (Int) -> Unit {
    override fun invoke(findStatus: Int) {
        val binding = fragment.binding!!
        LogUtils.debug(fragment.logTag2, "observerDiscoverData $findStatus")
        fragment.updateToolbarDivider(findStatus)
        // Any nonzero status tears down the find page; zero restores it.
        if (findStatus != 0) {
            binding.helpDetailSheet.getHelpId()?.let { helpId ->
                fragment.viewModel.onHelpClosed(helpId)
                fragment.mapController?.removeHelpMarker(helpId)
            }
            binding.startupGuideView.setFindStatus(findStatus)
            binding.startupGuideView.show()
            if (fragment.isRootDiscover) {
                AppDataReportManager.getInstance(fragment.context).reportOpenFind("1")
            }
            binding.bluetoothView.visibility = View.GONE
            binding.locationText.setAccessibilityEnabled(false)
            binding.listItem.visibility = View.GONE
            binding.coordinatorLayout.vToolbar.clearMenu()
            binding.coordinatorLayout.vToolbar.setSubtitle("")
            // SOS is ended before the provider reset below so no help state outlives the page.
            fragment.viewModel.endSOS()
            fragment.mapController?.let {
                it.mapView.setAnimation(false)
                it.updateOwnerInfo(-1)
            }
            binding.titleText.visibility = View.GONE
            // Stops UI updates while the page is inactive; they are observed again when status
            // returns to zero.
            fragment.viewModel.uiState.removeObservers(fragment.viewLifecycleOwner)
            if (binding.allDeviceSheet.isContentVisible()) {
                binding.allDeviceSheet.hide()
            }
            if (binding.helpListSheet.isContentVisible()) {
                SystemPropertyUtils.hideSheet(binding.helpListSheet)
            }
            // Checked again after the help list sheet is hidden, using the shared hide path.
            if (binding.allDeviceSheet.isContentVisible()) {
                SystemPropertyUtils.hideSheet(binding.allDeviceSheet)
            }
            if (binding.helpDetailSheet.isShowing()) {
                SystemPropertyUtils.hideSheet(binding.helpDetailSheet)
            }
            // Blocks the main thread until the reset and emit finish, so the state is settled
            // before currentPage changes.
            runBlocking {
                fragment.viewModel.discoverInfoProvider.reset()
                fragment.viewModel.loginSheetVisibility.emit(false)
            }
        } else {
            if (binding.startupGuideView.hasBeenShown) {
                binding.startupGuideView.withoutMap = true
                binding.startupGuideView.dismiss()
            }
            // Reset so the guide is dismissed only once per return to status zero.
            binding.startupGuideView.hasBeenShown = false
            binding.listItem.visibility = View.VISIBLE
            binding.locationText.setAccessibilityEnabled(true)
            // Permissions are requested only when coming back from a nonzero status.
            if (fragment.currentPage != 0) {
                fragment.requestPermissions()
            }
            fragment.viewModel.observeDiscoverUI(fragment.viewLifecycleOwner)
                .observe(fragment.viewLifecycleOwner,
                    FunctionObserver(5) { list ->
                        fragment.applyDiscoverLocationUpdate(list)
                    })
            val viewModel = fragment.viewModel
            val context = fragment.requireContext()
            val showDialog = context.getSharedPreferences(viewModel.locationPrefsName, Context.MODE_PRIVATE)
                .getBoolean(viewModel.locationDialogKey, false)
            if (showDialog) {
                // If the fragment is not visible the dialog is deferred through
                // pendingLocationDialog.
                if (fragment.isFragmentVisible) {
                    fragment.showLocationSharedDialog()
                } else {
                    fragment.pendingLocationDialog = true
                }
            }
            fragment.viewModel.viewModelScope.launch {
                val msgs = com.vivo.walkietalkie.FlashChatManager.getUnreadMessages()
                fragment.viewModel.showUnreadMessages(msgs, true)
            }
            // The refresh is delayed by 500 ms on the device sheet's message queue.
            binding.allDeviceSheet.postDelayed(
                DiscoverRefreshRunnable(fragment, 0),
                500L
            )
        }
        // Stored after the branch so the check against the old currentPage above sees the previous
        // value.
        fragment.currentPage = findStatus
        runBlocking {
            fragment.viewModel.updateFindPageStatus(findStatus)
        }
    }
}
