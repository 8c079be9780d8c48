/*
 * Computes a horizontal indent for one view from the current responsive state and applies it as
 * left and right padding or as margins, or restores the view's cached defaults. The responsive
 * controller drives it through onBindResponsive and onResponsiveLayout, which store a
 * ResponsiveState and call refreshIndentState. That method runs a chain of gates and then calls
 * either refreshViewIndent, which applies getGridIndent, or refreshGrid. getGridIndent picks a
 * branch by device type, window status, split-screen flags, cutout and layout type, and writes
 * margins back into the state's grid info. Setters change one input and refresh again, while a
 * GridRuleHolder receives grid rules and break points.
 */
package app.grid

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.CommonCalls
import app.route.DensityUtils
import app.sps.DisplayUtils
import app.ui.text.CircleSearchSmearConfig
import app.ui.text.LayoutUtils
import app.ui.theme.CompatUtils
import com.torviria.core.utils.LogUtils
import com.torviria.core.utils.ThemeVersionUtils
import com.torviria.core.utils.ViewColorUtils
import com.torviria.widget.responsive.R
import app.util.ViewFinder
import app.grid2.GridOp
import app.rule.GridRule
import app.rule.GridRuleHolder
import app.util2.ReflectUtils
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Serves both as the ResponsiveListener the controller calls back and as the GridContainer the
 * rule holder queries. Each instance keeps its own indent state, while the manifest flag and the
 * indent version text are cached in the companion and shared by all instances.
 */
class GridDelegate : ResponsiveListener, GridContainer {
    companion object {
        private const val TAG = "responsive_6.1.0.4_VGridDelegate"

        /**
         * Sentinel for splitScreenMarker, meaning splitScreen has not been changed through
         * setSplitScreen.
         */
        private const val UNINITIALIZED_CURRENT_MARKER = -1L

        private const val OFFSET_NONE = 0

        /**
         * Stored in manifestState when the metadata lacks the key or holds an empty value, so
         * later calls return useGridIndentDefault without reading the manifest again.
         */
        private const val MANIFEST_PARSE_FAILED = 1

        /**
         * Card-style indent in dp, used by the split-screen branches of computeIndentWithState.
         */
        private const val CARD_INDENT_DP = 20
        /**
         * Font size levels compared in computeIsLargeScreen; level 5 or more marks any pad as
         * large, regardless of its density ratio.
         */
        private const val LARGE_FONT_SCALE_LEVEL = 4
        private const val CUTOUT_MIN_FONT_SCALE = 5
        private const val FOLDABLE_FONT_SCALE_LEVEL = 4
        /**
         * Base indent in dp used by computeIndentWithState on non-pad devices.
         */
        private const val PAD_INDENT_DP = 30


        @JvmStatic
        fun isWindowRule(gridRule: GridRule?): Boolean {
            return gridRule != null && TextUtils.equals(gridRule.type, "window")
        }

        @JvmStatic
        fun cachePaddings(gridDelegate: GridDelegate) {
            gridDelegate.paddingLeftDefault = gridDelegate.view.paddingLeft
            gridDelegate.paddingRightDefault = gridDelegate.view.paddingRight
            if (gridDelegate.view.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = gridDelegate.view.layoutParams as ViewGroup.MarginLayoutParams
                gridDelegate.marginLeftDefault = layoutParams.leftMargin
                gridDelegate.marginRightDefault = layoutParams.rightMargin
            }
            if (LogUtils.debugEnabled) {
                CommonCalls.logAppended(
                    StringBuilder().apply {
                        append(gridDelegate.view)
                        append(" ")
                        append("mDefaultLeftPadding")
                        append("=")
                        append(gridDelegate.paddingLeftDefault)
                        append(",")
                        append("mDefaultLeftMargin")
                        append("=")
                    },
                    gridDelegate.marginLeftDefault,
                    TAG
                )
            }
            gridDelegate.stateManager.bindResponsiveListener(gridDelegate)
        }

        @JvmField
        var manifestState = -1

        @JvmStatic
        fun isManifestUseIndentDefault(context: Context): Boolean {
            if (manifestState != -1) return useGridIndentDefault
            try {
                // Without GET_META_DATA, metaData would be null.
                val bundle = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
                if (bundle != null) {
                    // Any value type is read through toString. parseBoolean yields true only for a
                    // case-insensitive "true" and false for anything else.
                    val metaValue = bundle["torviria.gridIndent.useGridIndentDefault"]
                    if (metaValue != null) {
                        val metaText = metaValue.toString()
                        if (!TextUtils.isEmpty(metaText)) {
                            useGridIndentDefault = java.lang.Boolean.parseBoolean(metaText)
                            // A found value returns here without setting manifestState, so each
                            // later call reads the metadata again.
                            return useGridIndentDefault
                        }
                    }
                }
                // Only a missing key or an empty value reaches this point, and it caches the
                // current useGridIndentDefault for every later call.
                manifestState = MANIFEST_PARSE_FAILED
                return useGridIndentDefault
            } catch (e: Exception) {
                // On failure manifestState stays -1, so the next call tries again; this call
                // returns the current default.
                if (LogUtils.debugEnabled) {
                    LogUtils.logError(e, TAG, "getIsManifestUseIndentDefault error = ")
                }
            }
            return useGridIndentDefault
        }

        @JvmField
        var useGridIndentDefault = false

        @JvmField
        var indentVersion: String? = null

        @JvmField
        var systemPropertiesGet: Method? = null

        @JvmField
        var systemPropertiesClass: Class<*>? = null


    }

    @JvmField
    var splitScreenMarker = UNINITIALIZED_CURRENT_MARKER

    @JvmField
    var indentType = 0

    @JvmField
    var indentStyle = 0


    @JvmField
    var mFullColumn = false


    /**
     * Fixed 8 dp indent set by initView, returned instead of the fallback whenever
     * shouldUseFixedIndent holds; the ViewGroup constructor leaves it at 0.
     */
    @JvmField
    var mFixedIndent = 0

    /**
     * Set only by the ViewGroup constructor. In that mode onBindResponsive skips
     * refreshIndentState, and onConfigurationChanged leaves the insets listener alone.
     */
    @JvmField
    var groupMode: Boolean = false


    /**
     * When set, it is consulted first in refreshIndentState and can veto the refresh by returning
     * false.
     */
    @JvmField
    var mGridIndentListener: GridIndentListener? = null

    /**
     * Starts false on devices that ViewFinder reports as "tablet"; the layout attribute can
     * override it, and isFullColumn returns this flag.
     */
    @JvmField
    var gridIndentEnabled = !ViewFinder.isDeviceType("tablet")

