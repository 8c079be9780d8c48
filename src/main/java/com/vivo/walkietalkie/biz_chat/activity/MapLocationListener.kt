package com.vivo.walkietalkie.biz_chat.activity

import androidx.lifecycle.lifecycleScope
import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * a substitution for a lambda: (Int, VivoMapLocation) ->
 *                    if (it == 0) {
 *                         lifecycleScope.launch { withContext(Dispatchers.Main) { mapController?.setCenterPosition(location) } }
 *                         reportedMuted = true
 *                    }
 *                    viewModel.onLocationChanged(location)
 */
internal class MapLocationListener(private val activity: IntercomPanelActivity) : (Int, VivoMapLocation?) -> Unit {
    override fun invoke(code: Int, mapLocation: VivoMapLocation?) {
        // The register also calls with no location (code 3 on a restart, or no last-known fix):
        // then there is nothing to centre on or to tell.
        val location = mapLocation ?: return
        // Only code 0 recenters the map and sets reportedMuted; the view model is told of every
        // location.
        if (code == 0) {
            // Recentering is switched to the main dispatcher and tied to the activity lifecycle.
            activity.lifecycleScope.launch { withContext(Dispatchers.Main) { activity.mapController?.setCenterPosition(location) } }
            activity.reportedMuted = true
        }
        activity.mViewModel.onLocationChanged(location)
    }
}
