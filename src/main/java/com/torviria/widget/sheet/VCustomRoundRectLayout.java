/*
 * A rounded sheet container that keeps its corner radius, background color, blur and elevation
 * shadow in step with system settings and its own size, and reports grid breakpoints to a bottom
 * sheet. The constructor computes the corner radius and, when the grid flag is on, builds a
 * five-step GridRule and binds it through the GridDelegate. That delegate later calls
 * onBreakPointChange, which sets the sheet behavior's tablet flag. Fields holding -1 (customColor,
 * cornerRadius, blurType, blurRadius) mean unset. Most setters only store values that
 * updateCornerRadius, getBlurParams or onLayout read later, and the theme callbacks all end in
 * setViewDefaultColor.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import zalrinix.BlurParams;
import app.grid2.BreakPointListener;
import app.grid2.GridCell;
import app.grid2.GridOp;
import com.torviria.core.utils.BluetoothDataParser;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import app.ui.text.CircleSearchSmearConfig;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.grid.GridContainer;
import app.grid.GridDelegate;
import app.grid.GridMarginsLarge;
import app.grid.GridMarginsMedium;
import app.grid.GridMarginsXLarge;
import app.grid.ResponsiveState;
import app.rule.GridRule;
import app.rule.GridRuleHost;
import app.popup.helper.SharedHelper;
import shape.CornerConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Acts as its own BreakPointListener, so breakpoint changes from the bound grid rule arrive in
 * onBreakPointChange.
 */
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14, GridRuleHost, BreakPointListener {
    /**
     * Caller-supplied blur parameters; when non-null, getBlurParams returns them as they are and
     * ignores the blur fields below.
     */
    public BlurParams blurParams;
    /**
     * Last background given to setBackground or built by setBackgroundColor; applyBackground
     * restores it when the system color is not followed.
     */
    public Drawable backgroundDrawable;
    /**
     * -1 means no custom color, so setBackgroundColor uses its argument; any other value replaces
     * the argument while followSystemColor is true.
     */
    public int customColor;
    public final Context context;
    /**
     * When true and shadowEffect is on, onLayout uses the plain 12dp elevation whatever the ROM
     * version.
     */
    public boolean showBeforeShadow = false;
    public boolean shadowEffect = true;
    public boolean followSystemRadius = true;
    public boolean followSystemColor = true;
    /**
     * Read in the constructor and passed to both blur requests in setBlurEnable;
     * onConfigurationChanged does not re-read it.
     */
    public boolean darkMode = false;
    public boolean blurEnable = false;
    public boolean blurWindow = false;
    public boolean blurAutoClipToOutline = false;
    /**
     * blurNightMode reaches the blur request only after setBlurNightMode has set this flag.
     */
    public boolean blurNightModeSet = false;
    public boolean blurNightMode = false;
    /**
     * blurContentType is copied into built blur params only after setBlurContentType has set this
     * flag.
     */
    public boolean blurContentTypeSet = false;
    public int blurContentType = 0;
    /**
     * -1 leaves the BlurParams default blur type in place.
     */
    public int blurType = -1;
    /**
     * -1 means unset; any other value overrides the corner radius in both the outline and the blur
     * config.
     */
    public int blurRadius = -1;
    /**
     * Corner radius last applied to the outline; updateCornerRadius reapplies corners only when a
     * new value differs from it.
     */
    public int radius;
    /**
     * Explicit radius; any value but -1 takes precedence over system and resource radii.
     */
    public int cornerRadius = -1;
    public boolean cardStyle = false;
    /**
     * Size seen by the previous onLayout, so the shadow is reconfigured only when width or height
     * changes.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    /**
     * Created before initGridRule runs, because bindGridRule skips binding when there is no
     * container.
     */
    public final GridDelegate gridContainer;
    /** The sheet whose behavior hears this layout's breakpoints. */
    public VBottomSheet gridRuleListener;

    /**
     * Delegates with defStyleAttr 0.
     */
    public VCustomRoundRectLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The color array is ignored; like the other ROM theme callbacks, this resets to the resource
     * default color.
     */
    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        // Stored before updateCornerRadius, which reads this.context.
        this.context = context;
        DisplayUtils.initRomVersion(context);
        this.customColor = -1;
        this.darkMode = ColorRomUtils.isDarkMode(context);
        int minHeight = DensityUtils.dp2Px(context, 150.0f);
        // Here every blur field is still at its default, so blurWindow is false: the computed
        // radius is stored, but the outline corners end at 0.
        updateCornerRadius();
        setMinimumHeight(minHeight);
        ThemeVersionUtils.setComponentTag(this, true, "6.1.0.6");
        ThemeVersionUtils.setComponentTag(this, true, "GridView");
        // Must exist before initGridRule, whose bindGridRule call goes through getGridContainer.
        this.gridContainer = new GridDelegate(this, context, attributeSet, defStyleAttr);
        initGridRule();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float value) {
        setViewDefaultColor();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    /**
     * Returns the custom params when set; otherwise builds a new BlurParams from the current
     * fields on each call without storing it. Corner choices run later-wins: the radius from
     * either branch, then 0 when blurWindow is false, then blurRadius when it is not -1. For
     * example, radius 24, blurWindow true and blurRadius -1 give a 24 corner, while blurRadius 16
     * gives 16.
     */
    private BlurParams getBlurParams() {
        BlurParams blurParams = this.blurParams;
        if (blurParams == null) {
            blurParams = new BlurParams();
            CornerConfig cornerRadius;
            // Both branches enable rounding and use the same radius; they differ only in
            // autoClipToOutline.
            if (this.blurAutoClipToOutline) {
                blurParams.roundEnabled = true;
                blurParams.autoClipToOutline = true;
                cornerRadius = new CornerConfig(this.radius);
            } else {
                blurParams.roundEnabled = true;
                blurParams.autoClipToOutline = false;
                float radius = this.radius;
                cornerRadius = new CornerConfig(radius);
            }
            // Without a window blur, the blur config gets square corners.
            if (!this.blurWindow) {
                cornerRadius = new CornerConfig(0.0f);
            }
            int blurRadius = this.blurRadius;
            if (blurRadius != -1) {
                cornerRadius = new CornerConfig(blurRadius);
            }
            blurParams.blurConfig = cornerRadius;
            int blurType = this.blurType;
            if (blurType != -1) {
                blurParams.blurType = blurType;
                if (LogUtils.debugEnabled) {
                    LogUtils.debug("VBlurUtils", "setBlurType");
                }
            }
            // The content type is applied only after setBlurContentType, so the default 0 is never
            // forced onto the params.
            if (this.blurContentTypeSet) {
                blurParams.setContentType(this.blurContentType);
            }
            blurParams.extraFlags = 0;
        }
        return blurParams;
    }

    /**
     * Builds one GridOp for each breakpoint level 1, 2, 4, 8 and 16, in that order, and binds
     * them. Each GridCell gets the same levelList [2, 4, 8] and widthList [480, 920, 2400]. The
     * level set just before its switch picks the value and column count: level 1 gives 200 and 2
     * columns with 8 indents, level 2 gives 524 and 4, level 4 gives 920 and 8, and levels 8 and
     * 16 share 2400 and 12. Gutter is 8 in every case, and nothing is built when the grid flag is
     * off.
     */
    private void initGridRule() {
        if (CircleSearchSmearConfig.isGridEnabled()) {
            GridRule gridRule = new GridRule();
            GridCell gridCell = new GridCell();
            gridCell.level = 1;
            gridCell.mode = 2;
            gridCell.levelList = new ArrayList<>();
            gridCell.widthList = new ArrayList<>();
            // The level written here, not the one set above, selects the switch case; for this
            // cell both are 1, giving value 200 and 2 columns.
            gridCell.level = 1;
            gridCell.levelList.add(2);
            gridCell.levelList.add(4);
            gridCell.levelList.add(8);
            gridCell.widthList.add(480);
            gridCell.widthList.add(920);
            gridCell.widthList.add(2400);
            switch (gridCell.level) {
                case 1:
                    gridCell.value = 200;
                    gridCell.column = 2;
                    gridCell.cardIndent = 8;
                    gridCell.margin = 8;
                    gridCell.gutter = 8;
                    break;
                case 2:
                    gridCell.value = 524;
                    gridCell.column = 4;
                    gridCell.cardIndent = GridMarginsMedium.mediumCardIndent;
                    gridCell.margin = GridMarginsMedium.mediumIndent;
                    gridCell.gutter = 8;
                    break;
                case 4:
                    gridCell.value = 920;
                    gridCell.column = 8;
                    gridCell.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell.margin = GridMarginsLarge.largeIndent;
                    gridCell.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridCell.value = 2400;
                    gridCell.column = 12;
                    gridCell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                    gridCell.margin = GridMarginsXLarge.xLargeIndent;
                    gridCell.gutter = 8;
                    break;
            }
            // Each op pairs its cell with its own GridPair(1) and SharedHelper(14); the three
            // objects are joined into a GridOp below.
            androidx.viewpager2.widget.GridPair viewSpec = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper sharedHelper = new SharedHelper(14);
            GridCell gridCell2 = new GridCell();
            gridCell2.level = 1;
            gridCell2.mode = 2;
            gridCell2.levelList = new ArrayList<>();
            gridCell2.widthList = new ArrayList<>();
            // Replaces the initial level 1, so this cell takes the level 2 case: value 524, 4
            // columns and the medium indents.
            gridCell2.level = 2;
            gridCell2.levelList.add(2);
            gridCell2.levelList.add(4);
            gridCell2.levelList.add(8);
            gridCell2.widthList.add(480);
            gridCell2.widthList.add(920);
            gridCell2.widthList.add(2400);
            switch (gridCell2.level) {
                case 1:
                    gridCell2.value = 200;
                    gridCell2.column = 2;
                    gridCell2.cardIndent = 8;
                    gridCell2.margin = 8;
                    gridCell2.gutter = 8;
                    break;
                case 2:
                    gridCell2.value = 524;
                    gridCell2.column = 4;
                    gridCell2.cardIndent = GridMarginsMedium.mediumCardIndent;
                    gridCell2.margin = GridMarginsMedium.mediumIndent;
                    gridCell2.gutter = 8;
                    break;
                case 4:
                    gridCell2.value = 920;
                    gridCell2.column = 8;
                    gridCell2.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell2.margin = GridMarginsLarge.largeIndent;
                    gridCell2.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridCell2.value = 2400;
                    gridCell2.column = 12;
                    gridCell2.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                    gridCell2.margin = GridMarginsXLarge.xLargeIndent;
                    gridCell2.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair viewSpec2 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper sharedHelper2 = new SharedHelper(14);
            GridCell gridCell3 = new GridCell();
            gridCell3.level = 1;
            gridCell3.mode = 2;
            gridCell3.levelList = new ArrayList<>();
            gridCell3.widthList = new ArrayList<>();
            // Level 4 selects value 920, 8 columns and the large indents.
            gridCell3.level = 4;
            gridCell3.levelList.add(2);
            gridCell3.levelList.add(4);
            gridCell3.levelList.add(8);
            gridCell3.widthList.add(480);
            gridCell3.widthList.add(920);
            gridCell3.widthList.add(2400);
            switch (gridCell3.level) {
                case 1:
                    gridCell3.value = 200;
                    gridCell3.column = 2;
                    gridCell3.cardIndent = 8;
                    gridCell3.margin = 8;
                    gridCell3.gutter = 8;
                    break;
                case 2:
                    gridCell3.value = 524;
                    gridCell3.column = 4;
                    gridCell3.cardIndent = GridMarginsMedium.mediumCardIndent;
                    gridCell3.margin = GridMarginsMedium.mediumIndent;
                    gridCell3.gutter = 8;
                    break;
                case 4:
                    gridCell3.value = 920;
                    gridCell3.column = 8;
                    gridCell3.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell3.margin = GridMarginsLarge.largeIndent;
                    gridCell3.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridCell3.value = 2400;
                    gridCell3.column = 12;
                    gridCell3.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                    gridCell3.margin = GridMarginsXLarge.xLargeIndent;
                    gridCell3.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair viewSpec3 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper sharedHelper3 = new SharedHelper(14);
            GridCell gridCell4 = new GridCell();
            gridCell4.level = 1;
            gridCell4.mode = 2;
            gridCell4.levelList = new ArrayList<>();
            gridCell4.widthList = new ArrayList<>();
            // Level 8 selects value 2400, 12 columns and the extra-large indents.
            gridCell4.level = 8;
            gridCell4.levelList.add(2);
            gridCell4.levelList.add(4);
            gridCell4.levelList.add(8);
            gridCell4.widthList.add(480);
            gridCell4.widthList.add(920);
            gridCell4.widthList.add(2400);
            switch (gridCell4.level) {
                case 1:
                    gridCell4.value = 200;
                    gridCell4.column = 2;
                    gridCell4.cardIndent = 8;
                    gridCell4.margin = 8;
                    gridCell4.gutter = 8;
                    break;
                case 2:
                    gridCell4.value = 524;
                    gridCell4.column = 4;
                    gridCell4.cardIndent = GridMarginsMedium.mediumCardIndent;
                    gridCell4.margin = GridMarginsMedium.mediumIndent;
                    gridCell4.gutter = 8;
                    break;
                case 4:
                    gridCell4.value = 920;
                    gridCell4.column = 8;
                    gridCell4.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell4.margin = GridMarginsLarge.largeIndent;
                    gridCell4.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridCell4.value = 2400;
                    gridCell4.column = 12;
                    gridCell4.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                    gridCell4.margin = GridMarginsXLarge.xLargeIndent;
                    gridCell4.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair viewSpec4 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper sharedHelper4 = new SharedHelper(14);
            GridCell gridCell5 = new GridCell();
            gridCell5.level = 1;
            gridCell5.mode = 2;
            gridCell5.levelList = new ArrayList<>();
            gridCell5.widthList = new ArrayList<>();
            // Level 16 falls into the case shared with 8, so this cell gets the same value and
            // columns as the level 8 cell.
            gridCell5.level = 16;
            gridCell5.levelList.add(2);
            gridCell5.levelList.add(4);
            gridCell5.levelList.add(8);
            gridCell5.widthList.add(480);
            gridCell5.widthList.add(920);
            gridCell5.widthList.add(2400);
            switch (gridCell5.level) {
                case 1:
                    gridCell5.value = 200;
                    gridCell5.column = 2;
                    gridCell5.cardIndent = 8;
                    gridCell5.margin = 8;
                    gridCell5.gutter = 8;
                    break;
                case 2:
                    gridCell5.value = 524;
                    gridCell5.column = 4;
                    gridCell5.cardIndent = GridMarginsMedium.mediumCardIndent;
                    gridCell5.margin = GridMarginsMedium.mediumIndent;
                    gridCell5.gutter = 8;
                    break;
                case 4:
                    gridCell5.value = 920;
                    gridCell5.column = 8;
                    gridCell5.cardIndent = GridMarginsLarge.largeCardIndent;
                    gridCell5.margin = GridMarginsLarge.largeIndent;
                    gridCell5.gutter = 8;
                    break;
                case 8:
                case 16:
                    gridCell5.value = 2400;
                    gridCell5.column = 12;
                    gridCell5.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                    gridCell5.margin = GridMarginsXLarge.xLargeIndent;
                    gridCell5.gutter = 8;
                    break;
            }
            androidx.viewpager2.widget.GridPair viewSpec5 = new androidx.viewpager2.widget.GridPair(1);
            SharedHelper sharedHelper5 = new SharedHelper(14);
            // Ops are appended in ascending level order: 1, 2, 4, 8, 16.
            GridOp gridOp = new GridOp();
            gridOp.breakPoint = gridCell;
            gridOp.gridPair = viewSpec;
            gridOp.gridChild = sharedHelper;
            ArrayList gridOps = gridRule.ops;
            // Each op is stored in the list before the next one is filled
            gridOps.add(gridOp);
            GridOp gridOp2 = new GridOp();
            gridOp2.breakPoint = gridCell2;
            gridOp2.gridPair = viewSpec2;
            gridOp2.gridChild = sharedHelper2;
            gridOps.add(gridOp2);
            GridOp gridOp3 = new GridOp();
            gridOp3.breakPoint = gridCell3;
            gridOp3.gridPair = viewSpec3;
            gridOp3.gridChild = sharedHelper3;
            gridOps.add(gridOp3);
            GridOp gridOp4 = new GridOp();
            gridOp4.breakPoint = gridCell4;
            gridOp4.gridPair = viewSpec4;
            gridOp4.gridChild = sharedHelper4;
            gridOps.add(gridOp4);
            GridOp gridOp5 = new GridOp();
            gridOp5.breakPoint = gridCell5;
            gridOp5.gridPair = viewSpec5;
            gridOp5.gridChild = sharedHelper5;
            gridOps.add(gridOp5);
            // Binding attaches this layout as the rule's breakpoint listener; see bindGridRule.
            bindGridRule(gridRule);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.gridContainer.onConfigurationChanged(configuration);
        // The ROM version is refreshed before updateCornerRadius, which branches on it.
        DisplayUtils.initRomVersion(getContext());
        updateCornerRadius();
    }

    @Override // app.rule.GridRuleHost
    public GridContainer getGridContainer() {
        return this.gridContainer;
    }

    /**
     * Returns this layout, so bindGridRule registers it as the listener of any rule it binds.
     */
    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    /**
     * Null when there is no container.
     */
    @Override // app.rule.GridRuleHost
    public GridRule getGridRule() {
        return getGridContainer() != null ? getGridContainer().getGridRule() : null;
    }

    /**
     * Without a container, the rule is dropped and no listener is attached.
     */
    @Override // app.rule.GridRuleHost
    public final void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null) {
            gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(gridRule);
        }
    }

    /**
     * Returns false without a container; otherwise it asks the container with -2 and null
     * arguments, whatever is passed in, and returns the answer. onLayout calls it on every pass
     * while the grid flag is on.
     */
    public final boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(-2, null, null, null);
    }

    /**
     * An explicit cornerRadius is copied into radius as a side effect before returning; otherwise
     * this returns the radius last applied by updateCornerRadius.
     */
    public int getSystemRadius() {
        int cornerRadius = this.cornerRadius;
        if (cornerRadius != -1) {
            this.radius = cornerRadius;
        }
        return this.radius;
    }

    /**
     * With followSystemColor on, the system color utility styles the view; otherwise the drawable
     * recorded by setBackground or setBackgroundColor is put back.
     */
    public final void applyBackground() {
        if (this.followSystemColor) {
            DynamicColorUtils.applySystemColor(getContext(), this.followSystemColor, this, 0);
        } else {
            setBackground(this.backgroundDrawable);
        }
    }

    /**
     * Stores the op on the sheet behavior and sets its tablet flag: levels 4, 8 and 16 give true,
     * levels 1 and 2 give false. Without a sheet set, only the log line runs.
     */
    @Override // breakpoint.BreakPointListener
    public final void onBreakPointChange(GridOp gridOp) {
        LogUtils.info("VCustomRoundRectLayout", "onBreakPointChange v GridOp" + gridOp.breakPoint.level);
        VBottomSheet vBottomSheet = this.gridRuleListener;
        if (vBottomSheet != null) {
            VBottomSheetBehavior behavior = vBottomSheet.getBehavior();
            behavior.windowInfo = gridOp;
            LogUtils.info("BottomSheetBehavior", "GridOp" + gridOp.breakPoint.level);
            if (gridOp.breakPoint.level >= 4) {
                behavior.isTabletLayout = true;
            } else {
                behavior.isTabletLayout = false;
            }
        }
    }

    /**
     * Runs the breakpoint filter on each layout while the grid flag is on, then reconfigures the
     * shadow only when the size has changed.
     */
    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (CircleSearchSmearConfig.isGridEnabled()) {
            filterBreakPoint(-2, null, null, null);
        }
        // The new size is recorded before the shadow branch, so the early returns below still
        // count this size as handled.
        if (this.lastHeight != bottom - top || this.lastWidth != right - left) {
            this.lastHeight = bottom - top;
            this.lastWidth = right - left;
            // All paths inside this block return, so setElevation(0) below is reached only when
            // shadowEffect is false.
            if (this.shadowEffect) {
                if (this.showBeforeShadow) {
                    setElevation(DensityUtils.dp2Px(this.context, 12.0f));
                    return;
                }
                try {
                    // ROM versions below 14 take the plain 12dp elevation; 14 and above take the
                    // fixed elevation and light source.
                    if (DisplayUtils.getSystemRomVersion() < 14.0f) {
                        setElevation(DensityUtils.dp2Px(this.context, 12.0f));
                    } else {
                        // Hidden View APIs that place the light source for the elevation shadow
                        Method method = View.class.getMethod("setLightSourceGeometry", Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                        Method method2 = View.class.getMethod("setLightSourceAlpha", Float.TYPE, Float.TYPE);
                        // The fixed elevation is set before the reflective calls; if any
                        // getMethod, setAccessible or invoke step throws, the catch replaces it
                        // with 12dp.
                        setElevation(138.0f);
                        method.setAccessible(true);
                        method.invoke(this, Float.valueOf(0.0f), Float.valueOf(1200.0f), Float.valueOf(10000.0f), Float.valueOf(5650.0f));
                        method2.setAccessible(true);
                        method2.invoke(this, Float.valueOf(0.0f), Float.valueOf(0.28f));
                        // Redraws so the new light source settings are used.
                        invalidate();
                    }
                    return;
                } catch (Exception e) {
                    setElevation(DensityUtils.dp2Px(this.context, 12.0f));
                    return;
                }
            }
            setElevation(0.0f);
        }
    }

    /**
     * Precedence is an explicit cornerRadius first. Next, on ROM 15 and later, the radius comes
     * from DynamicColorUtils, honoring followSystemRadius. Otherwise the level-1 dimension is
     * used, swapped for the level 0, 2 or 3 dimension when followSystemRadius is on and the ROM is
     * 14 or later. A radiusLevel other than 0, 2 or 3 keeps level 1.
     */
    public final void updateCornerRadius() {
        int dimensionPixelOffset;
        if (this.cornerRadius != -1) {
            dimensionPixelOffset = this.cornerRadius;
        } else if (DisplayUtils.getRomVersion(this.context) >= 15.0f) {
            dimensionPixelOffset = DynamicColorUtils.getCornerRadius(this.context, 103, this.followSystemRadius, 3);
        } else {
            dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
            if (this.followSystemRadius && DisplayUtils.getRomVersion(getContext()) >= 14.0f) {
                DynamicColorUtils.updateRadiusLevel();
                int level = DynamicColorUtils.radiusLevel;
                if (level == 0) {
                    dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                } else if (level == 2) {
                    dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                } else if (level == 3) {
                    dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3);
                } else {
                    dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                }
            }
        }
        // When the radius is unchanged nothing is reapplied, so blur flags changed since the last
        // call take effect only together with a new radius.
        if (this.radius != dimensionPixelOffset) {
            this.radius = dimensionPixelOffset;
            if (this.blurAutoClipToOutline) {
                BluetoothDataParser.setCornerRadius(this, dimensionPixelOffset);
            } else {
                // Not auto-clipping: only the first two corner values get the radius, and the last
                // two stay 0.
                float radius = this.radius;
                BluetoothDataParser.setCornerRadii(this, radius, radius, 0.0f, 0.0f);
            }
            // Each later step overrides the earlier: radius 30 with blurWindow false and
            // blurRadius 20 goes 30, then 0, then 20.
            if (!this.blurWindow) {
                BluetoothDataParser.setCornerRadius(this, 0.0f);
            }
            int blurRadius = this.blurRadius;
            if (blurRadius != -1) {
                BluetoothDataParser.setCornerRadius(this, blurRadius);
            }
        }
    }

    @Override // android.view.View
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        this.backgroundDrawable = drawable;
    }

    @Override // android.view.View
    public void setBackgroundColor(int color) {
        if (this.customColor == -1 || !this.followSystemColor) {
            super.setBackgroundColor(color);
            this.backgroundDrawable = new ColorDrawable(color);
        } else {
            super.setBackgroundColor(this.customColor);
            this.backgroundDrawable = new ColorDrawable(this.customColor);
        }
    }

    /**
     * Only stored; it picks the card color the next time setViewDefaultColor runs.
     */
    public void setBackgroundCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    /**
     * Read by updateCornerRadius only when the radius changes, and by getBlurParams when no custom
     * params are set.
     */
    public void setBlurAutoClipToOutline(boolean blurAutoClipToOutline) {
        this.blurAutoClipToOutline = blurAutoClipToOutline;
    }

    public void setBlurContentType(int blurContentType) {
        this.blurContentTypeSet = true;
        this.blurContentType = blurContentType;
    }

    /**
     * Builds the blur params and applies the blur at once, so the blur, window, radius, type,
     * content-type and night-mode setters count only if they are called before this. Without
     * window blur the background is first set to color 0, which follows the setBackgroundColor
     * rules. Night mode is passed as 0 unless setBlurNightMode(true) was called, and then as 1.
     */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
        if (!this.blurWindow) {
            setBackgroundColor(0);
        }
        BlurParams blurParams = getBlurParams();
        if (!this.blurNightModeSet) {
            boolean blurWindow = this.blurWindow;
            boolean enabled = this.blurEnable;
            // No blur result reaches a callback here: the platform blur is not available.
            BluetoothDataParser.applyBlur(this, 4, blurParams, blurWindow, enabled, this.darkMode, false, 0, 1, 12, null);
            return;
        }
        boolean blurWindow = this.blurWindow;
        boolean enabled = this.blurEnable;
        int nightMode = this.blurNightMode ? 1 : 0;
        BluetoothDataParser.applyBlur(this, 4, blurParams, blurWindow, enabled, this.darkMode, false, nightMode, 1, 12, null);
    }

    public void setBlurNightMode(boolean blurNightMode) {
        this.blurNightModeSet = true;
        this.blurNightMode = blurNightMode;
    }

    /**
     * Only stored; read by getBlurParams and by updateCornerRadius when the radius changes.
     */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setBlurWindow(boolean blurWindow) {
        this.blurWindow = blurWindow;
    }

    /**
     * Does not recompute the corners itself; the next updateCornerRadius call, such as on a
     * configuration change, picks it up.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * Unlike the other setters, this recomputes the radius at once.
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        updateCornerRadius();
    }

    /**
     * Until this is set, onBreakPointChange only logs.
     */
    public void setGridRuleListener(VBottomSheet sheet) {
        this.gridRuleListener = sheet;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColor() {
        if (this.followSystemColor) {
            this.customColor = 0;
            setBackgroundColor(0);
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setMyDynamicColorNightMode() {
        setViewDefaultColor();
    }

    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
    }

    public void setShowBeforeShadow(boolean showBeforeShadow) {
        this.showBeforeShadow = showBeforeShadow;
    }

    /**
     * A non-null value makes getBlurParams return it unchanged; null goes back to params built
     * from the fields.
     */
    public void setUseCustomBlurParams(BlurParams blurParams) {
        this.blurParams = blurParams;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setViewDefaultColor() {
        this.customColor = -1;
        if (this.cardStyle) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
        }
    }
}
