package com.vivo.walkietalkie.biz_find.fragment

import app.sps.DisplayUtils
import app.ui.theme.CompatUtils
import com.vivo.walkietalkie.biz_common.R
import navigation.NavigationUtils

/** Observe fold status changes: (fold state, gesture navigation, screen form) from the view model. */
class HelpListStateObserver(private val fragment: DiscoverFragment) : (Triple<Int, Boolean, Int>) -> Unit {

    override fun invoke(uiState: Triple<Int, Boolean, Int>) {
        val foldStatus = uiState.first
        val deviceType = uiState.third
        // Fold status 0 counts as portrait only when a navigation bar is present.
        val isPortrait = (foldStatus == 0) && NavigationUtils.hasNavigationBar(fragment.context)
        val isTabletLandscape = deviceType == 2
        val binding = fragment.binding!!

        binding.helpListSheet.updateBottomMargin(isPortrait, isTabletLandscape)
        binding.allDeviceSheet.applyFoldState(deviceType)
        // An open device sheet is hidden on a fold change and takes the new fold state.
        if (binding.allDeviceSheet.isContentVisible()) {
            binding.allDeviceSheet.hide()
            binding.allDeviceSheet.setStatus(foldStatus)
        }

        // Leave room for the device sheet's peek height on the map.
        val isLandscapeLayout = DisplayUtils.isLandscape(fragment.requireContext())
        val isFloatingWindow = CompatUtils.isWindowInFreeform(fragment.activity)
        val bottomUiHeight = if (!isTabletLandscape || isLandscapeLayout && !isFloatingWindow) {
            fragment.sheetBottomMargin + fragment.resources.getDimensionPixelSize(R.dimen.all_device_sheet_peek_height)
        } else {
            fragment.sheetBottomMargin
        }
        fragment.mapController?.let { it.mapView.setLogoBottomMargin(bottomUiHeight) }
    }
}
