/*
 * Hosts a map's zoom-in, zoom-out and pin buttons and a scrollable tool list inside one
 * RelativeLayout, and colors them from the settings of the map view given through setMapFragment.
 * Clicks on the three buttons zoom the map's camera or send it back to the location, and each
 * change in this layout's height picks a collapse state that sizes the tool container and shows or
 * hides the dividers. setMapFragment must run before setResponsiveState and before any click or
 * theme refresh, because those cast mapFragment to MapResponsiveView. setResponsiveState sets
 * compactLayout, and onLayoutChange reads it. onLayoutChange also needs dataAdapter when
 * mapConfig.flag is set, and after layout it posts updateArrowVisibility so the arrow shows only
 * while the list can scroll down.
 */
package com.vivo.libvmap.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import collapse.CollapseInfo
import com.torviria.core.utils.GlobalThemePackage
import com.torviria.core.utils.WidgetLog
import com.torviria.core.utils.SystemColors
import com.torviria.core.utils.NullSafeViews
import com.vivo.libbase.utils.DeviceUtils
import com.vivo.libvmap.R
import com.vivo.libvmap.tools.VMapToolItem
import com.vivo.walkietalkie.biz_common.map.MapResponsiveView
import app.ui.theme.CompatUtils
import app.route.DensityUtils
import mapfragment.ColorConfig
import maptools.CollapseStateListener
import maptools.ControlListener
import maptools.ToolItemClickListener
import app.map.tools.ToolsAdapter
import app.util.ViewFinder
import app.grid.ResponsiveState
import app.ui.text.LayoutUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import kotlin.math.roundToInt