    /**
     * Last isSystemIndentSupport result seen by refreshIndentState. A difference forces a pass
     * even when indenting is disabled.
     */
    @JvmField
    var lastIntentValue = false

    /**
     * Defaults from SplitScreenUtils.isSplitLayout and is forced true by leftSplitScreen. It makes
     * computeIndentWithState and getGridIndent skip the column-width indents.
     */
    @JvmField
    var splitScreen = false

    /**
     * The rule exactly as passed to bindGridRule, kept unmodified even when a cutout copy is
     * bound, so that the responsive callbacks can test its type.
     */
    @JvmField
    var defaultGridRule: GridRule? = null

    /**
     * Controller that receives configuration changes; cachePaddings binds this delegate to it as
     * its listener.
     */
    @JvmField
    val stateManager = ResponsiveGridController()

    /**
     * Pixels subtracted from a computed indent in getGridIndent, taken from the vGridIndentOffset
     * attribute or from setOffset.
     */
    @JvmField
    var offset = OFFSET_NONE

    /**
     * Checked before splitScreen in computeIndentWithState; setting it through setLeftSplitScreen
     * also sets splitScreen.
     */
    @JvmField
    var leftSplitScreen = false

    @JvmField
    var decorInsetBottom = 0

    @JvmField
    var lastInsetBottom = 0

    @JvmField
    var onAttachStateChangeListener: View.OnAttachStateChangeListener? = null

    @JvmField
    var mGridRuleHolder: GridRuleHolder? = null


    /**
     * Lets the layout opt out of cutout handling. With false, the bar height is used neither as
     * indent nor as rule margin.
     */
    @JvmField
    var isUseDisplayCutout = true

    /**
     * Whether the last window insets carried a display cutout; only the listener from
     * insetsListener updates it.
     */
    @JvmField
    var displayCutout = false

    /**
     * Cached result of computeIsLargeScreen, recomputed on each onResponsiveLayout.
     */
    @JvmField
    var isLargeScreen = false

    /**
     * Floor for getCalculateBarHeight. It stays 0 in this class, so the padded status bar height
     * decides.
     */
    @JvmField
    var minBarHeight = 0

    /**
     * When non-null, it replaces the state that the controller passes to onBindResponsive and
     * onResponsiveLayout.
     */
    @JvmField
    var customResponsiveState: ResponsiveState? = null

    /**
     * Gate at the start of refreshIndentState. resolveIndentByWidth clears it after classifying a
     * changed window width, and setWindowWidth sets it again.
     */
    @JvmField
    var needsRefresh: Boolean = true

    /**
     * Width in pixels given through setWindowWidth; resolveIndentByWidth uses it in place of the
     * grid's own width.
     */
    @JvmField
    var windowWidth = 0

    /**
     * This field and the three other default fields below are recorded by cachePaddings and
     * restored by refreshGrid; all are 0 until cachePaddings runs.
     */
    @JvmField
    var paddingLeftDefault = 0

    lateinit var context: Context

    /**
     * Set by setWindowWidth on any change and not cleared anywhere in this class, so after the
     * first change resolveIndentByWidth always reclassifies by windowWidth.
     */
    @JvmField
    var windowWidthChanged = false

    /**
     * State read by getGridIndent, getFallbackIndent and isSystemIndentSupport. It is null until
     * the first callback, which makes getGridIndent return the custom default.
     */
    @JvmField
    var responsiveState: ResponsiveState? = null

    /**
     * Card style switches base indents to card values: 20 dp instead of 24 or 30 dp in split
     * screen, and margins[1] instead of margins[0] in the fallback.
     */
    @JvmField
    var isCardStyle = false

    lateinit var view: View

    @JvmField
    var paddingRightDefault = 0

    @JvmField
    var marginLeftDefault = 0

    @JvmField
    var marginRightDefault = 0

    /**
     * Stored and returned through getFoldPageMargin only. No indent calculation here reads it, and
     * changing it does not refresh.
     */
    @JvmField
    var foldPageMargin = 0

    @JvmField
    val tmpRectA = Rect()

    @JvmField
    val tmpRectB = Rect()


    /**
     * Indent returned when the system lacks indent support or no responsive state is available,
     * before offset handling.
     */
    @JvmField
    var customDefaultIndent = 0

    @JvmField
    val tmpRectC = Rect()


    /**
     * Passed to GridSystemUtils.getMargins. It is 1 initially, 2 after setLeftSplitScreen changes
     * the flag, and 4 after setSplitScreen does.
     */
    @JvmField
    var screenMode = 1

    @JvmField
    var delegate: GridDelegate? = null


    /**
     * Full setup for a single view, reading the indent attributes from attrSet with the given
     * style resources.
     */
    constructor(view: View, context: Context, attrSet: AttributeSet?, style: Int, defStyle: Int) {
        initView(view, context, attrSet, style, defStyle)
    }

    /**
     * Group mode: no attributes are read, indenting is off, mFixedIndent stays 0 and no insets
     * listener is installed. The attach listener gets mode 1 instead of 0.
     */
    constructor(view: ViewGroup, context: Context, attrSet: AttributeSet?, style: Int) {
        this.groupMode = true
        gridIndentEnabled = false
        this.delegate = this
        this.mGridRuleHolder = GridRuleHolder(this, view, context)
        this.view = view
        this.context = context
        val listener = AttachStateListener(this, 1)
        this.onAttachStateChangeListener = listener
        view.addOnAttachStateChangeListener(listener)
        ThemeVersionUtils.setAlphaNineAreaEnable(this.view, true, "GridView")
    }

    /**
     * Code-only setup. Indenting defaults to off, and since there is no attribute set, every
     * attribute read returns its default.
     */
    constructor(view: View) {
        gridIndentEnabled = false
        initView(view, view.context, null, 0, 0)
    }

    /**
     * The single flag is passed as a two-element array with both entries equal, so the holder
     * receives the same shape as from the array overload. The configuration and reason are not
     * forwarded.
     */
    override fun filterBreakPoint(
        breakPointFlag: Int,
        configuration: Configuration?,
        state: ResponsiveState?,
        reason: Any?
    ): Boolean {
        return mGridRuleHolder!!.applyBreakPoints(intArrayOf(breakPointFlag, breakPointFlag), state, false)
    }

    /**
     * Forwards the flags and state to the rule holder, which both setup paths create.
     */
    override fun filterBreakPoint(
        breakPointFlags: IntArray?,
        configuration: Configuration?,
        state: ResponsiveState?,
        reason: Any?
    ): Boolean {
        return mGridRuleHolder!!.applyBreakPoints(breakPointFlags, state, false)
    }

