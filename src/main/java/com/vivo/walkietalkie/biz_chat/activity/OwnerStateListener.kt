package com.vivo.walkietalkie.biz_chat.activity

import android.graphics.Bitmap
import android.graphics.Rect
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R

/**
 * Listener for owner state
 *
 */
internal class OwnerStateListener(private val activity: IntercomPanelActivity) :
    (Int) -> Unit {
    /**
     * Returns early when the map controller is absent, and skips the redraw when the state is
     * unchanged, so repeated states cost nothing.
     */
    override fun invoke(state: Int) {
        val controller = activity.mapController ?: return
        val mapView = controller.mapView
        LogUtils.d("MapController", "updateOwnerState : $state ${controller.ownerViewData}")
        if (controller.ownerStatus == state) {
            return
        }
        // Stored before building the bitmap, so the text colour below reads the new state: 0 gives
        // -2, any other value -1.
        controller.ownerStatus = state
        var ownerBitmap: Bitmap? = null
        try {
            ownerBitmap = controller.createMarkerBitmap(
                Rect(0, mapView.context.resources.getDimensionPixelSize(R.dimen.ic_mark_text_padding_top), 0, 0),
                controller.ownerTemplate.copy(
                    name = mapView.context.getString(R.string.myself),
                    nameTextColor = if (controller.ownerStatus == 0) {
                        -2
                    } else {
                        -1
                    },
                    markerModel = if (controller.ownerBottom) 0 else 2,
                )
            )
            mapView.setOwner(ownerBitmap)
        } finally {
            // Recycled even when setOwner throws; this relies on setOwner not keeping the passed
            // bitmap for later drawing.
            ownerBitmap?.recycle()
        }
    }

}
