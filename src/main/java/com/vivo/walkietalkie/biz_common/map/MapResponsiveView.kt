/*
 * Keeps a map screen in step with responsive layout changes. It reports the map view's activity as
 * the subject to watch and stores the latest ResponsiveState. Binding only records the state,
 * while each layout callback also pushes the new state into the tool control container. When
 * either callback gets no state, one is computed from the map view's context. It also holds a
 * DisplayState config for the map and colour settings for the controls.
 */
package com.vivo.walkietalkie.biz_common.map

import android.app.Activity
import android.content.res.Configuration
import mapfragment.ColorConfig
import com.torviria.core.utils.DynamicColorUtils
import com.torviria.core.utils.ViewColorUtils
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.libvmap.view.VMapToolControlContainerRl
import app.sps.DisplayUtils
import app.grid.ResponsiveGridController
import app.grid.ResponsiveListener
import app.grid.ResponsiveState
import screen.DisplayState
import app.route.DensityUtils

/**
 * 适配工具类
 */
class MapResponsiveView(
    val mapView: VivoMapView,
    val controlContainer: VMapToolControlContainerRl,
    mapIndex: Int,
    itemClickAction: (VMapToolItem) -> Unit,
) : ResponsiveListener, ColorConfig {

    private val dpMargin = DensityUtils.dpToPx(4)
    var responsiveState: ResponsiveState? = null
        private set
    /**
     * flag is true only for the map at index 0; state starts at 0 and the config starts enabled.
     */
    val mapConfig = DisplayState().apply {
        this.state = 0
        this.flag = mapIndex == 0
        this.enabled = true
    }
    val stateStore = ResponsiveGridController()
    private val dynamicColorEnabled: Boolean = DynamicColorUtils.enabled || true

    /** Whether the controls take the system's theme colours. */
    val followSystemColor: Boolean
        get() = dynamicColorEnabled

    /** Bottom margin of the map's logo line before the sheet's offset is added. */
    val logoBaseMargin: Int =
        mapView.resources.getDimensionPixelSize(com.vivo.libmap.R.dimen.approval_number_botttom)

    override fun getResponsiveSubject(): Activity {
        return ViewColorUtils.getActivityFromContext(mapView.context)
    }

    override fun onBindResponsive(
        state: ResponsiveState?,
    ): Unit {
        responsiveState = state ?: DisplayUtils.getResponsiveState(mapView.context)
        return Unit
    }

    override fun onResponsiveLayout(
        config: Configuration?,
        result: ResponsiveState?,
        changed: Boolean,
    ): Unit {
        // A null result falls back to a state computed from the map view's context before it is
        // stored and passed to the container.
        val newState = result ?: DisplayUtils.getResponsiveState(mapView.context)
        responsiveState = newState
        controlContainer.setResponsiveState(newState)
        return Unit
    }

}