    /**
     * The controller is informed first, even in group mode. Afterwards device type 4 gets the
     * cutout insets listener and device type 8 drops it, while other types keep whatever listener
     * they had.
     */
    fun onConfigurationChanged(configuration: Configuration?) {
        val field = SplitScreenUtils.windowConfigurationField
        this.stateManager.onConfigurationChanged(configuration)
        if (this.groupMode) return
        val type = DisplayUtils.getDeviceType(this.context)
        if (type == 4) {
            view.setOnApplyWindowInsetsListener(insetsListener())
        } else if (type == 8) {
            view.setOnApplyWindowInsetsListener(null)
        }
    }


    /**
     * Stores the given rule as the default and binds either that rule or, when a cutout is present
     * and enabled for a window rule, a copy carrying the bar height as margin. The copy is rebuilt
     * from the given rule on each call, so its margin follows the bar height at bind time.
     */
    override fun bindGridRule(gridRule: GridRule?) {
        defaultGridRule = gridRule
        val gridRuleHolder = mGridRuleHolder
        val gridRule2: GridRule?
        if (displayCutout && isUseDisplayCutout && gridRule != null && isWindowRule(gridRule)) {
            // Copy the bound rule with the bar height as side margins of every cell
            val gridRule3 = gridRule
            val gridRuleB = GridRule()
            if (gridRule3 != null) {
                // Null ops are skipped, so the copy can hold fewer ops than the source.
                for (i in 0 until CompatUtils.sizeOf(gridRule3.ops)) {
                    val gridOp = CompatUtils.getListItem(i, gridRule3.ops) as GridOp?
                    if (gridOp != null) {
                        // Only the break point is cloned, so setting its margin leaves the source
                        // rule's break point untouched; the layout, pair and child objects are
                        // shared by reference.
                        val gridCellClone = gridOp.breakPoint.clone()
                        val gridCellB = gridOp.gridLayout
                        val gridOpB = GridOp()
                        gridOpB.breakPoint = gridCellClone
                        gridOpB.gridLayout = gridCellB
                        gridOpB.gridPair = gridOp.gridPair
                        gridOpB.gridChild = gridOp.gridChild
                        gridCellClone.margin =
                            DensityUtils.px2dp(this.getCalculateBarHeight())
                        gridOpB.breakPoint = gridCellClone
                        gridRuleB.ops.add(gridOpB)
                    }
                }
                // Extra rules, name, type and listener are copied over, so the copy still passes
                // isWindowRule.
                gridRuleB.extraRules.clear()
                gridRuleB.extraRules.addAll(gridRule3.extraRules)
                gridRuleB.name = gridRule3.name
                gridRuleB.type = gridRule3.type
                gridRuleB.breakPointChangeListener = gridRule3.breakPointChangeListener
            }
            gridRule2 = gridRuleB
        } else {
            gridRule2 = defaultGridRule
        }
        gridRuleHolder!!.bindGridRule(gridRule2)
        // Posting defers InsetsRunnable in mode 2 until the view's queue reaches it, after the
        // holder already has the new rule.
        view.post(InsetsRunnable(this, 2))
    }

    /**
     * Indent for the grid branches. Left split screen, and then split screen on non-pad devices,
     * return fixed dp values at once. Otherwise a base value is written into the grid's margins in
     * dp, and with indentStyle 0 column widths are added for layout types 4 and 8.
     */
    fun computeIndentWithState(gridSystem: GridLayoutInfo): Int {
        if (this.leftSplitScreen) {
            // Left split screen takes precedence over every other case: the 8 dp fixed indent on
            // large full-column screens, otherwise 20 dp for cards or 24 dp.
            return if (shouldUseFixedIndent()) {
                mFixedIndent
            } else {
                if (!isCardStyle) DensityUtils.dp2px(
                    this.context,
                    24f
                ) else DensityUtils.dp2px(
                    this.context,
                    CARD_INDENT_DP.toFloat()
                )
            }
        }
        // Split screen on a non-pad device gives 30 dp, or 20 dp for cards; on pads split screen
        // falls through to the grid calculation.
        if (this.splitScreen && !DisplayUtils.isPadDevice(this.context)) {
            return if (!isCardStyle) DensityUtils.dp2px(
                this.context,
                30f
            ) else DensityUtils.dp2px(
                this.context,
                CARD_INDENT_DP.toFloat()
            )
        }
        // Pads start from the margin table, and other devices start from 30 dp.
        val spaceValue: Int = if (DisplayUtils.isPadDevice(view.context)) {
            this.getFallbackIndent()
        } else {
            DensityUtils.dp2px(
                this.context,
                PAD_INDENT_DP.toFloat()
            )
        }
        // The base value is stored back into the grid in dp, in cardMargins or in margins
        // depending on the card flag that getGridIndent set.
        val marginDp = DensityUtils.px2dp(this.context, spaceValue)
        if (gridSystem.card) {
            gridSystem.cardMargins = marginDp
        } else {
            gridSystem.margins = marginDp
        }
        if (indentStyle == 0) {
            val gridWindowWidth = gridSystem.calculateResponsiveGridWidth(gridSystem.windowWidth)
            val spaceValueC = DensityUtils.dp2px(this.context, gridSystem.space.toFloat())
            // resolveIndentByWidth may reclassify layoutType from windowWidth, so layoutType is
            // read only after that call.
            val resolvedWidth = resolveIndentByWidth(gridSystem, gridWindowWidth)
            val layoutType = gridSystem.layoutType
            // Layout type 4 indents by one column plus one gap: a base of 72, a column of 100 and
            // a gap of 48 give 220.
            if (layoutType == 4) {
                return spaceValue + resolvedWidth + spaceValueC
            }
            // Layout type 8 indents by two columns and two gaps: 72 + 2 × 100 + 2 × 48 = 368.
            if (layoutType == 8) {
                return spaceValueC * 2 + (resolvedWidth * 2 + spaceValue)
            }
            // Other layout types drop the base value and return the fixed or the fallback indent.
            return if (shouldUseFixedIndent()) mFixedIndent else getFallbackIndent()
        }
        // A non-zero indentStyle keeps the base value unless the fixed indent applies.
        return if (shouldUseFixedIndent()) mFixedIndent else spaceValue
    }

