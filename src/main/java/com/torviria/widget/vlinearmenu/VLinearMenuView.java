/*
 * A horizontal menu bar view. It keeps a master list of menu items, sorts them by their order, and
 * shows as many as `maxItemCount` allows in a horizontal RecyclerView. When there are too many,
 * the last slot becomes a "more" button whose popup lists the rest. The constructor reads styled
 * attributes and picks dimensions and colours for the ROM and device type. It builds a rounded
 * default background on the inner container and binds a grid rule; breakpoint changes from that
 * rule set the bar's width, margins, item count and more-button width. Every background change
 * passes through the blur helper, whose callback installs the drawable. Each global layout posts a
 * frame callback that recomputes the container's elevation shadow from its on-screen rectangle.
 * Configuration changes re-resolve colours and corner radius, then post a rebuild of the item
 * lists.
 */
package com.torviria.widget.vlinearmenu;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalrinix.BlurParams;
import shape.CornerConfig;
import com.torviria.core.utils.WindowBlurUtils;
import android.animation.Animator;
import android.view.accessibility.AccessibilityNodeInfo;

import app.grid2.BreakPointListener;
import app.grid2.GridCell;
import app.grid2.GridOp;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.OutlineConfig;
import com.torviria.core.utils.RoundCornerDrawable;
import com.torviria.core.utils.RoundOutlineProvider;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.popup.VListPopupWindow;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.ui.theme.CompatUtils;

import app.route.DensityUtils;

import app.sps.DisplayUtils;

import app.rule.GridRule;
import app.rule.GridRuleHost;

import menu.MenuAnimState;
import menu.MenuAnimUpdater;
import menu.MenuAnimatorListener;
import menu.MenuCallback;
import menu.MenuItem2;
import menu.MenuItemAdapter;
import menu.MenuShadowHelper;
import menu.SelectedStateDelegate;

import menulist.MenuListProvider;

import app.popup.helper.DropDownListItem;

import app.util2.ReflectUtils;

import app.util.ViewFinder;

import app.grid.GridContainer;
import app.grid.GridDelegate;
import app.grid.GridLayoutInfo;
import app.grid.GridMarginsLarge;
import app.grid.GridMarginsMedium;
import app.grid.GridMarginsXLarge;
import app.grid.ResponsiveState;



import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.ConfigReader;
import app.ui.text.LayoutUtils;

import util.LogFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Menu type 0 draws the container with `cornerRadius` on all four corners and horizontal margins.
 * Type 1 uses `immersiveCornerRadius` on the top corners only and puts bottom padding inside the
 * container. `menuItems` is the master list. `visibleMenuItems` and `overflowMenuItems` are
 * derived from it, and only `updateMenuItems` rebuilds them, so any change to the master list
 * shows only after that call.
 */
