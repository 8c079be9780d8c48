package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import navigation.NavigationUtils
import uistate.FoldStatusUiState

/** Observe fold status changes. */
class HelpListStateObserver(private val fragment: DiscoverFragment) : (FoldStatusUiState) -> Unit {

    override fun invoke(uiState: FoldStatusUiState) {
        // Fold status 0 counts as portrait only when a navigation bar is present.
        val isPortrait = (uiState.foldStatus == 0) && NavigationUtils.hasNavigationBar(fragment.context)
        val isTabletLandscape = uiState.deviceType == 2
        val binding = fragment.binding!!

        binding.helpListSheet.updateBottomMargin(isPortrait, isTabletLandscape)
        binding.allDeviceSheet.applyFoldState(uiState.deviceType)
        // An open device sheet is hidden on a fold change and its status is reloaded from the app
        // container.
        if (binding.allDeviceSheet.isContentVisible()) {
            binding.allDeviceSheet.hide()
            val status = (fragment.activity?.application as BaseApplication).getAppContainer()
                .getDeviceState().status
            binding.allDeviceSheet.setStatus(status)
        }

        // Leave room for the device sheet's peek height on the map.
        val bottomUiHeight = if (!isTabletLandscape || fragment.isLandscapeLayout && !fragment.isFloatingWindow()) {
            fragment.sheetBottomMargin + fragment.resources.getDimensionPixelSize(R.dimen.all_device_sheet_peek_height)
        } else {
            fragment.sheetBottomMargin
        }
        fragment.mapController?.let { it.mapView.updateApprovalBottom(bottomUiHeight) }
    }
}