    /**
     * Runs after every input change. The order of checks decides whether the indent is applied,
     * the defaults are restored, or nothing happens.
     */
    fun refreshIndentState() {
        // Once resolveIndentByWidth has run on a changed width, this returns at once until
        // setWindowWidth sees another change. A false vIsFormattingEnabled attribute also starts
        // it in this state.
        if (!needsRefresh) return

        val fullWindowWidth = SplitScreenUtils.windowConfigurationField
        val listener = mGridIndentListener
        // The listener receives the indent that would be applied. Computing it calls
        // getGridIndent, which may update the grid's margins even when the refresh is vetoed.
        if (listener != null) {
            if (!listener.onGridChanged(this, this.getGridIndent())) {
                if (LogUtils.debugEnabled) {
                    LogUtils.logDebug(
                        TAG,
                        "" + view + " onGridChanged return false"
                    )
                }
                return
            }
        }
        // Below OS 5.0 the view keeps its current padding and margins.
        if (!DisplayUtils.isOsVersionAtLeast(view.context, 5.0f)) {
            if (LogUtils.debugEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "" + view + " is not Over OS5.0, don't response refresh"
                )
            }
            return
        }
        // When the manifest asks for a default indent and the system lacks support, an enabled
        // view gets the indent applied directly; getGridIndent then returns customDefaultIndent,
        // adjusted for offset.
        if (isManifestUseIndentDefault(this.context) && this.gridIndentEnabled && !isSystemIndentSupport()) {
            if (LogUtils.debugEnabled) {
                LogUtils.logDebug(TAG, "" + view + " isGridIndent: " + this.gridIndentEnabled + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh")
            }
            this.refreshViewIndent(view)
            return
        }
        // Proceeds when indenting is enabled with system support, or when support changed since
        // the last pass. Otherwise an enabled view on an unsupported system, with support
        // unchanged, is left as it is.
        if ((this.gridIndentEnabled && isSystemIndentSupport()) || this.lastIntentValue != isSystemIndentSupport()) {
            // The new support value is recorded before branching, so the next pass compares
            // against it.
            this.lastIntentValue = isSystemIndentSupport()
            // On OS 6.0 or later, a disabled view reaching this point has seen support change, so
            // its cached defaults are restored.
            if (DisplayUtils.isOsVersionAtLeast(view.context, 6.0f) && !this.gridIndentEnabled) {
                if (LogUtils.debugEnabled) {
                    LogUtils.logDebug(
                        TAG,
                        "" + view + " close gridIndent, isSupport=" + isSystemIndentSupport()
                    )
                }
                refreshGrid()
                return
            }
            // Support has just been lost, so the indent is removed.
            if (!isSystemIndentSupport()) {
                if (LogUtils.debugEnabled) {
                    LogUtils.logDebug(
                        TAG,
                        "" + view + " isSystemIndentSupport change reset"
                    )
                }
                refreshGrid()
                return
            }
            // Support is present. Enabled views get the indent, and below OS 6.0 so do disabled
            // views whose support has just appeared.
            this.refreshViewIndent(view)
        }
    }

    /**
     * Returns the given grid width unchanged unless a width was set through setWindowWidth. In
     * that case it reclassifies the grid into 2, 4, 8 or 12 columns by that width and returns the
     * grid width computed for it.
     */
    fun resolveIndentByWidth(gridSystem: GridLayoutInfo?, windowWidth: Int): Int {
        if (gridSystem != null && windowWidthChanged) {
            // The bounds are inclusive. If 524 dp converts to 1572 px, a width of 1500 px gives
            // layout type 2 with 4 columns, and a width of 1573 px gives type 4 with 8 columns.
            if (this.windowWidth <= GridSystemUtils.dpToPx(this.context, 200.0f)) {
                gridSystem.layoutType = 1
                gridSystem.sum = 2
            } else if (this.windowWidth <= GridSystemUtils.dpToPx(this.context, 524.0f)) {
                gridSystem.layoutType = 2
                gridSystem.sum = 4
            } else if (this.windowWidth <= GridSystemUtils.dpToPx(this.context, 920.0f)) {
                gridSystem.layoutType = 4
                gridSystem.sum = 8
            } else {
                gridSystem.layoutType = 8
                gridSystem.sum = 12
            }
            // Clearing needsRefresh here stops further refreshIndentState passes until the width
            // changes again.
            needsRefresh = false
            return gridSystem.calculateResponsiveGridWidth(this.windowWidth)
        }
        return windowWidth
    }

    /**
     * Reads the margin table for the current screen mode and state, using index 1 for card style
     * and index 0 otherwise, and converts that dp value to pixels.
     */
    fun getFallbackIndent(): Int {
        val margins = GridSystemUtils.getMargins(this.screenMode, this.context, this.responsiveState)

        return if (this.isCardStyle) {
            DensityUtils.dp2px(
                this.context,
                margins[1].toFloat(),
            )
        } else {
            DensityUtils.dp2px(
                this.context,
                margins[0].toFloat()
            )
        }
    }

    /**
     * Applies getGridIndent to the given view according to indentType; the view must be non-null
     * for types 0 and 1.
     */
    fun refreshViewIndent(textView: View?) {
        val endField = SplitScreenUtils.windowConfigurationField
        val intIndent = this.getGridIndent()
        if (LogUtils.debugEnabled) {
            if (this.responsiveState != null && this.responsiveState!!.gridSystem != null) {
                kotlin.collections.unsigned.DumpText.logTagged(
                    TAG,
                    StringBuilder().apply {
                        append(textView.toString())
                        append(" ")
                        append("refreshIndent")
                        append(" ")
                        append("gridLayout")
                        append("=")
                        append(responsiveState!!.gridSystem)
                        append(",")
                        append("windowWidth")
                        append("=")
                        append(responsiveState!!.gridSystem!!.windowWidth)
                        append(",")
                        append("isDisplayCutout")
                        append("=")
                        append(this@GridDelegate.displayCutout)
                        append(",")
                        append("isSplitScreen")
                        append("=")
                        append(this@GridDelegate.splitScreen)
                        append(",")
                        append("isLeftSplitScreen")
                        append("=")
                        append(this@GridDelegate.leftSplitScreen)
                        append(",")
                        append("density")
                        append("=")
                        append(Resources.getSystem().displayMetrics.density)
                        append(",")
                        append("mIsCardStyle")
                        append("=")
                        append(this@GridDelegate.isCardStyle)
                        append(",")
                        append("getIndentType")
                        append("=")
                        append(this@GridDelegate.indentType)
                        append(",")
                        append("mFoldPageMargin")
                        append("=")
                        append(this@GridDelegate.foldPageMargin)
                        append(",")
                        append("mUseFullColumn")
                        append("=")
                        append(this@GridDelegate.mFullColumn)
                        append(",")
                    },
                    this@GridDelegate.isLargeScreen
                )
            }
        }
        val indentType = this.indentType
        // Type 1 writes both side margins. Null layout params, or params without margins, end in
        // the catch and leave the view unchanged. Values other than 0 and 1 change nothing.
        if (indentType != 0) {
            if (indentType == 1) {
                try {
                    val marginLayoutParams =
                        textView!!.layoutParams as ViewGroup.MarginLayoutParams?
                    marginLayoutParams!!.leftMargin = intIndent
                    marginLayoutParams.rightMargin = intIndent
                    textView.layoutParams = marginLayoutParams
                } catch (e: Exception) {
                    LogUtils.logError(e, TAG, "refreshViewIndent error: ")
                }
            }
        } else {
            // Type 0 keeps the top and bottom padding and sets both sides to the same indent.
            textView!!.setPadding(
                intIndent,
                textView.paddingTop,
                intIndent,
                textView.paddingBottom
            )
        }
    }

