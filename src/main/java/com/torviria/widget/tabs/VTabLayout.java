/*
 * Implements a horizontal tab bar on top of VTabLayoutInternal with three layout types, read from
 * the tabLayoutType attribute as 10, 11 or 12, each with its own text sizes, heights, fonts and
 * background. The constructor works out sizes, heights, colours and padding from styled attributes
 * and device or system-version checks. It also builds a SegmentIndicatorController, which
 * onInterceptTouchEvent and onTouchEvent drive to switch type 12 segments by dragging. A
 * collapsing host reaches updateCollapsingOffset through setCoordinatorOffsetChanged or
 * onCollapseChanged; that method interpolates the text sizes, the indicator height and the
 * indicator radius. When moveType is 1, the built-in indicator is hidden and the TabIndicatorView
 * items in startOverItems receive the colour, height, animation and light-effect settings instead.
 * Attaching to a window runs one-time blur, divider and light-effect setup, and configuration or
 * visibility changes refresh colours, spacing and window-inset handling.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.preference.CommonCalls;

import app.anim.AnimationTracker;
import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.sps.DisplayUtils;
import app.grid.ResponsiveState;
import app.util2.ReflectUtils;
import app.route.DensityUtils;
import app.tabs.helper.ScrollDurationChangeListener;
import app.tabs.helper.SegmentIndicatorController;
import app.tabs.helper.TabIndicatorView;
import app.tabs.helper.TabTextAnimListener;
import app.tabs.helper.TabTextColorLayoutListener;
import app.tabs.helper.TabViewLayoutListener;
import app.tabs.helper.WindowInsetsListener;
import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.LayoutUtils;
import app.util.ViewFinder;
import app.ui.theme.CompatUtils;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.TextFontUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.tabs.internal.Tab;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;


/**
 * Tab layout with main (type 10), sub (type 11) and segment (type 12) styles.
 */
public class VTabLayout extends VTabLayoutInternal implements CollapsingItemHost {

    public static Method hiddenMethod;

    // Interpolator used for the text size transition while collapsing.
    public static final Interpolator TEXT_SIZE_INTERPOLATOR = CollapsingItem.LERP_INTERPOLATOR;

    /**
     * When changed through its setter, this triggers a system-colour refresh; the shown code reads
     * it nowhere else.
     */
    public boolean followSystemBackgroundColor;
    /**
     * Only used for type 12 in landscape, where it lets updateLayoutSpacing replace the fixed side
     * margin with one derived from the side margin of CircleSearchSmearConfig.
     */
    public boolean adjustSegmentMargin;
    public int segmentMarginSmall;
    public int segmentMarginLarge;
    /**
     * Lower bound, in px, for the adjusted landscape segment margin computed in
     * updateLayoutSpacing.
     */
    public int minSegmentMargin;

    /**
     * Indicates whether or not this {@code VTablayout} instance is scrollable.
     */
    public boolean isScrollEnabled = true;

    /**
     * Selects how indicator-related settings are routed: 0 goes to the built-in sliding indicator,
     * while any other value goes to the TabIndicatorView items in startOverItems. The attribute
     * value is stored directly, so the start-over items are only built by setMoveType.
     */
    public int moveType = 0;
    /**
     * Stored even while moveType is 0, so that a later setMoveType(1) can hand it to each newly
     * inflated start-over item.
     */
    public int animationType = 0;
    /**
     * The custom views that setMoveType(1) inflates, one per tab. They are removed again when
     * moveType returns to another value, and cleared whenever all tab views are removed.
     */
    public final ArrayList<TabIndicatorView> startOverItems = new ArrayList<>();

