/*
 * Implements a bottom navigation bar on top of VNavigationBarViewInternal. The constructor reads
 * styled attributes, through a rom-mapped context when the rom is not native, builds the
 * VMenuViewLayout that holds the items, inserts a divider line ahead of it, and fills static
 * caches shared by every instance for divider height and badge color and radius. Selection flows
 * from the menu's click listener into setItemSelected, which swaps item icons through
 * DrawableHolder entries in itemDrawables and then notifies the OnNavItemSelectedListener. Layout
 * follows the responsive grid: onBindResponsive and onResponsiveLayout set the item height and
 * side padding, and onMeasure adds the navigation bar inset kept by onApplyWindowInsets to the
 * bottom padding read at first attach. Colors and background are re-applied by the dynamic and
 * system color callbacks, while setBlurEnable chooses between a transparent background over blur
 * and the stored background resource.
 */
package com.torviria.widget.navigation;

import com.airbnb.lottie.LottieDrawable;

import app.util.ViewFinder;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.TypefaceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.torviria.widget.vbadgedrawable.CyreFenState;

import animation.Interpolators;
import cyrefen.FadeScaleAnimator;
import badge.BadgeConfig;
import app.textstate.TextStateDrawable;
import zalrinix.BlurParams;
import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.ConfigReader;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import android.graphics.drawable.Animatable;
import navbar.BottomHeightListener;
import navigation.shadow.BottomNavShadowHelper;
import navigation.shadow.DrawableHolder;
import navbar.OnNavItemSelectedListener;
import navigation.shadow.ShadowDelegate;
import navigation.shadow.ShadowLayer;
import app.util2.ReflectUtils;
import androidx.appcompat.content.res.AppCompatResources;
import app.grid.GridLayoutInfo;
import app.grid.ResponsiveGridController;
import app.grid.ResponsiveListener;
import app.grid.ResponsiveState;
import com.torviria.core.utils.BluetoothDataParser;
import widget.MenuItemStub;
import widget.NavigationIndexMapping;
import widget.SelectionState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class VBottomNavigationView extends VNavigationBarViewInternal implements ResponsiveListener, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Static, so every bar shares one flag: each constructor overwrites it with blur support and
     * the global blur switch, and setBlurEnable on any instance changes what onResponsiveLayout
     * and setCardStyle on all instances pass to the blur call.
     */
    public static boolean blurEnable;
    /**
     * Static cache shared by all instances. SparseIntArray.get returns 0 for a missing key, so 0
     * doubles as "not cached" and a resolved value of 0 would be looked up again on every
     * construction.
     */
    public static final SparseIntArray dividerHeightCache = new SparseIntArray();
    /**
     * Both radius caches are only ever read and written under key 0, so each holds a single value,
     * resolved from the rom-mapped context of the first bar built.
     */
    public static final SparseIntArray badgeRadiusWithTextCache = new SparseIntArray();
    public static final SparseIntArray badgeRadiusWithoutTextCache = new SparseIntArray();
    /**
     * Badge background color keyed by the rom version times ten, truncated, so version 13.5 is
     * stored under key 135.
     */
    public static final SparseIntArray badgeColorCache;
    /**
     * Resolved badge text color and the resource id it came from; because the constructor compares
     * against a fixed id, the color lookup happens only on the first construction.
     */
    public static int cachedBadgeTextColor;
    public static int cachedBadgeTextColorRes;
    /**
     * Guards the version recording in onAttachedToWindow so it runs for the first bar attached,
     * not once per instance.
     */
    public static boolean versionRecorded;
    /**
     * A minus sign on a state attribute means the state must be absent, so entry 0 matches any
     * unselected item and entry 1 a selected one; createTextColorList fills colors in this order.
     */
    public static final int[][] selectedStates;
    public ResponsiveState responsiveState;
    /**
     * Item view last passed to setItemSelected; null until a first selection, which
     * getCurrentSelectedItemIndex reports as -1.
     */
    public VNavMenuItem currentSelectedItem;
    public OnNavItemSelectedListener itemSelectedListener;
    public boolean backgroundResSet;
    public boolean needClearRes;
    /**
     * Bottom padding read at first attach; onMeasure adds the navigation inset to this base
     * instead of to the live padding it rewrites on each measure.
     */
    public int paddingBottomOriginal;
    public int selectedIndex;
    /**
     * Maps an item view to its DrawableHolder of selected and unselected icons; an item without an
     * entry keeps whatever icon it has when the selection changes.
     */
    public final HashMap itemDrawables;
    public final HashMap itemStates;
    public boolean followSystemColor;
    /**
     * When true, onInterceptTouchEvent takes every touch stream away from the items.
     */
    public boolean interceptClick;
    /**
     * Starts at 1; any value above 0 lets onResponsiveLayout reload the text color and background
     * resources.
     */
    public int nightMode;
    /**
     * True only when the minHeight attribute differs from the stock min height dimension; it stops
     * updateItemHeight from replacing itemMinHeight with a default.
     */
    public boolean customMinHeight;
    public boolean blurRequested;
    /**
     * Last navigation bar insets seen by onApplyWindowInsets; its bottom edge feeds
     * getNavigationBottomPadding.
     */
    public final Rect insetsRect;
    public BlurParams blurParams;
    /**
     * Item height last chosen by updateItemHeight; onMeasure adds the top and bottom padding to it
     * to get the bar's minimum height.
     */
    public int currentItemHeight;
    /**
     * Resource id behind the minHeight attribute, kept so updateItemHeight can check the resource
     * name on tablets; 0 when the attribute is absent.
     */
    public int minHeightResId;
    public boolean cardStyle;
    public float romVersionHolder;
    public final ResponsiveGridController responsiveController;
    public final BottomNavShadowHelper hoverManager;
    public boolean menuListenerSet;
    public boolean clickListenerSet;
    public boolean responsiveAttached;
    public final boolean isNativeRom;
    public final View dividerLine;
    public final boolean autoTheme;
    /**
     * Background resource reloaded whenever the bar is not blurred or re-applies colors;
     * setBackgroundResource and setCardStyle rewrite it.
     */
    public int backgroundRes;
    public boolean addHorizontalAvoidanceBar;
    public boolean adapterVerticalImmersive;
    public final boolean itemNativeId;
    public int itemMinHeight;
    public final int badgeColor;
    public final int badgeTextColor;
    public final int badgeRadiusWithText;
    /**
     * These four are fixed at construction from the static caches, so later cache changes don't
     * reach a bar that already exists.
     */
    public final int badgeRadiusWithoutText;

    static {
        new SparseIntArray();
        badgeColorCache = new SparseIntArray();
        cachedBadgeTextColor = 0;
        cachedBadgeTextColorRes = 0;
        versionRecorded = false;
        selectedStates = new int[][]{{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
    }

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        // Delegates with the default style attribute, so a bar declared without a style still
        // picks up the themed one.
        this(context, attrs, R.attr.VbottomNavigationStyle);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        selectedTextColor = 0;
        normalTextColor = 0;
        Context context2 = getContext();
        // On a rom that is not native, resources and styled attributes come through the
        // ResMapManager context mapped to the rom version; on a native rom the view's own context
        // serves both.
        boolean nativeContext = ColorRomUtils.isNativeRom(context2);
        romContext = nativeContext ? context2 : ResMapManager.byRomVer(context2);
        romVersion = DisplayUtils.getRomVersion(context2);
        TypedArray a2;
        if (nativeContext) {
            a2 = context2.obtainStyledAttributes(attrs, R.styleable.VNavigationBarMenuInternal, defStyleAttr, 0);
        } else {
            a2 = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(context2), attrs, R.styleable.VNavigationBarMenuInternal, defStyleAttr, 0);
        }
        // The menu view and its back reference to this bar are in place before the item attributes
        // below are applied, several of which go straight to it.
        VMenuViewLayout menuView = new VMenuViewLayout(getContext(), null, -1);
        menuView.bottomNavigationView = this;
        super.menuLayout = menuView;

        // Without an explicit icon tint the menu view's own default tint list is used.
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemIconTint)) {
            menuView.setIconTintList(a2.getColorStateList(R.styleable.VNavigationBarMenuInternal_itemIconTint));
        } else {
            menuView.setIconTintList(menuView.getDefaultIconTintList());
        }
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemIconSize)) {
            // The fallback dimension is chosen by rom family: the rom16 size, the vos size, or the
            // rom15 size for any other rom.
            setItemIconSize(a2.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemIconSize, getResources().getDimensionPixelSize(DisplayUtils.isRom16(romContext) ?
                    R.dimen.design_bottom_navigation_icon_size_rom16_0 : (ViewFinder.isVosRom(romVersion) ? R.dimen.origin_navigation_item_icon_size_vos6_0 : R.dimen.design_bottom_navigation_icon_size_rom15_0))));
        }
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceInactive)) {
            int resourceId = a2.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceInactive, 0);
            // The stock rom14 inactive style is swapped per device: tablets get the pad style, or
            // 0 on a vos rom; phones get the vos5 or the rom14 variant.
            if (resourceId == R.style.Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom14_0) {
                resourceId = ViewFinder.isDeviceType("tablet") ? (ViewFinder.isVosRom(romVersion) ? 0 : R.style.Origin_VBottomNavigationView_Pad) :
                        (ViewFinder.isVosRom(romVersion) ? R.style.Vigour_TextAppearance_VBottomNavigationView_Inactive_Vos5_0 : R.style.Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom14_0);
            }
            setItemTextAppearanceInactive(resourceId);
        }
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceActive)) {
            int resourceId = a2.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceActive, 0);
            // Same swap as for the inactive appearance, applied to the active one.
            if (resourceId == R.style.Vigour_TextAppearance_VBottomNavigationView_Active_Rom14_0) {
                resourceId = ViewFinder.isDeviceType("tablet") ? (ViewFinder.isVosRom(romVersion) ? 0 : R.style.Origin_VBottomNavigationView_Pad) :
                        (ViewFinder.isVosRom(romVersion) ? R.style.Vigour_TextAppearance_VBottomNavigationView_Active_Vos5_0 : R.style.Vigour_TextAppearance_VBottomNavigationView_Active_Rom14_0);
            }
            setItemTextAppearanceActive(resourceId);
        }
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextColor)) {
            // The resource id is kept as well as the resolved list, so onResponsiveLayout can
            // reload the color for the current configuration.
            itemTextColorRes = a2.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextColor, 0);
            setItemTextColor(a2.getColorStateList(R.styleable.VNavigationBarMenuInternal_itemTextColor));
        }
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemPaddingTop)) {
            setItemPaddingTop(a2.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemPaddingTop, 0));
        }
        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_itemPaddingBottom)) {
            setItemPaddingBottom(a2.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemPaddingBottom, 0));
        }

        if (a2.hasValue(R.styleable.VNavigationBarMenuInternal_elevation)) {
            setElevation(a2.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_elevation, 0));
        }

        // An item background resource wins; only without one is a ripple color applied.
        int itemBackground = a2.getResourceId(R.styleable.VNavigationBarMenuInternal_itemBackground, 0);
        if (itemBackground != 0) {
            menuView.setItemBackgroundRes(itemBackground);
        } else {
            int rippleIndex = R.styleable.VNavigationBarMenuInternal_itemRippleColor;
                int rippleResId;
            ColorStateList rippleColor;
            // Prefer the referenced color resource, fall back to the inline value.
            if (!a2.hasValue(rippleIndex) || (rippleResId = a2.getResourceId(rippleIndex, 0)) == 0
                    || (rippleColor = AppCompatResources.getColorStateList(context2, rippleResId)) == null) {
                // Reached when the attribute is absent, holds no resource id, or AppCompat can't
                // resolve that id; the inline value is then read, which is null when the attribute
                // is absent.
                rippleColor = a2.getColorStateList(rippleIndex);
            }
            setItemRippleColor(rippleColor);
        }
        int activeIndicatorStyle = a2.getResourceId(R.styleable.VNavigationBarMenuInternal_itemActiveIndicatorStyle, 0);
        // A non-zero indicator style turns the indicator on and reads its width, height, margin
        // and color from that style's own attributes.
        if (activeIndicatorStyle != 0) {
            setItemActiveIndicatorEnabled(true);
            TypedArray activeIndicatorAttributes =
                    context2.obtainStyledAttributes(activeIndicatorStyle, R.styleable.VNavigationBarActiveIndicator);
            setItemActiveIndicatorWidth(
                    activeIndicatorAttributes.getDimensionPixelSize(R.styleable.VNavigationBarActiveIndicator_android_width, 0));
            setItemActiveIndicatorHeight(
                    activeIndicatorAttributes.getDimensionPixelSize(R.styleable.VNavigationBarActiveIndicator_android_height, 0));
            setItemActiveIndicatorMarginHorizontal(
                    activeIndicatorAttributes.getDimensionPixelOffset(
                            R.styleable.VNavigationBarActiveIndicator_marginHorizontal, 0));
            int colorIndex = R.styleable.VNavigationBarActiveIndicator_android_color;
                int colorResId;
            ColorStateList indicatorColor;
            // Color follows the same order as the ripple: the referenced resource through
            // AppCompat first, the inline value otherwise.
            if (!activeIndicatorAttributes.hasValue(colorIndex) || (colorResId = activeIndicatorAttributes.getResourceId(colorIndex, 0)) == 0
                    || (indicatorColor = AppCompatResources.getColorStateList(context2, colorResId)) == null) {
                indicatorColor = activeIndicatorAttributes.getColorStateList(colorIndex);
            }
            setItemActiveIndicatorColor(indicatorColor);
            // The nested array is recycled here; the outer one is recycled right after this block.
            activeIndicatorAttributes.recycle();
        }
        a2.recycle();
        // The menu view fills the bar; the divider is inserted ahead of it further down.
        addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        selectedIndex = 0;
        itemDrawables = new HashMap<>();
        itemStates = new HashMap<>();
        boolean dynamicColorSupported = DynamicColorUtils.isSupported;
        followSystemColor = true;
        interceptClick = false;
        nightMode = 1;
        customMinHeight = false;
        blurRequested = false;
        insetsRect = new Rect();
        blurParams = new BlurParams();
        currentItemHeight = 0;
        minHeightResId = 0;
        cardStyle = false;
        romVersionHolder = -1.0F;
        responsiveController = new ResponsiveGridController();
        // The shadow helper gets its target lists, starts enabled and owns a handler on the main
        // looper; a message whose what is 255 makes it recompute its targets on the main thread,
        // and any other message is ignored.
        BottomNavShadowHelper shadowHelper = new BottomNavShadowHelper();
        shadowHelper.targetViews = new ArrayList<>();
        shadowHelper.childTargets = new ArrayList<>();
        shadowHelper.clearTargets = new ArrayList<>();
        shadowHelper.enabled = true;
        shadowHelper.shadowTransition = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 255) {
                    shadowHelper.updateTargets();
                }
            }
        };
        shadowHelper.navigationView = this;
        hoverManager = shadowHelper;
        menuListenerSet = false;
        clickListenerSet = false;
        responsiveAttached = false;
        hoverManager.navigationViewCache = this;
        hoverManager.parentView = this;
        float currentRomVersion = DisplayUtils.getRomVersion(context);
        romVersionHolder = currentRomVersion;
        // Whether the rom is native is fixed here; it decides how the second attribute set is read
        // and whether setMyDynamicColor applies the card style.
        boolean nativeRom = isNativeRom = ColorRomUtils.isNativeRom(context);

        // Divider line above the menu, height cached per rom version.
        dividerLine = new View(romContext);
        // The rom version times ten, truncated, keys the cache: 13.5 gives 135 and 15.0 gives 150.
        int dividerKey = (int) (currentRomVersion * 10.0F);
        SparseIntArray dividerCache = dividerHeightCache;
        int dividerHeight = dividerCache.get(dividerKey);
        if (dividerHeight == 0) {
            // Tablets use the rom13.5 tablet divider below version 15 and the rom15 tablet divider
            // from 15 up; other devices use the rom13.5 phone divider.
            dividerHeight = ViewFinder.getDimensionPixelSize(romContext,
                    ViewFinder.isDeviceType("tablet")
                            ? currentRomVersion < 15.0f ? R.dimen.origin_navigation_tablet_divider_rom13_5
                            : R.dimen.origin_navigation_tablet_divider_rom15_0 : R.dimen.origin_navigation_divider_rom13_5);
            dividerCache.put(dividerKey, dividerHeight);
        }
        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        int dividerColor = ViewFinder.getColor(romContext, R.color.torviria_bottomnavigationview_divider_color_rom13_5);
        PathInterpolator defaultInterpolator = ViewColorUtils.defaultInterpolator;
        dividerLine.setBackgroundColor(dividerColor);
        dividerLine.setVisibility(View.VISIBLE);
        // Index 0 places the divider ahead of the menu view added earlier.
        addView(dividerLine, 0, dividerParams);
        ReflectUtils.setViewNightMode(0, dividerLine);

        int[] navigationAttrs = R.styleable.VNavigationBarView;
        TypedArray a3;
        if (nativeRom) {
            // The second attribute set is read the same way as the first: directly on a native
            // rom, through the rom-mapped context otherwise.
            a3 = context.obtainStyledAttributes(attrs, navigationAttrs, defStyleAttr, 0);
        } else {
            a3 = ResMapManager.obtainTypedArray(romContext, attrs, navigationAttrs, defStyleAttr, 0);
        }
        autoTheme = a3.getBoolean(R.styleable.VNavigationBarView_vAutoTheme, true);
        // Read before backgroundRes is resolved from this bar on the next line; setCardStyle
        // repeats that resolution whenever card style changes.
        cardStyle = a3.getBoolean(R.styleable.VNavigationBarView_vIsCardStyle, false);
        // -1 is passed to the resolver when no background attribute is set.
        backgroundRes = CircleSearchSmearConfig.resolveBackgroundRes(this, a3.getResourceId(R.styleable.VNavigationBarView_android_background, -1));
        int textColorRes = a3.getResourceId(R.styleable.VNavigationBarView_itemTextColor, 0);
        itemTextColorRes = textColorRes;
        float contextRomVersion = DisplayUtils.getRomVersion(romContext);
        // Only the stock rom13.5 item color is swapped, with vos roms getting the vos5 variant;
        // any other resource id is kept as given.
        if (textColorRes == R.color.torviria_bottomnavigation_view_item_color_rom13_5) {
            if (ViewFinder.isVosRom(contextRomVersion)) {
                textColorRes = R.color.torviria_bottomnavigation_view_item_color_vos5_0;
            } else {
                textColorRes = R.color.torviria_bottomnavigation_view_item_color_rom13_5;
            }
        }
        itemTextColorRes = textColorRes;
        addHorizontalAvoidanceBar = a3.getBoolean(R.styleable.VNavigationBarView_vAddHorizontalAvoidanceBar, false);
        adapterVerticalImmersive = a3.getBoolean(R.styleable.VNavigationBarView_vAdapterVerticalImmersive, false);
        itemNativeId = a3.getBoolean(R.styleable.VNavigationBarView_vItemNativeID, false);
        // An attribute explicitly set to -1 leaves the blur content type untouched, while a
        // missing attribute sets it to -1.
        if (a3.hasValue(R.styleable.VNavigationBarView_vNavigationBlurContentType)) {
            int blurType = a3.getInt(R.styleable.VNavigationBarView_vNavigationBlurContentType, -1);
            if (blurType != -1) {
                setBlureContentType(blurType);
            }
        } else {
            setBlureContentType(-1);
        }
        if (a3.hasValue(R.styleable.VNavigationBarView_android_minHeight)) {
            // The given height counts as custom only when it differs from the stock min height
            // dimension, so an equal value still lets updateItemHeight pick a default.
            customMinHeight = (itemMinHeight = a3.getDimensionPixelSize(R.styleable.VNavigationBarView_android_minHeight, 0))
                    != romContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_min_height_rom13_5);
            minHeightResId = a3.getResourceId(R.styleable.VNavigationBarView_android_minHeight, 0);
        }
        a3.recycle();
        setLabelVisibilityMode(1);
        setItemIconTintList(null);
        setItemHorizontalTranslationEnabled(false);

        // getRomversion returns the version stored earlier in this constructor, so the badge color
        // key matches the divider key.
        float romversion = getRomversion();
        int romKey = (int) (10.0F * romversion);
        SparseIntArray colorCache = badgeColorCache;
        int cacheBadgeColor = colorCache.get(romKey);
        // A cached 0 means not yet resolved; the color then depends on whether the rom is vos.
        if (cacheBadgeColor == 0) {
            cacheBadgeColor = ViewFinder.getColor(romContext,
                    ViewFinder.isVosRom(romversion) ? R.color.torviria_badgedrawable_colortype_red_vos5_0
                            : R.color.torviria_bottomnavigationview_item_badge_color_rom13);
            colorCache.put(romKey, cacheBadgeColor);
        }
        badgeColor = cacheBadgeColor;
        // The text color is resolved only when the cached resource id differs from this one, which
        // is true on the first construction only.
        if (cachedBadgeTextColorRes != R.color.torviria_bottomnavigationview_item_badge_text_color_rom13) {
            cachedBadgeTextColor = ViewFinder.getColor(context, R.color.torviria_bottomnavigationview_item_badge_text_color_rom13);
            cachedBadgeTextColorRes = R.color.torviria_bottomnavigationview_item_badge_text_color_rom13;
        }
        badgeTextColor = cachedBadgeTextColor;
        badgeRadiusWithText = getCachedBadgeRadiusWithText();
        badgeRadiusWithoutText = getCachedBadgeRadiusWithoutText();
        // Computed last, once backgroundRes is known, because setBlurEnable chooses between a
        // transparent background and that resource.
        blurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.blurSwitchOn;
        setBlurEnable(blurEnable);
    }

    /**
     * Builds a two-state list in the order of selectedStates, for example
     * createTextColorList(selected, normal) yields normal for an unselected item and selected for
     * a selected one. ColorStateList takes the first matching entry, and the two entries never
     * match the same state.
     */
    public static ColorStateList createTextColorList(int selectedColor, int normalColor) {
        int[][] states = selectedStates;
        int[] colors = new int[states.length];
        for (int index = 0; index < states.length; index++) {
            if (index == 0) {
                colors[index] = normalColor;
            } else if (index == 1) {
                colors[index] = selectedColor;
            } else {
                colors[index] = normalColor;
            }
        }
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the badge radius with text in pixels, resolving it from the rom-mapped context on
     * first use and caching it under key 0; a resolved 0 is not kept and is looked up again next
     * time.
     */
    private int getCachedBadgeRadiusWithText() {
        SparseIntArray cache = badgeRadiusWithTextCache;
        int radius = cache.get(0);
        if (radius == 0) {
            radius = romContext.getResources()
                    .getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_with_text_rom13_5);
            cache.put(0, radius);
        }
        return radius;
    }

    /**
     * Same as the with-text helper, for a badge drawn without text.
     */
    private int getCachedBadgeRadiusWithoutText() {
        SparseIntArray cache = badgeRadiusWithoutTextCache;
        int radius = cache.get(0);
        if (radius == 0) {
            radius = romContext.getResources()
                    .getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_without_text_rom13_5);
            cache.put(0, radius);
        }
        return radius;
    }

    /**
     * Takes a child index, not an item id, and does nothing when the index is out of range.
     * Otherwise it colors the item's badge, writes the cached radii into the private halfHeight
     * and halfWidth fields of the badge found by index, sets the default typeface on its text
     * paint and attaches the badge to the item. getBadgeDrawable is called outside the try blocks,
     * so an item whose badge was never added raises IllegalStateException.
     */
    public final void applyBadge(int menuId) {
        VNavMenuItem menuItem = getMenuItem(menuId);
        if (menuItem != null) {
            int itemId = menuItem.getItemId();
            // This badge comes from the menu view by item id, while the reflection steps below
            // look the badge up through getBadgeDrawable by child index.
            FadeScaleAnimator badge = menuLayout.getBadgeDrawable(itemId);
            badge.setBackgroundColor(badgeColor, false);
            badge.setTextColor(badgeTextColor);
            // The badge radius fields are private, so they are set via reflection.
            int radiusWithText = this.badgeRadiusWithText;
            FadeScaleAnimator badgeWithText = getBadgeDrawable(menuId);
            try {
                int defaultStyle = FadeScaleAnimator.DEFAULT_STYLE_RES;
                Field heightField = FadeScaleAnimator.class.getDeclaredField("halfHeight");
                heightField.setAccessible(true);
                heightField.set(badgeWithText, radiusWithText);
                Field widthField = FadeScaleAnimator.class.getDeclaredField("halfWidth");
                widthField.setAccessible(true);
                widthField.set(badgeWithText, radiusWithText);
            } catch (Exception ex) {
                LogUtils.logError("VBottomNavigationView", ex.getMessage());
            }
            int radiusWithoutText = this.badgeRadiusWithoutText;
            FadeScaleAnimator badgeWithoutText = getBadgeDrawable(menuId);
            try {
                int defaultStyle = FadeScaleAnimator.DEFAULT_STYLE_RES;
                Field heightField = FadeScaleAnimator.class.getDeclaredField("halfHeight");
                heightField.setAccessible(true);
                heightField.set(badgeWithoutText, radiusWithoutText);
                Field widthField = FadeScaleAnimator.class.getDeclaredField("halfWidth");
                widthField.setAccessible(true);
                widthField.set(badgeWithoutText, radiusWithoutText);
            } catch (Exception ex) {
                LogUtils.logError("VBottomNavigationView", ex.getMessage());
            }
            // Invalidated so the drawable redraws with the radius just written.
            badgeWithoutText.invalidateSelf();
            ConcurrentHashMap typefaceCache = TypefaceUtils.cache;
            Typeface typeface = Typeface.DEFAULT;
            FadeScaleAnimator typefaceBadge = getBadgeDrawable(menuId);
            try {
                int defaultStyle = FadeScaleAnimator.DEFAULT_STYLE_RES;
                // The typeface sits on a text paint two private fields deep: textState on the
                // badge, then textPaint on that helper.
                Field helperField = FadeScaleAnimator.class.getDeclaredField("textState");
                helperField.setAccessible(true);
                TextStateDrawable textHelper = (TextStateDrawable) helperField.get(typefaceBadge);
                Field paintField = TextStateDrawable.class.getDeclaredField("textPaint");
                paintField.setAccessible(true);
                Paint paint = (TextPaint) paintField.get(textHelper);
                if (paint != null) {
                    paint.setTypeface(typeface);
                }
            } catch (Exception ex) {
                LogUtils.logError("VBottomNavigationView", ex.getMessage());
            }
            // Attached last, after color, radius and typeface are in place.
            menuItem.setBadge(badge);
        }
    }

    /**
     * Hands the listener a MenuItemStub holding the item's id and title rather than the view
     * itself; with no listener or a null item nothing is sent and no redraw is posted.
     */
    public final void notifyItemSelected(VNavMenuItem item) {
        if (itemSelectedListener != null && item != null) {
            MenuItemStub menuItemStub = new MenuItemStub();
            menuItemStub.itemId = item.getItemId();
            menuItemStub.title = item.getTitle();
            itemSelectedListener.dispatchItemSelected(menuItemStub);
            postInvalidate();
        }
    }

    /**
     * Returns an item to its unselected icon. With no DrawableHolder for the item nothing changes,
     * not even the checked flag; this also covers a null item, because HashMap.get(null) finds
     * nothing unless an entry was stored under null. Preference order is startDrawable,
     * startFallbackDrawable, then primaryAnimation played, and last secondaryAnimation rewound to
     * progress 0.
     */
    public final void resetItemIcon(VNavMenuItem item) {
        DrawableHolder holder = (DrawableHolder) itemDrawables.get(item);
        if (holder == null) return;
        item.setChecked(false);

        LottieDrawable outlineIcon = holder.secondaryAnimation;
        // A running outline animation is cancelled first so it can't keep driving the icon after
        // the swap.
        if (outlineIcon != null && outlineIcon.isAnimating()) {
            outlineIcon.cancelAnimation();
        }
        Drawable filledIcon = holder.startDrawable;
        if (filledIcon != null) {
            item.setIcon(filledIcon);
            // A symbol icon animates into its unselected form.
            if (filledIcon instanceof Animatable) {
                ((Animatable) filledIcon).start();
            }
        } else {
            Drawable stateDrawable = holder.startFallbackDrawable;
            if (stateDrawable != null) {
                item.setIcon(stateDrawable);
            } else {
                LottieDrawable animationDrawable = holder.primaryAnimation;
                if (animationDrawable != null) {
                    item.setIcon(animationDrawable);
                    animationDrawable.playAnimation();
                } else if (outlineIcon != null) {
                    // Progress 0 is the unselected end of this animation; setItemSelected moves it
                    // to 1.
                    outlineIcon.setProgress(0f);
                    item.setIcon(outlineIcon);
                }
            }
        }
    }

    /**
     * Takes a child index. Throws IllegalArgumentException for an index outside the children, and
     * IllegalStateException when the menu view holds no badge for that item's id.
     */
    public final FadeScaleAnimator getBadgeDrawable(int menuId) {
        VNavMenuItem menuItemView = getMenuItem(menuId);
        if (menuItemView == null) {
            throw new IllegalArgumentException("the index of item is not valid");
        }
        int itemId = menuItemView.getItemId();
        FadeScaleAnimator badgeDrawable = (FadeScaleAnimator) menuLayout.badgeDrawables.get(itemId);
        if (badgeDrawable == null) {
            throw new IllegalStateException("you should add badge by 'addMenuBadge' firstly");
        }
        return badgeDrawable;
    }

    /**
     * Treats menuId as a child position: with four items, 0 to 3 return a view while 4 or -1
     * return null. The cast assumes every child of the menu view is a VNavMenuItem.
     */
    public final VNavMenuItem getMenuItem(int menuId) {
        ViewGroup menuView = getMenuLayout();
        return menuId < menuView.getChildCount() && menuId >= 0 ? (VNavMenuItem) menuView.getChildAt(menuId) : null;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Recreates the params lazily if the field was set to null, so callers always receive an
     * object.
     */
    public BlurParams getBlurParams() {
        if (blurParams == null) {
            blurParams = new BlurParams();
        }
        return blurParams;
    }

    public VNavMenuItem getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public int getCurrentSelectedItemIndex() {
        // -1 when nothing is selected, and also when the stored item is no longer a child of the
        // menu view, since indexOfChild returns -1 then.
        return currentSelectedItem == null ? -1 : getMenuLayout().indexOfChild(currentSelectedItem);
    }

    /**
     * Packs the selected index together with type value 2, the same value getNavigationType
     * returns.
     */
    public SelectionState getCurrentState() {
        LogUtils.debug("VBottomNavigationView", "getCurrentState BottomViewNavigationShareState");
        SelectionState state = new SelectionState();
        state.selectedIndex = -1;
        state.widgetType = 2;
        state.selectedIndex = getCurrentSelectedItemIndex();
        state.widgetType = 2;
        return state;
    }

    public View getDividerLine() {
        return dividerLine;
    }

    public BottomNavShadowHelper getHoverMananger() {
        return this.hoverManager;
    }

    @Deprecated
    public View getLine() {
        return getDividerLine();
    }

    @Override
    public int getMaxItemCount() {
        return 5;
    }

    /**
     * Returns 0 unless vertical immersive mode was enabled by attribute. Otherwise it is the
     * bottom navigation inset, raised to at least 14dp when a navigation bar exists, the avoidance
     * bar is on and the configuration names a 90 or 270 degree rotation outside freeform. For
     * example, a landscape inset of 0 at density 3 gives 42px.
     */
    public int getNavigationBottomPadding() {
        if (!adapterVerticalImmersive) {
            return 0;
        }
        Context context = this.romContext;
        if (ConfigReader.getNavigationBarHeight(context) > 0 && addHorizontalAvoidanceBar) {
            // Rotation and freeform are found by searching the configuration's string form rather
            // than reading its fields.
            String configToString = getResources().getConfiguration().toString();
            boolean isHorizontalImmer = configToString.contains("ROTATION_90") || configToString.contains("ROTATION_270");
            boolean isFreeForm = configToString.contains("freeform");
            int bottomPadding = insetsRect.bottom;
            if (isHorizontalImmer && !isFreeForm) {
                bottomPadding = Math.max(insetsRect.bottom, DensityUtils.dp2px(context, 14.0F));
            }
            return bottomPadding;
        }
        return insetsRect.bottom;
    }

    public int getNavigationType() {
        LogUtils.debug("VBottomNavigationView", "getNavigationType BottomViewNavigationShareState");
        return 2;
    }

    @Override
    public Context getResponsiveContext() {
        return getContext();
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewColorUtils.getActivity(romContext);
    }

    public float getRomversion() {
        return romVersionHolder;
    }

    /**
     * Sets equal start and end padding on the menu from the grid. Layout type 4 uses only the
     * margin. Layout type 8 uses the margin, the width of one grid column and one gutter. Any
     * other type uses 0.
     */
    public final void applyItemPadding(GridLayoutInfo layoutInfo) {
        int startEndItemPadding = 0;
        switch (layoutInfo.layoutType) {
            case 4:
                // The card margin replaces the grid margin only in card style.
                // Margins and gutter are in dp and are converted here.
                startEndItemPadding = DensityUtils.dp2px(romContext, layoutInfo.card ? layoutInfo.cardMargins : layoutInfo.margins);
                break;
            case 8:
                // Example: margins of 16dp and a space of 8dp at density 2 give 32px, plus the
                // grid width calculated for the window, plus 16px.
                startEndItemPadding = DensityUtils.dp2px(romContext, layoutInfo.card ? layoutInfo.cardMargins : layoutInfo.margins)
                        + layoutInfo.calculateResponsiveGridWidth(layoutInfo.windowWidth)
                        + DensityUtils.dp2px(romContext, layoutInfo.space);
                break;
            case 2:
            default:
                startEndItemPadding = 0;
                break;
        }
        // Start and end get the same value, so the item row is padded symmetrically inside the
        // bar.
        ViewColorUtils.setPaddingStartEnd(menuLayout, startEndItemPadding, startEndItemPadding);
    }

    /**
     * Chooses itemMinHeight for a grid layout type, stores it in currentItemHeight for onMeasure
     * and sets it as both min height and height of the menu view. Only a height still equal to the
     * default is adapted to the layout type; a custom height passes through unchanged.
     */
    public final void updateItemHeight(int layoutType) {
        Context context = this.romContext;
        int defaultHeight = context.getResources().getDimensionPixelSize(CircleSearchSmearConfig.getMinHeightRes(getRomversion()));

        // Without a custom height, a default equal to the stock rom13.5 height is resolved again
        // with the rom version read from the rom-mapped context; any other default is used as is.
        if (!customMinHeight) {
            float currentRomVersion = DisplayUtils.getRomVersion(context);
            int torviRiaHeight = context.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_min_height_rom13_5);
            itemMinHeight = defaultHeight == torviRiaHeight
                    ? context.getResources().getDimensionPixelSize(CircleSearchSmearConfig.getMinHeightRes(currentRomVersion))
                    : defaultHeight;
        }
        // If the value resolved above no longer equals the default, the layout type has no effect
        // on it.
        if (this.itemMinHeight == defaultHeight) {
            switch (layoutType) {
                case 2:
                case 4:
                    this.itemMinHeight = defaultHeight;
                    break;
                // Type 8 on a phone uses 50dp, e.g. 150px at density 3; on a tablet the default is
                // applied only when the minHeight resource name is one of the stock item min
                // height names.
                case 8:
                    if (ViewFinder.isDeviceType("tablet")) {
                        if (this.minHeightResId != 0 && getResources().getResourceName(this.minHeightResId).contains("origin_navigation_item_min_height")) {
                            this.itemMinHeight = defaultHeight;
                        }
                    } else {
                        this.itemMinHeight = DensityUtils.dp2px(context, 50.0f);
                    }
                    break;
                default:
                    break;
            }
        }
        // onMeasure reads this value, so a new height takes effect at the next measure pass.
        this.currentItemHeight = itemMinHeight;
        ViewColorUtils.setMinHeight(itemMinHeight, this.getMenuLayout());
        ViewColorUtils.setHeight(itemMinHeight, this.getMenuLayout());
    }

    /**
     * Writes the visibility into both the override state and the current state of the badge, then
     * applies the current one to the drawable, so both states agree. Throws like getBadgeDrawable
     * when the index or badge is missing.
     */
    public final void setBadgeVisible(int menuId, boolean visible) {
        FadeScaleAnimator badge = getBadgeDrawable(menuId);
        Boolean overridingVisible = visible;
        BadgeConfig stateHolder = badge.badgeState;
        ((CyreFenState.State) stateHolder.overrideState).visible = overridingVisible;
        Boolean currentVisible = visible;
        ((CyreFenState.State) stateHolder.currentState).visible = currentVisible;
        badge.setVisible(((CyreFenState.State) stateHolder.currentState).visible, false);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only the navigation bar insets are kept. The result of the super call is returned
        // unchanged, and layout is requested only when those insets change, so repeated identical
        // dispatches don't start a new layout pass.
        WindowInsets appliedInsets = super.onApplyWindowInsets(insets);
        StringBuffer buffer = new StringBuffer();
        // The text built here only feeds the info log and has no effect on layout.
        StringBuilder builder = kotlin.collections.unsigned.DumpText.endEntry(new StringBuilder("SDK_INT  = "),
                Build.VERSION.SDK_INT, ";", buffer, "curRect  = ");
        Rect rect = insetsRect;
        StringBuffer logBuffer = buffer.append(builder.append(rect).append(";").toString());
        Rect toRect = new Rect();
        Insets navigationInsets = appliedInsets.getInsets(WindowInsets.Type.navigationBars());
        toRect.set(navigationInsets.left, navigationInsets.top, navigationInsets.right, navigationInsets.bottom);
        LogUtils.info("VBottomNavigationView",
                "onApplyWindowInsets: sb = " + logBuffer.append("toRect  = " + toRect + ";"));
        if (rect.equals(toRect)) {
            return appliedInsets;
        }
        rect.set(toRect);
        requestLayout();
        return appliedInsets;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The responsive listener is bound once per instance; a reattach reuses the existing
        // binding.
        if (!responsiveAttached) {
            responsiveController.bindResponsiveListener(this);
            responsiveAttached = true;
        }
        // The flag is static, so recording runs for the first bar attached while the class is
        // loaded.
        if (!versionRecorded) {
            ThemeVersionUtils.recordVersion(this, true, "6.1.0.7");
            ThemeVersionUtils.recordVersion(this, true, "GridView");
            versionRecorded = true;
        }
        // Re-dispatching the root's current insets makes onApplyWindowInsets run now, so
        // insetsRect is current before the first measure after attach.
        View rootView = getRootView();
        if (rootView != null) {
            View rootView2 = getRootView();
            WindowInsetsCompat consume = ViewCompat.getRootWindowInsets(rootView2);
            if (consume != null) {
                LogUtils.info("VBottomNavigationView", "refreshFitSystemBarHeight: consumed = " + consume);
                ViewCompat.dispatchApplyWindowInsets(rootView, consume);
            }
        }
        if (!this.clickListenerSet) {
            // Clicks on the bar between its items are taken here, so they don't reach the views behind.
            setOnClickListener(v -> {
            });
            this.clickListenerSet = true;
        }
        // The bottom padding is captured on the first attach as the base that onMeasure adds the
        // navigation inset to. It has to be taken before any measure pads it, so a reattach keeps it.
        if (!menuListenerSet) {
            this.paddingBottomOriginal = getPaddingBottom();
            getMenuLayout().setOnMenuItemClickListener(this::setItemSelected);
            menuListenerSet = true;
        }
    }

    @Override
    public final void onBindResponsive(ResponsiveState state) {
        // A null state falls back to the one DisplayUtils derives from the rom-mapped context.
        if (state == null) {
            state = DisplayUtils.getResponsiveState(romContext);
        }
        this.responsiveState = state;
        menuLayout.setResponsiveState(state);
        GridLayoutInfo layoutInfo = this.responsiveState.gridSystem;
        // Height first, then side padding, both driven by the grid's layout type;
        // onResponsiveLayout ends with the same pair.
        updateItemHeight(layoutInfo.layoutType);
        applyItemPadding(layoutInfo);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded to the responsive controller that onAttachedToWindow bound to this bar.
        responsiveController.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The hover shadow is detached together with the view; onMeasure refreshes it again after
        // the next measure.
        hoverManager.detachShadow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptClick is set, every touch is taken here and never reaches the items;
        // otherwise the base class decides.
        return interceptClick ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Builds the final height before measuring. The bottom padding is the padding read at the first
     * attach plus the navigation bar inset, so the insets are never added twice. For example, with 0
     * top padding, a 56px item height, 0 original bottom padding and a 48px inset, the minimum
     * height is 104px.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingTop = getPaddingTop();
        int navigationBottomPadding = paddingBottomOriginal + getNavigationBottomPadding();
        int neededHeight = paddingTop + currentItemHeight + navigationBottomPadding;
        setMinimumHeight(neededHeight);
        // Start and end padding are kept as they are; the bottom is set to base plus inset each
        // time, so repeated measures don't accumulate padding.
        setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), navigationBottomPadding);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A smaller height spec is raised to the needed height with its mode kept, e.g. an exact
        // 80px spec with 104px needed becomes an exact 104px spec.
        if (measuredHeight < neededHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The shadow is refreshed after every measure pass, once the new size is known.
        hoverManager.refreshShadow();
    }

    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState state, boolean isFull) {
        this.responsiveState = state;
        this.menuLayout.setResponsiveState(state);
        if (nightMode > 0) {
            if (this.itemTextColorRes != 0) {
                setItemTextColor(ViewFinder.getColorStateList(romContext, itemTextColorRes));
            }
            if (backgroundRes != 0) {
                Drawable vBackgroundDrawable = ViewFinder.getDrawable(romContext, backgroundRes);
                PathInterpolator defaultInterpolator = ViewColorUtils.defaultInterpolator;
                setBackground(vBackgroundDrawable);
            }
        }
        Context context = getContext();
        DynamicColorUtils.applyDynamicColor(
                getContext(),
                followSystemColor,
                this,
                0
        );
        if (blurRequested) {
            // Any earlier blur is cleared before it is requested again, and onBlurResult then
            // picks the transparent or the resource background.
            BlurUtils.clearBlur(this);
            onBlurResult(BluetoothDataParser.applyBlur(this, 0, getBlurParams(), false, blurEnable,
                    ColorRomUtils.isNativeRom(this.romContext), false, 0, 1, -1, null));
        }
        GridLayoutInfo layoutInfo = this.responsiveState.gridSystem;
        updateItemHeight(layoutInfo.layoutType);
        applyItemPadding(layoutInfo);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // View可见状态变化时重新应用动态颜色
        Context context = getContext();
        DynamicColorUtils.applyDynamicColor(
                getContext(),
                followSystemColor,
                this,
                0
        );
    }

    public void setActivity(Activity activity) {

    }

    public void setAutoNightMode(int nightMode) {
        setNightMode(nightMode);
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // Recording the id lets later blur and color refreshes reload this same resource.
        backgroundRes = resId;
        backgroundResSet = true;
    }

    /**
     * Writes the static flag shared by all bars, clears any earlier blur, requests blur again and
     * hands the result to onBlurResult, which sets the background. A repeated call with the same
     * value still repeats the whole request.
     */
    public void setBlurEnable(boolean blurEnable) {
        VBottomNavigationView.blurEnable = blurEnable;
        BlurUtils.clearBlur(this);
        onBlurResult(BluetoothDataParser.applyBlur(this, 0, getBlurParams(), false, VBottomNavigationView.blurEnable,
                ColorRomUtils.isNativeRom(romContext), false, 0, 1, -1, null));
    }

    /** After a blur request: a blurred bar lets the blur show (transparent), else it shows its own background. */
    private void onBlurResult(boolean blurred) {
        LogUtils.debug("VBottomNavigationView", "setBlurEnable isBlurSuccess=" + blurred);
        setBackground(blurred ? new ColorDrawable(0) : ViewFinder.getDrawable(romContext, backgroundRes));
    }

    public void setBlureContentType(int blurType) {
        BlurParams params = blurParams;
        // Skips the call when the type is unchanged.
        if (params.contentType == blurType) {
            return;
        }
        params.setContentType(blurType);
    }

    public void setBottomHeightListener(BottomHeightListener listener) {
    }

    public void setCardStyle(boolean cardStyle) {
        // Returns early when the style doesn't change. Otherwise the background resource is
        // resolved again for the new style and set, and the blur request is repeated so a blurred
        // bar ends up transparent again.
        if (this.cardStyle == cardStyle) return;
        this.cardStyle = cardStyle;
        this.backgroundRes = CircleSearchSmearConfig.resolveBackgroundRes(this, this.backgroundRes);
        setBackground(ViewFinder.getDrawable(getContext(), this.backgroundRes));
        setBlurEnable(blurEnable);
    }

    public void setDividerLineAlpha(float alpha) {
        ViewColorUtils.setAlpha(dividerLine, alpha);
    }

    public void setDividerLineVisibility(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden divider takes no space.
        int visibility = visible ? 0 : 8;
        ViewColorUtils.setVisibility(visibility, dividerLine);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    public void setHoverEffect(Object overlaySource) {
        BottomNavShadowHelper helper = this.hoverManager;
        // The old shadow is detached before the overlay source is swapped, then the shadow is
        // rebuilt from the new source.
        helper.detachShadow();
        helper.shadowOverlay = overlaySource;
        helper.refreshShadow();
    }

    public void setHoverEffectEnable(boolean enable) {
        BottomNavShadowHelper helper = this.hoverManager;
        // Acts only on a change of state: disabling detaches the shadow, enabling attaches and
        // refreshes it.
        if (helper.enabled != enable) {
            helper.enabled = enable;
            if (!enable) {
                helper.detachShadow();
            } else {
                helper.attachShadow();
                helper.refreshShadow();
            }
        }
    }

    public void setInterceptClick(boolean interceptClick) {
        this.interceptClick = interceptClick;
    }

    public void setIsNeedClearRes(boolean needClearRes) {
        this.needClearRes = needClearRes;
    }

    @Deprecated
    public void setIsNeedEqual(boolean isNeedEqual) {
    }

    @Deprecated
    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
    }

    /**
     * Takes a child index and does nothing when it is out of range. The previous item is reset
     * only when a different item is picked, so selecting the same item again keeps its icon. The
     * new icon prefers endFallbackDrawable, then secondaryAnimation at progress 1, then
     * endDrawable; items without a DrawableHolder keep their icon. The listener is told on every
     * valid call, including a repeated selection.
     */
    public void setItemSelected(int itemIndex) {
        VNavMenuItem item = getMenuItem(itemIndex);
        if (item == null) {
            return;
        }
        VNavMenuItem previousItem = currentSelectedItem;
        if (previousItem != item) {
            resetItemIcon(previousItem);
        }
        currentSelectedItem = item;
        // The base class receives the item id, not the child index.
        setSelectedItemId(currentSelectedItem.getItemId());
        if (itemDrawables.containsKey(item)) {
            DrawableHolder holder = (DrawableHolder) itemDrawables.get(item);
            if (holder != null) {
                Drawable filledIcon = holder.endFallbackDrawable;
                if (filledIcon != null) {
                    item.setIcon(filledIcon);
                } else {
                    LottieDrawable outlineIcon = holder.secondaryAnimation;
                    if (outlineIcon != null) {
                        outlineIcon.setProgress(1f);
                        item.setIcon(outlineIcon);
                    } else {
                        Drawable stateDrawable = holder.endDrawable;
                        if (stateDrawable != null) {
                            item.setIcon(stateDrawable);
                            // A symbol icon shows its selected form at once.
                            if (stateDrawable instanceof Animatable) {
                                ((Animatable) stateDrawable).stop();
                            }
                        }
                    }
                }
            }
        }
        notifyItemSelected(item);
    }

    public void setItemSelectedListener(OnNavItemSelectedListener itemSelectedListener) {
        // Shared with the menu view so both hold the same listener; when the menu view is null the
        // listener is only kept here.
        this.itemSelectedListener = itemSelectedListener;
        VMenuViewLayout menuView = this.menuLayout;
        if (menuView != null) {
            menuView.itemSelectedListener = itemSelectedListener;
        }
    }

    @Deprecated
    public void setLineVisibility(boolean visible) {
        setDividerLineVisibility(visible);
    }

    @Override
    public final void setMyDynamicColor() {
        boolean dynamicColorSupported = DynamicColorUtils.isSupported;
        // Divider color comes from getAlphaColor at alpha 0.15; the card style is applied only on
        // a rom that is not native, and the background is cleared to a transparent color.
        int lineColor = ViewColorUtils.getAlphaColor(0.15F, 0);
        setCurrentItemTextColor(createTextColorList(0, 0));
        if (cardStyle && !isNativeRom) {
            DisplayUtils.applyCardStyle(this.getContext());
        }
        setBackground(new ColorDrawable(0));
        View line = this.dividerLine;
        if (line != null) {
            line.setBackgroundColor(lineColor);
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean dynamicColorSupported = DynamicColorUtils.isSupported;
        // Night variant: the divider alpha is 0.2 instead of 0.15, and the background resource is
        // reloaded rather than cleared.
        int lineColor = ViewColorUtils.getAlphaColor(0.2F, 0);
        setCurrentItemTextColor(createTextColorList(0, 0));
        View line = this.dividerLine;
        if (line != null) {
            line.setBackgroundColor(lineColor);
        }
        int bgRes = this.backgroundRes;
        setBackground(ViewFinder.getDrawable(this.romContext, bgRes));
    }

    public void setNavigationIndexMapping(NavigationIndexMapping mapping) {
        if (mapping == null) {
            LogUtils.debug("VBottomNavigationView", "mapping IBottomViewNavigationIndexMapping null");
        } else {
            LogUtils.debug("VBottomNavigationView", "mapping IBottomViewNavigationIndexMapping");
        }
    }

    public void setNightMode(int nightMode) {
        try {
            // Reflection errors are only logged; the field is updated either way, and
            // onResponsiveLayout reloads resources only while it is above 0.
            ReflectUtils.setViewNightMode(nightMode, this);
        } catch (Throwable e) {
            LogUtils.error("VBottomNavigationView", "setNightMode error:" + e);
        }
        this.nightMode = nightMode;
    }

    @Deprecated
    public void setOnNavigationItemReselectedListener(ShadowDelegate listener) {
        setOnItemReselectedListener(listener);
    }

    @Deprecated
    public void setOnNavigationItemSelectedListener(ShadowLayer listener) {
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] sysColorArray) {
        // Selected color from entry 2 and normal color from entry 10; the array must hold at least
        // 11 entries or ArrayIndexOutOfBoundsException is thrown.
        setCurrentItemTextColor(createTextColorList(sysColorArray[2], sysColorArray[10]));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] sysColorArray) {
        // Night entries: selected from index 1 and normal from index 7, so at least 8 entries are
        // needed.
        setCurrentItemTextColor(createTextColorList(sysColorArray[1], sysColorArray[7]));
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        // The normal text color comes from the rom resource; the selected color is the theme main
        // color when the dynamic color type is 1 or more, and the selectedTextColor field
        // otherwise.
        int startSelectColor = ViewFinder.isVosRom(getRomversion()) ? R.color.torviria_bottomnavigationview_item_normal_text_color_vos5_0 : R.color.torviria_bottomnavigationview_item_normal_text_color_rom13;
        int endSelectColor = ViewFinder.getColor(romContext, startSelectColor);
        DynamicColorUtils.refresh();
        int checkColor;
        if (DynamicColorUtils.colorType >= 1) {
            DynamicColorUtils.refresh();
            checkColor = DynamicColorUtils.themeMainColor;
        } else {
            checkColor = selectedTextColor;
        }
        setCurrentItemTextColor(createTextColorList(checkColor, endSelectColor));
    }

    @Override
    public final void setViewDefaultColor() {
        // A zero in selectedTextColor or normalTextColor means no color was set, so the rom
        // resource for vos or other roms is used instead.
        int systemTextSelected = selectedTextColor;
        int systemTextDefault = normalTextColor;
        if (systemTextDefault == 0) {
            systemTextDefault = ViewFinder.getColor(romContext, ViewFinder.isVosRom(getRomversion()) ? R.color.torviria_bottomnavigationview_item_normal_text_color_vos5_0 : R.color.torviria_bottomnavigationview_item_normal_text_color_rom13);
        }
        if (systemTextSelected == 0) {
            systemTextSelected = ViewFinder.getColor(romContext, ViewFinder.isVosRom(getRomversion()) ? R.color.torviria_bottomnavigationview_item_select_text_color_vos5_0 : R.color.torviria_bottomnavigationview_item_select_text_color_rom13);
        }
        setCurrentItemTextColor(createTextColorList(systemTextSelected, systemTextDefault));
        View line = this.dividerLine;
        int dividerColor = ViewFinder.getColor(romContext, R.color.torviria_bottomnavigationview_divider_color_rom13_5);
        PathInterpolator defaultInterpolator = ViewColorUtils.defaultInterpolator;
        if (line != null) {
            line.setBackgroundColor(dividerColor);
        }
        // The background resource is reloaded only when no blur was requested, so a blurred bar
        // keeps its transparent background.
        if (!blurRequested) {
            setBackground(ViewFinder.getDrawable(romContext, backgroundRes));
        }
    }
}