    fun initView(
        textView: View,
        context: Context,
        attrSet: AttributeSet?,
        style: Int,
        defStyle: Int
    ) {
        // These references are set before anything else because isSystemIndentSupport and
        // computeIsLargeScreen read context; the assignments must stay first.
        this.delegate = this
        this.mGridRuleHolder = GridRuleHolder(this, textView, context)
        this.view = textView
        this.context = context
        val field = SplitScreenUtils.windowConfigurationField
        // Seeds the last support value, so that a pass is forced later only if support changes.
        this.lastIntentValue = isSystemIndentSupport()
        this.mFixedIndent = DensityUtils.dp2px(view.context, 8.0f)
        this.isLargeScreen = computeIsLargeScreen()
        val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(
            attrSet,
            R.styleable.GridLayout,
            style,
            defStyle
        )
        // The current gridIndentEnabled serves as the default, so when the attribute is absent the
        // device check or the code-only constructor decides.
        gridIndentEnabled = typedArrayObtainStyledAttributes.getBoolean(
            R.styleable.GridLayout_vIsGridIndent,
            gridIndentEnabled
        )
        isCardStyle = typedArrayObtainStyledAttributes.getBoolean(
            R.styleable.GridLayout_vIsCardStyle,
            false
        )
        // The 20 or 24 dp preset only serves as the default for the attribute read below, which
        // replaces it when the layout sets vCustomDefaultIndent.
        if (isManifestUseIndentDefault(this.context) && DisplayUtils.getAppRomVersion(context) >= 15.0f && !isSystemIndentSupport()) {
            customDefaultIndent = DensityUtils.dp2px(
                context,
                (if (isCardStyle) 20 else 24).toFloat()
            )
        }
        customDefaultIndent = typedArrayObtainStyledAttributes.getDimensionPixelSize(
            R.styleable.GridLayout_vCustomDefaultIndent,
            customDefaultIndent
        )
        indentType = typedArrayObtainStyledAttributes.getInt(R.styleable.GridLayout_vIndentType, 0)
        indentStyle = typedArrayObtainStyledAttributes.getInt(
            R.styleable.GridLayout_vIntentStyle,
            0
        )
        // Split screen defaults to what SplitScreenUtils reports for the context.
        splitScreen =
            typedArrayObtainStyledAttributes.getBoolean(R.styleable.GridLayout_vIsSplitScreen, SplitScreenUtils.isSplitLayout(context))
        offset = typedArrayObtainStyledAttributes.getDimensionPixelSize(
            R.styleable.GridLayout_vGridIndentOffset,
            0
        )
        leftSplitScreen = typedArrayObtainStyledAttributes.getBoolean(
            R.styleable.GridLayout_vIsLeftSplitScreen,
            false
        )
        foldPageMargin =
            typedArrayObtainStyledAttributes.getInt(R.styleable.GridLayout_vFoldPageMargin, 0)
        mFullColumn = typedArrayObtainStyledAttributes.getBoolean(R.styleable.GridLayout_vUseFullColumn, false)
        isUseDisplayCutout = typedArrayObtainStyledAttributes.getBoolean(
            R.styleable.GridLayout_vUseDisplayCutout,
            true
        )
        // A false attribute starts needsRefresh false, so refreshIndentState returns at once until
        // setWindowWidth changes the width.
        needsRefresh =
            typedArrayObtainStyledAttributes.getBoolean(R.styleable.GridLayout_vIsFormattingEnabled, true)
        // Left split screen implies split screen, so the two flags are never in the state of left
        // without split after setup.
        if (!splitScreen) splitScreen = leftSplitScreen
        // Recycled after all reads; the typed array must not be used past this point.
        typedArrayObtainStyledAttributes.recycle()
        // Mode 0 distinguishes this listener from the one created in group mode.
        val listener = AttachStateListener(this, 0)
        this.onAttachStateChangeListener = listener
        view.addOnAttachStateChangeListener(listener)
        val vPhoneType: Int = DisplayUtils.getDeviceType(this.context)
        // Tablets and device type 4 track cutout changes from the first insets onward;
        // onConfigurationChanged adds or removes the listener later.
        if (ViewFinder.isTablet() || vPhoneType == 4) {
            view.setOnApplyWindowInsetsListener(insetsListener())
        }
        ThemeVersionUtils.setAlphaNineAreaEnable(view, true, "GridView")
    }

    /** Device type 4 and large screens track the display cutout from the window insets. */
    fun insetsListener(): View.OnApplyWindowInsetsListener {
        // Only a change in cutout presence triggers a refresh, so repeated insets with the same
        // cutout state trigger nothing. The view still handles the insets itself, and its result
        // is returned.
        return View.OnApplyWindowInsetsListener { v, insets ->
            val cutout = insets.displayCutout != null
            if (this.displayCutout != cutout) {
                this.displayCutout = cutout
                refreshIndentState()
            }
            v.onApplyWindowInsets(insets)
        }
    }

    /**
     * True only on large screens in full-column mode, which selects the 8 dp fixed indent in
     * several branches.
     */
    fun shouldUseFixedIndent(): Boolean {
        return this.isLargeScreen && this.mFullColumn
    }