class VMapToolControlContainerRl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, 0), View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * onLayoutChange calls requestLayout on this for collapse types 1 to 3, so it must be set
     * before the first height change in compact mode.
     */
    @JvmField
    var contentView: View? = null
    @JvmField
    var topDivider: View? = null
    @JvmField
    var plusIcon: ImageView? = null
    @JvmField
    var minusIcon: ImageView? = null
    @JvmField
    var middleDivider: View? = null
    @JvmField
    var pinIcon: ImageView? = null
    /**
     * onLayoutChange sets its height and visibility, and updateTheme paints its background with
     * bgColorRes.
     */
    @JvmField
    var toolContainer: View? = null
    /**
     * updateArrowVisibility asks it whether it can scroll down. It must be non-null whenever
     * mapConfig.flag is set.
     */
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * updateTheme gives it a three-color gradient. It is visible only while the tool list has more
     * content below.
     */
    @JvmField
    var arrowIcon: ImageView? = null
    /**
     * Color resource id chosen in setMapFragment. It stays 0 until then, and updateTheme only uses
     * it once a fragment is set.
     */
    @JvmField
    var bgColorRes: Int = 0

    /**
     * Declared as ColorConfig, but every use casts it to MapResponsiveView, so any non-null value
     * must be that type.
     */
    @JvmField
    var mapFragment: ColorConfig? = null

    @JvmField
    var controlListener: ControlListener? = null
    /**
     * In onClick, values 2 and 3 both move the map back to the location, 4 only logs, and any
     * other value skips straight to the listener.
     */
    @JvmField
    var controlPinType = 0
    @JvmField
    var collapseListener: CollapseStateListener? = null
    /**
     * Filled on each layout change together with newBounds. Only the heights of the two rects are
     * compared.
     */
    @JvmField
    val oldBounds = Rect()
    @JvmField
    val newBounds = Rect()
    /**
     * maxRatio and minRatio bound how many item heights the tool list may take. onLayoutChange
     * throws unless 0 <= minRatio <= maxRatio.
     */
    @JvmField
    val maxRatio = 3.0f
    @JvmField
    val minRatio = 1.22f
    /**
     * Pixel height of one tool item. While it is 0, the computed tool height and tool container
     * width are both 0.
     */
    @JvmField
    var itemHeight: Int = 0

    /**
     * Starts at -1 and is returned unchanged by getCurZoomLevel.
     */
    @JvmField
    var curZoomLevel = -1f

    /**
     * Holds only the night bits of the UI mode, so onConfigurationChanged repaints only when
     * day/night flips.
     */
    @JvmField
    var uiMode = Configuration.UI_MODE_NIGHT_NO

    init {
        addOnLayoutChangeListener(this)
        uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    @JvmField
    var dataAdapter: ToolsAdapter? = null
    /**
     * The copy-on-write list lets a reader iterate over a stable snapshot even while
     * setItemClickListener replaces the entry.
     */
    @JvmField
    val itemClickListeners = CopyOnWriteArrayList<ToolItemClickListener?>()

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The rounded clipping depends on mapFragment, so it is applied again whenever the view is
        // attached.
        updateViewsStyle()
    }

    /**
     * Does nothing until a fragment is set. Otherwise it clips both dividers and the tool
     * container to a rounded rect, with the radius taken from SystemColors at level 100 and
     * following the fragment's followSystemColor.
     */
    fun updateViewsStyle() {
        if (mapFragment == null) {
            return
        }
        topDivider?.let {
            NullSafeViews.clipToRoundRect(it, SystemColors.radiusAtLevel(it.context, 100, (mapFragment as MapResponsiveView).followSystemColor, 3))
        }
        middleDivider?.let {
            NullSafeViews.clipToRoundRect(it, SystemColors.radiusAtLevel(it.context, 100, (mapFragment as MapResponsiveView).followSystemColor, 3))
        }
        toolContainer?.let {
            NullSafeViews.clipToRoundRect(it, SystemColors.radiusAtLevel(it.context, 100, (mapFragment as MapResponsiveView).followSystemColor, 3))
        }
    }

    fun setControlListener(listener: ControlListener?) {
        this.controlListener = listener
    }

    fun getControlPlus(): View? {
        return this.plusIcon
    }

    fun getControlMinus(): View? {
        return this.minusIcon
    }

    fun getControlPin(): View? {
        return this.pinIcon
    }

    fun getControlPinType(): Int {
        return this.controlPinType
    }

    fun getCurZoomLevel(): Float {
        return this.curZoomLevel
    }

    fun getToolContainer(): View? {
        return this.toolContainer
    }

    fun setOnCollapseStateChangedListener(collapseListener: CollapseStateListener?) {
        this.collapseListener = collapseListener
    }

    fun setMapFragment(fragment: ColorConfig?) {
        this.mapFragment = fragment
        // Starts from the default background id. With a fragment, GlobalThemePackage.color may
        // swap it for a theme color chosen by mapConfig.updateState; with null the default id is
        // kept.
        bgColorRes =
            R.color.torviria_vmapviewgaode_toolcontrol_bg_rom16_0.let {
                if (fragment == null) return@let it
                GlobalThemePackage.color(
                    context,
                    it,
                    (fragment as MapResponsiveView).mapConfig.updateState(context),
                    "vivo_window_statusbar_bg_color"
                )
            }
        // Requires a non-null responsiveState on the fragment; skipped when no fragment is given.
        if (fragment != null) {
            // This runs after mapFragment is assigned because setResponsiveState casts it. The !!
            // throws if the fragment has no responsiveState.
            setResponsiveState((fragment as MapResponsiveView).responsiveState!!)
        }
        updateViewsStyle()
    }

    /**
     * Has two independent parts. Divider and icon colors need mapConfig.enabled and
     * refreshControls. Arrow gradient, tool background and rebinding need mapConfig.flag, a
     * dataAdapter and refreshTools.
     */
    fun updateTheme(refreshControls: Boolean, refreshTools: Boolean) {
        val enable = mapFragment != null && (mapFragment as MapResponsiveView).mapConfig.enabled
        if (enable && refreshControls) {
            topDivider?.setBackgroundColor(
                topDivider!!.getResources()
                    .getColor(bgColorRes)
            )
            middleDivider?.setBackgroundColor(
                middleDivider!!.getResources()
                    .getColor(bgColorRes)
            )
            // One color state list is shared by all three icons, so they always tint alike.
            val arrowdowntinct =
                LayoutUtils.getMenuTextColorStateList(
                    context,
                    mapFragment
                )
            NullSafeViews.setTint(plusIcon, arrowdowntinct)
            NullSafeViews.setTint(minusIcon, arrowdowntinct)
            NullSafeViews.setTint(pinIcon, arrowdowntinct)
        }
        if (mapFragment != null && (mapFragment as MapResponsiveView).mapConfig.flag && dataAdapter != null && refreshTools) {
            val defaultColorRes = intArrayOf(
                R.color.torviria_vmapviewgaode_tools_arrowdown_colorstart_rom16_0,
                R.color.torviria_vmapviewgaode_tools_arrowdown_colorcenter_rom16_0,
                R.color.torviria_vmapviewgaode_tools_arrowdown_colorend_rom16_0
            )
            // The copy keeps the default ids intact so the later check can tell whether the end
            // color was replaced.
            val colorRes = defaultColorRes.copyOf()
            val followSystem: Boolean
            if (mapFragment != null) {
                followSystem = (mapFragment as MapResponsiveView).mapConfig.updateState(context)
                // Only the end color goes through the theme lookup. Start and center keep their
                // default resources.
                colorRes[2] = GlobalThemePackage.color(context, defaultColorRes[2], followSystem, "vivo_window_statusbar_bg_color")
            } else {
                followSystem = false
            }
            // Turns the three resource ids into color values, in order start, center, end, for the
            // gradient.
            val arrowColors = IntArray(3)
            for (index in 0 until 3) {
                arrowColors[index] = ViewFinder.getColor(context, colorRes[index])
            }
            // 跟随系统色时, 中间色取结束色的 70%
            if (followSystem && defaultColorRes[2] != colorRes[2]) {
                arrowColors[1] = NullSafeViews.multiplyAlpha(0.7f, ViewFinder.getColor(context, colorRes[2]))
            }
            LayoutUtils.setGradientBackground(arrowIcon, arrowColors)
            toolContainer?.setBackgroundColor(toolContainer!!.getResources().getColor(bgColorRes))

            // notifyDataSetChanged rebinds every item so the list picks up the refreshed colors.
            dataAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Dispatches on the view id. Plus and minus animate a camera zoom, and pin acts on
     * controlPinType. The controlListener runs after every pin click, whatever the type.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.mapview_controls_plus) {
            (mapFragment as MapResponsiveView).mapView.animateCameraZoomIn()
        } else if (view.id == R.id.mapview_controls_minus) {
            (mapFragment as MapResponsiveView).mapView.animateCameraZoomOut()
        } else if (view.id == R.id.mapview_controls_pin) {
            if (controlPinType == 2) {
                (mapFragment as MapResponsiveView).mapView.backToLocation()
            } else if (controlPinType == 3) {
                (mapFragment as MapResponsiveView).mapView.backToLocation()
            } else if (controlPinType == 4) {
                WidgetLog.d("VMapToolControlContainerRl", "controlPinType is CUSTOM")
            }
            if (controlListener != null) {
                controlListener!!.invoke()
            }
        }
    }

    /**
     * The rounded style is reapplied on every configuration change, but the full theme refresh
     * runs only when the night bits differ from the stored uiMode.
     */
    public override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        updateViewsStyle()
        val newUiModel = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (newUiModel == this.uiMode) {
            return
        }
        this.uiMode = newUiModel
        this.updateTheme(true, true)
    }

    override fun onLayoutChange(
        view: View?,
        newLeft: Int,
        newTop: Int,
        newRight: Int,
        newBottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // The indexed assignment calls Rect.set(left, top, right, bottom).
        this.newBounds[newLeft, newTop, newRight] = newBottom
        this.oldBounds[oldLeft, oldTop, oldRight] = oldBottom
        // Changes that move or resize only horizontally leave the collapse state unchanged.
        if (oldBounds.height() == newBounds.height()) {
            return
        }
        val bounds: Rect = NullSafeViews.frameOf(this)
        var collapseInfo: CollapseInfo? = null
        if (mapFragment != null) {
            collapseInfo = CollapseInfo()
            collapseInfo.collapseType = 0
            collapseInfo.toolsViewHeight = 0
            collapseInfo.toolsContainerMarginBottom = 0
            val flag = (mapFragment as MapResponsiveView).mapConfig.flag
            val enable = (mapFragment as MapResponsiveView).mapConfig.enabled
            val containerBottom = bounds.bottom.toFloat()
            collapseInfo.toolsContainerMarginBottom = containerBottom.toInt()
            // Height available for controls and tools: the measured height minus top and bottom
            // padding.
            val availableHeight = (measuredHeight - paddingBottom - paddingTop).toFloat()
            var round = 0
            val dividerHeight = ViewFinder.getDimensionPixelSize(
                context, R.dimen.torviria_vmapviewgaode_tools_itemview_divider_height_rom16_0
            )

            // Worked example with itemHeight 100 and divider 2: 1 item gives 100, 2 items give
            // 198, 3 items give 298, and 5 items are capped at 3.0 × 100 − 2 = 298.
            if (flag) {
                val itemHeightF = itemHeight.toFloat()
                val itemCount = CompatUtils.sizeOf(dataAdapter!!.items).toFloat()
                if (minRatio > maxRatio || minRatio < 0f) {
                    throw IllegalArgumentException("pls check min-max showcount;")
                }
                val toolWidth = if (itemCount > 0) {
                    if (itemCount == 1f) {
                        itemHeightF
                    } else if (itemCount <= minRatio) {
                        itemHeightF * minRatio - dividerHeight
                    } else if (itemCount <= maxRatio) {
                        itemHeightF * itemCount - dividerHeight
                    } else {
                        itemHeightF * maxRatio - dividerHeight
                    }
                } else {
                    0f
                }
                round = toolWidth.roundToInt()
            }
            // The smallest height the tool container may shrink to: itemHeight × minRatio, so 100
            // gives 122.
            val toolContainerWidth = if (flag) {
                (itemHeight * minRatio).roundToInt()
            } else {
                0
            }

            // A non-compact layout (folding or pad) always shows everything: type 0, the full tool
            // height and a zero margin.
            if (!compactLayout) {
                collapseInfo.toolsContainerMarginBottom = 0
                if (collapseInfo.collapseType != 0)
                    collapseInfo.collapseType = 0
                collapseInfo.toolsViewHeight = round
            } else {
                val type4Divide = ViewFinder.getDimensionPixelSize(
                    context, R.dimen.torviria_vmapviewgaode_toolscontrols_container_divider_rom16_0
                )
                var controlContainerWidth = ViewFinder.getDimensionPixelSize(
                    context,
                    R.dimen.torviria_vmapviewgaode_controls_itemview_imag_widthheight_rom16_0
                )
                val spaceForControls = ViewFinder.getDimensionPixelSize(
                    context,
                    R.dimen.torviria_vmapviewgaode_controls_itemview_reset_margintop_rom16_0
                )

                // Height of the three control slots plus the spacing, e.g. 3 × 40 + 10 = 130. It
                // is 0 when the controls are disabled.
                var controlPartNormalHeight =
                    if (enable) (controlContainerWidth * 2 + spaceForControls + controlContainerWidth) else 0
                var controlPartWidthOnly = if (enable) controlContainerWidth else 0
                // Enabled controls use the width of one control. Otherwise, with tools present,
                // the tool container width is used, and with neither it is 0.
                var controlPartWidth =
                    if (enable && flag) controlPartWidthOnly else if (enable) controlPartWidthOnly else if (flag) toolContainerWidth else 0

                // The bottom margin is the smaller of the frame bottom plus the free height minus
                // controlPartWidth, and the container's own bottom.
                collapseInfo.toolsContainerMarginBottom =
                    min(
                        (NullSafeViews.frameOf(this).bottom + availableHeight - controlPartWidth).toInt(),
                        containerBottom.toInt()
                    )
                // The thresholds are tried from roomiest to tightest. With controls 130/40, tools
                // 298 and divider 8: at 436 or more it is type 0, at 346 or more type 1, at 170 or
                // more type 2, at 40 or more type 3, else type 4.
                if (availableHeight >= controlPartNormalHeight + round + type4Divide) {
                    collapseInfo.collapseType = 0
                    collapseInfo.toolsViewHeight = round
                } else if (availableHeight >= round + type4Divide + controlPartWidthOnly) {
                    collapseInfo.collapseType = 1
                    collapseInfo.toolsViewHeight = round
                } else if (availableHeight >= toolContainerWidth.toFloat() + type4Divide.toFloat() + controlPartWidthOnly.toFloat()) {

                    // Type 2 gives the tools whatever remains after one control and the divider,
                    // e.g. 200 − 48 = 152.
                    collapseInfo.toolsViewHeight =
                        (availableHeight - (type4Divide + controlPartWidthOnly)).toInt()
                    collapseInfo.collapseType = 2
                } else if (availableHeight >= controlPartWidthOnly.toFloat()) {
                    // Type 3 hands all the free height to the tools when tools exist.
                    collapseInfo.toolsViewHeight = if (flag) availableHeight.toInt() else 0
                    collapseInfo.collapseType = 3
                } else {
                    collapseInfo.toolsViewHeight = 0
                    collapseInfo.collapseType = 4
                }
            }
        }
        // 折叠态: 0 全部显示, 4 全不显示
        if (collapseInfo != null) {
            // Applies the chosen state. Types 0 to 3 resize the tool container, and types 1 to 3
            // also hide the top divider and relayout contentView.
            if (collapseInfo.collapseType == 0) {
                NullSafeViews.setHeight(collapseInfo.toolsViewHeight, toolContainer)
                NullSafeViews.setVisibility(VISIBLE, toolContainer)
                NullSafeViews.setVisibility(VISIBLE, middleDivider)
                NullSafeViews.setVisibility(VISIBLE, topDivider)
            } else if (collapseInfo.collapseType == 1) {
                NullSafeViews.setHeight(collapseInfo.toolsViewHeight, toolContainer)
                NullSafeViews.setVisibility(VISIBLE, toolContainer)
                NullSafeViews.setVisibility(GONE, topDivider)
                NullSafeViews.setVisibility(VISIBLE, middleDivider)

                contentView!!.requestLayout()
            } else if (collapseInfo.collapseType == 2) {
                NullSafeViews.setHeight(collapseInfo.toolsViewHeight, toolContainer)
                NullSafeViews.setVisibility(VISIBLE, toolContainer)
                NullSafeViews.setVisibility(GONE, topDivider)
                NullSafeViews.setVisibility(VISIBLE, middleDivider)
                contentView!!.requestLayout()
            } else if (collapseInfo.collapseType == 3) {
                NullSafeViews.setHeight(collapseInfo.toolsViewHeight, toolContainer)
                // In type 3 either the tool container or the middle divider is visible, never
                // both, depending on mapConfig.flag.
                NullSafeViews.setVisibility(
                    if ((mapFragment as MapResponsiveView).mapConfig.flag) VISIBLE else GONE,
                    toolContainer
                )

                NullSafeViews.setVisibility(GONE, topDivider)
                NullSafeViews.setVisibility(
                    if ((mapFragment as MapResponsiveView).mapConfig.flag) GONE else VISIBLE,
                    middleDivider
                )
                contentView!!.requestLayout()
            } else if (collapseInfo.collapseType == 4) {
                NullSafeViews.setVisibility(GONE, toolContainer)
                NullSafeViews.setVisibility(GONE, topDivider)
                NullSafeViews.setVisibility(GONE, middleDivider)
            }
            // The listener hears true only for type 4, where all three views are gone. Every other
            // type reports false.
            val hide = collapseInfo.collapseType == 4
            collapseListener?.onCollapseStateChanged(hide)
        }
        // Posting defers the scroll check until after the pending layout, so the list's new height
        // is already applied.
        toolContainer?.post { updateArrowVisibility(this) }
    }

    /**
     * Defaults to true. setResponsiveState sets it to false for folding or pad windows, and
     * onLayoutChange reads it.
     */
    @JvmField
    var compactLayout = true

    /**
     * Adds the list to the adapter's items through CompatUtils and rebinds. Nothing here clears
     * earlier items, and dataAdapter must already be set.
     */
    fun setDataSource(list: List<VMapToolItem>) {
        CompatUtils.addAllIfNotNull(dataAdapter!!.items, list)
        dataAdapter!!.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener, so the list holds exactly one entry, which may be null.
     */
    fun setItemClickListener(listener: ToolItemClickListener?) {
        if (itemClickListeners != null) {
            itemClickListeners.clear()
            this.itemClickListeners.add(listener)
        }
    }

    /**
     * The layout is compact unless the device matches type 8 with windowStatus 1 or 16, or matches
     * type 2 with windowStatus other than 256. It needs mapFragment set, because of the casts
     * below.
     */
    fun setResponsiveState(state: ResponsiveState?) {
        WidgetLog.d("VMapToolControlContainerRl", "setResponsiveState ")
        (mapFragment as MapResponsiveView).mapConfig

        var compact = true
        if (state != null) {
            val isFolding =
                state.matchesDeviceType(8) && (state.windowStatus == 1 || state.windowStatus == 16)
            val isPad = state.matchesDeviceType(2) && state.windowStatus != 256
            if (isFolding || isPad) {
                compact = false
            }
        }
        compactLayout = compact
        val dpresID =
            if (compactLayout) R.dimen.torviria_vmapviewgaode_toolscontrols_container_margin_bottom_large_rom16_0 else R.dimen.torviria_vmapviewgaode_toolscontrols_container_margin_bottom_small_rom16_0
        ViewFinder.getDimensionPixelSize(context, dpresID)
        val large = ViewFinder.getDimensionPixelSize(
            context,
            R.dimen.torviria_vmapviewgaode_toolscontrols_container_margin_bottom_large_rom16_0
        )
        // In split screen on an Activity the bottom padding is a fixed 20dp. Otherwise the large
        // bottom-margin dimension is used.
        val ctx = getContext()
        if (ctx is Activity && DeviceUtils.isInSplitScreen(ctx)) {
            NullSafeViews.setPaddingBottom(DensityUtils.dp2px(20f), this)
        } else {
            if ((mapFragment as MapResponsiveView).mapConfig.flag)
                NullSafeViews.setPaddingBottom(large, this)
            else
                NullSafeViews.setPaddingBottom(large, this)
        }

    }

    companion object {
        /**
         * Static, so it can be posted with the instance as an argument. It acts only when
         * mapConfig.flag is set, and shows the arrow while canScrollVertically(1) reports more
         * content below.
         */
        @JvmStatic
        fun updateArrowVisibility(rl: VMapToolControlContainerRl) {
            if (rl.mapFragment != null && (rl.mapFragment as MapResponsiveView).mapConfig.flag) {
                NullSafeViews.setVisibility(
                    if (rl.recyclerView!!
                            .canScrollVertically(1)
                    ) View.VISIBLE else View.GONE, rl.arrowIcon
                )
            }
        }
    }
}
