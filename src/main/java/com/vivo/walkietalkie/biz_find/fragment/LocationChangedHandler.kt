package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_find.view.SheetTitleLocation
import androidx.lifecycle.viewModelScope
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.launch

/**
 * Location listener: refreshes the title location, applies the location
 * to the map on the main thread and, unless the state is 3, forwards it
 * to the view model.
 */
internal class LocationChangedHandler(
    private val fragment: DiscoverFragment,
) : (Int, VivoMapLocation?) -> Unit {
    override fun invoke(oldState: Int, location: VivoMapLocation?) {
        // Read before refreshLoading, which may clear the loading state this check relies on.
        val isRefreshing = (fragment.binding!!.allDeviceSheet.mOwnerBinding.locationView as SheetTitleLocation).getLoading() == true
        val isCurrentRefresh = (oldState == 3)

        (fragment.binding!!.allDeviceSheet.mOwnerBinding.locationView as SheetTitleLocation).refreshLoading(
            location, isCurrentRefresh
        )

        LogUtils.debug(fragment.logTag2, "onLocationChanged state: $oldState")
        // Launched in the view model scope, so the map update runs after this method returns and
        // may land after onLocationChanged.
        fragment.viewModel.viewModelScope.launch {
            fragment.applyLocationOnMain(location)
        }
        // State 3 still refreshes the title and map but is never forwarded to the view model.
        if (oldState != 3) {
            // A fix arriving while the title was loading is forced through as an update.
            if (isRefreshing && location != null) {
                location.setForceUpdate(true)
            }
            fragment.viewModel.onLocationChanged(location)
        }
    }
}