    /**
     * Non-pad devices are never large. On pads the density is divided by densityDpi / 160, both
     * divisions rounded half up to two places: density 3.0 with 400 dpi gives 3.0 / 2.50 = 1.20.
     */
    fun computeIsLargeScreen(): Boolean {
        val context = this.context
        val endField = SplitScreenUtils.windowConfigurationField
        var result = false
        if (DisplayUtils.isPadDevice(context)) {
            val fontSizeLevel = LayoutUtils.getFontSizeLevel(context)
            val densityDpi: Double = GridSystemUtils.getDensityDpi(context).toDouble()
            val bigDensity = BigDecimal.valueOf(
                context.resources.displayMetrics.density.toDouble()
            )
            val bigDpi = BigDecimal.valueOf(densityDpi)
            val bigBase = BigDecimal.valueOf(DisplayMetrics.DENSITY_DEFAULT.toLong())
            val scaleRatio = bigDensity.divide(
                bigDpi.divide(bigBase, 2, RoundingMode.HALF_UP),
                2,
                RoundingMode.HALF_UP
            )
            // Large means a tablet with a ratio of at least 1.2 and font level 4 or more, any pad
            // with font level 5 or more, or a foldable with a ratio of at least 1.1 and font level
            // 4 or more.
            if ((ViewFinder.isTablet() && scaleRatio.compareTo(
                    BigDecimal("1.2")
                ) >= 0 && fontSizeLevel >= LARGE_FONT_SCALE_LEVEL)
                || fontSizeLevel >= CUTOUT_MIN_FONT_SCALE ||
                (ViewFinder.isDeviceType("foldable") &&
                    scaleRatio.compareTo(BigDecimal("1.1")) >= 0 &&
                    fontSizeLevel >= FOLDABLE_FONT_SCALE_LEVEL)
            ) {
                result = true
            }
        }
        return result
    }

    /**
     * Zero or negative heights are returned unchanged. Positive heights gain 11 dp on OS 6.0 or
     * later and 10 dp before it, so 80 px becomes 113 px if 11 dp converts to 33 px.
     */
    fun addBarPadding(statusBarHeight: Int): Int {
        if (statusBarHeight <= 0) {
            return statusBarHeight
        }
        var paddedHeight = statusBarHeight
        val propPadding = DensityUtils.dp2px(
            context,
            11.0f
        )
        val animPadding = DensityUtils.dp2px(
            context,
            10.0f
        )
        if (DisplayUtils.isOsVersionAtLeast(context, 6.0f)) {
            paddedHeight += propPadding
        } else {
            paddedHeight += animPadding
        }
        return paddedHeight
    }

    override fun getBaseStateManager(): ResponsiveGridController? {
        return this.stateManager
    }

    /**
     * Padded status bar height, never below minBarHeight. It serves as the indent, and as the rule
     * margin, when a cutout is present.
     */
    override fun getCalculateBarHeight(): Int {
        return Math.max(
            this.minBarHeight,
            addBarPadding(CircleSearchSmearConfig.getStatusBarHeight(view.context))
        )
    }

    override fun getCustomDefaultIndent(): Int {
        return this.customDefaultIndent
    }

    override fun getFoldPageMargin(): Int {
        return this.foldPageMargin
    }