    /**
     * A symmetric ease-in-out cubic curve, used by animateTextSize for selection changes;
     * TEXT_SIZE_INTERPOLATOR is used for collapsing instead.
     */
    public final PathInterpolator textSizeInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);

    /**
     * Step passed to FontUtils when text sizes are scaled. The default is 7, and the constructor
     * lowers it on isRom16 to 3 or 4, or to 4 or 5 for type 11, depending on isVos.
     */
    public int fontScaleLevel = 7;
    /**
     * Fixed at 6 in the constructor; setTextWeightAndFontScaleLevel uses it for right-to-left type
     * 11 text when the ROM version is at least 14.
     */
    public final int subFontScaleLevel;

    /**
     * The height of the tab.
     */
    public int tabHeight;

    /**
     * The height of the tab in landscape orientation.
     */
    public int tabHeightLandscape;

    /**
     * Starts as true only when BlurUtils reports both support and the feature flag, and the
     * vblurEnable attribute can override it. Every change goes through setBlurEnable, which also
     * reapplies the material.
     */
    public boolean isBlurEnable;
    /**
     * Gate for every write to the solid background layer: when false,
     * updateBackgroundDrawableColor returns without touching the background.
     */
    public boolean useDefaultBgSolidColor;
    /**
     * Whether the card background colour is actually used. It can differ from isCardStyle, because
     * it also needs a ROM version of at least 15, or applyCardStyle in setCardStyle.
     */
    public boolean isCardStyleEnabled;
    public boolean isCardStyle;
    /**
     * When false, setCardStyle does nothing, and applyDivider makes the solid background layer
     * transparent if useDefaultBgSolidColor is set.
     */
    public boolean needShowBackground;

    /**
     * Height in px of the strip that onDraw paints along the bottom edge. A value of 0, or one
     * larger than the view height, draws nothing.
     */
    public float dividerHeight;

    /**
     * Read by applyTabItemColors: true uses createColorStateList(0, 0); false falls back to the
     * stored normal and select colours.
     */
    public boolean tabFollowSystemColor;
    public boolean unselectTabFollowSystemColor;

    /**
     * Set on each updateCollapsingOffset call. While it is false, onCollapseChanged stops
     * forwarding collapse ratios, until a call with true re-enables it.
     */
    public boolean syncTextSize;
    /**
     * Guards the one-time setup in onAttachedToWindow, and keeps applyDivider and onDraw from
     * doing divider work before the first attach.
     */
    public boolean hasAttached;
    /**
     * Alpha, from 0 to 1, combined with the divider colour resource in updateDividerColor. It is 1
     * from the constructor when isShowDivider is set, and 0 otherwise.
     */
    public float dividerAlpha;

    /**
     * Created with flag 1, which is Paint.ANTI_ALIAS_FLAG. Its colour is rewritten only by
     * updateDividerColor.
     */
    public final Paint dividerPaint;
    /**
     * Set to true by applyDivider, and never reset in this class; onDraw draws the divider only
     * after it is set.
     */
    public boolean isDividerVisible;

    /**
     * -1 means none is configured; otherwise updateLayoutSpacing uses it on phones embedded in a
     * toolbar, capped at tabContentStart.
     */
    public int embedToolBarMarginStart;
    /**
     * A single shared instance: getCollapseItem points it at this view and returns it on every
     * call.
     */
    public final CollapsingItem collapsingItem;

    /**
     * Refreshed on every configuration change and may be null; each reader checks for null before
     * using deviceType or windowStatus.
     */
    public ResponsiveState responsiveState;

    /**
     * Holds only the night-mode bits of the configuration, so onConfigurationChanged reacts to
     * night-mode switches only.
     */
    public int currentUiMode;
    /**
     * Holds only the SCREENLAYOUT_LONG_MASK bits; a change in them forces the relayout path of
     * onConfigurationChanged even when the orientation is unchanged.
     */
    public int currentScreenLayout;

    /**
     * Indicator height when collapsed.
     */
    public final float indicatorCollapseHeight;

    /**
     * Indicator height when expanded.
     */
    public final float indicatorExpandHeight;

    /**
     * Comes from the customIndicatorOffset attribute with a dimension as default, but isRom16
     * always replaces it with a separate dimension.
     */
    public int indicatorOffset;

    /**
     * Colour resource for the divider, resolved by ColorRomUtils from the global-theme flag;
     * updateDividerColor looks it up again on each refresh.
     */
    public final int dividerColorResId;
    /**
     * Layered drawable resource used whenever the current background is not a LayerDrawable. It
     * differs between the news-tab branch and the other branch of the constructor.
     */
    public final int backgroundDrawableResId;
    /**
     * Zero means no solid colour is restored after blur is turned off. Otherwise it holds the
     * plain or card background colour chosen by the card-style flags.
     */
    public int backgroundColorResId;
    public int segmentBackgroundResId;

    /** Side display cutout seen by the inset listener, and what it saw last time. */
    public boolean hasSideCutout;
    public int navigationBarRight;
    public int cutoutLeft;
    public int cutoutRight;

    /**
     * Delegates with no default style attribute; all setup happens in the four-argument
     * constructor.
     */
    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Sets the callback that is notified of the scroll duration.
     *
     * @param animatedIconCallback The callback to notify.
     */
    public void setScrollDurationChangeListener(ScrollDurationChangeListener animatedIconCallback) {
        // The callback is not stored: a non-null callback is notified once, right after the scroll
        // duration is queried, and null is ignored.
        if (animatedIconCallback != null) {
            getScrollDuration();
            animatedIconCallback.onScrollDurationChanged();
        }
    }

    /**
     * Order matters here: tabLayoutType must be read before any of the branches that depend on it,
     * the typed array must not be used after it is recycled, and setFontScaleLevel must run after
     * the base text sizes are final, because it recomputes normalTextSize and selectTextSize from
     * them.
     */
    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.subFontScaleLevel = 6;

        // -1 marks the height as unset; setDefaultHeight is called only when a real value was
        // found.
        this.tabHeight = -1;
        this.tabHeightLandscape = -1;
        // Default for blur, which the vblurEnable attribute may override further down.
        this.isBlurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurFeatureOn;
        this.useDefaultBgSolidColor = false;
        this.isCardStyleEnabled = false;
        this.isCardStyle = false;
        this.needShowBackground = true;

        this.dividerHeight = 0.0F;

        this.tabFollowSystemColor = true;
        this.unselectTabFollowSystemColor = true;
        this.syncTextSize = true;

        this.hasAttached = false;
        this.dividerAlpha = 0.0F;
        this.dividerPaint = new Paint(1);
        this.isDividerVisible = false;
        // -1 means no explicit toolbar start margin; see updateLayoutSpacing.
        this.embedToolBarMarginStart = -1;

        this.collapsingItem = new CollapsingItem();

        // May be null, as every later use checks.
        this.responsiveState = DisplayUtils.getResponsiveState(contextBridge);

        ContextBridge bridge = contextBridge;
        // The controller holds the drag state for type 12 and keeps a back reference to this
        // layout, so that its fling and bounds updates can read measured sizes and the sliding
        // indicator.
        SegmentIndicatorController segmentIndicatorController = new SegmentIndicatorController();
        segmentIndicatorController.tracking = false;
        segmentIndicatorController.cancelled = false;
        segmentIndicatorController.rtl = false;
        segmentIndicatorController.tabLayout = this;
        segmentIndicatorController.contextBridge = bridge;
        // The flag is first set to false and then overwritten here; in right-to-left layouts the
        // touch code mirrors each tab index as count - 1 - index.
        segmentIndicatorController.rtl = DisplayUtils.isRtl(bridge);
        // This landscape content padding is subtracted from each touch x before the x is divided
        // into tab slots.
        segmentIndicatorController.startPadding = ViewFinder.getDimensionPixelSize(bridge,
                R.dimen.torviria_vtablayout_4_content_padding_landscape);
        segmentIndicatorController.trackBounds = new Rect();
        segmentIndicatorController.segmentIndicatorBounds = new Rect();
        ViewConfiguration.get(getContext());
        // Drives the press-scale effect; its update listener re-lays the indicator bounds on every
        // frame, and touch handling cancels it before any new drag or press.
        segmentIndicatorController.scaleAnimator = new ValueAnimator();
        segmentIndicatorController.scaleAnimator.setInterpolator(new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F));
        // Each frame of the press scale re-lays the segment indicator.
        segmentIndicatorController.scaleAnimator.addUpdateListener(
                animation -> SegmentIndicatorController.updateIndicatorBounds(segmentIndicatorController));
        // Stored before any attribute is read, so that the touch overrides always find a
        // controller.
        segmentController = segmentIndicatorController;

        // News tabs only take the night-mode bits here; orientation and screen layout are captured
        // near the end of their branch.
        if (isNewsTab) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } else {
            ThemeVersionUtils.markComponentVersion(this, true, "6.1.0.3");
            Configuration currentConfig = contextBridge.getResources().getConfiguration();
            currentOrientation = currentConfig.orientation;
            currentScreenLayout = currentConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            currentUiMode = currentConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }

        TypedArray typedArray = ResMapManager.obtainTypedArray(contextBridge, attrs,
                R.styleable.VTabLayout, 0, defStyleRes);
        // Defaults to type 10 when the attribute is absent.
        tabLayoutType = typedArray.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        // Defaults to 100 and is forced back to 100 on isRom16 further down; start-over items
        // receive it through setTabLayoutArea.
        tabLayoutArea = typedArray.getInt(R.styleable.VTabLayout_vArea, 100);

        // The type 11 check below runs second and overrides this one, so on isRom16 a type 11 bar
        // ends up one step higher: 4 or 5 instead of 3 or 4.
        if (DisplayUtils.isRom16(contextBridge)) {
            this.fontScaleLevel = ReflectUtils.isVos() ? 3 : 4;
        }
        if (DisplayUtils.isRom16(contextBridge) && tabLayoutType == 11) {
            this.fontScaleLevel = ReflectUtils.isVos() ? 4 : 5;
        }

        ContextBridge sizeBridge = contextBridge;
        // These three dimensions are font-scaled with fontScaleLevel and then converted with
        // dp2px. They give the collapsed size and the two expanded sizes that
        // updateCollapsingOffset interpolates between.
        int torviRiaTabItemTextSizeMinRom160 = (int) ViewFinder.getDimension(sizeBridge, R.dimen.torviria_vtablayout_item_title_normal_text_min_size_rom16_0);
        int torviRiaTabItemTextSizeRom160 = (int) ViewFinder.getDimension(sizeBridge, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
        int originacUITabItemTextSizeRom160 = (int) ViewFinder.getDimension(sizeBridge, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);

        this.collapsedTextSize = FontUtils.getFontSizeIfNeeded(sizeBridge, fontScaleLevel, torviRiaTabItemTextSizeMinRom160);
        this.expandedSelectTextSize = FontUtils.getFontSizeIfNeeded(sizeBridge, fontScaleLevel, torviRiaTabItemTextSizeRom160);
        this.expandedNormalTextSize = FontUtils.getFontSizeIfNeeded(sizeBridge, fontScaleLevel, originacUITabItemTextSizeRom160);

        // End points of the indicator height, from fully expanded down to collapsed, in
        // updateCollapsingOffset.
        indicatorCollapseHeight = ViewFinder.getDimensionPixelSize(sizeBridge, R.dimen.torviria_vtablayout_item_indicator_collapse_height_rom_16_0);
        indicatorExpandHeight = ViewFinder.getDimensionPixelSize(sizeBridge, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);

        this.collapsedTextSize = DensityUtils.dp2px(sizeBridge, this.collapsedTextSize);
        this.expandedSelectTextSize = DensityUtils.dp2px(sizeBridge, this.expandedSelectTextSize);
        this.expandedNormalTextSize = DensityUtils.dp2px(sizeBridge, this.expandedNormalTextSize);

        if (DisplayUtils.isRom16(contextBridge)) {
            this.tabLayoutArea = 100;
        }

        // Assigned directly rather than through setMoveType, so no start-over items are built at
        // this point.
        this.moveType = typedArray.getInt(R.styleable.VTabLayout_vIndicatorMoveType, 0);
        this.indicatorOffset = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset,
                ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_indicator_offset));

        if (DisplayUtils.isRom16(contextBridge)) {
            this.indicatorOffset = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_indicator_offset_rom16_0);
        }
        // Only replaces an indicator height that the superclass already set above zero, and only
        // for type 10 on isRom16.
        if (indicatorHeight > 0 && tabLayoutType == 10 && DisplayUtils.isRom16(contextBridge)) {
            indicatorHeight = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            setIndicatorHeight(indicatorHeight);
        }

        // Pixel sizes from the attributes, with dimension defaults. For every type except 12,
        // setFontScaleLevel recomputes both sizes from the base sizes at the end of the
        // constructor.
        this.normalTextSize = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize,
                ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_normal_text_size_rom15_0));
        this.selectTextSize = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize,
                ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_select_text_size_rom15_0));
        // The tablet overrides for types 12 and 11 apply only when isVos is true and the device
        // type is tablet.
        if (tabLayoutType == 12 && ReflectUtils.isVos()) {
            if (ViewFinder.isDeviceType("tablet")) {
                this.normalTextSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_segment_item_normal_pad_text_size);
                this.selectTextSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_segment_item_select_pad_text_size);
            }
        }
        if (tabLayoutType == 11 && ReflectUtils.isVos()) {
            if (ViewFinder.isDeviceType("tablet")) {
                this.normalTextSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_normal_text_size_pad_vos7_0);
                this.selectTextSize = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_item_select_text_size_pad_vos7_0);
            }
        }
        // The attribute falls back to the support-based default computed at the top of the
        // constructor.
        this.isBlurEnable = typedArray.getBoolean(R.styleable.VTabLayout_vblurEnable, isBlurEnable);
        this.useDefaultBgSolidColor = typedArray.getBoolean(R.styleable.VTabLayout_vuseDefaultBgSolidcolor, true);

        // Base sizes are kept in dp, because setFontScaleLevel scales them and converts them back
        // to px.
        this.normalBaseTextSize = DensityUtils.px2dp(contextBridge, normalTextSize);
        this.selectBaseTextSize = DensityUtils.px2dp(contextBridge, selectTextSize);
        // -1 means the attribute is absent; type 10 may remap it to a ROM 14 weight below.
        this.textWeight = typedArray.getInt(R.styleable.VTabLayout_tabTextWeight, -1);

        this.dividerColorResId = ColorRomUtils.getGlobalThemeColorRes(contextBridge, R.color.torviria_vtablayout_divider_color_rom13_0,
                isGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");

        // Divider thickness: the isVos dimension first, then the tablet dimension, then the
        // default.
        if (ReflectUtils.isVos()) {
            dividerHeight = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_divider_height_vos5_0);
        } else if (ViewFinder.isDeviceType("tablet")) {
            dividerHeight = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0);
        } else {
            dividerHeight = ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_divider_height_rom13_5);
        }

        // Button style needs the attribute, type 11, and a ROM version of at least 15 or isRom16;
        // any other combination leaves a normal sub tab bar.
        boolean showButtonStyleForRom15 = typedArray.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);
        this.isButtonStyle = showButtonStyleForRom15 && tabLayoutType == 11
                && (DisplayUtils.getRomVersion(contextBridge) >= 15.0F || DisplayUtils.isRom16(contextBridge));
        int tabEnd = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        // Button style mirrors the start padding at the end; otherwise the end comes from the
        // tabContentEnd attribute, -1 when absent.
        this.tabContentEnd = this.isButtonStyle ? this.tabContentStart : tabEnd;
        setTabContentPadding(this.tabContentStart, this.tabContentEnd);

        // News tabs use a separate background drawable and read only the layout height from the
        // typed array; the card, theme and button-style handling of the other branch is skipped.
        if (isNewsTab) {
            this.backgroundDrawableResId = R.drawable.torviria_vtablayout_background_solid_vos5_0;
            this.tabHeight = typedArray.getInt(R.styleable.VTabLayout_layoutHeight, -1);

            // Recycled right after the last read, so nothing below in this branch may touch
            // typedArray.
            typedArray.recycle();
            ContextBridge newsBridge = contextBridge;
            // For type 10 on isRom16, a fixed integer height replaces the attribute.
            if (DisplayUtils.isRom16(newsBridge) && tabLayoutType == 10) {
                this.tabHeight = ViewFinder.getInteger(newsBridge,
                        ReflectUtils.isVos() ? R.integer.tab_main_height_vos7_0 : R.integer.tab_main_height_rom16_0);
            }
            if (this.tabHeight != -1) {
                setDefaultHeight(this.tabHeight);
            }
            Configuration currentConfig = newsBridge.getResources().getConfiguration();
            currentOrientation = currentConfig.orientation;
            currentScreenLayout = currentConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        } else {
            // Card style needs the attribute to be present; without it both card flags keep their
            // false defaults and the plain background colour is chosen.
            this.backgroundDrawableResId = R.drawable.torviria_vtablayout_background_solid_rom13_0;
            ContextBridge themeBridge = contextBridge;
            if (typedArray.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
                this.isCardStyle = typedArray.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
                this.isCardStyleEnabled = this.isCardStyle && DisplayUtils.getRomVersion(themeBridge) >= 15.0F;
            }
            this.backgroundColorResId = this.isCardStyleEnabled ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            // Under a global theme the solid background takes a theme colour looked up by name,
            // and takes effect only when useDefaultBgSolidColor is true.
            if (isGlobalTheme) {
                updateBackgroundDrawableColor(ViewFinder.getColor(themeBridge,
                        VColorUtils.getIdentifier(themeBridge, "vivo_window_statusbar_bg_color", "color", "vivo")));
            }

            // From ROM version 14, type 10 takes its base sizes from dimensions instead of the
            // px-to-dp conversion above, and isRom16 replaces them again.
            boolean mIsGreaterThanEleven = DisplayUtils.getRomVersion(themeBridge) >= 14.0F;
            if (mIsGreaterThanEleven && tabLayoutType == 10) {
                selectBaseTextSize = ViewFinder.getDimension(themeBridge, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
                normalBaseTextSize = ViewFinder.getDimension(themeBridge, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
                if (DisplayUtils.isRom16(themeBridge)) {
                    selectBaseTextSize = ViewFinder.getDimension(themeBridge, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
                    normalBaseTextSize = ViewFinder.getDimension(themeBridge, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);
                }
            }
            // The weight is remapped only when the attribute pointed at that exact integer
            // resource; any other weight value is kept.
            if (mIsGreaterThanEleven && tabLayoutType == 10
                    && typedArray.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0) == R.integer.tab_main_text_weight_rom13_0) {
                this.textWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
            }
            // Height resolution, later steps winning: the attribute, then the tablet defaults for
            // types 10 and 11, then the isRom16 values. On isRom16, type 10 chooses between a
            // forced-expanded and a collapse height according to vCollapsingTabLayout.
            this.tabHeight = typedArray.getInt(R.styleable.VTabLayout_layoutHeight, -1);

            if (ViewFinder.isDeviceType("tablet") && tabLayoutType == 10) {
                this.tabHeight = ViewFinder.getInteger(themeBridge, R.integer.tab_main_height_pad);
            } else if (ViewFinder.isDeviceType("tablet") && tabLayoutType == 11) {
                this.tabHeight = ViewFinder.getInteger(themeBridge, R.integer.tab_sub_height_pad);
            }
            if (DisplayUtils.isRom16(themeBridge)) {
                if (tabLayoutType == 10) {
                    if (!vCollapsingTabLayout) {
                        this.tabHeight = ViewFinder.getInteger(themeBridge,
                                ViewFinder.isDeviceType("tablet") ? R.integer.tab_main_height_forced_expanded_pad :
                                        ReflectUtils.isVos() ? R.integer.tab_main_height_forced_expanded_vos7_0 : R.integer.tab_main_height_forced_expanded_rom16_0);
                    } else {
                        this.tabHeight = ViewFinder.getInteger(themeBridge,
                                ViewFinder.isDeviceType("tablet") ? R.integer.tab_main_height_collapse_pad :
                                        ReflectUtils.isVos() ? R.integer.tab_main_height_vos7_0 : R.integer.tab_main_height_rom16_0);
                    }
                }
                if (tabLayoutType == 11 && isGlobalTheme) {
                    this.tabHeight = ViewFinder.getInteger(themeBridge, ReflectUtils.isVos() ? R.integer.tab_sub_height_vos7_0 : R.integer.tab_sub_height_rom16_0);
                }
            }
            // The landscape height defaults to the resolved portrait height; updateLayoutSpacing
            // switches to it on phones in landscape for type 10.
            this.tabHeightLandscape = typedArray.getInt(R.styleable.VTabLayout_layoutHeight_landscape, this.tabHeight);
            // Recycled after the landscape height read; the attribute reads for this branch end
            // here.
            typedArray.recycle();
            if (this.tabHeight != -1) {
                setDefaultHeight(this.tabHeight);
            }

            // Button style overrides the default height set just above with its own integer, and
            // zeroes the tab start and end padding; setTabMode(1) and setTabGravity(1) are passed
            // unchanged to the superclass.
            if (this.isButtonStyle) {
                setTabMode(1);
                setDefaultHeight(ViewFinder.getInteger(themeBridge,
                        DisplayUtils.isRom16(themeBridge)
                                ? ReflectUtils.isVos() ? R.integer.tab_sub_button_style_height_vos7_0 : R.integer.tab_sub_button_style_height_rom16_0
                                : R.integer.tab_sub_button_style_height));
                setTabPaddingStart(0);
                setTabPaddingEnd(0);
                setTabGravity(1);
            }
        }

        // A divider requested by attribute starts fully opaque; it is painted only after
        // attachment, through applyDivider.
        if (isShowDivider) {
            this.dividerAlpha = 1.0F;
        }

        // Segment tabs replace the text colours, and use the built-in segment indicator colour
        // only when no custom indicator colour was given.
        if (tabLayoutType == 12) {
            if (this.customIndicatorColor == 0) {
                this.segmentIndicatorColor = ViewFinder.getColor(contextBridge, R.color.torviria_vtablayout_item_segment_indicator_color_rom13_0);
            }
            this.segmentBackgroundResId = R.color.torviria_vtablayout_segment_back_color_rom13_0;
            this.selectColor = getResources().getColor(R.color.torviria_vtablayout_segment_item_select_color_rom15_0);
            this.normalColor = getResources().getColor(R.color.torviria_vtablayout_segment_item_normal_color_rom15_0);
        }

        // For types other than 12, this recomputes normalTextSize and selectTextSize from the base
        // sizes, replacing the attribute pixel sizes read earlier.
        setFontScaleLevel(this.fontScaleLevel);
        applyTabStyle();
        // Segments use their own item padding and reset selectTextWidth to 0.
        if (tabLayoutType == 12) {
            tabItemPadding = segmentItemPadding;
            selectTextWidth = 0;
        }

        // Segment bars are clipped to a rounded rectangle of cornerRadius around the full view
        // bounds.
        if (tabLayoutType == 12) {
            this.segmentClipEnabled = Boolean.TRUE;
            ReflectUtils.setViewNightMode(0, this);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            setClipToOutline(true);
        }

        // Type 12 listens for window insets on isRom16, on foldables, or when the responsive
        // device type is 4; onConfigurationChanged can add or remove this listener later.
        if (DisplayUtils.isRom16(getContext()) || DisplayUtils.isFoldable(contextBridge)
                || (responsiveState != null && (responsiveState.deviceType == 4))) {
            if (tabLayoutType == 12) {
                setWindowInsetListener(this);
            }
        }
    }

    // Ensures the pivot point is set to the baseline, waiting for layout if needed.
    public static void setPivotToBaseline(TextView textView) {
        // A baseline of 0 or less means the text has not been laid out yet, so the pivot is set
        // later.
        int baseline = textView.getBaseline();
        if (baseline > 0) {
            textView.setPivotY(baseline);
        } else {
            // Runs before each frame until the baseline becomes positive, then sets the pivot and
            // unregisters itself; it always returns true, so drawing is never cancelled.
            ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (textView.getBaseline() > 0) {
                        textView.setPivotY(textView.getBaseline());
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            };
            ViewTreeObserver observer = textView.getViewTreeObserver();
            observer.addOnPreDrawListener(listener);
            // If the view detaches before a baseline appears, this removes the pending pre-draw
            // listener and then itself, so neither stays registered on the observer.
            textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(listener);
                    v.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * Whether the smart multi-window freeform setting is on.
     *
     * @param context the context used to read the setting
     * @return true if the setting value is 1
     */
    public static boolean isFreeformMode(ContextBridge context) {
        try {
            // The setting defaults to 0, so a missing value reads as off; any exception while
            // reading is also treated as off.
            return Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Interpolates between two values using the collapsing fraction.
     *
     * @param startValue  A start value
     * @param endValue    An end value
     * @param stepVerFrac A step value
     * @return Return a lerped value
     */
    public static float lerpVarOverStartEnd(float startValue, float endValue, float stepVerFrac) {
        // Only a positive fraction is reshaped: it is stretched by 1.08, capped at 1 and passed
        // through the collapse interpolator. For example, 0.5 becomes min(0.54, 1) = 0.54 before
        // the interpolator. Zero and negative fractions go straight into lerp, which is how the
        // -1..0 collapse range of updateCollapsingOffset arrives.
        if (stepVerFrac > 0.0F) {
            float fractionMinmus = Math.min(stepVerFrac * 1.0799999F, 1.0F);
            float fraction = TEXT_SIZE_INTERPOLATOR.getInterpolation(fractionMinmus);
            fraction = MathUtils.interpolate(0.0F, 1.0799999F, fraction);
            LogUtils.d("vtablayout_6.1.0.3",
                    "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = \u3010" + stepVerFrac + ", " + fractionMinmus + ", " + fraction + "\u3011;");
            stepVerFrac = fraction;
        }
        return MathUtils.lerp(startValue, endValue, stepVerFrac);
    }

    private void setWindowInsetListener(View view) {
        // A new WindowInsetsListener is installed on each call, replacing any earlier listener on
        // the view.
        view.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
    }

    public static void applyTabItemColors(VTabLayout tabLayout) {
        // Three cases: follow the system colour for all tabs with (0, 0); follow it only for
        // unselected tabs with the stored normal and select colours; or pass 0 as the selected
        // colour.
        if (tabLayout.tabFollowSystemColor) {
            ColorStateList tabTextColors = VTabLayoutInternal.createColorStateList(0, 0);
            tabLayout.setTabItemColors(tabTextColors);
        } else if (tabLayout.unselectTabFollowSystemColor) {
            ColorStateList tabTextColors = VTabLayoutInternal.createColorStateList(tabLayout.normalColor, tabLayout.selectColor);
            tabLayout.setTabItemColors(tabTextColors);
        } else {
            ColorStateList tabTextColors = VTabLayoutInternal.createColorStateList(tabLayout.normalColor, 0);
            tabLayout.setTabItemColors(tabTextColors);
        }
    }

    /**
     * Updates the text size of a tab, animated when the normal and selected sizes differ.
     *
     * @param textView          the view holding the tab text
     * @param toSelect          Whether the selected style is needed.
     * @param animationDuration the animation duration
     */
    public final void animateTextSize(View textView, boolean toSelect, long animationDuration) {
        if (textView instanceof TextView) {
            // A static flag shared by every instance; it is set on entry and cleared only by the
            // end listener of an animator started below.
            VTabLayoutInternal.isTextSizeAnimating = true;
            TextView tv = (TextView) textView;
            float normalTextSize = this.normalTextSize;
            float selectTextSize = this.selectTextSize;
            // Equal sizes skip the animation. A fully collapsed pass from updateCollapsingOffset
            // takes the animated branch even when the sizes are equal.
            if (normalTextSize == selectTextSize && !isFullyCollapsed) {
                // On ROM versions above 15, type 10 outside isVos also gets text tracking 60 when
                // the sizes are equal.
                if (DisplayUtils.getRomVersion(contextBridge) > 15.0F && tabLayoutType == 10 && !ReflectUtils.isVos()) {
                    TextFontUtils.setTextTracking(tv, 60);
                }
                // In a collapsing bar, the scale left by an earlier animation is reset and the min
                // width is set to the normal measured width at percent 0.
                if (vCollapsingTabLayout) {
                    tv.setScaleX(1.0F);
                    tv.setScaleY(1.0F);
                    float size = this.normalTextSize;
                    float[] tmpTextWidth = VTabLayoutInternal.measureTextWidths(tv, size, size);
                    // Ensure the pivot point is set to the baseline.
                    setPivotToBaseline(tv);
                    setTextSizeSelectPercent(tv, tmpTextWidth[1], tmpTextWidth[0],
                            0.0F, isRtlLayout(tv));
                }
                // The physical text size is set to the normal size; the selected look is produced
                // by scaling in the other branch.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.normalTextSize);
                if ((Object) tv.getParent() instanceof Tab) {
                    setTextViewEllipsize((Tab) (Object) tv.getParent());
                }
            } else {
                // The animator runs from 0 to 1 when selecting and from 1 to 0 when deselecting.
                // TabTextAnimListener receives each value along with both measured widths and the
                // direction.
                updateTextWeight(tv, toSelect);
                float startValue = toSelect ? 0.0F : 1.0F;
                float endValue = toSelect ? 1.0F : 0.0F;
                float[] selectAndNormalTextWidth = VTabLayoutInternal.measureTextWidths(tv, this.normalTextSize, this.selectTextSize);
                ValueAnimator tmpAnimator = ValueAnimator.ofFloat(startValue, endValue);
                // From updateCollapsingOffset the duration is 0, so the animation jumps to its end
                // value.
                tmpAnimator.setDuration(animationDuration);
                tmpAnimator.setInterpolator(textSizeInterpolator);
                // Ensure the pivot point is set to the baseline.
                setPivotToBaseline(tv);
                boolean isRtl = isRtlLayout(tv);

                tmpAnimator.addUpdateListener(new TabTextAnimListener(this, tv,
                        selectAndNormalTextWidth, isRtl));
                tmpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        VTabLayoutInternal.isTextSizeAnimating = false;
                    }
                });
                tmpAnimator.start();
            }
        }
    }

    /**
     * Shows the divider below the TabBar.
     */
    public final void applyDivider() {
        // Does nothing before the first attach or while detached; onAttachedToWindow calls it
        // again once attached if isShowDivider is set.
        if (hasAttached && isAttachedToWindow()) {
            float dividerAlpha = this.dividerAlpha;
            ContextBridge bridge = contextBridge;
            int dividerColor = ViewFinder.getColor(bridge, dividerColorResId);
            isDividerVisible = true;
            Drawable background = getBackground();
            // Keeps the current layered background when there is one; otherwise it loads the
            // layered resource, so any other background is replaced by it.
            LayerDrawable layerDrawable = (background instanceof LayerDrawable)
                    ? (LayerDrawable) background
                    : (LayerDrawable) ViewFinder.getDrawable(bridge, backgroundDrawableResId);
            GradientDrawable bg = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
            // With the default solid colour in use but background display turned off, the solid
            // layer becomes transparent and any tint is cleared.
            if (useDefaultBgSolidColor && !needShowBackground) {
                bg.setColor(Color.TRANSPARENT);
                setBackgroundTintList(null);
            }
            setBackground(layerDrawable);
            if (LogUtils.DEBUG) {
                CommonCalls.logConcatenated(new StringBuilder("setDividerAlpha:").append(dividerAlpha).append(" mNeedShowBackground:").append(needShowBackground)
                        .append(" dividerColor:").append(Integer.toHexString(ViewColorUtils.getColorWithAlpha(dividerAlpha, dividerColor)))
                        .append(" mDividerHeight:"), dividerHeight, "vtablayout_6.1.0.3");
            }

            // The divider itself is painted in onDraw; this only refreshes the paint colour and
            // invalidates.
            updateDividerColor();
        }
    }

    public final void updateIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
        // Start-over items carry their own indicators, so they also need the colour when moveType
        // is 1.
        if (moveType == 1) {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setIndicatorColor(color);
            }
        }
    }

    /**
     * Set coordinator offset change.
     *
     * @param collapsingPercent collapsing percentage
     * @param syncTextSize      synchronize the text size
     */
    public final void updateCollapsingOffset(float collapsingPercent, boolean syncTextSize) {
        // Recorded before the early return, so a call with false on a non-collapsing bar still
        // disables the forwarding in onCollapseChanged.
        this.syncTextSize = syncTextSize;
        if (!vCollapsingTabLayout) {
            LogUtils.d("vtablayout_6.1.0.3", "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }

        // Both widths are interpolated from the expanded sizes toward the shared collapsed size,
        // with collapsingPercent running from 0 (expanded) to -1 (collapsed); positive values are
        // reshaped by lerpVarOverStartEnd.
        final float currentTabViewSelectTextWidth = lerpVarOverStartEnd(
            expandedSelectTextSize, collapsedTextSize, collapsingPercent);
        final float currentTabViewNormalTextWidth = lerpVarOverStartEnd(
            expandedNormalTextSize, collapsedTextSize, collapsingPercent);
        // Scale the indicator height with the collapsing percentage.
        final float INDICATOR_COLLAPSE_HEIGHT = indicatorCollapseHeight;
        final float INDICATOR_EXPAND_HEIGHT = indicatorExpandHeight;
        double percent = collapsingPercent;
        // Positive percents are clamped to 0, so the height stays at the expanded value. For
        // example, expanded 6 and collapsed 4 give 6 + 2 × (-1) = 4 at -1, 6 + 2 × (-0.5) = 5 at
        // -0.5, and 6 at 0.3.
        float selectedTabIndicatorHeight = INDICATOR_EXPAND_HEIGHT
            + (float) ((INDICATOR_EXPAND_HEIGHT - INDICATOR_COLLAPSE_HEIGHT) * (percent > 0.0 ? 0.0 : percent));

        // Scale the indicator radius with the collapsing percentage.
        float radiusIndicatorMinus = expandedIndicatorRadius;
        float radiusIndicator = collapsedIndicatorRadius;
        // The radius follows the same formula as the height, using the expanded and collapsed
        // indicator radii.
        float tabIndicatorRadius = radiusIndicatorMinus
            + (float) ((radiusIndicatorMinus - radiusIndicator) * (percent > 0.0 ? 0.0 : percent));

        // Set only for this pass and reset at the end. While it is set, animateTextSize takes its
        // animated branch even if the normal and select sizes are equal.
        if (collapsingPercent == -1.0F) {
            isFullyCollapsed = true;
        }
        // With the built-in indicator, the interpolated sizes become the current normal and select
        // sizes, and each tab's custom view is updated at once with duration 0. The loop stops at
        // the first missing tab.
        if (moveType == 0) {
            this.normalTextSize = currentTabViewNormalTextWidth;
            this.selectTextSize = currentTabViewSelectTextWidth;
            for (int i = 0; i < getTabCount(); i++) {
                Tab tabView = getTabAt(i);
                if (tabView == null) {
                    break;
                }
                animateTextSize(tabView.customView,
                    i == getSelectedTabPosition(), 0L);
            }
        } else {
            // Start-over items get the two sizes directly and handle their own text and indicator
            // layout.
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setIndicatorPosition(currentTabViewNormalTextWidth, currentTabViewSelectTextWidth);
            }
        }
        // The fractional height is truncated to whole pixels, for example 4.9 becomes 4.
        setIndicatorHeight((int) selectedTabIndicatorHeight);

        // A negative collapsed radius leaves the indicator radius untouched.
        if (radiusIndicator >= 0.0F) {
            slidingTabIndicator.setSelectedIndicatorRadius(tabIndicatorRadius);
        }
        isFullyCollapsed = false;
    }

    // Sets the text size to a specified percentage.
    public final void setTextSizeSelectPercent(TextView tv, float startWidth, float endWidth, float percent, boolean isRtl) {
        float selectTextSize = this.selectTextSize;
        float normalTextSize = this.normalTextSize;

        // Calculate the scale of the selected view.
        float selectedText = (selectTextSize - normalTextSize) / normalTextSize * percent + 1.0F;
        // 0/0, for example when both sizes are zero, yields NaN; the view is then left unchanged.
        if (!Float.isNaN(selectedText)) {
            float width = CommonCalls.interpolate(endWidth, startWidth, percent, startWidth);

            // Right-to-left text scales from its right edge (x = width) and left-to-right text
            // from x = 0, so the text grows away from its start edge.
            final float pivotX = isRtl ? width : 0.0F;
            tv.setPivotX(pivotX);
            tv.setScaleX(selectedText);
            tv.setScaleY(selectedText);
            // The interpolated width becomes the minimum width, reserving room for the scaled
            // text.
            tv.setMinWidth((int) width);
            if (LogUtils.DEBUG) {
                LogUtils.d("vtablayout_6.1.0.3", "setTextSizeSelectPercent width:" + width + ", textView: " + tv.getText());
            }
        }
    }

    // Applies the given color to the solid background layer.
    public final void updateBackgroundDrawableColor(int color) {
        if (LogUtils.DEBUG) {
            LogUtils.d("vtablayout_6.1.0.3", "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        // The colour is logged but not applied when the default solid colour is disabled.
        if (!useDefaultBgSolidColor) {
            return;
        }
        // Same background resolution as applyDivider: the existing layered background, or a
        // freshly loaded one.
        Drawable background = getBackground();
        LayerDrawable layerDrawable = (background instanceof LayerDrawable) ? (LayerDrawable) background :
                (LayerDrawable) ViewFinder.getDrawable(contextBridge, backgroundDrawableResId);
        GradientDrawable bg = (GradientDrawable) layerDrawable
                .findDrawableByLayerId(R.id.vtablayout_background_drawable);
        bg.setColor(color);
        setBackground(layerDrawable);
    }

    public final void updateDividerColor() {
        ContextBridge bridge = contextBridge;
        // Does nothing while contextBridge is null; the colour resource is looked up again on each
        // call, so theme changes take effect.
        if (bridge != null) {
            Paint paint = this.dividerPaint;
            int color = ViewFinder.getColor(bridge, dividerColorResId);
            paint.setColor(ViewColorUtils.getColorWithAlpha(dividerAlpha, color));
            invalidate();
        }
    }

    /**
     * Refreshes the colors that follow the system color.
     */
    public final void updateFollowSystemColor() {
        // The callback ignores the colour it receives and reapplies the tab text colours from the
        // follow-system flags; each setter that changes one of those flags comes through here.
        DynamicColorUtils.applySystemColor(contextBridge, isFollowSystemColor, (Integer color) -> {
            applyTabItemColors(this);
            return kotlin.Unit.INSTANCE;
        }, 0);
    }

    /**
     * Updates the tab padding, height and margins for the current orientation.
     */
    public final void updateLayoutSpacing() {
        int tabElementSpacing = tabContentStart;
        ContextBridge bridge = contextBridge;
        // Type 10 and tab mode 0 get padding and height changes; type 12 gets layout margins
        // instead. Other combinations are left unchanged.
        if (tabLayoutType == 10 || getTabMode() == 0) {
            int tabPaddingValue = 0;

            // Every tab's own padding is refreshed first.
            for (int i = 0; i < getTabCount(); i++) {
                updateTabPadding(getTabAt(i));
            }

            // Embedded bars subtract 6dp from the content padding by default.
            if (isEmbedToolBar) {
                tabPaddingValue = DensityUtils.dp2px(bridge, 6.0F);
            }

            // Tablets, and any orientation other than landscape, use the portrait height and the
            // content start padding.
            if (ViewFinder.isDeviceType("tablet") || currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (tabLayoutType == 10) {
                    setDefaultHeight(tabHeight);
                }
                // On phones embedded in a toolbar, an explicit margin replaces the 6dp default,
                // capped at tabContentStart. For example, start 24 with margin 12 gives padding 24
                // - 12 = 12; margin 30 is capped to 24, giving 0.
                if ((DisplayUtils.getDeviceType() == DisplayUtils.DEVICE_PHONE) && isEmbedToolBar) {
                    int marginStart = embedToolBarMarginStart;
                    if (marginStart != -1) {
                        tabPaddingValue = marginStart > tabElementSpacing ? tabElementSpacing : marginStart;
                    }
                }
                setTabContentPadding(tabElementSpacing - tabPaddingValue, this.tabContentEnd - tabPaddingValue);
            } else {
                if (tabLayoutType == 10) {
                    setDefaultHeight(tabHeightLandscape);
                }
                // Landscape phones use the same landscape dimension on both sides, less the embed
                // adjustment.
                int fourContentPaddingLandscape = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vtablayout_4_content_padding_landscape)
                        - tabPaddingValue;
                setTabContentPadding(fourContentPaddingLandscape, fourContentPaddingLandscape);
            }
        } else if (tabLayoutType == 12) {
            if (ViewFinder.isDeviceType("tablet") || currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                // Segment margins are written into the existing layout params and not set back, so
                // the params must be MarginLayoutParams.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                mlp.leftMargin = tabElementSpacing;
                mlp.rightMargin = tabElementSpacing;
            } else {
                // The landscape segment margin is 26dp with isVos and 24dp otherwise. When
                // adjustment is on and windowStatus is 16 or deviceType is 4, it becomes the
                // larger of minSegmentMargin and the side margin plus 11dp or 10dp.
                int marginVertical = DensityUtils.dp2px(bridge, ReflectUtils.isVos() ? 26.0F : 24.0F);
                if (adjustSegmentMargin) {
                    ResponsiveState state = this.responsiveState;
                    if (state != null && (state.windowStatus == 16 || state.deviceType == 4)) {
                        int offsetY = DensityUtils.dp2px(bridge, ReflectUtils.isVos() ? 11.0F : 10.0F);
                        marginVertical = Math.max(minSegmentMargin, CircleSearchSmearConfig.getSideMargin(bridge) + offsetY);
                    }
                }
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                mlp.leftMargin = marginVertical;
                mlp.rightMargin = marginVertical;
            }
        }
    }

    /**
     * Returns the text of all tabs, each followed by a space.
     *
     * @return The joined tab text.
     */
    public String getAllTabText() {
        int tabCount = this.getTabCount();
        StringBuilder stringBuilder = new StringBuilder();
        // With no tabs the loop never runs, and the result is an empty string.
        if (tabCount < 0) {
            return stringBuilder.toString();
        }

        for (int i = 0; i < tabCount; i++) {
            // Each tab's text is followed by one space, for example tabs "A" and "B" give "A B ".
            stringBuilder.append(getTabAt(i).text).append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the height of the indicator.
     *
     * @return The height of the indicator.
     */
    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getTabLayoutHeight() {
        // Always returns 0.
        return 0;
    }

    /**
     * Gets the type of the VTabLayout.
     *
     * @return The tab type.
     */
    @Override
    public int getTabLayoutType() {
        return tabLayoutType;
    }

    @Override
    public final void ellipsizeTabTexts() {
        // Runs once per instance: after the first pass, ellipsizeApplied blocks later calls, even
        // for tabs added afterwards.
        if (ellipsizeApplied) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab tabView = getTabAt(i);
            // Tabs that already have ellipsizing are skipped, so each tab is configured at most
            // once.
            if (tabView != null && !tabView.isEllipsizeSet()) {
                setTextViewEllipsize(tabView);
            }
        }
        ellipsizeApplied = true;
    }

    @Override
    public final void removeAllTabViews() {
        super.removeAllTabViews();
        // Start-over items belong to the tab views, so they are dropped too, and stale items no
        // longer receive colour or height updates.
        startOverItems.clear();
    }

    @Override
    public final void bindView(View view) {
    }

    @Override
    public final boolean isCollapsed() {
        // Always returns false.
        return false;
    }

    /**
     * Notifies when the collapsing offset has been changed.
     *
     * @param ratioInTabView  The collapsing percentage.
     * @param currentTabIndex The current index of the tab.
     */
    @Override
    public final void onCollapseChanged(float ratioInTabView, int currentTabIndex) {
        // Forwarding stops after any updateCollapsingOffset call with syncTextSize false.
        if (syncTextSize) {
            setCoordinatorOffsetChanged(ratioInTabView);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Blur, night mode, divider and light-effect setup run only on the first attach; the
        // spacing and text refresh at the end run on every attach.
        if (!hasAttached) {
            hasAttached = true;
            // News tabs skip blur and the view night-mode call here.
            if (!isNewsTab) {
                setBlurEnable(isBlurEnable);
                ReflectUtils.setViewNightMode(0, this);
            }

            if (isShowDivider) {
                applyDivider();
            }

            // The light effect is set up only for non-button bars of type 10 or 11, and only when
            // it is enabled.
            if (!isButtonStyle && tabLayoutType != 12) {
                LogUtils.d("VTabLayout", "initEffect");
                if (isLightEffectEnabled) {
                    effectViewId = getId();

                    // Both effect colours start as the indicator colour.
                    this.effectColors[1] = this.effectColors[0] = this.indicatorColor;
                    // Type 11 shrinks every light-effect dimension to 0.75 of its resource value;
                    // for example, a 40px ambient light height becomes 30.
                    float collapseScale = 1.0F;
                    final float COLLAPSE_SCALE = 0.75F;
                    if (tabLayoutType == 11) {
                        collapseScale = COLLAPSE_SCALE;
                    }
                    ContextBridge bridge = contextBridge;
                    ambientBlurRadius = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vtablayout_ambient_light_blur_radius);
                    ambientLightHeight = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vtablayout_ambient_light_height) * collapseScale;
                    minAmbientLightRadius = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vtablayout_min_ambient_light_radius) * collapseScale;
                    effectTransitionX = ViewFinder.getInteger(bridge, R.integer.tab_effect_transition_x) * collapseScale;
                    effectTransitionY = ViewFinder.getInteger(bridge, R.integer.tab_effect_transition_y) * collapseScale;
                    innerStrokeWidth = ViewFinder.getDimensionPixelSize(bridge, R.dimen.torviria_vtablayout_inner_stroke_width) * collapseScale;

                    // The effect is first drawn with mode 0; onConfigurationChanged later passes
                    // the night-mode bits.
                    updateLightEffect(0);
                }
            }
        }
        // Runs on every attach, so spacing and text follow any orientation change that happened
        // while detached.
        updateLayoutSpacing();
        refreshTabTexts();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextBridge bridge = contextBridge;
        // Refreshed first, because the inset handling further down reads it.
        responsiveState = DisplayUtils.getResponsiveState(bridge);

        // In freeform mode, colours are refreshed on every configuration change.
        if (isFreeformMode(bridge)) {
            updateFollowSystemColor();
        }

        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // On a night-mode switch, blur is reapplied. Type 12 refreshes its system colours and
        // returns here, before the orientation and layout handling below.
        if (currentUiMode != uiMode) {
            currentUiMode = uiMode;
            setBlurEnable(isBlurEnable);
            if (tabLayoutType == 12) {
                updateFollowSystemColor();
                return;
            }
            // Outside a global theme, the colours are reloaded from resources. News tabs then
            // reapply them through the follow-system path, and other tabs get a plain colour list.
            if (!isGlobalTheme) {
                selectColor = getContext().getColor(R.color.torviria_vtablayout_item_select_color_rom13_0);
                normalColor = getContext().getColor(R.color.torviria_vtablayout_item_normal_color_rom13_0);
                if (isNewsTab) {
                    updateFollowSystemColor();
                } else {
                    setTabItemColors(VTabLayoutInternal.createColorStateList(normalColor, selectColor));
                }
            }
            updateLightEffect(currentUiMode);

            updateDividerColor();
        }

        // With the same orientation, the method continues only if the long-screen bits changed or
        // freeform mode is on; otherwise it ends here.
        if (currentOrientation == newConfig.orientation) {
            int screenLayout = newConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            if (screenLayout != currentScreenLayout) {
                currentScreenLayout = screenLayout;
            } else if (!isFreeformMode(bridge)) {
                return;
            }
        }
        // Re-centres the selected tab after the next layout pass, once the new sizes are known.
        Tab selectedTabView = getTabAt(getSelectedTabPosition());
        if (selectedTabView != null) {
            VTabLayoutInternal.TabView tabView = selectedTabView.tabView;
            if (tabView != null) {
                tabView.getViewTreeObserver().addOnGlobalLayoutListener(new TabViewLayoutListener(this, tabView));
            }
        }
        // Spacing is recomputed only on a real orientation change; other changes that reach this
        // point only re-centre.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            updateLayoutSpacing();
        }
        ResponsiveState state = this.responsiveState;
        if (state != null) {
            // deviceType 4 installs the insets listener and 8 removes it; other types keep
            // whatever is installed.
            if (state.deviceType == 4) {
                setWindowInsetListener(this);
            } else if (state.deviceType == 8) {
                setOnApplyWindowInsetsListener(null);
            }
        }
        // Plain type 11 tabs using the built-in indicator re-run their text setup after
        // configuration changes.
        if (!isButtonStyle && moveType != 1 && tabLayoutType == 11) {
            refreshTabTexts();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn over the bottom dividerHeight pixels. For example, height 100 with divider 2 fills
        // y from 98 to 100; a divider taller than the view is skipped.
        if (isDividerVisible && dividerHeight > 0.0F && hasAttached && dividerHeight <= getHeight()) {
            canvas.drawRect(0.0F, getHeight() - dividerHeight, getWidth(), getHeight(), dividerPaint);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Segment touches are only taken over while the sliding indicator is not animating a tab
        // change.
        if (tabLayoutType == 12) {
            SegmentIndicatorController controller = segmentController;
            ValueAnimator indicatorAnimator = controller.tabLayout.slidingTabIndicator.indicatorAnimator;
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                // A new press cancels both the scale animation and any fling, so the drag starts
                // from a still indicator.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stop a running segment switch when the user touches again.
                    ValueAnimator switchAnimator = controller.scaleAnimator;
                    if (switchAnimator != null && switchAnimator.isRunning()) {
                        controller.scaleAnimator.cancel();
                    }
                    AnimationTracker tracker = controller.flingAnimation;
                    if (tracker != null && tracker.isRunning()) {
                        controller.flingAnimation.cancelAll();
                    }
                }
                // A press on the selected segment is intercepted so that child views do not
                // consume the drag; tracking marks it as a drag of the indicator.
                if (event.getAction() == MotionEvent.ACTION_DOWN && controller.isTouchInSelectedTab(event)) {
                    controller.tracking = true;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (tabLayoutType == 12) {
            SegmentIndicatorController controller = segmentController;
            final VTabLayout tabLayout = controller.tabLayout;
            // Recomputed on every event: each offset is the centre of an equal slot. For example,
            // width 300 with 3 tabs gives 50, 150 and 250.
            controller.tabOffsets = new int[tabLayout.getTabCount()];

            int width = tabLayout.getMeasuredWidth() / tabLayout.getTabCount();
            for (int i = 0; i < controller.tabOffsets.length; i++) {
                controller.tabOffsets[i] = width / 2 + i * width;
            }

            // Obtained lazily, and recycled on up or cancel after tracking.
            if (controller.velocityTracker == null) {
                controller.velocityTracker = VelocityTracker.obtain();
            }

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // On press, the current indicator bounds and slot size are captured, and the
                // indicator height is the view height less 4dp.
                controller.pressed = true;
                Rect indicatorBounds = tabLayout.getSegmentIndicatorBounds();
                controller.segmentIndicatorBounds.set(indicatorBounds);
                controller.indicatorWidth = (int) ((float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() -
                        tabLayout.getPaddingEnd()) / tabLayout.getTabCount());
                controller.indicatorHeight = tabLayout.getHeight() - DensityUtils.dp2px(controller.contextBridge, 4.0F);
                event.getPointerId(event.getActionIndex());
                event.getX();
                // Tracking is on only when the press lands in the selected segment; moves and
                // releases outside it are consumed without effect.
                controller.tracking = controller.isTouchInSelectedTab(event);

                controller.pressedIndex = tabLayout.getSelectedTabPosition();
                controller.tabPosition = tabLayout.getSelectedTabPosition();

                int tabCount = tabLayout.getTabCount();
                // Every tab view is cleared before the press scale starts.
                for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                    tabLayout.getTabAt(tabIndex).tabView.setSelected(false);
                }

                if (controller.scaleAnimator != null && controller.scaleAnimator.isRunning()) {
                    controller.scaleAnimator.cancel();
                }
                controller.animatePressScale();
            } else if (action == MotionEvent.ACTION_MOVE) {
                float precisionX = event.getX() - controller.startPadding;
                // Moves without tracking are consumed, so the default scroll handling never sees
                // them.
                if (!controller.tracking) {
                    return true;
                }
                controller.velocityTracker.addMovement(event);
                // Velocity is computed in pixels per second.
                controller.velocityTracker.computeCurrentVelocity(1000);
                float tabWidth = controller.tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() -
                        tabLayout.getPaddingEnd()) / tabLayout.getTabCount();
                // Slot index from x less the start padding. For example, inner width 300 with 3
                // tabs gives slots of 100; x 160 with padding 10 gives 150, slot 1; right-to-left
                // mirrors this to 3 - 1 - 1 = 1. Java casts truncate toward zero, so -50 also
                // gives slot 0.
                controller.targetIndex = controller.rtl ? tabLayout.getTabCount() - 1 - ((int) (precisionX / controller.tabWidth)) :
                        ((int) (precisionX / tabWidth));
                // Staying in the same slot, or leaving the tab range, changes nothing.
                if (controller.targetIndex == controller.tabPosition || controller.targetIndex < 0
                        || controller.targetIndex >= tabLayout.getTabCount()) {
                    return true;
                }

                if (controller.scaleAnimator != null && controller.scaleAnimator.isRunning()) {
                    controller.scaleAnimator.cancel();
                }

                VTabLayoutInternal.SlidingTabIndicator indicator = tabLayout.slidingTabIndicator;
                // The indicator marks the new slot selected before the old one is cleared.
                indicator.setItemSelected(controller.targetIndex, true);
                indicator.setItemSelected(controller.tabPosition, false);

                controller.startPosition = tabLayout.getSegmentIndicatorBounds().left;
                controller.tabPosition = controller.targetIndex;
                // The indicator is centred in its slot. For example, slot width 100, indicator 90
                // and slot 2 give 2 × 100 + 5 = 205.
                float fromXPosition = (controller.tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2.0F;
                controller.targetOffset = (int) ((controller.rtl ? tabLayout.getTabCount() - 1 - controller.tabPosition : controller.tabPosition)
                    * controller.tabWidth + fromXPosition);
                controller.fling();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A release without tracking returns before the tracker is recycled and before any
                // tab is selected.
                if (!controller.tracking) {
                    return true;
                }
                controller.pressed = false;
                controller.tracking = false;

                // When the controller is cancelled, the release only clears state and selects the
                // last tracked tab.
                if (!controller.cancelled) {
                    float precisionX = event.getX() - controller.startPadding;
                    float tabWidth = controller.tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() -
                            tabLayout.getPaddingEnd()) / tabLayout.getTabCount();
                    controller.targetIndex = controller.rtl ? tabLayout.getTabCount() - 1 - ((int) (precisionX / controller.tabWidth)) :
                            ((int) (precisionX / tabWidth));
                    Rect segmentIndicatorBounds = tabLayout.getSegmentIndicatorBounds();
                    // A different target tab means the switching animation has to run.
                    if (controller.targetIndex != controller.tabPosition && controller.targetIndex >= 0
                            && controller.targetIndex < tabLayout.getTabCount()) {
                        controller.startPosition = segmentIndicatorBounds.left;
                        controller.tabPosition = controller.targetIndex;
                        float fromXPosition = (controller.tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2.0F;
                        controller.targetOffset = (int) ((controller.rtl ? tabLayout.getTabCount() - 1 - controller.tabPosition : controller.tabPosition)
                            * controller.tabWidth + fromXPosition);
                        controller.fling();
                    } else {
                        controller.animatePressScale();
                    }
                }
                if (controller.velocityTracker != null) {
                    controller.velocityTracker.clear();
                    controller.velocityTracker.recycle();
                    controller.velocityTracker = null;
                }
                // The selection is committed to whatever tabPosition ended up as, with the text
                // marked selected, and with false passed as selectTab's second argument.
                Tab tab = tabLayout.getTabAt(controller.tabPosition);
                tab.tabView.getTextView().setSelected(true);
                tabLayout.selectTab(tab, false);
            }

            return true;
        }

        // Disabled scrolling consumes every event; exceptions from the superclass handler are also
        // swallowed as consumed.
        if (isScrollEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception ignored) {
                return true;
            }
        }
        return true;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colours are refreshed each time the view becomes visible.
        if (visibility == View.VISIBLE) {
            updateFollowSystemColor();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateFollowSystemColor();
            // The fillet radius is read again on each window show, with the same arguments that
            // setFollowSystemFillet uses.
            systemFillet = DynamicColorUtils.getFilletRadius(getContext(), 101, isFollowSystemFillet, 3);
        }
    }

    @Override
    public final CollapsingItem getCollapseItem(int elevation) {
        // The elevation argument is not used; every caller gets the same shared item.
        CollapsingItem item = this.collapsingItem;
        item.view = this;
        return item;
    }

    @Override
    public final void applyTabTextSize(TextView tv, boolean toSelect) {
        // A null view is logged and ignored.
        if (tv == null) {
            LogUtils.e("vtablayout_6.1.0.3", "textView: is null");
            return;
        }

        // Segments only change weight, 600 selected and 500 otherwise with isVos, or semibold and
        // medium fonts; their size is left alone.
        if (tabLayoutType == 12) {
            if (ReflectUtils.isVos()) {
                TextFontUtils.setFontWeight(tv, toSelect ? 600 : 500);
            } else {
                if (toSelect) {
                    TextFontUtils.setSemiBoldFont(tv);
                } else {
                    TextFontUtils.setMediumFont(tv);
                }
            }
            return;
        }

        if (tabLayoutType == 11) {
            setTextWeightAndFontScaleLevel(tv);
        }
        // Button-style tabs keep their text size; type 11 weight and scaling were still applied
        // above.
        if (isButtonStyle) {
            LogUtils.d("vtablayout_6.1.0.3", "Tab mode is button, Do not set textSize");
            return;
        }

        float normalTextSize = this.normalTextSize;
        // With equal sizes, selection only changes the weight.
        if (normalTextSize == selectTextSize) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            updateTextWeight(tv, toSelect);
        } else {
            // The physical size stays normal, and selection is shown by jumping the scale straight
            // to 1 or 0 through setTextSizeSelectPercent.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            float[] selectAndNormalTextWidth = VTabLayoutInternal.measureTextWidths(tv, this.normalTextSize, selectTextSize);
            // Ensure the pivot point is set to the baseline.
            setPivotToBaseline(tv);

            // Directly jump to animation end value
            setTextSizeSelectPercent(tv, selectAndNormalTextWidth[1], selectAndNormalTextWidth[0],
                    toSelect ? 1.0F : 0.0F, isRtlLayout(tv));

            tv.setTextColor(getTabTextColors());
        }
    }

    /**
     * Sets the indicator animation duration.
     *
     * @param time Indicator animation duration, unit ms.
     */
    public void setAnimationDuration(int time) {
        // With the built-in indicator the duration is stored for the superclass; otherwise each
        // start-over item gets it.
        if (moveType == 0) {
            animationDuration = time;
        } else {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setAnimationDuration(time);
            }
        }
    }

    /**
     * Sets the animation type of the start-over tab items.
     *
     * @param type the animation type
     */
    public void setAnimationType(int type) {
        // Existing start-over items are updated now; the stored type covers items that setMoveType
        // creates later.
        if (moveType != 0) {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setAnimType(type);
                tabIndicatorView.setTabLayoutArea(this.tabLayoutArea);
            }
        }
        animationType = type;
    }

    /**
     * Set the TabBar background color.
     *
     * @param backgroundColorId background color Id
     */
    public void setBackgroundColorResId(int backgroundColorId) {
        this.backgroundColorResId = backgroundColorId;
        // The solid colour is applied only when neither a global theme nor blur is active;
        // otherwise the id is stored for the blur callback to use.
        if (!isGlobalTheme && !isBlurEnable) {
            updateBackgroundDrawableColor(ViewFinder.getColor(contextBridge, backgroundColorId));
        } else if (LogUtils.DEBUG) {
            kotlin.collections.unsigned.DumpText.logTagged("vtablayout_6.1.0.3",
                    new StringBuilder("setBackgroundColorResId mIsBlurEnable:").append(isBlurEnable).append(" mIsGlobalTheme:"),
                    isGlobalTheme);
        }
    }

    public void setBlurEnable(boolean blurEnable) {
        this.isBlurEnable = blurEnable;
        // When the material ends up not blurred, the callback restores the solid colour from
        // backgroundColorResId, unless that id is 0.
        BlurUtils.setMaterial(this, 2, null, false, blurEnable, isGlobalTheme,
                false, 0, blurred -> {
                    // Without blur the bar takes its solid background colour.
                    if (!blurred && backgroundColorResId != 0) {
                        updateBackgroundDrawableColor(ViewFinder.getColor(contextBridge, backgroundColorResId));
                    }
                });
    }

    /**
     * Set the TabBar background style: normal background style or card background style.
     *
     * @param isCardStyle the TabBar background style.
     */
    public void setCardStyle(boolean isCardStyle) {
        if (LogUtils.DEBUG) {
            kotlin.collections.unsigned.DumpText.logTagged("vtablayout_6.1.0.3", CommonCalls.builderAroundValueLast("setCardStyle:", " mNeedShowBackground:", isCardStyle),
                    needShowBackground);
        }
        // Nothing happens when the background is hidden or the style is unchanged.
        if (!needShowBackground || this.isCardStyle == isCardStyle) {
            return;
        }
        this.isCardStyle = isCardStyle;
        if (this.isCardStyle) {
            ContextBridge bridge = contextBridge;
            // The card colour needs a ROM version of at least 15, or applyCardStyle; otherwise the
            // plain colour is used even though isCardStyle is true.
            if (DisplayUtils.getRomVersion(bridge) >= 15.0F || DisplayUtils.applyCardStyle(bridge)) {
                this.isCardStyleEnabled = true;
            } else {
                this.isCardStyleEnabled = false;
            }
        } else {
            this.isCardStyleEnabled = false;
        }
        int backgroundColor = this.isCardStyleEnabled ? R.color.torviria_vtablayout_bg_card_color_rom13_0 :
            R.color.torviria_vtablayout_bg_color_rom13_0;
        this.backgroundColorResId = backgroundColor;
        // Goes through setBackgroundColorResId, so the blur and global-theme gate still applies.
        setBackgroundColorResId(backgroundColor);
    }

    public void setCoordinatorOffsetChanged(float collapsingPercent) {
        // Always re-enables forwarding of later collapse changes.
        updateCollapsingOffset(collapsingPercent, true);
    }

    public void setDividerAlpha(float alpha) {
        this.dividerAlpha = alpha;
        // The new alpha shows only if applyDivider's attach check passes; otherwise it waits for
        // the next applyDivider call.
        applyDivider();
    }

    /**
     * Sets the height of the divider.
     *
     * @param height the divider height in px.
     */
    public void setDividerHeight(float height) {
        // No redraw is requested; the new height is used at the next onDraw.
        this.dividerHeight = height;
    }

    /**
     * Configure whether the tab can be nested on the ToolBar.
     *
     * @param isEmbed true is nested on the ToolBar, and false is ordinary.
     */
    public void setEmbedToolBar(boolean isEmbed) {
        isEmbedToolBar = isEmbed;
        // Embedding turns off blur, removes the background and sets the fading edge; passing false
        // only clears the flag.
        if (isEmbed) {
            setBlurEnable(false);
            setBackground(null);
            setFadingEdgeLength(ViewFinder.getDimensionPixelSize(contextBridge, R.dimen.torviria_vtablayout_4_tab_padding_landscape));
        }
    }

    /**
     * Sets the start point of the tab if the TabBar is nested in a toolBar.
     *
     * @param marginStart The start point of the tab, -1 to use the default.
     */
    public void setEmbedToolBarMarginStart(int marginStart) {
        // Read only by updateLayoutSpacing, so the new value shows after the next spacing pass,
        // for example on attach or rotation.
        embedToolBarMarginStart = marginStart;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Tabs are updated in order, and the method returns at the first missing tab, before the
        // scroll flag and alpha are set.
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tabView = getTabAt(i);
            if (tabView == null) {
                return;
            }
            tabView.tabView.setEnabled(enable);
        }
        isScrollEnabled = enable;
        ContextBridge bridge = contextBridge;
        // Disabled bars are dimmed to 0.4 alpha at night and 0.3 in the day; enabled bars use 1.
        if (CompatUtils.isNightMode(bridge)) {
            setAlpha(enable ? 1.0F : 0.4F);
        } else {
            setAlpha(enable ? 1.0F : 0.3F);
        }
    }

    /**
     * Sets whether button style tab items follow the system night color.
     */
    public void setFollowNightSystemColor(boolean isFollowNightSystemColor) {
        // Only start-over items in button style receive this flag.
        if (moveType == 1 && isButtonStyle) {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setFollowNightSystemColor(isFollowNightSystemColor);
            }
        }
    }

    public void setFollowSystemBackgroundColor(boolean follow) {
        if (follow != this.followSystemBackgroundColor) {
            this.followSystemBackgroundColor = follow;
            updateFollowSystemColor();
        }
    }

    public void setFollowSystemColor(boolean follow) {
        // Start-over items get the flag directly; the tab text colours are then refreshed for
        // every move type.
        if (isFollowSystemColor != follow) {
            isFollowSystemColor = follow;
            if (moveType == 1) {
                for (TabIndicatorView tabIndicatorView : startOverItems) {
                    tabIndicatorView.setFollowSystemColor(follow);
                }
            }
            updateFollowSystemColor();
        }
    }

    public void setFollowSystemFillet(boolean b) {
        // The radius is read again only when the flag changes.
        if (this.isFollowSystemFillet != b) {
            this.isFollowSystemFillet = b;
            systemFillet = DynamicColorUtils.getFilletRadius(getContext(), 101, this.isFollowSystemFillet, 3);
        }
    }

    /**
     * Set the text size level of the tab.
     *
     * @param stepLevel the font scale level
     */
    public void setFontScaleLevel(int stepLevel) {
        // The level is not stored for type 12.
        if (tabLayoutType == 12) {
            // When the vTablayout style is segmented tab, no font scaling is required.
            return;
        }
        this.fontScaleLevel = stepLevel;

        ContextBridge bridge = contextBridge;
        // Both sizes are rescaled from their dp base values and converted to px; fontScaleLevel
        // already equals stepLevel when the normal size is computed.
        selectTextSize = FontUtils.getFontSizeIfNeeded(bridge, stepLevel, this.selectBaseTextSize);
        normalTextSize = FontUtils.getFontSizeIfNeeded(bridge, fontScaleLevel, this.normalBaseTextSize);
        selectTextSize = DensityUtils.dp2px(bridge, selectTextSize);
        normalTextSize = DensityUtils.dp2px(bridge, normalTextSize);
    }

    /**
     * Indicator color.
     */
    public void setIndicatorColor(int indicatorColor) {
        // The colour is stored before it is pushed to the built-in indicator and, with moveType 1,
        // to the start-over items.
        this.indicatorColor = indicatorColor;
        updateIndicatorColor(indicatorColor);
    }

    /**
     * Set the TabBar indicator height value.
     *
     * @param height indicator height values in px.
     */
    public void setIndicatorHeight(int height) {
        // The built-in indicator takes the height when moveType is 0; otherwise each start-over
        // item does.
        if (moveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setIndicatorHeight(height);
            }
        }
    }

    public void setIndicatorOffsetY(int indicatorOffsetY) {
        if (moveType == 0) {
            // The built-in indicator needs a relayout to move; start-over items handle their own
            // offset.
            this.indicatorOffsetY = indicatorOffsetY;
            requestLayout();
        } else {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setIndicatorOffsetY(indicatorOffsetY);
            }
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        // Each tab view gets the same direction, so tab content follows the bar.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tabView = getTabAt(i);
            if (tabView != null) {
                tabView.setLayoutDirection(layoutDirection);
            }
        }
    }

    @Override
    public void setLightEffectEnable(boolean enable) {
        // Ignored unless isRom16.
        if (!DisplayUtils.isRom16(contextBridge)) {
            return;
        }
        if (moveType == 0) {
            super.setLightEffectEnable(enable);
        } else {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setLightEffectEnable(enable);
            }
        }
    }

    /**
     * Set the horizontal scroll effect.
     *
     * @param moveType Scroll type, 1 uses start-over tab items.
     */
    public void setMoveType(int moveType) {
        // Setting the same type again is a no-op, so the items are never inflated twice.
        if (this.moveType == moveType) {
            return;
        }
        this.moveType = moveType;
        int tabCount = getTabCount();
        if (this.moveType == 1) {
            // The built-in indicator is hidden by giving it zero height and zero bottom padding.
            setSelectedTabIndicatorHeight(0);
            setTabPaddingBottom(0);
            for (int i = 0; i < tabCount; i++) {
                Tab tabView = getTabAt(i);
                if (tabView != null) {
                    // Each tab gets an inflated start-over item carrying its text, direction,
                    // animation type and area; the item replaces the tab's custom view and is
                    // tracked in startOverItems.
                    TabIndicatorView tabItemStartOverImpl =
                            (TabIndicatorView) LayoutInflater.from(contextBridge).inflate(R.layout.torviria_vtablayout_start_over_tab_item, null);
                    ((View) tabItemStartOverImpl).setLayoutDirection(getLayoutDirection());
                    tabItemStartOverImpl.setText(tabView.text);
                    tabItemStartOverImpl.setAnimType(animationType);
                    tabItemStartOverImpl.setTabLayoutArea(tabLayoutArea);
                    tabView.customView = (View) tabItemStartOverImpl;
                    tabView.updateView();
                    startOverItems.add(tabItemStartOverImpl);
                }
            }
        } else {
            // Any type other than 1 turns start-over views back into plain tab text and stops
            // tracking them.
            for (int i = 0; i < tabCount; i++) {
                Tab tabView = getTabAt(i);
                if (tabView != null) {
                    View customView = tabView.customView;
                    if (customView instanceof TabIndicatorView) {
                        TabIndicatorView tabItemStartOverImpl = (TabIndicatorView) customView;
                        tabView.setText(tabItemStartOverImpl.getTextView().getText());
                        tabView.customView = null;
                        tabView.updateView();
                        startOverItems.remove(tabItemStartOverImpl);
                    }
                }
            }
        }
    }

    /**
     * set scroll.
     *
     * @param flag  scroll flag
     */
    public void setScroll(boolean flag) {
        // While false, non-segment touches are consumed in onTouchEvent without scrolling.
        isScrollEnabled = flag;
    }

    /**
     * set segment backgroundDrawable resource id.
     *
     * @param resId  backgroundDrawable resource id.
     */
    public void setSegmentBackgroundDrawableResId(int resId) {
        // Only stored; no redraw is triggered here.
        this.segmentBackgroundResId = resId;
    }

    public void setSelectTab(int position) {
        int tabCount = getTabCount();
        // Out-of-range positions are ignored.
        if (position < 0 || position >= tabCount) {
            return;
        }
        Tab tab = getTabAt(position);
        if (tab != null) {
            selectTab(tab, true);
            hasUserSelectedTab = true;
            // Only position 0 schedules a TabTextColorLayoutListener, which runs after the next
            // layout pass.
            if (position == 0) {
                ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new TabTextColorLayoutListener(this, tab, position));
            }
        }
    }

    public void setTabFollowSystemColor(boolean isFollow) {
        // Colours are refreshed only when the flag actually changes.
        if (tabFollowSystemColor != isFollow) {
            tabFollowSystemColor = isFollow;
            updateFollowSystemColor();
        }
    }

    /**
     * set colour state list.
     *
     * @param colorStateList  a colour state list.
     */
    public void setTabItemColors(ColorStateList colorStateList) {
        // With the built-in indicator the list goes to the tab text; otherwise each start-over
        // item gets it.
        if (moveType == 0) {
            setTabTextColors(colorStateList);
        } else {
            for (TabIndicatorView tabIndicatorView : startOverItems) {
                tabIndicatorView.setColors(colorStateList);
            }
        }
        int[] ENABLED_SELECTED_STATE_SET = HorizontalScrollView.ENABLED_SELECTED_STATE_SET;
        Context context = contextBridge;
        // The stored colours are read back from the list for the enabled-selected and enabled
        // states, with resource colours as fallbacks; applyTabItemColors and
        // onConfigurationChanged reuse them.
        selectColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET,
                context.getColor(R.color.torviria_vtablayout_item_select_color_rom13_0));
        normalColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_STATE_SET,
                context.getColor(R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }

    @Override
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        super.setTabLayoutPaddingEnd(paddingEnd);
    }

    /**
     * Set the TabBar start margin.
     *
     * @param paddingStart start margin value.
     */
    public void setTabLayoutPaddingStart(int paddingStart) {
        // Start padding is applied as the superclass content inset.
        super.setContentInsetStart(paddingStart);
    }

    /**
     * Applies the font scale level, text size and font weight to a tab text.
     *
     * @param textView font using the text display object.
     */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        // A null view is logged and ignored.
        if (textView == null) {
            LogUtils.e("vtablayout_6.1.0.3", "textView is null");
            return;
        }

        ContextBridge bridge = contextBridge;
        // On isRom16 the font size is reset with fontScaleLevel. Right-to-left type 11 text on ROM
        // 14 or later is then reset again with subFontScaleLevel, which overrides the first reset.
        if (DisplayUtils.isRom16(bridge)) {
            LayoutUtils.resetFontSizeIfNeeded(bridge, textView, this.fontScaleLevel);
        }
        if (DisplayUtils.getRomVersion(bridge) >= 14.0F && tabLayoutType == 11 && isRtlLayout(textView)) {
            LayoutUtils.resetFontSizeIfNeeded(bridge, textView, this.subFontScaleLevel);
        }

        // Plain type 11 text takes the normal pixel size directly; button style keeps its own
        // size.
        if (tabLayoutType == 11 && !isButtonStyle) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }

        // Type 10 uses weight 600 on isVos tablets, textWeight on other isVos devices, and bold
        // otherwise.
        if (tabLayoutType == 10) {
            if (ReflectUtils.isVos()) {
                if (ViewFinder.isDeviceType("tablet")) {
                    TextFontUtils.setFontWeight(textView, 600);
                } else {
                    TextFontUtils.setFontWeight(textView, this.textWeight);
                }
            } else {
                TextFontUtils.setBoldFont(textView);
            }
        }

        // Type 11 uses textWeight with isVos and medium otherwise; type 12 uses 500 or medium.
        if (tabLayoutType == 11) {
            if (ReflectUtils.isVos()) {
                TextFontUtils.setFontWeight(textView, this.textWeight);
            } else {
                TextFontUtils.setMediumFont(textView);
            }
        }
        if (tabLayoutType == 12) {
            if (ReflectUtils.isVos()) {
                TextFontUtils.setFontWeight(textView, 500);
            } else {
                TextFontUtils.setMediumFont(textView);
            }
        }
    }

    public void setUnSelectTabFollowSystemColor(boolean isFollow) {
        // Colours are refreshed only when the flag actually changes.
        if (unselectTabFollowSystemColor != isFollow) {
            unselectTabFollowSystemColor = isFollow;
            updateFollowSystemColor();
        }
    }

}