public class VLinearMenuView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14,
        Choreographer.FrameCallback, ViewTreeObserver.OnGlobalLayoutListener, GridRuleHost, BreakPointListener,
        MenuListProvider {
    /**
     * Evaluated once when the class loads: 81 with the new style, else 74. It is the starting
     * value of `itemTextMaxDisplayWidth`.
     */
    public static final int defaultItemTextMaxWidth = ReflectUtils.isNewStyle() ? 81 : 74;
    /**
     * Null whenever every item fits on the bar. `updateMenuItems` creates it the first time an
     * overflow is needed and drops it again when the overflow disappears.
     */
    public VListPopupWindow popupWindow;
    /**
     * Created on the first `setMoreBtnSelected` call. It wraps the more button's views so the
     * button can use the same enable and select handling as a normal item.
     */
    public MenuItem2 moreMenuItem;
    /**
     * Lower bound applied by `setMoreBtnWidth`. It stays 0, and so clamps nothing, until
     * `updateMenuItems` first shows the more button and loads it from a dimension.
     */
    public int moreBtnMinWidth;
    /**
     * Created once in `refreshRecyclerLayout` and then reused, so the RecyclerView keeps the same
     * manager and adapter across rebuilds.
     */
    public LinearLayoutManager layoutManager;
    public MenuItemAdapter menuAdapter;
    public int menuItemMinWidth;
    /**
     * A non-null value makes `isDefaultBackground` false. That turns off the default tinting,
     * corner rebuilding and stroke-flag handling.
     */
    public Drawable customBackground;
    public boolean updateShadowByAnimationUpdate;
    /**
     * Last value of `isPopupStyleActive`. When it differs after a configuration change, a showing
     * popup is dismissed.
     */
    public boolean lastFloatingStyle;
    /**
     * Receives `onItemClick` for rows clicked in the overflow popup.
     */
    public MenuCallback auxHelper;
    public WindowManager windowManager;
    /**
     * Used as the bottom padding only while `fitSystemBarHeight` is false.
     */
    public int customBottomPadding;
    /**
     * Measured width at the last breakpoint change. For menu type 1 it is split into the
     * more-button width.
     */
    public int immersiveWidth;
    /**
     * -1 means "pick by menu type": stroke flag 0 for type 0 and 11 for type 1. Any other value is
     * copied to the background drawable as it stands.
     */
    public int hideStrokeFlag = -1;
    public int itemTextMaxDisplayWidth = VLinearMenuView.defaultItemTextMaxWidth;
    /**
     * True until `setMaxItems` is called. After that, breakpoint and configuration changes no
     * longer recompute `maxItemCount`.
     */
    public boolean autoMaxItems = true;
    public Context context = null;
    /**
     * Master list in insertion order until `updateMenuItems` sorts it in place by each item's
     * order.
     */
    public final ArrayList menuItems = new ArrayList<>();
    public final ArrayList visibleMenuItems = new ArrayList<>();
    public final ArrayList overflowMenuItems = new ArrayList<>();
    public GridRule gridRule;
    /**
     * `isItemLayoutMatched` accepts only modes 1, 2 and 3. Land style additionally needs mode 3.
     */
    public int itemLayoutUIMode = 3;
    public int iconOnlyItemLayout;
    public int titleBottomItemLayout;
    public int titleRightItemLayout;
    /**
     * Cleared for good by `setMenuIconTint`. While true, night-mode and theme callbacks rebuild
     * `menuIconTintList` from `menuIconTint`.
     */
    public boolean iconTintFollowsSystem;
    /**
     * Cleared for good by `setMenuTitleTint`. While true, night-mode and theme callbacks rebuild
     * `menuTitleTintList` from `menuTitleTint`.
     */
    public boolean titleTintFollowsSystem;
    public int itemSpace;
    /**
     * True when the master list holds more items than `maxItemCount`. It drives the more button's
     * visibility, its end margin and whether a popup exists.
     */
    public boolean moreButtonVisible;
    /**
     * Read by `selectBottomMenuItem`: 1 keeps a single selection, 2 toggles the clicked item only,
     * and any other value clears every selection.
     */
    public int menuSelectedChoiceMode;
    public boolean showPopItemIcon;
    public Drawable popupBackground;
    public int paddingStart;
    public int paddingEnd;
    public int cornerRadius;
    public int immersiveCornerRadius;
    public boolean filletEnable;
    /**
     * Holds a colour resource id, not a colour value.
     */
    public int dimLayerEndColor;
    /**
     * Holds whether a global theme is applied: the constructor assigns it from
     * `isGlobalThemeApplied`. It is passed to the blur helper and logged as such.
     */
    public boolean nightMode;
    public boolean cardStyle;
    public boolean followNightModeOnConfigChange;
    /**
     * Always true. It is passed as the enable flag to `DynamicColorUtils.applySystemColor`.
     */
    public final boolean globalThemeEnabled;
    public boolean useLandStyleWhenLandscape;
    /**
     * The same helper also serves as the shadow of `viewAnimationManager`. Its target lists must
     * exist before `refreshShadow` runs, so the constructor fills them first.
     */
    public final MenuShadowHelper hoverEffectHelper;
    public boolean fitSystemBarHeight;
    /**
     * Last navigation-bar insets seen by `onApplyWindowInsets`. Its bottom edge becomes the bottom
     * padding when `fitSystemBarHeight` is on.
     */
    public final Rect systemBarsRect;
    public int materialUIMode;
    public boolean customBackgroundBlurSupported;
    public BlurParams blurParams;
    /**
     * Result of the last blur callback. `setVLinearMenuViewBlureAlpha` pushes a new alpha to the
     * container only while this is true.
     */
    public boolean blurSucceeded;
    public boolean viewBlurEnabled;
    /**
     * Last visibility from `onVisibilityChanged`. `resetElevationShadow` works only while it
     * equals 0 (VISIBLE).
     */
    public int dispatchVisibility;
    /**
     * The rectangle the shadow was last computed for. An unchanged rectangle skips the whole
     * recomputation.
     */
    public final Rect lastGlobalVisibleRect;
    /**
     * Real display size, filled once by `getScreenWidhtHeight` and reused after that.
     */
    public final Rect screenRect;
    public boolean supportAutoAdjustItemWidth;
    /**
     * Width of the type-0 bar for the current breakpoint. It is divided by `maxItemCount` to size
     * the more button.
     */
    public int floatWidth;
    public int moreBtnWidth;
    /**
     * Starts at 2 and then follows the level of the grid cell reported to `onBreakPointChange`: 1,
     * 2, 4, 8 or 16.
     */
    public int curBreakPointLevel;
    public boolean moreBtnAccessibilitySet;
    /**
     * Read once in the constructor. All ROM-dependent choices in this class compare against this
     * value or ask `DisplayUtils` directly.
     */
    public final float romVersion;
    /**
     * 0 or 1. It selects corners, margins, padding side, height dimensions, elevation and stroke
     * flag throughout the class. `setLinearMenuType` turns 0 into 1 on Vos 7.
     */
    public int linearMenuType;
    public ResponsiveState responsiveState;
    /**
     * Slot count for the bar. When the more button shows, it takes one slot, so only `maxItemCount
     * - 1` items stay visible.
     */
    public int maxItemCount;
    /**
     * False on a Vos ROM. When true, land style lifts the type-1 bottom padding to at least
     * `systemBarHeight`.
     */
    public boolean adapterSystemNavigationBar;
    public final int systemBarHeight;
    public int backgroundResId;
    /**
     * A colour resource id. A global theme may replace it in the constructor, and
     * `resolveTintColorList` turns it into `menuIconTintList`.
     */
    public int menuIconTint;
    public int menuTitleTint;
    public ColorStateList menuIconTintList;
    public ColorStateList menuTitleTintList;
    public final Drawable iconMore;
    /**
     * Bounds copied into the popup's item widths when the popup is created.
     */
    public final int popMaxWidth;
    public final int popMinWidth;
    public final int popVerticalOffset;
    public final int popHorizontalOffset;
    public int maxFontLevel;
    /**
     * Carries the background, outline, elevation and blur. `getBackground` is overridden to read
     * from it.
     */
    public final VLinearMenuMaxWidthLayout recyclerViewContainer;
    public final RecyclerView recyclerView;
    /**
     * The more button. The constructor gives it a click listener that opens the popup, and
     * `updateMenuItems` shows or hides it.
     */
    public final View moreBtnContainer;
    public int uiMode;
    public final GridDelegate gridContainer;
    /**
     * Drives the expand and collapse animators started by `animateMoreButton`.
     */
    public final MenuAnimState viewAnimationManager;
    /**
     * These four views live inside `moreBtnContainer`. They are looked up at the end of the
     * constructor, so they are null for any code the constructor runs earlier.
     */
    public final View itemRoot;
    public final View itemAnchorView;
    public final ImageButton moreIcon;
    public final TextView moreTitle;

    /**
     * Order matters here. `romVersion` must be set before the tint attributes are resolved, and
     * all attribute reads must finish before the TypedArray is recycled. The background must exist
     * before the grid rule and shadow helper are wired. The more-button child views are looked up
     * last.
     */
    public VLinearMenuView(Context context, AttributeSet attributeSet) {
        // With `VLinearMenu_Widget` as the default style resource, attributes missing from XML
        // fall back to that style.
        super(context, attributeSet, 0, R.style.VLinearMenu_Widget);
        this.iconOnlyItemLayout = 0;
        this.titleBottomItemLayout = 0;
        this.titleRightItemLayout = 0;
        this.iconTintFollowsSystem = true;
        this.titleTintFollowsSystem = true;
        this.itemSpace = 0;
        this.moreButtonVisible = false;
        this.menuSelectedChoiceMode = 0;
        this.showPopItemIcon = true;
        this.popupBackground = null;
        this.paddingStart = 0;
        this.paddingEnd = 0;
        this.cornerRadius = 0;
        this.immersiveCornerRadius = 0;
        this.filletEnable = true;
        this.dimLayerEndColor = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
        this.nightMode = false;
        this.cardStyle = false;
        this.followNightModeOnConfigChange = true;
        boolean colorEnabled = DynamicColorUtils.enabled;
        this.globalThemeEnabled = true;
        this.useLandStyleWhenLandscape = false;
        MenuShadowHelper shadowHelper = new MenuShadowHelper();
        shadowHelper.targetViews = new ArrayList<>();
        shadowHelper.targetWidths = new ArrayList<>();
        shadowHelper.targetHeights = new ArrayList<>();
        shadowHelper.shadowEnabled = true;
        shadowHelper.menuView = this;
        this.hoverEffectHelper = shadowHelper;
        this.fitSystemBarHeight = false;
        this.systemBarsRect = new Rect();
        this.materialUIMode = 0;
        this.customBackgroundBlurSupported = false;
        this.blurParams = new BlurParams();
        this.blurSucceeded = false;
        // Read once here; `setViewBlurEnabled` can change it later.
        this.viewBlurEnabled = BlurUtils.isBlurEnabled(getContext());
        this.dispatchVisibility = 0;
        this.lastGlobalVisibleRect = new Rect();
        this.screenRect = new Rect();
        this.supportAutoAdjustItemWidth = false;
        this.floatWidth = 0;
        this.moreBtnWidth = 0;
        this.curBreakPointLevel = 2;
        this.moreBtnAccessibilitySet = false;
        LogUtils.i("VLinearMenuView",
                "VLinearMenuView: vlinearmenu_6.1.0.3-\u5468\u4e8c \u4e0b\u5348 2026-02-10 14:57:21.503 CST +0800");
        this.context = context;
        this.romVersion = DisplayUtils.getRomVersion(context);
        getRomVersion();
        // Default derived from the style; the `vLinearMenuType` attribute below can still override
        // it.
        this.linearMenuType = ReflectUtils.isNewStyle() ? 1 : 0;
        // The global-theme result is stored in `nightMode` and also kept locally, because the tint
        // override after recycling needs it.
        boolean globalThemeApplied = this.nightMode = ColorRomUtils.isGlobalThemeApplied(context);
        ResponsiveState state = this.responsiveState = DisplayUtils.getResponsiveState(context);
        // Computed with breakpoint level 2, the starting level. The first breakpoint change
        // recomputes it while `autoMaxItems` is true.
        this.maxItemCount = CompatUtils.getMaxItemCount(this.curBreakPointLevel, context, state);
        this.adapterSystemNavigationBar = !ViewFinder.isVosRom(DisplayUtils.getRomVersion(context));
        this.systemBarHeight = ViewFinder.getDimensionPixelSize(context,
                R.dimen.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5);
        int styleRes = R.style.VLinearMenu_Widget;
        // Every attribute read must happen before `recycle()` below.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VLinearMenuView, 0,
                styleRes);
        this.useLandStyleWhenLandscape = obtainStyledAttributes
                .getBoolean(R.styleable.VLinearMenuView_isUseLandStyleWhenOrientationLand, false);
        this.fitSystemBarHeight = obtainStyledAttributes
                .getBoolean(R.styleable.VLinearMenuView_isLinearMenuViewFitSystemBarHeight, false);
        this.cardStyle = obtainStyledAttributes.getBoolean(R.styleable.VLinearMenuView_vIsCardStyle, false);
        this.linearMenuType = obtainStyledAttributes.getInt(R.styleable.VLinearMenuView_vLinearMenuType,
                this.linearMenuType);
        this.iconOnlyItemLayout = obtainStyledAttributes.getResourceId(R.styleable.VLinearMenuView_icon_only_itemLayout,
                R.layout.torviria_vlinearmenu_icon_only_item_rom13_5);
        this.titleBottomItemLayout = obtainStyledAttributes.getResourceId(
                R.styleable.VLinearMenuView_title_buttom_itemLayout,
                R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
        this.titleRightItemLayout = obtainStyledAttributes.getResourceId(
                R.styleable.VLinearMenuView_title_right_itemLayout,
                R.layout.torviria_vlinearmenu_title_right_item_rom13_5);
        this.backgroundResId = obtainStyledAttributes.getResourceId(R.styleable.VLinearMenuView_android_background,
                R.drawable.torviria_vlinearmenu_background_rom13_5);
        // When the attribute names the rom13_5 normal icon colour, it is swapped for the rom15_0
        // colour unless the ROM is 13. Any other id is kept, and a missing attribute leaves 0.
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.VLinearMenuView_menuItemIconTint, 0);
        if (resourceId == R.color.torviria_vlinearmenu_icon_normal_rom13_5) {
            if (DisplayUtils.isRom13(this.romVersion)) {
                resourceId = R.color.torviria_vlinearmenu_icon_normal_rom13_5;
            } else {
                resourceId = R.color.torviria_vlinearmenu_icon_normal_rom15_0;
            }
        }
        this.menuIconTint = resourceId;
        // Same swap as for the icon tint, this time between the rom13_5 and rom15_0 normal text
        // colours.
        int resourceId2 = obtainStyledAttributes.getResourceId(R.styleable.VLinearMenuView_menuItemTitleTint, 0);
        if (resourceId2 == R.color.torviria_vlinearmenu_text_normal_rom13_5) {
            if (DisplayUtils.isRom13(this.romVersion)) {
                resourceId2 = R.color.torviria_vlinearmenu_text_normal_rom13_5;
            } else {
                resourceId2 = R.color.torviria_vlinearmenu_text_normal_rom15_0;
            }
        }
        this.menuTitleTint = resourceId2;
        this.menuIconTintList = resolveTintColorList(context, this.menuIconTint);
        this.menuTitleTintList = resolveTintColorList(context, this.menuTitleTint);
        // Dimensions are read as float pixels and truncated by the int cast, e.g. 10.75 px becomes
        // 10.
        this.itemSpace = (int) obtainStyledAttributes.getDimension(R.styleable.VLinearMenuView_vitemSpace,
                ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_space_rom13_5));
        this.paddingStart = (int) obtainStyledAttributes.getDimension(R.styleable.VLinearMenuView_paddingStart,
                ViewFinder.getDimensionPixelSize(context,
                        R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5));
        this.paddingEnd = (int) obtainStyledAttributes.getDimension(R.styleable.VLinearMenuView_paddingEnd,
                ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5));
        this.iconMore = obtainStyledAttributes.getDrawable(R.styleable.VLinearMenuView_iconmore);
        this.popMaxWidth = (int) obtainStyledAttributes.getDimension(R.styleable.VLinearMenuView_pop_maxPopWidth,
                ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5));
        this.popMinWidth = (int) obtainStyledAttributes.getDimension(R.styleable.VLinearMenuView_pop_minPopWidth,
                ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5));
        this.popVerticalOffset = (int) obtainStyledAttributes.getDimension(
                R.styleable.VLinearMenuView_pop_verticalOffset,
                ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5));
        this.popHorizontalOffset = (int) obtainStyledAttributes.getDimension(
                R.styleable.VLinearMenuView_pop_horizontalOffset,
                ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5));
        this.popupBackground = obtainStyledAttributes.getDrawable(R.styleable.VLinearMenuView_pop_Background);
        // With fillet enabled, the radius comes from `menuCornerRadius` and any `cornerRadius`
        // attribute is ignored. Only a disabled fillet reads that attribute.
        if (this.filletEnable = obtainStyledAttributes.getBoolean(R.styleable.VLinearMenuView_filletEnable, true)) {
            this.cornerRadius = menuCornerRadius(context);
        } else {
            this.cornerRadius = (int) obtainStyledAttributes.getDimension(R.styleable.VLinearMenuView_cornerRadius,
                    ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5));
        }
        // On a Vos ROM, Vos 5.0 or later takes the vos6_0 radius and earlier takes vos5_0. Every
        // other ROM takes the rom13_5 radius.
        this.immersiveCornerRadius = ViewFinder.getDimensionPixelSize(context,
                ViewFinder.isVosRom(DisplayUtils.getRomVersion(context))
                        ? DisplayUtils.isVosVersionAtLeast(context, 5.0F)
                                ? R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos6_0
                                : R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos5_0
                        : R.dimen.torviria_vlinearmenu_corner_radius_imersive_rom13_5);
        // `canSelect` only sets the default: true gives choice mode 1, false gives 0. An explicit
        // `menuChoiceMode` attribute wins over it.
        int defaultChoiceMode = obtainStyledAttributes.getBoolean(R.styleable.VLinearMenuView_canSelect, false) ? 1 : 0;
        this.menuSelectedChoiceMode = obtainStyledAttributes.getInt(R.styleable.VLinearMenuView_menuChoiceMode,
                defaultChoiceMode);
        // Stock Android has no unlimited large-font level, so the title stops growing at level 4.
        int defaultMaxFontLevel = 4;
        this.maxFontLevel = obtainStyledAttributes.getInteger(R.styleable.VLinearMenuView_maxFontLevel,
                defaultMaxFontLevel);
        obtainStyledAttributes.recycle();
        // Under a global theme, both tints are replaced by the theme's menu text colour. A single
        // list then serves icon and title: full colour in its first and last entries and 30% alpha
        // in the three middle ones.
        if (globalThemeApplied) {
            this.menuIconTint = ColorRomUtils.getGlobalThemeColorRes(context, this.menuIconTint, true,
                    "text_menu_color");
            this.menuTitleTint = ColorRomUtils.getGlobalThemeColorRes(context, this.menuTitleTint, true,
                    "text_menu_color");
            int iconColor = ViewFinder.getColor(context, this.menuIconTint);
            int disabledColor = ViewColorUtils.getAlphaColor(0.3F, iconColor);
            this.menuTitleTintList = this.menuIconTintList = ViewColorUtils.createColorStateList(iconColor,
                    disabledColor, disabledColor, disabledColor, iconColor);
        }
        // Replaces any layout params set before construction: full width, height wrapping the
        // content.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        // Inflated with attach-to-root, so the `findViewById` calls below find the container,
        // RecyclerView and more button.
        LayoutInflater.from(context).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
        this.recyclerViewContainer = (VLinearMenuMaxWidthLayout) findViewById(
                R.id.vlinearmenuview_recyclerview_container);
        NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) findViewById(
                R.id.vlinearmenuview_nested_scroll_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.vlinearmenuview_recyclerview);
        // The RecyclerView itself is kept out of accessibility; 2 is
        // `View.IMPORTANT_FOR_ACCESSIBILITY_NO`, the same constant passed by name in
        // `updateMenuItems`.
        ViewColorUtils.setImportantForAccessibility(2, this.recyclerView);
        this.recyclerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The bar is read item by item, not as a list.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCollectionInfo(null);
            }
        });
        // The popup is still null at this point, so only the layout manager, adapter and margins
        // are set up.
        refreshRecyclerLayout();
        this.moreBtnContainer = findViewById(R.id.vlinearmenuview_more_btn);
        setDimLayerEndColor(this.dimLayerEndColor);
        // 0x30 is the night-mode mask of `Configuration.uiMode`. `onConfigurationChanged` compares
        // against this value to detect day/night switches.
        this.uiMode = getResources().getConfiguration().uiMode & 0x30;
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The hover shadow's target sizes follow the bar's size.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                this.hoverEffectHelper.refreshShadow();
            }
        });
        // An invalid resource id means no background. A non-default resource is loaded as is. The
        // default becomes a RoundCornerDrawable with the resolved solid and stroke colours and
        // radius 0, and `initRoundRect2` sets its corners later.
        int backgroundRes = this.backgroundResId;
        Drawable background;
        if (!ViewFinder.isValidResourceId(backgroundRes)) {
            background = null;
        } else {
            Context viewContext = getContext();
            if (!isDefaultBackground()) {
                background = ViewFinder.getDrawable(viewContext, backgroundRes);
            } else {
                int solidColor = ViewFinder.getColor(viewContext, backgroundColorRes());
                ResponsiveState currentState = getResponsiveState();
                float rom = getRomVersion();
                // Checked in this order: Vos ROM, tablet (device type 2), old style above ROM 15,
                // Vos 7, ROM 13. Whatever remains gets the rom15_0 width.
                int strokeWidthRes = ViewFinder.isVosRom(rom)
                        ? R.dimen.torviria_vlinearmenu_background_stroke_width_vos5_0
                        : currentState != null && currentState.deviceType == 2
                                ? DisplayUtils.isRom13(rom)
                                        ? R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5
                                        : R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0
                                : !ReflectUtils.isNewStyle() && DisplayUtils.getRomVersion(context) > 15.0F
                                        ? R.dimen.torviria_vlinearmenu_background_stroke_width_rom16_0
                                        : DisplayUtils.isVos7(getContext())
                                                ? R.dimen.torviria_vlinearmenu_background_stroke_width_vos7_0
                                                : DisplayUtils.isRom13(rom)
                                                        ? R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5
                                                        : R.dimen.torviria_vlinearmenu_background_stroke_width_rom15_0;
                int strokeColorRes = strokeColorRes();
                int strokeWidth = ViewFinder.getDimensionPixelSize(viewContext, strokeWidthRes);
                int strokeColor = ViewFinder.getColor(viewContext, strokeColorRes);
                background = new RoundCornerDrawable(solidColor, (float) 0, strokeColor, strokeWidth);
            }
        }
        // Installed directly rather than through `setBackground`, so the first background does not
        // wait for the blur callback.
        setBackgroundFinal(background);
        this.gridContainer = new GridDelegate(this, context, null, 0);
        GridRule gridRule = new GridRule();
        // Each of the five cells gets the same thresholds, levels 2, 4 and 8 at widths 480, 920
        // and 2400. The nested level checks then fill its grid values. Level 1 gives value 200, 2
        // columns and margins of 8. Level 2 gives 524, 4 columns and the medium margins. Level 4
        // gives 920, 8 columns and the large margins. Levels 8 and 16 give 2400, 12 columns and
        // the extra-large margins. The gutter is 8 in every case.
        GridCell level1Cell = new GridCell();
        level1Cell.level = 1;
        level1Cell.mode = 2;
        level1Cell.levelList = new ArrayList<>();
        level1Cell.widthList = new ArrayList<>();
        level1Cell.level = 1;
        level1Cell.levelList.add(2);
        level1Cell.levelList.add(4);
        level1Cell.levelList.add(8);
        level1Cell.widthList.add(480);
        level1Cell.widthList.add(920);
        level1Cell.widthList.add(2400);
        // Only the branch for the cell's final level runs; for this cell that is the level-1
        // branch at the end.
        int level1 = level1Cell.level;
        if (level1 != 1) {
            if (level1 != 2) {
                if (level1 != 4) {
                    if (level1 != 8) {
                        if (level1 == 16) {
                            level1Cell.value = 2400;
                            level1Cell.column = 12;
                            level1Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            level1Cell.margin = GridMarginsXLarge.xLargeIndent;
                            level1Cell.gutter = 8;
                        }
                    } else {
                        level1Cell.value = 2400;
                        level1Cell.column = 12;
                        level1Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        level1Cell.margin = GridMarginsXLarge.xLargeIndent;
                        level1Cell.gutter = 8;
                    }
                } else {
                    level1Cell.value = 920;
                    level1Cell.column = 8;
                    level1Cell.cardIndent = GridMarginsLarge.largeCardIndent;
                    level1Cell.margin = GridMarginsLarge.largeIndent;
                    level1Cell.gutter = 8;
                }
            } else {
                level1Cell.value = 524;
                level1Cell.column = 4;
                level1Cell.cardIndent = GridMarginsMedium.mediumCardIndent;
                level1Cell.margin = GridMarginsMedium.mediumIndent;
                level1Cell.gutter = 8;
            }
        } else {
            level1Cell.value = 200;
            level1Cell.column = 2;
            level1Cell.cardIndent = 8;
            level1Cell.margin = 8;
            level1Cell.gutter = 8;
        }
        androidx.viewpager2.widget.GridPair level1Provider = new androidx.viewpager2.widget.GridPair(1);
        app.popup.helper.SharedHelper level1Condition = new app.popup.helper.SharedHelper(14);
        // Built like the level-1 cell; its level of 2 selects the 524-wide, 4-column branch.
        GridCell level2Cell = new GridCell();
        level2Cell.level = 1;
        level2Cell.mode = 2;
        level2Cell.levelList = new ArrayList<>();
        level2Cell.widthList = new ArrayList<>();
        level2Cell.level = 2;
        level2Cell.levelList.add(2);
        level2Cell.levelList.add(4);
        level2Cell.levelList.add(8);
        level2Cell.widthList.add(480);
        level2Cell.widthList.add(920);
        level2Cell.widthList.add(2400);
        int level2 = level2Cell.level;
        if (level2 != 1) {
            if (level2 != 2) {
                if (level2 != 4) {
                    if (level2 != 8) {
                        if (level2 == 16) {
                            level2Cell.value = 2400;
                            level2Cell.column = 12;
                            level2Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            level2Cell.margin = GridMarginsXLarge.xLargeIndent;
                            level2Cell.gutter = 8;
                        }
                    } else {
                        level2Cell.value = 2400;
                        level2Cell.column = 12;
                        level2Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        level2Cell.margin = GridMarginsXLarge.xLargeIndent;
                        level2Cell.gutter = 8;
                    }
                } else {
                    level2Cell.value = 920;
                    level2Cell.column = 8;
                    level2Cell.cardIndent = GridMarginsLarge.largeCardIndent;
                    level2Cell.margin = GridMarginsLarge.largeIndent;
                    level2Cell.gutter = 8;
                }
            } else {
                level2Cell.value = 524;
                level2Cell.column = 4;
                level2Cell.cardIndent = GridMarginsMedium.mediumCardIndent;
                level2Cell.margin = GridMarginsMedium.mediumIndent;
                level2Cell.gutter = 8;
            }
        } else {
            level2Cell.value = 200;
            level2Cell.column = 2;
            level2Cell.cardIndent = 8;
            level2Cell.margin = 8;
            level2Cell.gutter = 8;
        }
        androidx.viewpager2.widget.GridPair level2Provider = new androidx.viewpager2.widget.GridPair(1);
        app.popup.helper.SharedHelper level2Condition = new app.popup.helper.SharedHelper(14);
        // Level 4 selects the 920-wide, 8-column branch with the large margins.
        GridCell level4Cell = new GridCell();
        level4Cell.level = 1;
        level4Cell.mode = 2;
        level4Cell.levelList = new ArrayList<>();
        level4Cell.widthList = new ArrayList<>();
        level4Cell.level = 4;
        level4Cell.levelList.add(2);
        level4Cell.levelList.add(4);
        level4Cell.levelList.add(8);
        level4Cell.widthList.add(480);
        level4Cell.widthList.add(920);
        level4Cell.widthList.add(2400);
        int level4 = level4Cell.level;
        if (level4 != 1) {
            if (level4 != 2) {
                if (level4 != 4) {
                    if (level4 != 8) {
                        if (level4 == 16) {
                            level4Cell.value = 2400;
                            level4Cell.column = 12;
                            level4Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            level4Cell.margin = GridMarginsXLarge.xLargeIndent;
                            level4Cell.gutter = 8;
                        }
                    } else {
                        level4Cell.value = 2400;
                        level4Cell.column = 12;
                        level4Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        level4Cell.margin = GridMarginsXLarge.xLargeIndent;
                        level4Cell.gutter = 8;
                    }
                } else {
                    level4Cell.value = 920;
                    level4Cell.column = 8;
                    level4Cell.cardIndent = GridMarginsLarge.largeCardIndent;
                    level4Cell.margin = GridMarginsLarge.largeIndent;
                    level4Cell.gutter = 8;
                }
            } else {
                level4Cell.value = 524;
                level4Cell.column = 4;
                level4Cell.cardIndent = GridMarginsMedium.mediumCardIndent;
                level4Cell.margin = GridMarginsMedium.mediumIndent;
                level4Cell.gutter = 8;
            }
        } else {
            level4Cell.value = 200;
            level4Cell.column = 2;
            level4Cell.cardIndent = 8;
            level4Cell.margin = 8;
            level4Cell.gutter = 8;
        }
        androidx.viewpager2.widget.GridPair level4Provider = new androidx.viewpager2.widget.GridPair(1);
        app.popup.helper.SharedHelper level4Condition = new app.popup.helper.SharedHelper(14);
        // Level 8 selects the 2400-wide, 12-column branch with the extra-large margins.
        GridCell level8Cell = new GridCell();
        level8Cell.level = 1;
        level8Cell.mode = 2;
        level8Cell.levelList = new ArrayList<>();
        level8Cell.widthList = new ArrayList<>();
        level8Cell.level = 8;
        level8Cell.levelList.add(2);
        level8Cell.levelList.add(4);
        level8Cell.levelList.add(8);
        level8Cell.widthList.add(480);
        level8Cell.widthList.add(920);
        level8Cell.widthList.add(2400);
        int level8 = level8Cell.level;
        if (level8 != 1) {
            if (level8 != 2) {
                if (level8 != 4) {
                    if (level8 != 8) {
                        if (level8 == 16) {
                            level8Cell.value = 2400;
                            level8Cell.column = 12;
                            level8Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            level8Cell.margin = GridMarginsXLarge.xLargeIndent;
                            level8Cell.gutter = 8;
                        }
                    } else {
                        level8Cell.value = 2400;
                        level8Cell.column = 12;
                        level8Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        level8Cell.margin = GridMarginsXLarge.xLargeIndent;
                        level8Cell.gutter = 8;
                    }
                } else {
                    level8Cell.value = 920;
                    level8Cell.column = 8;
                    level8Cell.cardIndent = GridMarginsLarge.largeCardIndent;
                    level8Cell.margin = GridMarginsLarge.largeIndent;
                    level8Cell.gutter = 8;
                }
            } else {
                level8Cell.value = 524;
                level8Cell.column = 4;
                level8Cell.cardIndent = GridMarginsMedium.mediumCardIndent;
                level8Cell.margin = GridMarginsMedium.mediumIndent;
                level8Cell.gutter = 8;
            }
        } else {
            level8Cell.value = 200;
            level8Cell.column = 2;
            level8Cell.cardIndent = 8;
            level8Cell.margin = 8;
            level8Cell.gutter = 8;
        }
        androidx.viewpager2.widget.GridPair level8Provider = new androidx.viewpager2.widget.GridPair(1);
        app.popup.helper.SharedHelper level8Condition = new app.popup.helper.SharedHelper(14);
        // Level 16 reaches the innermost check and gets the same 2400-wide, 12-column values as
        // level 8.
        GridCell level16Cell = new GridCell();
        MenuShadowHelper menuShadowHelper = this.hoverEffectHelper;
        level16Cell.level = 1;
        level16Cell.mode = 2;
        level16Cell.levelList = new ArrayList<>();
        level16Cell.widthList = new ArrayList<>();
        level16Cell.level = 16;
        level16Cell.levelList.add(2);
        level16Cell.levelList.add(4);
        level16Cell.levelList.add(8);
        level16Cell.widthList.add(480);
        level16Cell.widthList.add(920);
        level16Cell.widthList.add(2400);
        int level16 = level16Cell.level;
        if (level16 != 1) {
            if (level16 != 2) {
                if (level16 != 4) {
                    if (level16 != 8) {
                        if (level16 == 16) {
                            level16Cell.value = 2400;
                            level16Cell.column = 12;
                            level16Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                            level16Cell.margin = GridMarginsXLarge.xLargeIndent;
                            level16Cell.gutter = 8;
                        }
                    } else {
                        level16Cell.value = 2400;
                        level16Cell.column = 12;
                        level16Cell.cardIndent = GridMarginsXLarge.xLargeCardIndent;
                        level16Cell.margin = GridMarginsXLarge.xLargeIndent;
                        level16Cell.gutter = 8;
                    }
                } else {
                    level16Cell.value = 920;
                    level16Cell.column = 8;
                    level16Cell.cardIndent = GridMarginsLarge.largeCardIndent;
                    level16Cell.margin = GridMarginsLarge.largeIndent;
                    level16Cell.gutter = 8;
                }
            } else {
                level16Cell.value = 524;
                level16Cell.column = 4;
                level16Cell.cardIndent = GridMarginsMedium.mediumCardIndent;
                level16Cell.margin = GridMarginsMedium.mediumIndent;
                level16Cell.gutter = 8;
            }
        } else {
            level16Cell.value = 200;
            level16Cell.column = 2;
            level16Cell.cardIndent = 8;
            level16Cell.margin = 8;
            level16Cell.gutter = 8;
        }
        androidx.viewpager2.widget.GridPair level16Provider = new androidx.viewpager2.widget.GridPair(1);
        app.popup.helper.SharedHelper level16Condition = new app.popup.helper.SharedHelper(14);
        gridRule.type = "component";
        GridOp level1Op = new GridOp();
        level1Op.breakPoint = level1Cell;
        level1Op.gridPair = level1Provider;
        level1Op.gridChild = level1Condition;
        // Ops are appended from level 1 up to level 16, so the rule's list follows the breakpoint
        // levels in ascending order.
        ArrayList<GridOp> gridOps = gridRule.ops;
        // each op is added to the list before the next one is filled
        gridOps.add(level1Op);
        GridOp level2Op = new GridOp();
        level2Op.breakPoint = level2Cell;
        level2Op.gridPair = level2Provider;
        level2Op.gridChild = level2Condition;
        gridOps.add(level2Op);
        GridOp level4Op = new GridOp();
        level4Op.breakPoint = level4Cell;
        level4Op.gridPair = level4Provider;
        level4Op.gridChild = level4Condition;
        gridOps.add(level4Op);
        GridOp level8Op = new GridOp();
        level8Op.breakPoint = level8Cell;
        level8Op.gridPair = level8Provider;
        level8Op.gridChild = level8Condition;
        gridOps.add(level8Op);
        GridOp level16Op = new GridOp();
        level16Op.breakPoint = level16Cell;
        level16Op.gridPair = level16Provider;
        level16Op.gridChild = level16Condition;
        gridOps.add(level16Op);
        // Binding registers this view as the rule's breakpoint listener, which is how
        // `onBreakPointChange` gets called.
        bindGridRule(gridRule);
        this.dispatchVisibility = getVisibility();
        // The shadow helper works on the RecyclerView and on its grandparent, the view two levels
        // up. It only looks that parent up when the RecyclerView is already in a hierarchy, which
        // the inflation above ensures.
        menuShadowHelper.recyclerView = this.recyclerView;
        ViewGroup rootView = (ViewGroup) getRootView();
        View shadowTarget = menuShadowHelper.recyclerView;
        if (shadowTarget != null && shadowTarget.getParent() != null) {
            menuShadowHelper.parentView = (ViewGroup) menuShadowHelper.recyclerView.getParent().getParent();
        }
        menuShadowHelper.ensureShadow();
        // Both percentages start at -1 before any animation has run.
        MenuAnimState menuAnimState = new MenuAnimState();
        menuAnimState.expandPercent = -1.0F;
        menuAnimState.collapsePercent = -1.0F;
        menuAnimState.menuView = this;
        this.viewAnimationManager = menuAnimState;
        this.viewAnimationManager.shadow = menuShadowHelper;
        ReflectUtils.setViewNightMode(0, this);
        // This view passes itself as the colour target, so the theme callbacks below
        // (`setMyDynamicColor`, `setMyDynamicColorNightMode`, `setViewDefaultColor`) act on it.
        DynamicColorUtils.applySystemColor(context, true, this, 0);
        ThemeVersionUtils.setVersionTag(this, true, "6.1.0.3");
        ThemeVersionUtils.setVersionTag(this, true, "GridView");
        // Taps on the bar itself are consumed, so they do not reach the views below it.
        setOnClickListener(v -> { });
        ViewColorUtils.setClickEffect(this.moreBtnContainer, true);
        // The default more-button action opens the popup only when one exists and is not already
        // showing. It then marks the button selected; the popup's dismiss listener clears that
        // again.
        setMoreBtnClickListener(v -> {
            // The more button opens the overflow popup under it.
            if (this.popupWindow != null && !this.popupWindow.isShowing()) {
                this.popupWindow.setAnchorView(this.moreBtnContainer);
                this.popupWindow.show();
                setMoreBtnSelected(true);
            }
        });
        this.itemRoot = this.moreBtnContainer.findViewById(R.id.item_root);
        this.itemAnchorView = this.moreBtnContainer.findViewById(R.id.item_anchorview);
        this.moreIcon = (ImageButton) this.moreBtnContainer.findViewById(R.id.icon);
        this.moreTitle = (TextView) this.moreBtnContainer.findViewById(R.id.title);
        // Nested scrolling is turned off so the RecyclerView does not take part in scrolling with
        // its parents.
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    /** Debug logs go through the library's logger, which prints only when debugging is on. */
    public static void logTagMessageValue(String tag, Object message, Object value) {
        LogUtils.d(tag, String.valueOf(message) + value);
    }

    /**
     * Same as `logTagMessageValue` with the arguments in another order: the message comes first,
     * then the value, with no separator.
     */
    public static void logValueMessageTag(Object value, String message, String tag) {
        LogUtils.d(tag, message + value);
    }

    /**
     * Concatenates message and value with no separator, logged under `tag`.
     */
    public static void logMessageValueTag(Object message, Object value, String tag) {
        LogUtils.d(tag, String.valueOf(message) + value);
    }

    /**
     * The menu's corner radius: the system radius on newer domestic ROMs, else the level-1 dimen.
     * (Was CompatUtilsPending.getCornerRadius.)
     */
    public static int menuCornerRadius(Context context) {
        float romVersion = DisplayUtils.getRomVersion(context);
        // For example, a romVersion of 15 on a non-Vos ROM takes the system radius. A version of
        // 14, or any Vos ROM, takes the level-1 dimension.
        if (!ViewFinder.isVosRom(romVersion) && romVersion > 14f) {
            return com.torviria.core.utils.SystemColors.radiusAtLevel(context, 101, true, 3);
        }
        return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5);
    }

    /** The icon size of an item: an explicit size wins, then the ROM and device defaults. */
    public static int itemIconSize(Context context, ResponsiveState responsiveState, int menuType, int itemIconSize) {
        // Checked in order: a positive explicit size, then Vos ROM, tablet (device type 2), menu
        // type 0, ROM above 15, and Vos 7. Anything left gets the immersive rom13_5 size.
        if (itemIconSize > 0) {
            return itemIconSize;
        }
        if (ViewFinder.isVosRom(DisplayUtils.getRomVersion(context))) {
            return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos5_0);
        }
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0);
        }
        if (menuType == 0) {
            return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5);
        }
        if (DisplayUtils.getRomVersion(context) > 15f) {
            return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom16_0);
        }
        if (DisplayUtils.isVos7(context)) {
            return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos7_0);
        }
        return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5);
    }

    /** The background colour resource for this ROM, device and menu type. */
    public final int backgroundColorRes() {
        Context context = getContext();
        if (ViewFinder.isVosRom(this.romVersion)) {
            return R.color.torviria_vlinearmenu_background_color_vos5_0;
        }
        if (this.responsiveState != null && this.responsiveState.deviceType == 2) {
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        }
        if (!DisplayUtils.isRom15Style(context)) {
            return R.color.torviria_vlinearmenu_background_color_rom13_5;
        }
        if (this.cardStyle && !DisplayUtils.isNightMode(context)) {
            return R.color.torviria_vlinearmenu_background_color_card_rom15_0;
        }
        if (DisplayUtils.isRom16Style(context) && this.linearMenuType == 0) {
            return R.color.torviria_vlinearmenu_float_background_color_rom16_0;
        }
        return R.color.torviria_vlinearmenu_background_color_rom15_0;
    }

    /** The stroke colour resource for this ROM, device and night mode. */
    public final int strokeColorRes() {
        Context context = getContext();
        if (ViewFinder.isVosRom(this.romVersion)) {
            return DisplayUtils.isVosVersionAtLeast(context, 5f)
                    ? R.color.torviria_vlinearmenu_background_stroke_color_vos6_0
                    : R.color.torviria_vlinearmenu_background_stroke_color_vos5_0;
        }
        if (this.responsiveState != null && this.responsiveState.deviceType == 2) {
            return DisplayUtils.isRom13Style(this.romVersion)
                    ? R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5
                    : R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        }
        if (DisplayUtils.isNightMode(context)) {
            return R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        }
        if (DisplayUtils.isRom16Style(context)) {
            return R.color.torviria_vlinearmenu_background_stroke_color_rom16_0;
        }
        if (DisplayUtils.isRom13Style(this.romVersion)) {
            return R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        }
        return R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
    }

    /**
     * Re-tints the left icon of every popup row with SRC_IN, so icons take the tint's colour and
     * keep their own shape. A null popup is a no-op.
     */
    public static void applyPopupIconTint(VListPopupWindow vListPopupWindow, ColorStateList colorStateList) {
        if (vListPopupWindow == null) {
            return;
        }
        ArrayList items = vListPopupWindow.itemInfos;
        for (int i = 0; i < items.size(); i++) {
            ViewColorUtils.setDrawableTint(((DropDownListItem) CompatUtils.getListItem(i, items)).leftIcon,
                    colorStateList, PorterDuff.Mode.SRC_IN);
        }
    }

    private int getAdaptiveGridWidth() {
        Context context = this.context;
        ResponsiveState state = DisplayUtils.getResponsiveState(context);
        GridLayoutInfo gridLayoutInfo = state.gridSystem;
        int gridWidth;
        int normalMargin;
        int splitScreenMargin;
        if (gridLayoutInfo != null) {
            logMessageValueTag(new StringBuilder("getAdaptiveGridWidth, gridLayout.getLayout()=")
                    .append(gridLayoutInfo.layoutType).append(", mResponsiveState.mDeviceType ="), state.deviceType,
                    "VLinearMenuView");
            int layoutType = gridLayoutInfo.layoutType;
            if (layoutType == 2) {
                gridWidth = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_small_vlinearmenu_width_rom16_0);
                normalMargin = DensityUtils.dp2px(context, 40.0F);
                splitScreenMargin = DensityUtils.dp2px(context, 48.0F);
            } else if (layoutType == 4) {
                if (state.deviceType == 2) {
                    gridWidth = ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_large_vlinearmenu_width_rom16_0);
                    normalMargin = DensityUtils.dp2px(context, 48.0F);
                } else {
                    gridWidth = ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_medium_vlinearmenu_width_rom16_0);
                    normalMargin = DensityUtils.dp2px(context, 40.0F);
                }
                splitScreenMargin = DensityUtils.dp2px(context, 48.0F);
            } else if (layoutType == 8) {
                gridWidth = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_large_vlinearmenu_width_rom16_0);
                normalMargin = DensityUtils.dp2px(context, 48.0F);
                splitScreenMargin = DensityUtils.dp2px(context, 60.0F);
            } else {
                gridWidth = -1;
                normalMargin = -1;
                splitScreenMargin = -1;
            }
        } else {
            gridWidth = -1;
            normalMargin = -1;
            splitScreenMargin = -1;
        }
        int screenWidth = ViewFinder.getScreenWidth(context);
        int barExcessWidth = ReflectUtils.isNewStyle() ? DensityUtils.dpToPx(11.0F)
                : DensityUtils.dp2px(context, 10.0F);
        StringBuilder builder = LogFormatter.format(screenWidth, normalMargin, "screenWidth =", ", normalMargin =",
                ", barExcessWidth =");
        androidx.preference.CommonCalls.appendTwoPairs(builder, barExcessWidth, ", gridWidth =", gridWidth, ", splitScreenMargin =");
        LogUtils.d("VLinearMenuView", builder.append(splitScreenMargin).toString());
        LogUtils.d("VLinearMenuView", "mResponsiveState.mWindowStatus =" + state.windowStatus);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            int width = ((ViewGroup) parent).getWidth();
            if ((ViewGroup.MarginLayoutParams) getLayoutParams() != null) {
                int requestWidth = gridWidth + normalMargin;
                LogUtils.d("VLinearMenuView",
                        "getAdaptiveGridWidth requestWidth = " + requestWidth + ", parentWidth = " + width);
                if (width > 0 && requestWidth > width) {
                    int fittedWidth = width - normalMargin;
                    logValueMessageTag(fittedWidth,
                            "getAdaptiveGridWidth kuanduxiaoyufubujvkuandu, gridWidth = parentWidth - normalMargin, gridWidth =",
                            "VLinearMenuView");
                    return fittedWidth <= 0 ? computeMaxWidth() : fittedWidth;
                }
            }
        }
        int deviceType = state.deviceType;
        if (deviceType == 8) {
            int windowStatus = state.windowStatus;
            if ((windowStatus & 0xf0) != 0 && windowStatus != 16) {
                gridWidth = screenWidth - splitScreenMargin;
                logValueMessageTag(gridWidth, "getAdaptiveGridWidth splitScreen, foldable unfold, gridWidth =",
                        "VLinearMenuView");
            }
        } else if (deviceType == 1 || deviceType == 4 || deviceType == 2) {
            int windowStatus = state.windowStatus;
            if ((windowStatus & 0xf0) != 0 && windowStatus != 16) {
                int needWidth = screenWidth - splitScreenMargin;
                if (gridWidth > needWidth) {
                    gridWidth = needWidth;
                }
                LogUtils.d("VLinearMenuView", "getAdaptiveGridWidth splitScreen, phone or tablet, gridWidth ="
                        + gridWidth + ", needWidth =" + needWidth);
            }
        }
        if (gridWidth == -1) {
            gridWidth = computeMaxWidth();
        }
        logValueMessageTag(gridWidth, "getAdaptiveGridWidth final gridWidth = ", "VLinearMenuView");
        return gridWidth;
    }

    /**
     * Real metrics cover the full display, including system bars. Once the rectangle is filled it
     * is never refreshed, so later size changes are not seen here.
     */
    private Rect getScreenWidhtHeight() {
        Rect rect = this.screenRect;
        if (!rect.isEmpty()) {
            return rect;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) this.context.getSystemService("window");
        }
        this.windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return rect;
    }

    /**
     * Adds an equal share of any spare width to each item. Example: total 1000, item 150, count 5,
     * space 10, paddings 20 and 20 give 1000−750−40−40 = 170 spare, so type 0 returns 150 + 34 =
     * 184. Type 1 adds the paddings back, giving 210 spare and 192. The leftover from integer
     * division is dropped, and items are never shrunk.
     */
    public static int adaptSplitScreenItemWidth(VLinearMenuView vLinearMenuView, int totalWidth, int itemWidth,
            int count, int space, int startPadding, int endPadding, int menuType) {
        if (count > 0) {
            int remain = totalWidth - itemWidth * count - space * (count - 1) - startPadding - endPadding;
            if (menuType == 1) {
                remain = remain + startPadding + endPadding;
            }
            if (remain > 0) {
                itemWidth += remain / count;
            }
        }
        return itemWidth;
    }

    /**
     * Choice mode 1 selects the clicked item and clears all others. Any mode other than 1 or 2
     * clears every item, including the clicked one. Both leave through the loop's return, so the
     * toggle below runs only in mode 2, where other items are left alone.
     */
    public static void selectBottomMenuItem(VLinearMenuView vLinearMenuView, MenuItem2 menuItem2) {
        if (menuItem2 != null) {
            int choiceMode = vLinearMenuView.menuSelectedChoiceMode;
            int singleChoice = choiceMode == 1 ? 1 : 0;
            if (choiceMode != 2) {
                int index = 0;
                while (true) {
                    ArrayList menuItems = vLinearMenuView.menuItems;
                    if (index >= CompatUtils.sizeOf(menuItems)) {
                        return;
                    }
                    MenuItem2 other = (MenuItem2) CompatUtils.getListItem(index, menuItems);
                    if (other != null) {
                        boolean selected;
                        if (singleChoice != 0 && menuItem2 == other) {
                            selected = true;
                        } else {
                            selected = false;
                        }
                        other.selected = selected;
                        other.setSelected(selected);
                    }
                    index++;
                }
            }
            menuItem2.setSelected(menuItem2.selected ^= true);
        } else {
            LogUtils.w("VLinearMenuView", "selectedBottomMenuNotMore: this button is null or moreMenu");
        }
    }

    /**
     * Static entry point so the blur callback lambda can install a drawable on this view.
     */
    public static void applyFinalBackground(VLinearMenuView vLinearMenuView, Drawable drawable) {
        vLinearMenuView.setBackgroundFinal(drawable);
    }

    /**
     * The drawable goes on the container while this view's own background is cleared. Otherwise
     * both would draw, and `getBackground`, which reads the container, would not match what is
     * shown.
     */
    private void setBackgroundFinal(Drawable drawable) {
        super.setBackground(null);
        View view = this.recyclerViewContainer;
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Only menu type 0 gets horizontal margins. The container's layout params must be
     * MarginLayoutParams for this cast.
     */
    private void setFloatMarginHorizontal(int margin) {
        if (this.linearMenuType == 0) {
            View view = this.recyclerViewContainer;
            if (view != null && view.getLayoutParams() != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.recyclerViewContainer
                        .getLayoutParams();
                marginLayoutParams.setMarginStart(margin);
                marginLayoutParams.setMarginEnd(margin);
                this.recyclerViewContainer.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * The comparison runs before clamping, so asking for the current width does nothing. A smaller
     * request is raised to the minimum, e.g. minimum 120 and request 100 give 120. The new width
     * is also kept in `moreBtnWidth`.
     */
    private void setMoreBtnWidth(int width) {
        View view = this.itemRoot;
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams.width == width) {
                return;
            }
            int minWidth = this.moreBtnMinWidth;
            if (width < minWidth) {
                width = minWidth;
            }
            layoutParams.width = width;
            this.moreBtnWidth = width;
        }
    }

    /**
     * The five colour entries alternate between full colour and the same colour at 30% alpha.
     */
    public static ColorStateList createTintColorList(int color) {
        return ViewColorUtils.createColorStateList(color, ViewColorUtils.getAlphaColor(0.3F, color), color,
                ViewColorUtils.getAlphaColor(0.3F, color), color);
    }

    /**
     * Returns null for an invalid resource id. Callers store that null as the tint list.
     */
    public static ColorStateList resolveTintColorList(Context context, int colorRes) {
        if (!ViewFinder.isValidResourceId(colorRes)) {
            return null;
        }
        return createTintColorList(ViewFinder.getColor(context, colorRes));
    }

    /**
     * Checked in order: Vos ROM (version 5 or later takes the vos6_0 height, else vos5_0), then
     * tablet (type 1 takes its immersive height). A phone of type 1 takes the land-style or normal
     * immersive height. Everything else takes the default height. Only the RecyclerView's height
     * changes.
     */
    public final void updateRecyclerHeight(int menuType) {
        ResponsiveState state = this.responsiveState;
        boolean useLandStyle = isUseLandStyle();
        Context context = this.context;
        ViewColorUtils.setHeight(ViewFinder.isVosRom(DisplayUtils.getRomVersion(context))
                ? DisplayUtils.isVosVersionAtLeast(context, 5.0F)
                        ? ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_vos6_0)
                        : ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_vos5_0)
                : state != null && state.deviceType == 2
                        ? menuType == 1
                                ? ViewFinder.getDimensionPixelSize(context,
                                        R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5)
                                : ViewFinder.getDimensionPixelSize(context,
                                        R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5)
                        : menuType == 1
                                ? ViewFinder.getDimensionPixelSize(context,
                                        useLandStyle ? R.dimen.torviria_vlinearmenu_height_immesive_landstyle_rom13_5
                                                : R.dimen.torviria_vlinearmenu_height_immesive_rom13_5)
                                : ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_rom13_5),
                this.recyclerView);
    }

    /**
     * True only for device type 8 or 2 whose window status is 1 or 16. It is compared with
     * `lastFloatingStyle` to decide whether an open popup must close.
     */
    public final boolean isPopupStyleActive() {
        ResponsiveState state = this.responsiveState;
        int deviceType = state.deviceType;
        if (deviceType == 8 || deviceType == 2) {
            int windowStatus = state.windowStatus;
            if (windowStatus == 1 || windowStatus == 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * Default means the library's own background resource and no custom drawable. Only then do the
     * tint, corner and stroke helpers touch the background.
     */
    public final boolean isDefaultBackground() {
        return this.backgroundResId == R.drawable.torviria_vlinearmenu_background_rom13_5
                && this.customBackground == null;
    }

    /**
     * Each item layout mode needs its layout field still set to one of the library's layouts. Mode
     * 3 accepts either the float or the immersive title-bottom layout. Any mode outside 1–3 fails.
     */
    public final boolean isItemLayoutMatched() {
        int mode = this.itemLayoutUIMode;
        if (mode == 1) {
            if (this.titleRightItemLayout != R.layout.torviria_vlinearmenu_icon_only_item_rom13_5) {
                return false;
            }
        } else if (mode == 2) {
            if (this.titleRightItemLayout != R.layout.torviria_vlinearmenu_title_right_item_rom13_5) {
                return false;
            }
        } else {
            if (mode != 3) {
                return false;
            }
            int bottomLayout = this.titleBottomItemLayout;
            if (bottomLayout != R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5
                    && bottomLayout != R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless debug logging is on. It then gathers the blur flags, blur alpha and, for
     * a RoundCornerDrawable, its stroke and solid values into one log line.
     */
    public final void logBlurState(String str, Drawable drawable) {
        if (!LogUtils.isDebug) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(
                kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(
                        new StringBuilder("isBlurSuccess  = "), this.blurSucceeded, ";", stringBuffer,
                        "isViewBlurEnabled  = "), this.viewBlurEnabled, ";", stringBuffer, "isApplyGlobalTheme  = "),
                this.nightMode, ";", stringBuffer, "isSuportCustomBackgroundBlur  = "),
                this.customBackgroundBlurSupported, ";", stringBuffer, "background  = ")
                .append(LayoutUtils.getSimpleClassNameOrNull(drawable)).append(";").toString());
        stringBuffer.append("blurAlpha  = " + getBlurParams().blurAlpha + ";");
        if (drawable instanceof RoundCornerDrawable) {
            RoundCornerDrawable roundCornerDrawable = (RoundCornerDrawable) drawable;
            stringBuffer.append(kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.endEntry(
                    kotlin.collections.unsigned.DumpText.closeEntry(new StringBuilder("strokeAlpha  = "),
                            roundCornerDrawable.strokeAlpha, ";", stringBuffer, "strokeHideFlag  = "),
                    roundCornerDrawable.strokeHideFlag, ";", stringBuffer, "strokeWidth  = "),
                    roundCornerDrawable.strokeWidth, ";", stringBuffer, "strokeColor  = ")
                    .append(Integer.toHexString(roundCornerDrawable.strokeColor.getDefaultColor())).append(";")
                    .toString());
            stringBuffer.append(
                    "solidColor  = " + Integer.toHexString(roundCornerDrawable.solidColor.getDefaultColor()) + ";");
        }
        LogUtils.d("VLinearMenuView", str + ": sb = " + stringBuffer);
    }

    /**
     * Blur corners follow the menu type: `cornerRadius` for type 0, `immersiveCornerRadius` for
     * type 1. The existing blur is reset before the new one is applied. The negated flag tells the
     * helper the background is custom and custom blur is not supported. The callback always
     * installs the drawable; on success the solid fill is made clear so the blur shows through.
     */
    public final void applyBlurBackground(Drawable drawable) {
        int menuType = this.linearMenuType;
        int floatStyle = menuType == 0 ? 1 : 0;
        float radius;
        CornerConfig cornerRadii = menuType == 0 ? new CornerConfig(this.cornerRadius)
                : new CornerConfig(radius = this.immersiveCornerRadius);
        getBlurParams().blurConfig = cornerRadii;
        getBlurParams().blurMode = 0;
        boolean blurDefault = isDefaultBackground() || this.customBackgroundBlurSupported;
        BlurUtils.resetBlur(this.recyclerViewContainer);
        VLinearMenuMaxWidthLayout vLinearMenuMaxWidthLayout = this.recyclerViewContainer;
        BlurParams blurParams2 = getBlurParams();
        boolean blurEnabled = this.viewBlurEnabled;
        int materialUIMode2 = getMaterialUIMode();
        WindowBlurUtils.applyBlur(vLinearMenuMaxWidthLayout, floatStyle, blurParams2, false, blurEnabled, this.nightMode,
                !blurDefault, materialUIMode2, 1, blurSuccess -> {
                    // Without blur the plain background stays; with it, the background's alpha
                    // follows the configured blur alpha (menu type 1 only), else a clear one.
                    logBlurState("refreshBlurBackground", drawable);
                    this.blurSucceeded = blurSuccess;
                    if (!blurSuccess) {
                        applyFinalBackground(this, drawable);
                    } else {
                        applyFinalBackground(this, drawable);
                        float alpha = getBlurParams().blurAlpha;
                        // A negative blur alpha counts as fully opaque. For example, -1 becomes 1,
                        // while 0.6 on type 1 gives a stroke alpha of 0.6. Type 0 always uses 1.
                        if (alpha < 0.0f) {
                            alpha = 1.0f;
                        }
                        boolean success = setCornerAndStrokeAlpha(
                                getLinearMenuType() == 1 ? Math.min(1.0f, alpha) : 1.0f, 0.0f);
                        LogUtils.d("VLinearMenuView", "refreshBlurBackground, isSuccess =" + success);
                        // A failure means the installed background is no RoundCornerDrawable, so a
                        // fully transparent drawable replaces it to let the blur show.
                        if (!success) {
                            applyFinalBackground(this, new android.graphics.drawable.ColorDrawable(0));
                        }
                    }
                });
    }

    /**
     * The more button's end margin depends on type and visibility. Type 0 uses `paddingEnd` when
     * the button shows and 0 when hidden. Type 1 uses 0 when it shows and leaves the margin alone
     * when hidden.
     */
    public final void refreshRecyclerLayout() {
        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        if (this.menuAdapter == null) {
            this.menuAdapter = new MenuItemAdapter(this, this.recyclerView);
        }
        // Set once: setting them again (each updateMenuItems, also from onMeasure's breakpoint
        // change) drops the bar's laid-out items, and a requestLayout made during measure is lost.
        if (this.recyclerView.getLayoutManager() != this.layoutManager) {
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
        if (this.recyclerView.getAdapter() != this.menuAdapter) {
            this.recyclerView.setAdapter(this.menuAdapter);
        }
        if (this.linearMenuType == 0) {
            if (this.moreButtonVisible) {
                View view = this.moreBtnContainer;
                ViewColorUtils.setMarginEnd(this.paddingEnd, view);
            } else {
                ViewColorUtils.setMarginEnd(0, this.moreBtnContainer);
            }
        } else if (this.moreButtonVisible) {
            ViewColorUtils.setMarginEnd(0, this.moreBtnContainer);
        }
        // A popup that is already open is re-anchored and shown again against the more button. If
        // the button is no longer visible, the popup is dismissed instead.
        ListPopupWindow window = this.popupWindow;
        if (window != null && window.isShowing()) {
            if (ViewColorUtils.isVisible(this.moreBtnContainer)) {
                this.popupWindow.setAnchorView(this.moreBtnContainer);
                this.popupWindow.show();
            } else {
                this.popupWindow.dismiss();
            }
        }
    }

    /**
     * Only a default background that exists is re-tinted. The colours are resolved again because
     * ROM style, night mode or card style may have changed, and `tintDefaultBgColor` then re-runs
     * the blur.
     */
    public final void refreshBackgroundTint() {
        if (!isDefaultBackground()) {
            return;
        }
        if (getBackground() == null) {
            return;
        }
        int strokeColorRes = strokeColorRes();
        int backgroundColorRes = backgroundColorRes();
        Context context = this.context;
        tintDefaultBgColor(ViewFinder.getColor(context, backgroundColorRes), ViewFinder.getColor(context, strokeColorRes));
    }

    /**
     * The items are rebuilt only when the computed count actually changes, so repeated breakpoint
     * or configuration calls cost nothing when the count stays the same.
     */
    public final void refreshMaxItemCount() {
        Context context = this.context;
        if (context == null) {
            LogUtils.e("VLinearMenuView", "resetDefItemMaxCounts mContext is null.");
            return;
        }
        ResponsiveState state = this.responsiveState;
        int maxCount = CompatUtils.getMaxItemCount(this.curBreakPointLevel, context, state);
        if (maxCount != this.maxItemCount) {
            this.maxItemCount = maxCount;
            updateMenuItems();
        }
    }

    /**
     * Runs only while the container exists, is attached and visible. It skips all work when the
     * container's on-screen rectangle is the same as last time, so per-frame calls after layouts
     * stay cheap.
     */
    public final void resetElevationShadow() {
        if (this.recyclerViewContainer != null && isAttachedToWindow() && getDispatchVisibility() == 0) {
            View view = this.recyclerViewContainer;
            Rect rect = new Rect();
            boolean globalVisibleRect = view.getGlobalVisibleRect(rect);
            boolean debug = LogUtils.isDebug;
            Rect lastRect = this.lastGlobalVisibleRect;
            if (debug) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("\u3010curGlobalVisibleRect  = " + rect + ";");
                StringBuffer result = stringBuffer.append(kotlin.collections.unsigned.DumpText.finishEntry(
                        new StringBuilder("isGlobalVisibleRect  = "), globalVisibleRect, ";", stringBuffer,
                        "equals  = ").append(lastRect.equals(rect)).append(";\u3011").toString());
                LogUtils.d("VLinearMenuView", hashCode() + "-resetElevationShadow: sb = " + result);
            }
            int elevation = 0;
            // A hidden or zero-size rectangle is replaced by half the screen. A 1080×2400 display
            // gives a 540×1200 rectangle at the origin, which still changes
            // `lastGlobalVisibleRect` and lets the shadow be set.
            if (!globalVisibleRect || rect.width() == 0 || rect.height() == 0) {
                Rect screenWidhtHeight = getScreenWidhtHeight();
                rect.set(0, 0, screenWidhtHeight.width() / 2, screenWidhtHeight.height() / 2);
            }
            if (rect.width() > 0 && rect.height() > 0) {
                if (lastRect.equals(rect)) {
                    return;
                }
                lastRect.set(rect);
                // Type 0 tries to place the light source at the rectangle's top-left corner by
                // reflection. When both reflective calls succeed, it uses black shadows with fixed
                // pixel elevations. Otherwise it falls back to dimension and colour resources.
                // Type 1 only sets the immersive elevation.
                int menuType = this.linearMenuType;
                Context context = this.context;
                if (menuType == 0) {
                    int[] location = {rect.left, rect.top};
                    float romVersion = getRomVersion();
                    float[] lightSource = new float[2];
                    if (ViewFinder.isVosRom(romVersion)) {
                        lightSource[0] = 10000.0F;
                        lightSource[1] = 2650.0F;
                    } else {
                        lightSource[0] = 1E06F;
                        lightSource[1] = 265000.0F;
                    }
                    float lightX = location[0];
                    float lightY = location[1];
                    float lightZ = lightSource[0];
                    float lightRadius = lightSource[1];
                    boolean geometrySet = false;
                    // hidden View API, so it is called by reflection
                    try {
                        Class[] types = new Class[4];
                        Class<Float> floatType = float.class;
                        types[0] = floatType;
                        types[1] = floatType;
                        types[2] = floatType;
                        types[3] = floatType;
                        Method method = View.class.getMethod("setLightSourceGeometry", types);
                        method.setAccessible(true);
                        method.invoke(view, lightX, lightY, lightZ, lightRadius);
                        geometrySet = true;
                    } catch (Throwable ignored) {
                    }
                    // The spot-shadow alpha is 0.1 on ROM 13, 0.13 on Vos and 0.28 elsewhere. The
                    // ambient alpha is 0 in every case.
                    float[] shadowAlpha = new float[2];
                    float rom = this.romVersion;
                    if (DisplayUtils.isRom13(rom)) {
                        shadowAlpha[0] = 0.0F;
                        shadowAlpha[1] = 0.1F;
                    } else if (ViewFinder.isVosRom(rom)) {
                        shadowAlpha[0] = 0.0F;
                        shadowAlpha[1] = 0.13F;
                    } else {
                        shadowAlpha[0] = 0.0F;
                        shadowAlpha[1] = 0.28F;
                    }
                    float ambientAlpha = shadowAlpha[0];
                    float spotAlpha = shadowAlpha[1];
                    boolean alphaSet = false;
                    try {
                        Class[] types = new Class[2];
                        types[1] = types[0] = float.class;
                        Method method = View.class.getMethod("setLightSourceAlpha", types);
                        method.setAccessible(true);
                        method.invoke(view, ambientAlpha, spotAlpha);
                        alphaSet = true;
                    } catch (Throwable ignored) {
                    }
                    // Both calls must have succeeded. A light geometry without its alphas, or the
                    // reverse, falls back to the resource elevation instead.
                    if (geometrySet && alphaSet) {
                        view.setOutlineSpotShadowColor(-16777216);
                        view.setOutlineAmbientShadowColor(-16777216);
                        // Inside this type-0 branch the type is never 1, so the elevation is 288
                        // on Vos and ROM 13 and 328 on other ROMs.
                        int type = this.linearMenuType;
                        if (ViewFinder.isVosRom(rom)) {
                            if (type != 1) {
                                elevation = 288;
                            }
                        } else if (!DisplayUtils.isRom13(rom)) {
                            if (type != 1) {
                                elevation = 328;
                            }
                        } else {
                            elevation = 288;
                        }
                        view.setElevation(elevation);
                        view.invalidate();
                    } else {
                        view.setElevation(ViewFinder.getDimensionPixelSize(context,
                                R.dimen.torviria_vlinearmenu_elevation_rom13_5));
                        view.setOutlineSpotShadowColor(ViewFinder.getColor(context,
                                DisplayUtils.isRom13(rom) ? R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5
                                        : ViewFinder.isVosRom(rom) ? R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5
                                                : R.color.torviria_vlinearmenu_icon_spot_shadow_rom15_0));
                    }
                } else {
                    view.setElevation(ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_vlinearmenu_immersive_elevation_rom16_0));
                }
            }
            return;
        }
        // Reached only when a precondition failed. In debug builds it logs which one failed and
        // the name of the calling method.
        if (LogUtils.isDebug) {
            LogUtils.d("VLinearMenuView",
                    hashCode() + "-resetElevationShadow: mRecyclerViewContainer = " + this.recyclerViewContainer
                            + ";isAttachedToWindow = " + isAttachedToWindow() + ";getDispatchVisibility = "
                            + getDispatchVisibility() + ";" + new Exception().getStackTrace()[1].getMethodName());
        }
    }

    /**
     * Returns false when the unwrapped background is no RoundCornerDrawable. A negative alpha
     * leaves the stroke unchanged but still returns true. An equal value skips the repaint.
     */
    public final boolean setStrokeAlpha(float strokeAlpha) {
        Drawable drawable = ViewColorUtils.unwrapDrawable(getBackground());
        if (!(drawable instanceof RoundCornerDrawable)) {
            return false;
        }
        RoundCornerDrawable roundCornerDrawable = (RoundCornerDrawable) drawable;
        if (strokeAlpha >= 0.0F && roundCornerDrawable.strokeAlpha != strokeAlpha) {
            roundCornerDrawable.strokeAlpha = strokeAlpha;
            roundCornerDrawable.refreshPaint();
            roundCornerDrawable.invalidateSelf();
        }
        return true;
    }

    /**
     * Sets the solid fill alpha, then the stroke alpha, with the same rules: negative keeps, equal
     * skips. The result is that of the stroke step. For example, (-1, 1) keeps the stroke and
     * makes the fill opaque.
     */
    public final boolean setCornerAndStrokeAlpha(float strokeAlpha, float solidAlpha) {
        Drawable drawable = ViewColorUtils.unwrapDrawable(getBackground());
        if (!(drawable instanceof RoundCornerDrawable)) {
            return false;
        }
        RoundCornerDrawable roundCornerDrawable = (RoundCornerDrawable) drawable;
        if (solidAlpha >= 0.0F && roundCornerDrawable.solidAlpha != solidAlpha) {
            roundCornerDrawable.solidAlpha = solidAlpha;
            roundCornerDrawable.refreshPaint();
            roundCornerDrawable.invalidateSelf();
        }
        return setStrokeAlpha(strokeAlpha);
    }

    /**
     * Handles either a GradientDrawable or a RoundCornerDrawable inside the background, keeping
     * the current stroke width. It then reapplies the stroke flag, reinstalls the drawable and
     * re-runs the blur, so a colour change also refreshes the blur.
     */
    public final void tintDefaultBgColor(int solidColor, int strokeColor) {
        if (!isDefaultBackground()) {
            return;
        }
        Drawable drawable = ViewColorUtils.unwrapDrawable(getBackground());
        RoundCornerDrawable roundCornerDrawable;
        if (!(drawable instanceof RoundCornerDrawable)) {
            roundCornerDrawable = null;
        } else {
            roundCornerDrawable = (RoundCornerDrawable) drawable;
        }
        if (roundCornerDrawable == null) {
            return;
        }
        int strokeWidth = roundCornerDrawable.strokeWidth;
        Drawable inner = ViewColorUtils.unwrapDrawable(roundCornerDrawable);
        if (inner instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) inner;
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setColor(solidColor);
        } else if (inner instanceof RoundCornerDrawable) {
            RoundCornerDrawable innerDrawable = (RoundCornerDrawable) inner;
            innerDrawable.strokeColor = ColorStateList.valueOf(strokeColor);
            innerDrawable.strokeWidth = strokeWidth;
            innerDrawable.refreshPaint();
            innerDrawable.invalidateSelf();
            innerDrawable.setSolidColor(solidColor);
        }
        LogUtils.d("VLinearMenuView", "tintDefaultBgColor, getHideStrokeFlag() = " + getHideStrokeFlag());
        if (getHideStrokeFlag() == -1) {
            roundCornerDrawable.strokeHideFlag = this.linearMenuType == 0 ? 0 : 11;
            roundCornerDrawable.invalidateSelf();
        } else {
            roundCornerDrawable.strokeHideFlag = getHideStrokeFlag();
            roundCornerDrawable.invalidateSelf();
        }
        setBackgroundFinal(roundCornerDrawable);
        applyBlurBackground(getBackground());
    }

    /**
     * Non-null items become popup rows in list order, copying key, title and selection.
     * `overflowMenuItems` never holds nulls, so row positions match its indices, which the popup's
     * click listener relies on.
     */
    public final void refreshPopupMenuData(ArrayList items) {
        if (this.popupWindow == null) {
            return;
        }
        ArrayList popupItems = new ArrayList<>();
        for (int i = 0; i < CompatUtils.sizeOf(items); i++) {
            MenuItem2 menuItem2 = (MenuItem2) CompatUtils.getListItem(i, items);
            if (menuItem2 != null) {
                DropDownListItem popupItem = new DropDownListItem();
                popupItems.add(popupItem);
                popupItem.itemId = menuItem2.key;
                popupItem.title = menuItem2.title;
                popupItem.itemSelected = menuItem2.selected;
                Drawable icon;
                // With icons on, a row shows the item's own icon. With icons off, the row has no
                // icon.
                if (this.showPopItemIcon) {
                    icon = null; // no lookup id (0) is set for popup icons
                    if (icon == null) {
                        icon = menuItem2.icon;
                    }
                } else {
                    icon = null;
                }
                popupItem.leftIcon = icon;
            }
        }
        this.popupWindow.setItemInfos(popupItems);
    }

    @Override
    public final void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null) {
            gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
            this.gridRule = gridRule;
            getGridContainer().bindGridRule(gridRule);
            TextUtils.equals(gridRule.type, "component");
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        resetElevationShadow();
    }

    /**
     * Ignores its arguments and always asks the grid container with -2 and nulls. `onMeasure`
     * calls it so a new width can trigger `onBreakPointChange`.
     */
    public final boolean filterBreakPoint(int i, Configuration configuration, ResponsiveState responsiveState,
            Object obj) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(-2, null, null, null);
    }

    @Override
    public Drawable getBackground() {
        View view = this.recyclerViewContainer;
        if (view == null) {
            return null;
        }
        return view.getBackground();
    }

    /**
     * Created lazily so callers never see null, even if the field was cleared.
     */
    public BlurParams getBlurParams() {
        if (this.blurParams == null) {
            this.blurParams = new BlurParams();
        }
        return this.blurParams;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    public int getContentLayoutContainerVisibility() {
        return this.recyclerViewContainer.getVisibility();
    }

    public int getContentLayoutVisibility() {
        return this.recyclerView.getVisibility();
    }

    public int getCurBreakPointLevel() {
        return this.curBreakPointLevel;
    }

    public int getDispatchVisibility() {
        return this.dispatchVisibility;
    }

    @Override
    public GridRule getGridRule() {
        return this.gridRule;
    }

    @Override
    public GridContainer getGridContainer() {
        return this.gridContainer;
    }

    public int getHideStrokeFlag() {
        return this.hideStrokeFlag;
    }

    public int getItemTextMaxDisplayWidth() {
        return this.itemTextMaxDisplayWidth;
    }

    public int getLinearMenuType() {
        return this.linearMenuType;
    }

    @Deprecated
    public List<MenuItem2> getListMenu() {
        return this.menuItems;
    }

    public List<MenuItem2> getListMenuNew() {
        ArrayList arrayList = new ArrayList<>();
        ArrayList items = this.menuItems;
        if (items != null) {
            arrayList.addAll(items);
        }
        return arrayList;
    }

    public int getMaterialUIMode() {
        return this.materialUIMode;
    }

    public int getMaxFontLevel() {
        return this.maxFontLevel;
    }

    public int getMaxItemCount() {
        return this.maxItemCount;
    }

    @Override
    public List<MenuItem2> getMenuList() {
        if (!CircleSearchSmearConfig.isEnabled()) {
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList<>();
        ArrayList items = this.menuItems;
        if (items != null) {
            arrayList.addAll(items);
        }
        return arrayList;
    }

    public int getMenuSelectedChoiceMode() {
        return this.menuSelectedChoiceMode;
    }

    public VListPopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public ViewGroup getRecyclerViewContainer() {
        return this.recyclerViewContainer;
    }

    /**
     * A delay of 0 means the shadow frame callback runs on the next frame.
     */
    public long getRefreshShadowDelay() {
        return 0L;
    }

    public ResponsiveState getResponsiveState() {
        return this.responsiveState;
    }

    public float getRomVersion() {
        return this.romVersion;
    }

    public View getView() {
        return this;
    }

    public MenuAnimState getViewAnimationMananger() {
        return this.viewAnimationManager;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        WindowInsets onApplyWindowInsets = super.onApplyWindowInsets(windowInsets);
        StringBuffer stringBuffer = new StringBuffer();
        StringBuilder builder = kotlin.collections.unsigned.DumpText.endEntry(kotlin.collections.unsigned.DumpText.endEntry(
                kotlin.collections.unsigned.DumpText.finishEntry(kotlin.collections.unsigned.DumpText.finishEntry(
                        new StringBuilder("fitSystemBarHeight  = "), this.fitSystemBarHeight, ";", stringBuffer,
                        "avoidanceBar  = "), this.adapterSystemNavigationBar, ";", stringBuffer, "linearMenuType  = "),
                this.linearMenuType, ";", stringBuffer, "SDK_INT  = "), Build.VERSION.SDK_INT, ";", stringBuffer,
                "curRect  = ");
        Rect rect = this.systemBarsRect;
        StringBuffer result = stringBuffer.append(builder.append(rect).append(";").toString());
        Rect rect2 = new Rect();
        Insets insets = onApplyWindowInsets.getInsets(WindowInsets.Type.navigationBars());
        rect2.set(insets.left, insets.top, insets.right, insets.bottom);
        LogUtils.i("VLinearMenuView", "onApplyWindowInsets: sb = " + result.append("toRect  = " + rect2 + ";"));
        if (rect.equals(rect2)) {
            return onApplyWindowInsets;
        }
        rect.set(rect2);
        requestLayout();
        return onApplyWindowInsets;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewColorUtils.setClipChildren(getParent(), false);
        ViewColorUtils.setClipChildren(this, false);
        ViewColorUtils.setClipChildren(this.recyclerViewContainer, false);
        updateRecyclerHeight(this.linearMenuType);
        if (!this.fitSystemBarHeight) {
            requestLayout();
        } else {
            View rootView = getRootView();
            if (rootView != null) {
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(rootView);
                if (rootInsets != null) {
                    ViewCompat.dispatchApplyWindowInsets(rootView, rootInsets);
                }
            }
        }
        // This listener is removed again in `onDetachedFromWindow`.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.hoverEffectHelper.refreshShadow();
    }

    @Override
    public final void onBreakPointChange(GridOp gridOp) {
        if (gridOp != null) {
            GridCell gridCell = gridOp.breakPoint;
            if (gridCell != null) {
                this.curBreakPointLevel = gridCell.level;
                int measuredWidth = getMeasuredWidth();
                this.immersiveWidth = measuredWidth;
                int level = this.curBreakPointLevel;
                int marginHorizontal;
                if (level == 1) {
                    int margin = gridOp.breakPoint.margin;
                    marginHorizontal = DensityUtils.dp2px(getContext(), margin);
                    this.floatWidth = measuredWidth - marginHorizontal * 2;
                } else if (level == 2) {
                    int margin = gridOp.breakPoint.margin;
                    marginHorizontal = DensityUtils.dp2px(getContext(), margin);
                    this.floatWidth = measuredWidth - marginHorizontal * 2;
                } else if (level == 4) {
                    marginHorizontal = ViewFinder.getDimensionPixelSize(getContext(),
                            R.dimen.torviria_vlinearmenu_float_min_margin_horizontal_rom16_0);
                    ResponsiveState state = this.responsiveState;
                    if (state != null && state.deviceType == 2) {
                        int largeWidth = ViewFinder.getDimensionPixelSize(getContext(),
                                R.dimen.torviria_large_vlinearmenu_width_rom16_0);
                        this.floatWidth = largeWidth;
                        int minMargins = marginHorizontal * 2;
                        if (measuredWidth >= largeWidth + minMargins) {
                            marginHorizontal = (measuredWidth - largeWidth) / 2;
                        } else {
                            this.floatWidth = measuredWidth - minMargins;
                        }
                    } else {
                        marginHorizontal = (measuredWidth - (this.floatWidth = ViewFinder.getDimensionPixelSize(
                                getContext(), R.dimen.torviria_medium_vlinearmenu_width_rom16_0))) / 2;
                    }
                } else if (level == 8) {
                    marginHorizontal = (measuredWidth - (this.floatWidth = ViewFinder.getDimensionPixelSize(
                            getContext(), R.dimen.torviria_large_vlinearmenu_width_rom16_0))) / 2;
                } else {
                    marginHorizontal = 0;
                }
                setFloatMarginHorizontal(marginHorizontal);
                // Items bound before the bar had a width (onBindViewHolder skips them) take it now.
                this.menuAdapter.notifyDataSetChanged();
                // The count is refreshed before the more-button width is derived from it.
                if (this.autoMaxItems) {
                    refreshMaxItemCount();
                }
                // The more button takes one equal slot: type 0 divides `floatWidth` and type 1
                // divides `immersiveWidth` by the item count. For example, 1032 px with 5 items
                // gives 206 px.
                int menuType = this.linearMenuType;
                if (menuType == 0) {
                    if (menuType == 0 && this.floatWidth > 0) {
                        int maxItemCount = getMaxItemCount();
                        if (maxItemCount > 0) {
                            setMoreBtnWidth(this.floatWidth / maxItemCount);
                        }
                    }
                } else if (menuType == 1 && this.immersiveWidth > 0) {
                    int maxItemCount = getMaxItemCount();
                    if (maxItemCount > 0) {
                        setMoreBtnWidth(this.immersiveWidth / maxItemCount);
                    }
                }
                StringBuilder sb2 = new StringBuilder("onBreakPointChange: mCurBreakPointLevel=");
                androidx.preference.CommonCalls.appendTwoPairs(sb2, this.curBreakPointLevel, " vLinearMenuViewWidth=", measuredWidth,
                        " marginHorizontal=");
                logTagMessageValue("VLinearMenuView",
                        sb2.append(marginHorizontal).append(" mImmersiveWidth=").append(this.immersiveWidth)
                                .append(" mFloatWidth=").append(this.floatWidth).append(" mLinearMenuType=")
                                .append(this.linearMenuType).append(" isUseDefaultMaxItemCount="),
                        this.autoMaxItems);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.gridContainer.onConfigurationChanged(configuration);
        Context context = this.context;
        this.responsiveState = DisplayUtils.getResponsiveState(context);
        int newUiMode = configuration.uiMode & 0x30;
        if (this.followNightModeOnConfigChange && this.uiMode != newUiMode) {
            this.uiMode = newUiMode;
            setDimLayerEndColor(this.dimLayerEndColor);
            refreshBackgroundTint();
            if (this.iconTintFollowsSystem) {
                ColorStateList resolveTintColorList = this.menuIconTintList = resolveTintColorList(context,
                        this.menuIconTint);
                applyPopupIconTint(this.popupWindow, resolveTintColorList);
            }
            if (this.titleTintFollowsSystem) {
                this.menuTitleTintList = resolveTintColorList(context, this.menuTitleTint);
            }
        }
        boolean themeEnabled = this.globalThemeEnabled;
        boolean radiusChanged = false;
        DynamicColorUtils.applySystemColor(context, themeEnabled, this, 0);
        if (this.useLandStyleWhenLandscape) {
            updateRecyclerHeight(this.linearMenuType);
        }
        if (this.autoMaxItems) {
            refreshMaxItemCount();
        }
        if (this.filletEnable && this.linearMenuType == 0) {
            int newCornerRadius = menuCornerRadius(context);
            if (this.cornerRadius != newCornerRadius) {
                this.cornerRadius = newCornerRadius;
                initRoundRect2();
                radiusChanged = true;
            }
        }
        // Skipped when the radius branch already rebuilt the corners, so an explicit stroke flag
        // is reapplied without a second rebuild.
        if (getHideStrokeFlag() != -1 && !radiusChanged) {
            LogUtils.d("VLinearMenuView", "onConfigurationChanged, initRoundRect()");
            initRoundRect2();
        }
        // Posted instead of called, so the item lists are rebuilt after this configuration pass.
        post(this::updateMenuItems);
        if (this.lastFloatingStyle != isPopupStyleActive()) {
            ListPopupWindow window = this.popupWindow;
            if (window != null && window.isShowing()) {
                this.popupWindow.dismiss();
            }
            this.lastFloatingStyle = isPopupStyleActive();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.hoverEffectHelper.clearShadowTargets();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        initRoundRect2();
    }

    @Override
    public final void onGlobalLayout() {
        Choreographer.getInstance().postFrameCallbackDelayed(this, getRefreshShadowDelay());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        int navigationBarHeight = ConfigReader.getNavigationBarHeight(this.context);
        int bottomPadding;
        if (!this.fitSystemBarHeight) {
            bottomPadding = this.customBottomPadding;
        } else {
            Rect rect = this.systemBarsRect;
            bottomPadding = rect.bottom;
            if (this.linearMenuType == 1
                    && (navigationBarHeight > 0 && this.adapterSystemNavigationBar && isUseLandStyle())) {
                bottomPadding = Math.max(rect.bottom, this.systemBarHeight);
            }
        }
        int minHeight = suggestedMinimumHeight + bottomPadding;
        if (this.linearMenuType == 1) {
            ViewColorUtils.setPadding(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            ViewColorUtils.setPadding(this.recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(),
                    bottomPadding);
        } else {
            ViewColorUtils.setPadding(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomPadding);
            ViewColorUtils.setPadding(this.recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(),
                    0);
        }
        // The height spec is raised to at least the minimum plus padding, keeping its mode. For
        // example, size 0 with UNSPECIFIED and a 180 px minimum becomes 180. A size of 300 stays
        // 300.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Math.max(View.MeasureSpec.getSize(heightMeasureSpec), minHeight),
                        View.MeasureSpec.getMode(heightMeasureSpec)));
        // Runs after `super.onMeasure`, so a breakpoint change sees the new measured width.
        filterBreakPoint(-2, null, null, null);
        this.hoverEffectHelper.refreshShadow();
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        this.dispatchVisibility = visibility;
        if (LogUtils.isDebug) {
            LogUtils.i("VLinearMenuView",
                    hashCode() + "-onVisibilityChanged: changedView = " + view + "; dispatchVisibility = "
                            + this.dispatchVisibility + ";curView = " + getVisibility());
        }
        resetElevationShadow();
    }

    /**
     * Duplicates are judged by `equals`. The bar does not change until `updateMenuItems` runs.
     */
    public final void addMenuItemIfAbsent(MenuItem2 menuItem2) {
        ArrayList items = this.menuItems;
        if (items.contains(menuItem2)) {
            return;
        }
        items.add(menuItem2);
    }

    public void setAdapterSystemBavigationBar(boolean adapterSystemNavigationBar) {
        this.adapterSystemNavigationBar = adapterSystemNavigationBar;
        requestLayout();
    }

    @Override
    public void setBackground(Drawable drawable) {
        applyBlurBackground(drawable);
    }

    @Override
    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        super.setBackgroundResource(resId);
    }

    /**
     * Applying the system colour again lets `backgroundColorRes` pick, or drop, the card colour.
     */
    public void setCardStyle(boolean cardStyle) {
        if (this.cardStyle == cardStyle) {
            return;
        }
        this.cardStyle = cardStyle;
        Context context = this.context;
        if (context == null) {
            return;
        }
        DynamicColorUtils.applySystemColor(context, this.globalThemeEnabled, this, 0);
    }

    public void setContentLayoutContainerVisibility(int visibility) {
        ViewColorUtils.setVisibility(visibility, this.recyclerViewContainer);
    }

    public void setContentLayoutVisibility(int visibility) {
        ViewColorUtils.setVisibility(visibility, this.recyclerView);
    }

    @Deprecated
    public void setCornerRadius(int radius) {
        setFloatCornerRadius(radius);
    }

    public void setCustomBottomPadding(int customBottomPadding) {
        this.customBottomPadding = customBottomPadding;
    }

    /**
     * A non-null drawable turns off the default-background handling. Passing null makes the
     * background count as default again if the resource id is still the default one.
     */
    public void setCustomLinearMenuViewBackground(Drawable drawable) {
        this.customBackground = drawable;
        applyBlurBackground(drawable);
    }

    public void setDimLayerEndColor(int color) {
        this.dimLayerEndColor = color;
        ViewFinder.getColor(this.context, color);
    }

    /**
     * Turning the flag on dispatches the root insets again, so `onApplyWindowInsets` can update
     * `systemBarsRect`. Turning it off only requests a layout to drop that padding.
     */
    public void setFitSystemBarHeight(boolean fitSystemBarHeight) {
        this.fitSystemBarHeight = fitSystemBarHeight;
        if (!fitSystemBarHeight) {
            requestLayout();
        } else {
            View rootView = getRootView();
            if (rootView != null) {
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(rootView);
                if (rootInsets != null) {
                    ViewCompat.dispatchApplyWindowInsets(rootView, rootInsets);
                }
            }
        }
    }

    /**
     * Only type 0 uses this radius, so on type 1 the rebuild does not change the corners.
     */
    public void setFloatCornerRadius(int radius) {
        if (this.cornerRadius == radius) {
            return;
        }
        this.cornerRadius = radius;
        initRoundRect2();
    }

    /**
     * Only stored. It takes effect at the next `initRoundRect2` or `tintDefaultBgColor`.
     */
    public void setHideStrokeFlag(int hideStrokeFlag) {
        this.hideStrokeFlag = hideStrokeFlag;
        logValueMessageTag(hideStrokeFlag, "setHideStrokeFlag:", "VLinearMenuView");
    }

    /**
     * Old shadow targets are cleared before the new controller is set, then the shadow is rebuilt
     * with it.
     */
    public void setHoverEffect(Object hoverEffect) {
        MenuShadowHelper menuShadowHelper = this.hoverEffectHelper;
        menuShadowHelper.clearShadowTargets();
        menuShadowHelper.shadowController = hoverEffect;
        menuShadowHelper.refreshShadow();
    }

    /**
     * Disabling clears the shadow targets. Re-enabling has to recreate the shadow before
     * refreshing it.
     */
    public void setHoverEffectEnable(boolean enable) {
        MenuShadowHelper menuShadowHelper = this.hoverEffectHelper;
        if (menuShadowHelper.shadowEnabled != enable) {
            menuShadowHelper.shadowEnabled = enable;
            if (!enable) {
                menuShadowHelper.clearShadowTargets();
            } else {
                menuShadowHelper.ensureShadow();
                menuShadowHelper.refreshShadow();
            }
        }
    }

    public void setImersiveCornerRadius(int radius) {
        if (this.immersiveCornerRadius == radius) {
            return;
        }
        this.immersiveCornerRadius = radius;
        initRoundRect2();
    }

    /**
     * Only stored. The adapter gets the new mode at the next `updateMenuItems` or
     * `setLinearMenuType`.
     */
    public void setItemLayoutUIMode(int mode) {
        if (this.itemLayoutUIMode == mode) {
            return;
        }
        this.itemLayoutUIMode = mode;
    }

    /**
     * The adapter receives the new space only at the next `setMenuData`, in `updateMenuItems` or
     * `setLinearMenuType`.
     */
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItemTextMaxDisplayWidth(int width) {
        if (this.itemTextMaxDisplayWidth == width) {
            return;
        }
        if (DisplayUtils.isTextAutoSizeSupported(getContext())) {
            this.itemTextMaxDisplayWidth = width;
            MenuItemAdapter adapter = this.menuAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Order matters here. The height and corners follow the new type, and the tint re-runs the
     * blur. The layout fixes the more button's margin, and the adapter gets the same visible items
     * in the new type.
     */
    public void setLinearMenuType(int menuType) {
        if (DisplayUtils.isVos7(getContext()) && menuType == 0) {
            menuType = 1;
        }
        this.linearMenuType = menuType;
        updateRecyclerHeight(menuType);
        initRoundRect2();
        refreshBackgroundTint();
        refreshRecyclerLayout();
        MenuItemAdapter.setMenuData(this.menuAdapter, this.visibleMenuItems, this.itemLayoutUIMode, this.itemSpace,
                this.linearMenuType);
        invalidate();
    }

    /**
     * A changed mode is passed to the blur helper by re-running the blur.
     */
    public void setMaterialUIMode(int materialUIMode) {
        if (this.materialUIMode == materialUIMode) {
            return;
        }
        this.materialUIMode = materialUIMode;
        applyBlurBackground(getBackground());
    }

    /**
     * Stores the limit and resets the title font size of item titles against it.
     */
    public void setMaxFontLevel(int maxFontLevel) {
        this.maxFontLevel = maxFontLevel;
        ArrayList items = this.menuItems;
        if (!CompatUtils.isEmpty(items)) {
            Context context = this.context;
            if (context != null) {
                for (int i = 0; i < CompatUtils.sizeOf(items); i++) {
                    MenuItem2 menuItem2 = (MenuItem2) CompatUtils.getListItem(i, this.visibleMenuItems);
                    if (menuItem2 != null) {
                        LayoutUtils.resetFontSizeIfNeeded(context, menuItem2.titleView, maxFontLevel);
                    }
                }
            }
        }
    }

    /**
     * Turns off automatic counting even when the count is unchanged, so later breakpoints keep
     * this value.
     */
    public void setMaxItems(int maxItems) {
        this.autoMaxItems = false;
        if (this.maxItemCount == maxItems) {
            return;
        }
        this.maxItemCount = maxItems;
        updateMenuItems();
    }

    /**
     * Stops following the system tint and applies the list to the icon button of visible items
     * that have already been inflated. Rows bound later are not tinted by this method.
     */
    public void setMenuIconTint(ColorStateList colorStateList) {
        this.menuIconTintList = colorStateList;
        this.iconTintFollowsSystem = false;
        ArrayList items = this.menuItems;
        if (!CompatUtils.isEmpty(items) && this.context != null) {
            for (int i = 0; i < CompatUtils.sizeOf(items); i++) {
                MenuItem2 menuItem2 = (MenuItem2) CompatUtils.getListItem(i, this.visibleMenuItems);
                if (menuItem2 != null && menuItem2.inflated) {
                    ViewColorUtils.setImageTint(menuItem2.moreButton, this.menuIconTintList);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int minWidth) {
        if (this.menuItemMinWidth == minWidth) {
            return;
        }
        this.menuItemMinWidth = minWidth;
        MenuItemAdapter adapter = this.menuAdapter;
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The popup gets the mode too, and every row is rebound to show the new selection rules.
     */
    public void setMenuSelectedChoiceMode(int choiceMode) {
        this.menuSelectedChoiceMode = choiceMode;
        VListPopupWindow vListPopupWindow = this.popupWindow;
        if (vListPopupWindow != null) {
            vListPopupWindow.choiceMode = choiceMode;
        }
        MenuItemAdapter adapter = this.menuAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setMenuTitleTint(ColorStateList colorStateList) {
        this.menuTitleTintList = colorStateList;
        this.titleTintFollowsSystem = false;
        ArrayList items = this.menuItems;
        if (!CompatUtils.isEmpty(items) && this.context != null) {
            for (int i = 0; i < CompatUtils.sizeOf(items); i++) {
                MenuItem2 menuItem2 = (MenuItem2) CompatUtils.getListItem(i, this.visibleMenuItems);
                if (menuItem2 != null && menuItem2.inflated) {
                    ViewColorUtils.setTextColor(menuItem2.titleView, this.menuTitleTintList);
                }
            }
        }
    }

    @Deprecated
    public void setMode(int mode) {
        setItemLayoutUIMode(mode);
    }

    /**
     * Replaces the constructor's listener, which opens the popup.
     */
    public void setMoreBtnClickListener(View.OnClickListener onClickListener) {
        View view = this.moreBtnContainer;
        if (view == null) {
            LogUtils.e("VLinearMenuView", "setMoreBtnClickListener mMoreBtnContainer is null. ");
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    /**
     * The button is disabled while selected, so it cannot reopen the popup while one is open. The
     * popup's dismiss listener passes false to enable it again. Current tints are reapplied each
     * time.
     */
    public void setMoreBtnSelected(boolean selected) {
        if (this.moreBtnContainer == null) {
            LogUtils.e("VLinearMenuView", "setMoreBtnEnabled mMoreBtnContainer is null. ");
            return;
        }
        if (this.moreMenuItem == null) {
            MenuItem2 menuItem2 = new MenuItem2(null, null, -1);
            this.moreMenuItem = menuItem2;
            View container = this.moreBtnContainer;
            ImageButton imageButton = this.moreIcon;
            TextView textView = this.moreTitle;
            View root = this.itemRoot;
            View anchor = this.itemAnchorView;
            menuItem2.primaryView = container;
            menuItem2.secondaryView = root;
            menuItem2.tertiaryView = anchor;
            menuItem2.moreButton = imageButton;
            menuItem2.titleView = textView;
        }
        ViewColorUtils.setImageTint(this.moreIcon, this.menuIconTintList);
        ViewColorUtils.setTextColor(this.moreTitle, this.menuTitleTintList);
        this.moreMenuItem.setEnabled(!selected);
        this.moreMenuItem.setSelected(selected);
    }

    @Override
    public final void setMyDynamicColor() {
        boolean colorEnabled = DynamicColorUtils.enabled;
        int strokeColor = ViewColorUtils.getAlphaColor(0.15F, 0);
        if (this.cardStyle && !ColorRomUtils.isGlobalThemeApplied(this.context)) {
            DisplayUtils.isNightMode(getContext());
        }
        tintDefaultBgColor(0, strokeColor);
        if (this.iconTintFollowsSystem) {
            ColorStateList createTintColorList = this.menuIconTintList = createTintColorList(0);
            applyPopupIconTint(this.popupWindow, createTintColorList);
        }
        if (this.titleTintFollowsSystem) {
            this.menuTitleTintList = createTintColorList(0);
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean colorEnabled = DynamicColorUtils.enabled;
        tintDefaultBgColor(ViewFinder.getColor(getContext(), backgroundColorRes()),
                ViewColorUtils.getAlphaColor(0.2F, 0));
        ViewFinder.getColor(this.context, this.dimLayerEndColor);
        if (this.iconTintFollowsSystem) {
            ColorStateList createTintColorList = this.menuIconTintList = createTintColorList(0);
            applyPopupIconTint(this.popupWindow, createTintColorList);
        }
        if (this.titleTintFollowsSystem) {
            this.menuTitleTintList = createTintColorList(0);
        }
    }

    /**
     * When false, night-mode switches in `onConfigurationChanged` leave tints and the background
     * tint alone.
     */
    public void setNightModeFollowConfigurationChange(boolean follow) {
        this.followNightModeOnConfigChange = follow;
    }

    public void setPopupMenuBackground(Drawable drawable) {
        this.popupBackground = drawable;
    }

    @Deprecated
    public void setSeletedState(boolean selected) {
        this.menuSelectedChoiceMode = selected ? 1 : 0;
    }

    public void setShowAnimationListener(Animator.AnimatorListener menuShowListener) {
        MenuAnimState menuAnimState = this.viewAnimationManager;
        if (menuAnimState == null) {
            return;
        }
    }

    /**
     * Applies the next time popup rows are rebuilt.
     */
    public void setShowPopItemIcon(boolean show) {
        this.showPopItemIcon = show;
    }

    /**
     * Re-runs the blur, because this flag decides whether a custom background is passed to the
     * helper as blurrable.
     */
    public void setSuportCustomBackgroundBlur(boolean supported) {
        if (supported == this.customBackgroundBlurSupported) {
            return;
        }
        this.customBackgroundBlurSupported = supported;
        applyBlurBackground(getBackground());
    }

    /**
     * Ignored when text auto-size is unsupported. Otherwise every row is rebound.
     */
    public void setSupportAutoAdjustItemWidth(boolean support) {
        if (this.supportAutoAdjustItemWidth == support) {
            return;
        }
        if (DisplayUtils.isTextAutoSizeSupported(getContext())) {
            this.supportAutoAdjustItemWidth = support;
            MenuItemAdapter adapter = this.menuAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setUpdateShadowByAnimationUpdate(boolean update) {
        this.updateShadowByAnimationUpdate = update;
    }

    /**
     * Rebuilding the items also updates the bar height and the more button's title style for land
     * style.
     */
    public void setUseLandStyleWhenOrientationLand(boolean useLandStyle) {
        if (this.useLandStyleWhenLandscape == useLandStyle) {
            return;
        }
        this.useLandStyleWhenLandscape = useLandStyle;
        updateMenuItems();
    }

    /**
     * Type 0 always uses alpha 1. The blur params and container take the new alpha only while the
     * blur succeeded. The stroke alpha is set in either case.
     */
    public void setVLinearMenuViewBlureAlpha(float alpha) {
        if (getLinearMenuType() == 0) {
            alpha = 1.0F;
        }
        BlurParams params = this.blurParams;
        if (params.blurAlpha == alpha) {
            return;
        }
        if (this.blurSucceeded) {
            params.setBlurAlpha(alpha);
            BlurUtils.setBlurAlpha(this.recyclerViewContainer, alpha);
        }
        logBlurState("setVLinearMenuViewBlureAlpha", getBackground());
        setStrokeAlpha(alpha);
    }

    /**
     * The new content type takes effect through a fresh blur.
     */
    public void setVLinearMenuViewBlureContentType(int contentType) {
        this.blurParams.setContentType(contentType);
        applyBlurBackground(getBackground());
    }

    /**
     * Disabling makes the solid fill opaque again, keeping the stroke. The tint refresh then
     * re-runs the blur with the new flag.
     */
    public void setViewBlurEnabled(boolean enabled) {
        this.viewBlurEnabled = enabled;
        if (!enabled) {
            setCornerAndStrokeAlpha(-1.0F, 1.0F);
        }
        refreshBackgroundTint();
    }

    @Override
    public final void setViewDefaultColor() {
        refreshBackgroundTint();
        setDimLayerEndColor(this.dimLayerEndColor);
        boolean iconFollows = this.iconTintFollowsSystem;
        Context context = this.context;
        if (iconFollows) {
            ColorStateList resolveTintColorList = this.menuIconTintList = resolveTintColorList(context,
                    this.menuIconTint);
            applyPopupIconTint(this.popupWindow, resolveTintColorList);
        }
        if (this.titleTintFollowsSystem) {
            this.menuTitleTintList = resolveTintColorList(context, this.menuTitleTint);
        }
    }

    /**
     * All of these must hold: a responsive state exists, the item layout matches, mode 3, type 1
     * and the flag. The device must also not be type 2 or 8, and not type 16 on display 1. The
     * window must not be multi-window, and the orientation must be landscape.
     */
    public final boolean isUseLandStyle() {
        boolean useLandStyle = this.useLandStyleWhenLandscape;
        ResponsiveState state = this.responsiveState;
        int menuType = this.linearMenuType;
        int mode = this.itemLayoutUIMode;
        boolean layoutMatched = isItemLayoutMatched();
        boolean result = false;
        if (state != null && layoutMatched && mode == 3 && menuType == 1 && useLandStyle) {
            int deviceType = state.deviceType;
            if (deviceType != 2 && deviceType != 8 && (deviceType != 16 || state.display.getDisplayId() != 1)
                    && !DisplayUtils.isMultiWindow(state.windowStatus)
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Both animators are created together on first use, 400 ms long with the shared interpolator.
     * Listeners with index 0 drive the expansion and 1 the collapse. `translationRange` is stored
     * for their updaters.
     */
    public final void animateMoreButton(int translationRange, boolean expand) {
        MenuAnimState menuAnimState = this.viewAnimationManager;
        menuAnimState.translationRange = translationRange;
        if (menuAnimState.expandAnimator == null || menuAnimState.collapseAnimator == null) {
            (menuAnimState.expandAnimator = new ValueAnimator()).setDuration(400L);
            ValueAnimator expandAnimator = menuAnimState.expandAnimator;
            PathInterpolator interpolator = MenuAnimState.interpolator;
            expandAnimator.setInterpolator(interpolator);
            menuAnimState.expandAnimator.addListener(new MenuAnimatorListener(menuAnimState, 0));
            menuAnimState.expandAnimator.addUpdateListener(new MenuAnimUpdater(menuAnimState, 0));
            (menuAnimState.collapseAnimator = new ValueAnimator()).setDuration(400L);
            menuAnimState.collapseAnimator.setInterpolator(interpolator);
            menuAnimState.collapseAnimator.addListener(new MenuAnimatorListener(menuAnimState, 1));
            menuAnimState.collapseAnimator.addUpdateListener(new MenuAnimUpdater(menuAnimState, 1));
        }
        menuAnimState.collapseAnimator.setDuration(400L);
        menuAnimState.expandAnimator.setDuration(400L);
        if (expand) {
            // A reversal starts from the running animator's current values, so the motion has no
            // jump. For example, a collapse halfway at alpha 0.5 and percent 0.5 expands from 0.5
            // to alpha 1 and percent 0. A request in the direction already running is ignored.
            if (!menuAnimState.expandAnimator.isRunning()) {
                float alpha;
                float percent;
                if (menuAnimState.collapseAnimator.isRunning()) {
                    alpha = LayoutUtils.getFloatOrDefault(menuAnimState.collapseAnimator.getAnimatedValue("alpha"),
                            0.0F);
                    percent = LayoutUtils.getFloatOrDefault(
                            menuAnimState.collapseAnimator.getAnimatedValue("animatePercent"), 1.0F);
                } else {
                    percent = 1.0F;
                    alpha = 0.0F;
                }
                menuAnimState.collapseAnimator.cancel();
                menuAnimState.expandAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", alpha, 1.0F),
                        PropertyValuesHolder.ofFloat("animatePercent", percent, 0.0F));
                menuAnimState.expandAnimator.start();
            }
        } else if (!menuAnimState.collapseAnimator.isRunning()) {
            float alpha;
            float percent;
            if (menuAnimState.expandAnimator.isRunning()) {
                alpha = LayoutUtils.getFloatOrDefault(menuAnimState.expandAnimator.getAnimatedValue("alpha"), 1.0F);
                percent = LayoutUtils.getFloatOrDefault(menuAnimState.expandAnimator.getAnimatedValue("animatePercent"),
                        0.0F);
            } else {
                alpha = 1.0F;
                percent = 0.0F;
            }
            menuAnimState.expandAnimator.cancel();
            menuAnimState.collapseAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", alpha, 0.0F),
                    PropertyValuesHolder.ofFloat("animatePercent", percent, 1.0F));
            menuAnimState.collapseAnimator.start();
        }
    }

    /**
     * A tablet takes its width from the visible count: 7 or more, 5–6, 1–4. With no items it
     * returns -2, the WRAP_CONTENT value, unchanged. Other devices use one width. A rounding
     * correction follows only when the paddings are defaults and the count is automatic.
     */
    public final int computeMaxWidth() {
        ResponsiveState state = this.responsiveState;
        int sizeOrZero = CompatUtils.sizeOf(this.visibleMenuItems);
        Context context = this.context;
        int width;
        if (state != null && state.deviceType == 2) {
            if (sizeOrZero >= 7) {
                width = ViewFinder.getDimensionPixelSize(context,
                        R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
            } else if (sizeOrZero >= 5) {
                width = ViewFinder.getDimensionPixelSize(context,
                        R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
            } else if (sizeOrZero >= 1) {
                width = ViewFinder.getDimensionPixelSize(context,
                        R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
            } else {
                width = -2;
            }
        } else {
            width = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_rom13_5);
        }
        if (width < 0) {
            return width;
        }
        if (this.menuItemMinWidth > 0) {
            return width;
        }
        int defaultPaddingStart = ViewFinder.getDimensionPixelSize(context,
                R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int defaultPaddingEnd = ViewFinder.getDimensionPixelSize(context,
                R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        int dimensionPixelOffset = context.getResources()
                .getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int dimensionPixelOffset2 = context.getResources()
                .getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        int start = this.paddingStart;
        if (start == defaultPaddingStart && this.paddingEnd == defaultPaddingEnd
                || dimensionPixelOffset == start && dimensionPixelOffset2 == this.paddingEnd) {
            ResponsiveState responsiveState2 = this.responsiveState;
            if (CompatUtils.getMaxItemCount(this.curBreakPointLevel, context, responsiveState2) != this.maxItemCount) {
                return width;
            }
            int itemMinWidth = this.menuItemMinWidth;
            int level = this.curBreakPointLevel;
            if (itemMinWidth <= 0) {
                if (level == 1) {
                    itemMinWidth = ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_vlinearmenu_min_menuitem_minwidth_rom16_0);
                } else {
                    itemMinWidth = ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_vlinearmenu_small_menuitem_minwidth_rom16_0);
                }
            }
            // A shortfall smaller than one pixel per item widens the bar. For example, width 998,
            // 5 items of 196 and paddings 10 and 10 give −2; since 2 < 5 the width becomes 1000.
            int count = this.maxItemCount;
            int remain = width - (itemMinWidth * count + defaultPaddingStart + defaultPaddingEnd);
            if (remain < 0 && Math.abs(remain) < count) {
                width -= remain;
            }
        }
        return width;
    }

    /**
     * The derived lists are cleared and rebuilt from the sorted master list. For example, 7 items
     * with a maximum of 5 show the more button and items 0–3, with items 4–6 in the popup. The
     * adapter, height and popup then follow.
     */
    public final void updateMenuItems() {
        ArrayList visibleItems = this.visibleMenuItems;
        visibleItems.clear();
        ArrayList overflowItems = this.overflowMenuItems;
        overflowItems.clear();
        ArrayList items = this.menuItems;
        int itemCount = CompatUtils.sizeOf(items);
        int maxCount = this.maxItemCount;
        int defaultPopupMode = 1;
        this.moreButtonVisible = itemCount > maxCount;
        View moreContainer = this.moreBtnContainer;
        Context context = this.context;
        if (moreContainer != null) {
            int visibility = moreContainer.getVisibility();
            // The more button is styled like an item with an empty title. On its first appearance
            // its children are hidden from accessibility, so the container is read as one
            // selectable control.
            if (this.moreButtonVisible) {
                MenuItemAdapter adapter = this.menuAdapter;
                ImageButton imageButton = this.moreIcon;
                View anchorView = this.itemAnchorView;
                TextView textView = this.moreTitle;
                if (adapter != null) {
                    adapter.updateItemLayout(anchorView, true);
                    int iconSize = itemIconSize(context, this.responsiveState, this.linearMenuType, 0);
                    MenuItemAdapter currentAdapter = this.menuAdapter;
                    if (imageButton != null && iconSize != 0) {
                        VLinearMenuView menuView = currentAdapter.menuView;
                        int size = itemIconSize(menuView.context, menuView.responsiveState,
                                currentAdapter.displayMode, iconSize);
                        ViewColorUtils.setSize(imageButton, size, size);
                    }
                    this.menuAdapter.styleTitle(textView, isUseLandStyle());
                }
                textView.setText(null);
                if (this.moreBtnMinWidth == 0) {
                    this.moreBtnMinWidth = ViewFinder.getDimensionPixelSize(context,
                            R.dimen.torviria_vlinearmenu_more_btn_width_rom16_0);
                }
                if (visibility != View.VISIBLE) {
                    this.moreBtnContainer.setVisibility(View.VISIBLE);
                    View moreView = this.moreBtnContainer;
                    MenuShadowHelper menuShadowHelper = this.hoverEffectHelper;
                    menuShadowHelper.anchorView = moreView;
                    menuShadowHelper.refreshShadow();
                    if (!this.moreBtnAccessibilitySet) {
                        this.moreBtnAccessibilitySet = true;
                        ViewColorUtils.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO, imageButton);
                        ViewColorUtils.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO, textView);
                        ViewColorUtils.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, anchorView);
                        this.moreBtnContainer.setContentDescription(null);
                        View container = this.moreBtnContainer;
                        if (container != null) {
                            ViewCompat.setAccessibilityDelegate(container, new SelectedStateDelegate(false));
                        }
                    }
                }
            } else if (visibility != View.GONE) {
                this.moreBtnContainer.setVisibility(View.GONE);
            }
        }
        // Sorts the master list in place. The sort is stable, so items with equal order keep their
        // insertion order.
        Collections.sort(items, (a, b) -> Integer.compare(((MenuItem2) a).order, ((MenuItem2) b).order));
        for (int i = 0; i < CompatUtils.sizeOf(items); i++) {
            MenuItem2 menuItem2 = (MenuItem2) CompatUtils.getListItem(i, items);
            if (menuItem2 != null) {
                if (!this.moreButtonVisible) {
                    visibleItems.add(menuItem2);
                } else if (i < this.maxItemCount - 1) {
                    visibleItems.add(menuItem2);
                } else {
                    overflowItems.add(menuItem2);
                }
            }
        }
        refreshRecyclerLayout();
        MenuItemAdapter.setMenuData(this.menuAdapter, visibleItems, this.itemLayoutUIMode, this.itemSpace,
                this.linearMenuType);
        updateRecyclerHeight(this.linearMenuType);
        // The popup is dropped when nothing overflows. An existing one just gets new rows. A new
        // one gets width bounds, background, click and dismiss handling.
        if (!this.moreButtonVisible) {
            this.popupWindow = null;
        } else if (this.popupWindow != null) {
            refreshPopupMenuData(overflowItems);
        } else {
            this.popupWindow = new VListPopupWindow(context, null);
            refreshPopupMenuData(overflowItems);
            boolean popupStyle = this.lastFloatingStyle = isPopupStyleActive();
            VListPopupWindow vListPopupWindow = this.popupWindow;
            vListPopupWindow.maxItemWidth = this.popMaxWidth;
            vListPopupWindow.useDefaultMaxWidth = false;
            vListPopupWindow.minItemWidth = this.popMinWidth;
            vListPopupWindow.useDefaultMinWidth = false;
            MenuItem2 firstOverflowItem = (MenuItem2) overflowItems.get(0);
            Drawable background = this.popupBackground;
            if (background != null) {
                this.popupWindow.setBackgroundDrawable(background);
            }
            ((ListPopupWindow) this.popupWindow).setOnItemClickListener((parent, view, position, id) -> {
                // An overflow row acts as its menu item: the choice mode applies and the
                // callback hears it; the popup closes.
                MenuItem2 clicked = (MenuItem2) CompatUtils.getListItem(position, this.overflowMenuItems);
                if (clicked != null && clicked.enabled) {
                    selectBottomMenuItem(this, clicked);
                    if (this.auxHelper != null) {
                        this.auxHelper.onItemClick(clicked);
                    }
                }
                this.popupWindow.dismiss();
            });
            this.popupWindow.setOnDismissListener(() -> setMoreBtnSelected(false));
        }
        if (this.linearMenuType == 0) {
            ViewColorUtils.isVisible(this.moreBtnContainer);
        }
    }

    /**
     * Only a default RoundCornerDrawable is changed. Type 0 rounds all corners with
     * `cornerRadius`; type 1 rounds only the top corners with `immersiveCornerRadius`. The outline
     * uses the same radius and corners, and clipping is on only for a positive radius. The blur
     * then runs again with the new shape.
     */
    public final void initRoundRect2() {
        if (!isDefaultBackground()) {
            return;
        }
        Drawable drawable = ViewColorUtils.unwrapDrawable(getBackground());
        RoundCornerDrawable roundCornerDrawable;
        if (!(drawable instanceof RoundCornerDrawable)) {
            roundCornerDrawable = null;
        } else {
            roundCornerDrawable = (RoundCornerDrawable) drawable;
        }
        if (roundCornerDrawable == null) {
            return;
        }
        int radius;
        float topRadius;
        float bottomRadius;
        if (this.linearMenuType == 0) {
            radius = this.cornerRadius;
            topRadius = radius;
            bottomRadius = topRadius;
        } else {
            radius = this.immersiveCornerRadius;
            topRadius = radius;
            bottomRadius = 0.0F;
        }
        ViewColorUtils.setCornerRadii(roundCornerDrawable, topRadius, topRadius, bottomRadius, bottomRadius);
        LogUtils.d("VLinearMenuView", "initRoundRect, getHideStrokeFlag() = " + getHideStrokeFlag());
        if (getHideStrokeFlag() == -1) {
            roundCornerDrawable.strokeHideFlag = this.linearMenuType == 0 ? 0 : 11;
            roundCornerDrawable.invalidateSelf();
        } else {
            roundCornerDrawable.strokeHideFlag = getHideStrokeFlag();
            roundCornerDrawable.invalidateSelf();
        }
        setBackgroundFinal(roundCornerDrawable);
        View view = this.recyclerViewContainer;
        float outlineRadius = radius;
        boolean topLeft = topRadius > 0.0F;
        boolean topRight = topRadius > 0.0F;
        boolean bottomLeft = bottomRadius > 0.0F;
        boolean bottomRight = bottomRadius > 0.0F;
        boolean outlineEnabled = OutlineConfig.enabled;
        if (view != null) {
            view.setOutlineProvider(new RoundOutlineProvider(outlineRadius, topLeft, topRight, bottomLeft,
                    bottomRight));
            view.setClipToOutline(outlineRadius > 0.0F);
        }
        applyBlurBackground(getBackground());
    }
}