    /**
     * Indent in pixels after offset. Without system support, or without a state and grid,
     * customDefaultIndent is returned, with offset subtracted only if the result stays
     * non-negative. Otherwise a branch by device type, window status and layout type yields the
     * indent, and an indent smaller than offset gives 0.
     */
    override fun getGridIndent(): Int {
        if (!isSystemIndentSupport()) {
            if (LogUtils.debugEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "return default indent ,system don't support indent"
                )
            }
            // customDefaultIndent 20 with offset 30 returns 20, not -10, whereas the state path
            // below would return 0 in that case.
            return if (this.customDefaultIndent >= this.offset) this.customDefaultIndent - this.offset else this.customDefaultIndent
        }
        val state = this.responsiveState
        val gridSystem = state?.gridSystem
        if (state != null && gridSystem != null) {
            // Marks the grid as card or not before any branch writes margins, so those writes land
            // in the matching field.
            gridSystem.card = isCardStyle
            val windowStatus = state.deviceType
            var indent: Int
            // Custom desktop mode bypasses the device-type branches.
            if (GridSystemUtils.isCustomDesktopMode(this.context)) {
                indent = computeIndentWithState(gridSystem)
            } else {
                // The local windowStatus holds state.deviceType, while state.windowStatus below is
                // a separate field masked with 0xF0.
                val space = gridSystem.space
                if (windowStatus == 8) {
                    // Unsplit views of device type 8 use the grid when the layout type is 4, when
                    // the high bits of windowStatus are clear, or when windowStatus is exactly 16;
                    // other cases take the fixed or fallback indent.
                    if (!this.splitScreen && !this.leftSplitScreen &&
                        (gridSystem.layoutType == 4 || (state.windowStatus and 0xF0) == 0 || state.windowStatus == 16)
                    ) {
                        indent = this.getFallbackIndent()
                        val bigValue = DensityUtils.px2dp(indent)
                        if (gridSystem.card) {
                            gridSystem.cardMargins = bigValue
                        } else {
                            gridSystem.margins = bigValue
                        }
                        // With indentStyle 0, column widths are added to the fallback; the layout
                        // type is read only after resolveIndentByWidth may have changed it.
                        if (this.indentStyle == 0) {
                            val gridWidth = gridSystem.calculateResponsiveGridWidth(gridSystem.windowWidth)
                            val spaceValue = DensityUtils.dp2px(this.context, space.toFloat())
                            val resolvedWidth = resolveIndentByWidth(gridSystem, gridWidth)
                            val layoutType = gridSystem.layoutType
                            // Layout type 2 drops the column widths.
                            if (layoutType == 2) {
                                indent = if (shouldUseFixedIndent()) this.mFixedIndent else this.getFallbackIndent()
                            } else if (layoutType == 4) {
                                val isPad = DisplayUtils.isPadDevice(view.context)
                                indent += resolvedWidth
                                if (isPad) {
                                    indent += spaceValue
                                }
                            } else {
                                // Other layout types add two columns and two gaps: 72 + 2 × 100 +
                                // 2 × 48 = 368.
                                indent = spaceValue * 2 + (resolvedWidth * 2 + indent)
                            }
                        }
                    } else if (shouldUseFixedIndent()) {
                        indent = this.mFixedIndent
                    } else {
                        indent = this.getFallbackIndent()
                    }
                } else if (windowStatus != 1 && windowStatus != 4 && windowStatus != 16) {
                    indent = computeIndentWithState(gridSystem)
                } else if ((state.windowStatus and 0xF0) != 0) {
                    indent = run {
                        // Phones keep the bar height or the fallback indent; pads continue below
                        if (this.displayCutout && isUseDisplayCutout) {
                            val barHeight = this.getCalculateBarHeight()
                            if (!DisplayUtils.isPadDevice(this.context)) {
                                return@run barHeight
                            }
                        } else if (!DisplayUtils.isPadDevice(this.context)) {
                            return@run this.getFallbackIndent()
                        }
                        // On pads, a window status other than 16 with a layout type other than 4
                        // gives the fixed or fallback indent. Style 1 prefers the bar height, and
                        // style 0 stores the fallback as margin and adds the grid width and one
                        // gap.
                        if (state.windowStatus != 16 && gridSystem.layoutType != 4) {
                            if (this.shouldUseFixedIndent()) mFixedIndent else this.getFallbackIndent()
                        } else if (this.indentStyle == 1) {
                            if (this.displayCutout && isUseDisplayCutout) this.getCalculateBarHeight() else this.getFallbackIndent()
                        } else {
                            val bigValue2 = DensityUtils.px2dp(this.getFallbackIndent())
                            if (gridSystem.card) {
                                gridSystem.cardMargins = bigValue2
                            } else {
                                gridSystem.margins = bigValue2
                            }
                            val intValueFallback = this.getFallbackIndent()
                            val resolvedWidth2 = gridSystem.calculateResponsiveGridWidth(gridSystem.windowWidth) + intValueFallback
                            // A fallback of 72, a grid width of 300 and a gap of 48 give 420.
                            DensityUtils.dp2px(this.context, space.toFloat()) + resolvedWidth2
                        }
                    }
                } else if (this.shouldUseFixedIndent()) {
                    indent = this.mFixedIndent
                } else {
                    indent = this.getFallbackIndent()
                }
            }
            // The offset is subtracted only when the indent covers it: 72 with offset 24 gives 48,
            // and 10 with offset 24 gives 0.
            if (indent >= this.offset) {
                CommonCalls.logAppended(
                    StringBuilder().apply {
                        append("gridIndent")
                        append("=")
                        append(indent)
                        append(",")
                        append("set customOffset")
                        append("=")
                    },
                    this@GridDelegate.offset,
                    TAG
                )
                return indent - this.offset
            } else {
                return 0
            }
        }
        if (LogUtils.debugEnabled) {
            LogUtils.logDebug(
                TAG,
                "return default indent ,responsiveState error"
            )
        }
        return if (this.customDefaultIndent >= this.offset) this.customDefaultIndent - this.offset else this.customDefaultIndent
    }

    override fun getGridRule(): GridRule? {
        return mGridRuleHolder!!.gridRule
    }

    override fun getIndentType(): Int {
        return this.indentType
    }

    override fun getIsDisplayCutout(): Boolean {
        return this.displayCutout
    }

    override fun getOffset(): Int {
        return this.offset
    }

    override fun getResponsiveContext(): Context? {
        return view.context
    }

    override fun getResponsiveState(): ResponsiveState? {
        return this.responsiveState
    }

    override fun getResponsiveSubject(): Activity? {
        val activity = ViewColorUtils.getActivity(view.context)
        return activity
    }

    /**
     * Reports gridIndentEnabled, not mFullColumn.
     */
    override fun isFullColumn(): Boolean {
        return this.gridIndentEnabled
    }

    override fun isSplitScreen(): Boolean {
        return this.splitScreen
    }

    override fun isLeftSplitScreen(): Boolean {
        return this.leftSplitScreen
    }

    /**
     * Support is tested in four tiers. On OS 6.0 or later, only an app ROM version above 6.0
     * counts. Before that, a ROM version above 15.1 or a tablet counts, then any known state whose
     * device type is not 8. Only the remaining cases consult the indent version property.
     */
    override fun isSystemIndentSupport(): Boolean {
        val isOver6 = DisplayUtils.isOsVersionAtLeast(context, 6.0f)
        if (isOver6) {
            val isScreenRound = DisplayUtils.getAppRomVersion(context) > 6.0f
            return isScreenRound
        } else if (DisplayUtils.getRomVersion() > 15.1 || ViewFinder.isDeviceType("tablet") || ViewFinder.isTablet()) {
            if (LogUtils.debugEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "isSystemIndentSupport is over os6.0=true"
                )
            }
            return true
        } else if (this.responsiveState != null && this.responsiveState!!.deviceType != 8) {
            if (LogUtils.debugEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "isSystemIndentSupport is not FOLDABLE_UNFOLD=true"
                )
            }
            return true
        } else {
            // The property is read at most once per process, and the cached text is reused
            // afterwards even if reading failed.
            if (indentVersion == null) {
                indentVersion = "unknown"
                try {
                    if (systemPropertiesGet == null) {
                        systemPropertiesClass = Class.forName("android.os.SystemProperties")
                        systemPropertiesGet = systemPropertiesClass!!.getDeclaredMethod(
                            "get", String::class.java, String::class.java
                        )
                    }
                    indentVersion = systemPropertiesGet!!.invoke(
                        systemPropertiesClass,
                        "ro.vivo.os.indent_version",
                        "unknown"
                    ) as String?
                } catch (e: Exception) {
                    LogUtils.logDebug(
                        TAG,
                        "get(<String>), e = $e"
                    )
                    // A reflection failure returns true for this call only. indentVersion stays
                    // "unknown", so later calls go on to the version test with 1.0 and return
                    // false.
                    return true
                }
                if (LogUtils.debugEnabled) {
                    LogUtils.logDebug(
                        TAG,
                        "sIsSupportIndent init=$indentVersion"
                    )
                }
            }
            if (LogUtils.debugEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "isSystemIndentSupport sIsSupportIndent=$indentVersion"
                )
            }
            // Unknown or unparsable text counts as 1.0, which fails the 5.1 minimum.
            var versionValue = 1.0f
            if (!TextUtils.equals(indentVersion, "unknown")) {
                try {
                    versionValue = indentVersion!!.toFloat()
                } catch (e2: NumberFormatException) {
                }
            }
            val version = DisplayUtils.getRomVersion()
            // Both limits must hold: ROM 15.0 with property "5.1" passes, while ROM 15.0 with
            // "5.0" does not.
            val hasVersionSupport = version >= 15.0f && versionValue >= 5.1f
            return hasVersionSupport
        }
    }


    /**
     * Only a real change flags the width, re-arms needsRefresh and refreshes. The value is in
     * pixels and feeds resolveIndentByWidth.
     */
    fun setWindowWidth(minContentHeight: Int) {
        if (windowWidth != minContentHeight) {
            windowWidthChanged = true
            needsRefresh = true
            windowWidth = minContentHeight
            refreshIndentState()
        }
    }


    /**
     * Stores the custom state if one is set and the given state otherwise, then refreshes the
     * indent unless in group mode.
     */
    override fun onBindResponsive(responsiveState: ResponsiveState?) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState
        } else {
            this.responsiveState = responsiveState
        }
        if (LogUtils.debugEnabled) {
            LogUtils.logDebug(
                TAG,
                "" + view + " onBindResponsive " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState + ",mDefaultGridRule" + "=" + defaultGridRule
            )
        }

        if (!groupMode) {
            refreshIndentState()
        }

        // Window rules are filtered again against the new state, with flag -1, after the indent
        // refresh.
        if (defaultGridRule != null && isWindowRule(defaultGridRule)) {
            this.filterBreakPoint(-1, context.resources.configuration, this.responsiveState, null)
        }
        // Whenever a rule is bound, an InsetsRunnable in mode 1 is posted to the view.
        if (mGridRuleHolder!!.gridRule != null) {
            if (this::view.isInitialized) {
                view.post(InsetsRunnable(this, 1))
            }
        }
    }

    /**
     * Works like onBindResponsive, with four differences. It re-derives split screen when the flag
     * was never set explicitly, and it recomputes isLargeScreen before the refresh so the new size
     * class applies. It also refreshes even in group mode and posts mode 0.
     */
    override fun onResponsiveLayout(
        configuration: Configuration?,
        state: ResponsiveState?,
        onBind: Boolean
    ) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState
        } else {
            this.responsiveState = state
        }
        if (splitScreenMarker == UNINITIALIZED_CURRENT_MARKER) {
            splitScreen = SplitScreenUtils.isSplitLayout(view.context)
        }
        if (LogUtils.debugEnabled) {
            LogUtils.logDebug(
                TAG,
                "" + view + " onResponsiveLayout " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState
            )
        }

        this.isLargeScreen = this.computeIsLargeScreen()
        this.refreshIndentState()
        if (defaultGridRule != null && isWindowRule(defaultGridRule)) {
            this.filterBreakPoint(-1, context.resources.configuration, this.responsiveState, null)
        }

        if (mGridRuleHolder!!.gridRule != null) {
            if (this::view.isInitialized) {
                view.post(InsetsRunnable(this, 0))
            }
        }
    }

    /**
     * Restores the defaults recorded by cachePaddings for the current indentType. For type 1,
     * layout params without margins are logged and skipped, and other types do nothing.
     */
    override fun refreshGrid() {
        when (this.indentType) {
            0 -> {
                view.setPadding(
                    this.paddingLeftDefault,
                    view.paddingTop,
                    this.paddingRightDefault,
                    view.paddingBottom
                )
            }
            1 -> {
                try {
                    val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    marginParams.leftMargin = this.marginLeftDefault
                    marginParams.rightMargin = this.marginRightDefault
                    view.layoutParams = marginParams
                } catch (e: Exception) {
                    LogUtils.logError(
                        e,
                        TAG,
                        "resetIndent margin error:"
                    )
                }
            }
        }
    }

    /**
     * Updates and refreshes only on a real change.
     */
    override fun setCardStyle(cardStyle: Boolean) {
        if (isCardStyle != cardStyle) {
            isCardStyle = cardStyle
            refreshIndentState()
        }
    }

    override fun setCustomDefaultIndent(customDefaultIndent: Int) {
        if (this.customDefaultIndent != customDefaultIndent) {
            this.customDefaultIndent = customDefaultIndent
            refreshIndentState()
        }
    }

    /**
     * No refresh happens here; the custom state replaces the controller's state on the next
     * onBindResponsive or onResponsiveLayout.
     */
    override fun setCustomResponsiveState(customResponsiveState: ResponsiveState?) {
        this.customResponsiveState = customResponsiveState
        if (LogUtils.debugEnabled) {
            LogUtils.logDebug(
                TAG,
                "" + view + " setCustomResponsiveState " + this.customResponsiveState
            )
        }
    }

    override fun setFoldPageMargin(foldPageMargin: Int) {
        this.foldPageMargin = foldPageMargin
    }

    /**
     * Ignored on non-pad devices; on pads it refreshes even when the value is unchanged.
     */
    override fun setFullColumn(fullColumn: Boolean) {
        if (DisplayUtils.isPadDevice(view.context)) {
            this.mFullColumn = fullColumn
            refreshIndentState()
        }
    }

    override fun setGridIndent(gridIndentEnabled: Boolean) {
        if (this.gridIndentEnabled != gridIndentEnabled) {
            this.gridIndentEnabled = gridIndentEnabled
            refreshIndentState()
        }
    }

    /**
     * Always refreshes, so the new listener sees the current indent and can veto it at once.
     */
    override fun setGridIndentListener(gridIndentListener: GridIndentListener?) {
        this.mGridIndentListener = gridIndentListener
        refreshIndentState()
    }

    /**
     * refreshGrid runs before the change, so the previous application is undone under the old
     * settings.
     */
    override fun setIndentStyle(indentStyle: Int) {
        if (this.indentStyle != indentStyle) {
            refreshGrid()
            this.indentStyle = indentStyle
            refreshIndentState()
        }
    }

    /**
     * The reset must use the old type; switching from padding to margins would otherwise leave the
     * old padding on the view.
     */
    override fun setIndentType(indentType: Int) {
        if (this.indentType != indentType) {
            refreshGrid()
            this.indentType = indentType
            refreshIndentState()
        }
    }

    /**
     * Also sets splitScreen and switches the margin table to screen mode 2.
     */
    override fun setLeftSplitScreen(leftSplitScreen: Boolean) {
        if (this.leftSplitScreen != leftSplitScreen) {
            this.screenMode = 2
            this.leftSplitScreen = leftSplitScreen
            splitScreen = leftSplitScreen
            refreshIndentState()
        }
    }

    override fun setOffset(offset: Int) {
        if (this.offset != offset) {
            this.offset = offset
            refreshIndentState()
        }
    }

    /**
     * A change sets screen mode 4 and a marker that stops onResponsiveLayout from overriding the
     * flag. Turning split screen off always clears leftSplitScreen, without a refresh if split
     * screen was already off.
     */
    override fun setSplitScreen(splitScreen: Boolean) {
        if (this.splitScreen != splitScreen) {
            this.screenMode = 4
            this.splitScreen = splitScreen
            this.splitScreenMarker = (view.id + 2).toLong()
            refreshIndentState()
        }
        if (!splitScreen) {
            this.leftSplitScreen = splitScreen
        }
    }

    /**
     * Refreshes even when the flag is unchanged. A bound window rule keeps its cutout margins
     * until bindGridRule runs again.
     */
    override fun setUseDisplayCutout(useDisplayCutout: Boolean) {
        this.isUseDisplayCutout = useDisplayCutout
        refreshIndentState()
    }
}
