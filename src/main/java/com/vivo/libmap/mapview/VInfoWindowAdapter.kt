/*
 * Supplies custom info window views for a VivoMarker; either may be null.
 */
package com.vivo.libmap.mapview

import android.view.View

interface VInfoWindowAdapter {
    fun getInfoWindow(marker: VivoMarker):View?

    /**
     * 返回地点的详细信息的view
     */
    fun getInfoContents(marker: VivoMarker):View?
}
