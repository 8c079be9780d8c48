/*
 * Renders one toolbar menu item as a TextView that shows either its title or an icon, optionally
 * over a tinted background drawable chosen by the current UI mode, and takes part in the toolbar's
 * collapse animation. The constructor reads style attributes and toolbar-dependent dimensions,
 * then seeds the shared CollapsingItem with expanded and collapsed icon and text sizes.
 * setCurMenuViewUIMode switches padding, background drawable and icon bounds. onMeasure derives
 * the width from icon or text plus paddings, capped near 40% of the toolbar width, and caches
 * iconRect and uiModeBgRect, which draw() uses to paint background and icon by hand before the
 * text. Color work goes through ToolbarHelper.refreshColor and the system-color callbacks
 * implemented here, collapsingOthers rebuilds iconMatrix and bgMatrix from interpolated collapse
 * values, and lifecycle callbacks run an Animatable icon only while attached and visible.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import app.collapse.CollapsingItem;
import app.collapse.CollapsingItemHost;
import app.collapse.CollapsingTextLayout;
import app.collapse.DebugConfig;

import app.ui.theme.CompatUtils;

import app.sps.DisplayUtils;

import app.pritadex.PritaDexHelper;

import app.view.ToolbarMenuItem;

import app.symbol.IconHolder;
import app.symbol.MenuTintUtils;
import app.symbol.ToolbarHelper;

import app.util2.ReflectUtils;

import app.util.ViewFinder;

import app.grid.ResponsiveState;

import app.ui.text.LayoutUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as host of its own CollapsingItem: prepareCollapsingItem fills the item's sizes and scale
 * mode for the current UI mode, collapsingOthers turns its interpolated values into iconMatrix and
 * bgMatrix, and createLayoutInfo and refreshCollapsingLayout let the text layout follow the same
 * item. The ISystemColorRom14 callbacks below recolor text, icon and background from system
 * palettes.
 */
public class VMenuItemView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14, CollapsingItemHost {
    /**
     * Source of the title, icon resource id, tint lists, iconOnly flag and content description;
     * the icon, text and color paths below all read from it.
     */
    public final ToolbarMenuItem itemData;
    public final VToolbarInternal toolbarInternal;
    /**
     * Drawn by draw() at iconRect rather than as a compound drawable, so the drawable-state,
     * hotspot, layout-direction, verify and invalidate overrides below forward to it by hand; this
     * view is its callback while it is installed.
     */
    public Drawable icon;
    /**
     * Width of the bounds last applied by updateIconBounds; draw() skips the icon while this or
     * iconHeight is 0, and onMeasure sizes icon modes from both.
     */
    public int iconWidth;
    public int iconHeight;
    public final int minWidth;
    public final int minHeight;
    /**
     * Upper limit for setMenuCustomIconSize, the larger of the minimum width and minimum height.
     */
    public final int maxMinDimension;
    /**
     * Integer.MAX_VALUE marks that no custom size is set; hasCustomIconSize tests for exactly that
     * value.
     */
    public int customIconSize = Integer.MAX_VALUE;
    /**
     * First of three icon sizes from ToolbarHelper.getMenuItemIconSizeRes: getEffectiveIconWidth
     * uses defaultWidth for items that are not icon-only, paddedWidth for icon-only items and
     * collapsedWidth in UI modes 2 and 3; setMenuCustomIconSize also centers a custom size against
     * defaultWidth.
     */
    public final int defaultWidth;
    public final int paddedWidth;
    public final int collapsedWidth;
    /**
     * Created lazily in collapsingOthers; draw() concatenates it only while
     * collapsingItem.scaleEnabled is true and the icon is not a PritaDex drawable.
     */
    public Matrix iconMatrix = null;
    /**
     * Background counterpart of iconMatrix, also created lazily in collapsingOthers and applied by
     * draw() only while scaling is enabled.
     */
    public Matrix bgMatrix = null;
    /**
     * Icon position in view coordinates, recomputed after each measure; a zero rect outside icon
     * mode. Both draw() and the background placement read it.
     */
    public final Rect iconRect = new Rect();
    /**
     * The installed background, one of filledBg or strokeBg or null, chosen by
     * setCurMenuViewUIMode and placed by uiModeBgRect.
     */
    public Drawable uiModeBg;
    /**
     * Built once from the theme color on first need and then reused, so both background drawables
     * start from the same tint.
     */
    public ColorStateList uiModeTintList;
    /**
     * Each background drawable is built on first use and kept, so switching UI modes back and
     * forth reuses the same instance; updateUIModeBgColor retints both.
     */
    public GradientDrawable filledBg;
    public GradientDrawable strokeBg;
    public final Rect uiModeBgRect = new Rect();
    /**
     * Base padding around content, reset from the toolbar and widened or narrowed by
     * setMenuCustomIconSize; setCurMenuViewUIMode adds uiModeBgPadding on top of it when a
     * background is shown.
     */
    public final Rect menuItemPadding = new Rect();
    public final Rect uiModeBgPadding = new Rect();
    /**
     * Color resource ids rather than color values; they are resolved through the context each time
     * a tint or text color is built.
     */
    public int iconTintColor;
    public int textColor;
    public int textColorBgSolid;
    public int iconColorBgSolid;
    /**
     * Current UI mode; 0 until setCurMenuViewUIMode receives a different non-negative value. Modes
     * 2, 3, 5 and 6 get special handling in icon sizing and background scaling.
     */
    public int curUiMode = 0;
    public VToolbar toolbar;
    /**
     * When true, setTextSystemColor ignores the item's own defaultTintList and follows system
     * colors instead.
     */
    public boolean customTintFollowSystemColor;
    public final Context context;
    public final boolean colorRomFlag;
    /**
     * Night-mode bits of the configuration, compared on each configuration change to tell a
     * day/night switch from any other change.
     */
    public int configUiMode;
    public final float romVersion;
    /**
     * Shared with the collapse framework through the host methods; the constructor points its view
     * at this item and seeds its icon and text sizes.
     */
    public final CollapsingItem collapsingItem = new CollapsingItem();
    /**
     * Symbol size last pushed into a PritaDex icon, or -1 when none; reset whenever the icon is
     * removed so the next collapse step resizes a new icon.
     */
    public int lastSymbolSize = -1;
    /**
     * Inputs of updateIconAnimation: an Animatable icon runs only while isAttached is true and
     * visibility equals View.VISIBLE (0), and visibility starts as View.GONE (8). animating
     * records the last decision so start and stop happen only on a change, and animateIcon gates
     * both.
     */
    public boolean isAttached = false;
    public int visibility = 8;
    public boolean animating = false;
    public boolean animateIcon = false;

    /**
     * Order matters here: initFromAttributes calls getVToolBar, which caches the parent toolbar in
     * this.toolbar, and the later direct reads of this.toolbar depend on that cache, so the
     * internal toolbar must already sit inside a VToolbar when this runs.
     */
    public VMenuItemView(Context context, VToolbarInternal vToolbarInternal, ToolbarMenuItem itemData) {
        super(context, null, R.attr.vActionButtonStyle, 0);
        this.itemData = itemData;
        this.context = context;
        this.toolbarInternal = vToolbarInternal;
        romVersion = vToolbarInternal.getRomVersion();
        colorRomFlag = ColorRomUtils.isColorRom(context);
        int uiMode = getResources().getConfiguration().uiMode;
        // Keeps only the night-mode bits (Configuration.UI_MODE_NIGHT_MASK) so
        // onConfigurationChanged can detect day/night switches.
        this.configUiMode = (uiMode & 0x30);
        TypedArray attrs = context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        // Passed a non-null array, so initFromAttributes neither obtains nor recycles it; it is
        // recycled further down once the paddings are read.
        this.initFromAttributes(attrs, false);
        int[] menuItemSize = ToolbarHelper.getMenuItemSizeRes(context, this.toolbar);
        this.minWidth = menuItemSize[0];
        this.minHeight = menuItemSize[1];
        this.setMinWidth(this.minWidth);
        this.setMinHeight(this.minHeight);
        // Example: a minimum width of 48 and minimum height of 40 give 48, which later caps a
        // custom icon size.
        this.maxMinDimension = Math.max(this.minWidth, this.minHeight);
        int[] menuItemIconSize = ToolbarHelper.getMenuItemIconSizeRes(this.toolbar);
        this.defaultWidth = menuItemIconSize[0];
        this.paddedWidth = menuItemIconSize[1];
        this.collapsedWidth = menuItemIconSize[2];
        // Read while curUiMode is still 0; setCurMenuViewUIMode rereads it for each new mode.
        this.uiModeBgPadding.set(ToolbarHelper.getMenuUimodePadding(this.getVToolBar(), this.curUiMode));
        this.menuItemPadding.set(ToolbarHelper.getMenuItemTextPadding(this.getVToolBar()));
        attrs.recycle();
        View toolbarView = this.getVToolBar();
        Context toolbarContext = toolbarView.getContext();
        // The extra line spacing comes from a ROM13-style dimension or a vos5 dimension; the
        // multiplier stays 1.0.
        float spacingExtra = !DisplayUtils.isRom13Style(toolbarView.getContext()) ? ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_vos5_0) : ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_rom13_5);
        this.setLineSpacing(spacingExtra, 1.0F);
        this.setIncludeFontPadding(false);
        ToolbarHelper.applyTextSize(this, this.toolbar);
        ToolbarHelper.applyTypeface(this.toolbar, this);
        this.setFontLimitedLevel(ToolbarHelper.getFontLimitedLevel(this.toolbar));
        ToolbarHelper.applyTextStyle(this, this.toolbar);
        this.setVerticalScrollBarEnabled(false);
        this.collapsingItem.view = this;
        // Slot 0 holds the expanded icon size and slot 1 the collapsed size; three dimension sets
        // exist: one when not vos7, one for vos7 on device type 2, one for other vos7 devices.
        float[] iconSizeArray = {0.0F, 0.0F};
        Context getExpandedMenuItemIconSizeArray = this.toolbar.getContext();
        boolean getCollapsedMenuItemIconSizeArray = this.toolbar.getResponsiveState().deviceType == 2;
        if (!ReflectUtils.isVos7()) {
            iconSizeArray[0] = ViewFinder.getDimension(getExpandedMenuItemIconSizeArray, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0);
            iconSizeArray[1] = ViewFinder.getDimension(getExpandedMenuItemIconSizeArray, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0);
        } else if (getCollapsedMenuItemIconSizeArray) {
            iconSizeArray[0] = ViewFinder.getDimension(getExpandedMenuItemIconSizeArray, R.dimen.torviria_vtoolbar_padtablet_expanded_menuitem_icon_size_vos7_0);
            iconSizeArray[1] = ViewFinder.getDimension(getExpandedMenuItemIconSizeArray, R.dimen.torviria_vtoolbar_padtablet_collapsed_menuitem_icon_size_vos7_0);
        } else {
            iconSizeArray[0] = ViewFinder.getDimension(getExpandedMenuItemIconSizeArray, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0);
            iconSizeArray[1] = ViewFinder.getDimension(getExpandedMenuItemIconSizeArray, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0);
        }

        // Icons collapse as squares: each size is used for both width and height.
        this.collapsingItem.setExpandedIconSize(new float[]{iconSizeArray[0], iconSizeArray[0]});
        this.collapsingItem.setCollapsedIconSize(new float[]{iconSizeArray[1], iconSizeArray[1]});
        if (DisplayUtils.needsCollapsingAdjust(context) && !ColorRomUtils.isColorRom(context)) {
            ToolbarHelper.adjustCollapsingItem(this.toolbar, this.collapsingItem);
        }

        // Each list receives a minimum and a maximum text size scaled by 1.0, expanded sizes in
        // the first and collapsed sizes in the second; they become the item's expanded and
        // collapsed text-size arrays.
        ArrayList expandedMaxFontSizeList = new ArrayList();
        ArrayList collapsedMaxTextFontList = new ArrayList();
        Context getExpandedMenuItemTextSizeArray = this.toolbar.getContext();
        if (!ReflectUtils.isVos7()) {
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0), 1.0F, expandedMaxFontSizeList);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0), 1.0F, expandedMaxFontSizeList);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0), 1.0F, collapsedMaxTextFontList);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0), 1.0F, collapsedMaxTextFontList);
        } else {
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0), 1.0F, expandedMaxFontSizeList);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0), 1.0F, expandedMaxFontSizeList);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0), 1.0F, collapsedMaxTextFontList);
            kotlin.collections.unsigned.DumpText.addScaled(ViewFinder.getDimension(getExpandedMenuItemTextSizeArray, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0), 1.0F, collapsedMaxTextFontList);
        }

        float[] maxFontSizeArr = ToolbarHelper.toFloatArray(expandedMaxFontSizeList);
        float[] maxTextFontList = ToolbarHelper.toFloatArray(collapsedMaxTextFontList);
        this.collapsingItem.expandedTextSizes = maxFontSizeArr;
        this.collapsingItem.collapsedTextSizes = maxTextFontList;
        // Starts with scale mode 1; prepareCollapsingItem switches to 4 whenever no UI-mode
        // background is shown.
        this.collapsingItem.scaleMode = 1;
        ThemeVersionUtils.setVersionTag(this, true, "6.1.0.7");
        // Turns off framework state saving for this view, so text and state are rebuilt from
        // itemData instead of restored.
        this.setSaveEnabled(false);
        // First color pass, run after all sizes and the toolbar reference are in place.
        ToolbarHelper.refreshColor(context, this.getVToolBar(), this);
        ReflectUtils.setViewStyle(0, this);
    }

    /**
     * Shared by the constructor and later refreshes. When attrs is null it obtains the style
     * attributes itself and recycles them at the end; an array passed in is left for the caller to
     * recycle. forceRefresh reapplies colors after the resource ids change.
     */
    public final void initFromAttributes(TypedArray attrs, boolean forceRefresh) {
        boolean flag = attrs == null;
        if (flag) {
            attrs = this.context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        }

        // The tint attribute falls back to the ROM13.5 icon color, ToolbarHelper may then replace
        // it for this toolbar, and ColorRomUtils may swap in a color-ROM resource when
        // colorRomFlag is set.
        int iconColor = attrs.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        iconColor = ToolbarHelper.getIconColorRes(this.getVToolBar(), iconColor);
        this.iconTintColor = ColorRomUtils.getRomColorRes(this.context, iconColor, this.colorRomFlag, "window_Title_Color_light", "color", "vivo");
        VToolbar toolbar = this.getVToolBar();
        // Starts from the attribute or its default; the branch below may replace it according to
        // display style and toolbar theme.
        int forceReturn1 = attrs.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        if (!DisplayUtils.isRom13Style(toolbar.getContext())) {
            // The theme checks here leave the color unchanged.
            if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle
                    && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar
                    && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle_NoNight
                    && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_WhiteStyle) {
                toolbar.getVToolbarCurThemeResId();
            }
            forceReturn1 = ToolbarHelper.getTextColorRes(toolbar, forceReturn1);
        } else {
            // Under ROM13 style the theme picks the text color resource: BlackStyle and the plain
            // theme keep the ROM13.5 color, BlackStyle_NoNight, WhiteStyle and WhiteStyle_NoNight
            // each get their own, and any other theme keeps the value read from attributes.
            forceReturn1 = toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle ? R.color.torviria_vtoolbar_menu_text_color_rom13_5 : (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar ? R.color.torviria_vtoolbar_menu_text_color_rom13_5 : (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight ? R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 : (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle ? R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0 : (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight ? R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 : forceReturn1))));
        }
        this.textColor = forceReturn1;
        // Both solid-background colors default to the same resource when the style does not set
        // them.
        this.textColorBgSolid = attrs.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        this.iconColorBgSolid = attrs.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (flag) {
            attrs.recycle();
        }
        if (forceRefresh) {
            ToolbarHelper.refreshColor(this.context, this.getVToolBar(), this);
        }
    }

    /**
     * Reapplies colors without rereading attributes.
     */
    public final void refreshTint() {
        ToolbarHelper.refreshColor(this.context, this.getVToolBar(), this);
    }

    /**
     * Chooses a path by MenuTintUtils' tint flag for the icon resource: with no flag it reloads
     * the icon from its resource, but only when the item has no explicit tint list and the id is
     * valid; with a flag it tints the item's icon instead.
     */
    public final void updateIcon() {
        if (this.itemData != null) {
            boolean hasTint = this.itemData != null && MenuTintUtils.getIconTintFlag(this.context, this.itemData.iconResId, this.romVersion) != 0;
            if (!hasTint) {
                if (this.itemData.iconTintList == null && ViewFinder.isValidResourceId(this.itemData.iconResId)) {
                    this.setIcon(IconHolder.getInstance().loadIcon(this.context, this.itemData.iconResId));
                }
            } else {
                ColorStateList iconTintList = this.itemData.iconTintList;
                if (iconTintList == null) {
                    // Tint fallback order when the item gives none: the theme color in theme-icon
                    // mode, iconColorBgSolid in solid-background mode, otherwise iconTintColor.
                    iconTintList = ToolbarHelper.isThemeIconMode(this.curUiMode) ? ViewColorUtils.toColorStateList(ToolbarHelper.getThemeColor(this.context, this.colorRomFlag)) : (ToolbarHelper.isSolidBgMode(this.curUiMode) ? ViewColorUtils.getColorStateList(this.context, this.iconColorBgSolid) : ViewColorUtils.getColorStateList(this.context, this.iconTintColor));
                }
                this.applyIconTint(iconTintList, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Tints itemData's icon, which is not necessarily the drawable held in this.icon; returns
     * quietly when the item has no icon.
     */
    public final void applyIconTint(ColorStateList iconTintList, PorterDuff.Mode mode) {
        Drawable icon = this.itemData.getIcon();
        if (icon == null) {
            return;
        }
        if (DisplayUtils.isRom13Style(this.getContext()) && this.itemData.itemId == 3873) {
            ViewColorUtils.updateStateColor(android.R.attr.state_pressed, iconTintList);
        }
        // PritaDex drawables take color through the helper and need invalidateSelf to redraw, and
        // a null list leaves them untouched; every other drawable goes to tintDrawable with the
        // list and mode as given.
        if (IconHolder.isPritaDexDrawable(icon)) {
            if (iconTintList != null) {
                PritaDexHelper.getInstance().setSymbolColor(icon, 0, iconTintList);
                icon.invalidateSelf();
            }
        } else {
            ViewColorUtils.tintDrawable(icon, iconTintList, mode);
        }
        PathInterpolator interpolator = ViewColorUtils.PATH_INTERPOLATOR;

        // When the icon's state array differs from the view's, refreshDrawableState brings them
        // back in line so a stateful tint shows the color for the current state.
        if (!Arrays.equals(icon.getState(), this.getDrawableState())) {
            refreshDrawableState();
        }
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Rebuilds text, description and colors. Text shows only for an item with a nonempty title and
     * no icon; the description is the item's own when set, otherwise the title only while the text
     * is hidden. Example: an icon item titled "Search" gets no text and description "Search"; a
     * text item titled "Done" gets text "Done" and a null description.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CharSequence title = this.itemData.getTitle();
        boolean b = !TextUtils.isEmpty(title);
        b = b & (this.itemData.getIcon() == null);
        this.setText(b ? title : null);
        CharSequence contentDescription = this.itemData.contentDescription;
        if (TextUtils.isEmpty(contentDescription)) {
            this.setContentDescription(b ? null : this.itemData.getTitle());
        } else {
            this.setContentDescription(contentDescription);
        }

        // A day/night switch refreshes colors only when there is no toolbar or the toolbar follows
        // configuration changes; any other configuration change refreshes them directly.
        int uiMode = newConfig.uiMode & 0x30;
        if (this.configUiMode != uiMode) {
            this.configUiMode = uiMode;
            boolean isNightModeFollowwConfigurationChange = this.getVToolBar() == null || this.getVToolBar().isNightModeFollowwConfigurationChange();
            if (isNightModeFollowwConfigurationChange) {
                ToolbarHelper.refreshColor(this.context, this.getVToolBar(), this);
            }
        } else {
            ToolbarHelper.refreshColor(this.context, this.getVToolBar(), this);
        }
        // Same collapse-size adjustment as in the constructor, rerun because dimensions may change
        // with the configuration.
        if (DisplayUtils.needsCollapsingAdjust(this.context) && !ColorRomUtils.isColorRom(this.context)) {
            ToolbarHelper.adjustCollapsingItem(this.getVToolBar(), this.collapsingItem);
        }
    }

    /**
     * Width comes from content rather than the incoming spec: icon or text width plus item
     * padding, plus background padding when a UI-mode background is shown, then capped near 40% of
     * the toolbar width. Height is the incoming spec size. Icon and background rects are
     * recomputed from the new measured size afterwards.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The limited sizes are computed but not applied.
        if (widthMode == Integer.MIN_VALUE) {
            Math.min(widthSize, this.minWidth);
        }

        if (heightMode == Integer.MIN_VALUE) {
            Math.min(heightSize, this.minHeight);
        }

        // Example in icon mode with a background: an icon 24 wide, background padding 6 + 6 and
        // item padding 12 + 12 give expandW 60; without the background it would be 48.
        int[] matrixIconSizeWH = this.getMatrixIconSizeWH();
        int expandW = 0;
        if (ToolbarHelper.hasUIModeBg(this.curUiMode)) {
            if (ToolbarHelper.isIconMode(this.curUiMode, true)) {
                expandW = this.uiModeBgPadding.left + this.uiModeBgPadding.right + matrixIconSizeWH[0] + this.menuItemPadding.left + this.menuItemPadding.right;
            } else {
                expandW = this.measureTextWidth(this.getLayout()) + this.uiModeBgPadding.left + this.uiModeBgPadding.right + this.menuItemPadding.left + this.menuItemPadding.right;
            }
        } else {
            expandW = ToolbarHelper.isIconMode(this.curUiMode, true) ? matrixIconSizeWH[0] + this.menuItemPadding.left + this.menuItemPadding.right : this.measureTextWidth(this.getLayout()) + this.menuItemPadding.left + this.menuItemPadding.right;
        }
        // An AT_MOST spec of exactly expandW makes resolveSizeAndState return expandW, since the
        // width below never exceeds it, so the parent's width limit does not apply here.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(expandW, Integer.MIN_VALUE);
        // Before the first layout the toolbar width is 0, so its measured width is tried next.
        int toolBarWidth = this.toolbar.getWidth();
        int measuredWidth = this.toolbar.getMeasuredWidth();
        if (toolBarWidth <= 0) {
            toolBarWidth = measuredWidth;
        }

        // With no toolbar width at all, the maximum width is just the content width.
        if (toolBarWidth <= 0) {
            ViewColorUtils.setMaxWidth(expandW, this);
        } else {
            // Example: a 1000 px toolbar gives a 400 px cap.
            int maxWidth = Math.round(toolBarWidth * 0.4F);
            if (this.getText() != null) {
                String text = this.getText().toString();
                int length = text.length();
                // mp is a one-character allowance: the larger of the last character's width and
                // the average character width. The last character is measured only for texts
                // longer than one character.
                int width = length > 1 ? (int) this.getPaint().measureText(text, length - 1, length) : 0;
                int mp = Math.max(width, (int) (this.getPaint().measureText(text) / text.length()));
                // If content exceeds the cap by less than one character, the cap grows to fit
                // instead of cutting off that character. Example: cap 400, expandW 420, mp 30: the
                // excess 20 is below 30, so maxWidth becomes 420; with expandW 450 the excess 50
                // is too large and the width stays 400.
                boolean available = maxWidth < expandW && expandW - maxWidth < mp;
                if (available) {
                    maxWidth = expandW;
                }
            }
            ViewColorUtils.setMaxWidth(maxWidth, this);
            expandW = Math.min(expandW, maxWidth);
        }
        this.setMeasuredDimension(View.resolveSizeAndState(expandW, widthMeasureSpec, 0), View.resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        // Runs after setMeasuredDimension because both rects read the measured size; the
        // background rect in icon mode also reads iconRect, so the icon rect has to be computed
        // first.
        this.getIcon_canvasRect();
        this.getUIModeBg_canvasRect();
        refreshCollapsingLayout(this);
    }

    /**
     * Centers the icon in the measured box. Example: a 48x48 view with a 24x24 icon gives
     * (12,12,36,36); an odd leftover rounds down on the left and top.
     */
    private void getIcon_canvasRect() {
        if (ToolbarHelper.isIconMode(this.curUiMode, true)) {
            int measuredWidth = this.getMeasuredWidth();
            int measuredHeight = this.getMeasuredHeight();
            int intrinsicWidth = this.iconWidth;
            int intrinsicHeight = this.iconHeight;
            int leftOffset = (measuredWidth - intrinsicWidth) / 2;
            int topOffset = (measuredHeight - intrinsicHeight) / 2;
            this.iconRect.set(leftOffset, topOffset, intrinsicWidth + leftOffset, intrinsicHeight + topOffset);
        } else {
            this.iconRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Unscaled icon bounds size; collapse scaling lives in iconMatrix and is not included.
     */
    private int[] getMatrixIconSizeWH() {
        return new int[]{this.iconWidth, this.iconHeight};
    }

    /**
     * Sizes uiModeBg and places uiModeBgRect, relying on setCurMenuViewUIMode having installed a
     * background for the mode. In text mode the width is the measured width minus item padding,
     * the height is the text layout height plus vertical background padding, and it sits at the
     * left item padding, centered on the text. In icon mode it wraps the icon plus background
     * padding. Example: iconRect (12,12,36,36) with padding 6 gives (6,6,42,42).
     */
    private void getUIModeBg_canvasRect() {
        if (ToolbarHelper.hasUIModeBg(this.curUiMode)) {
            int measuredWidth = this.getMeasuredWidth();
            int measuredHeight = this.getMeasuredHeight();
            int leftOffset;
            int topOffset;
            int intrinsicWidth;
            int intrinsicHeight;
            if (!ToolbarHelper.isIconMode(this.curUiMode, true)) {
                Rect intrinsicWidthAndHeight = new Rect();
                intrinsicWidth = measuredWidth - this.menuItemPadding.left - this.menuItemPadding.right;
                intrinsicHeight = this.getLayout().getHeight() + this.uiModeBgPadding.top + this.uiModeBgPadding.bottom;
                intrinsicWidthAndHeight.set(0, 0, intrinsicWidth, intrinsicHeight);
                this.uiModeBg.setBounds(intrinsicWidthAndHeight);
                leftOffset = this.menuItemPadding.left;
                topOffset = (measuredHeight - this.getLayout().getHeight()) / 2 - this.uiModeBgPadding.top;
            } else {
                Rect bgBounds = new Rect();
                intrinsicWidth = this.iconWidth + this.uiModeBgPadding.left + this.uiModeBgPadding.right;
                intrinsicHeight = this.iconHeight + this.uiModeBgPadding.top + this.uiModeBgPadding.bottom;
                bgBounds.set(0, 0, intrinsicWidth, intrinsicHeight);
                this.uiModeBg.setBounds(bgBounds);
                leftOffset = this.iconRect.left - this.uiModeBgPadding.left;
                topOffset = this.iconRect.top - this.uiModeBgPadding.top;
            }
            this.uiModeBgRect.set(leftOffset, topOffset, leftOffset + intrinsicWidth, topOffset + intrinsicHeight);
        } else {
            this.uiModeBgRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Paints background, then icon, then text through super.draw, so the text lies on top. Adding
     * scrollX cancels the view's scroll offset so background and icon stay in place while marquee
     * text scrolls. Each block restores to its save count so its translation and matrix do not
     * carry into the next drawing.
     */
    @Override
    public final void draw(Canvas canvas) {
        ReflectUtils.prepareCanvas(canvas);
        int scrollX = this.getScrollX();
        if (this.uiModeBg != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int translate = this.uiModeBgRect.left + scrollX;
            int translateY = this.uiModeBgRect.top;
            canvas.translate((float) translate, (float) translateY);
            if (this.bgMatrix != null && this.collapsingItem.scaleEnabled) {
                canvas.concat(this.bgMatrix);
            }

            this.uiModeBg.draw(canvas);
            canvas.translate((float) (-translate), (float) (-translateY));
            canvas.restoreToCount(saveCount);
        }

        if (this.icon != null && this.iconWidth != 0 && this.iconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int translateX = scrollX + this.iconRect.left;
            int translateY = this.iconRect.top;
            canvas.translate((float) translateX, (float) translateY);
            // PritaDex icons are not matrix-scaled; their bounds are recentered on the current
            // center at the drawable's own size, which collapsingOthers changes through the symbol
            // size. Example: bounds (0,0,24,24) with a 20x20 size become (2,2,22,22).
            if (IconHolder.isPritaDexDrawable(this.icon)) {
                Rect bounds = this.icon.getBounds();
                int[] drawableSize = ToolbarHelper.getDrawableSize(this.icon);
                bounds.left = bounds.centerX() - drawableSize[0] / 2;
                bounds.top = bounds.centerY() - drawableSize[1] / 2;
                bounds.right = bounds.left + drawableSize[0];
                bounds.bottom = bounds.top + drawableSize[1];
                this.icon.setBounds(bounds);
            } else if (this.iconMatrix != null && this.collapsingItem.scaleEnabled) {
                canvas.concat(this.iconMatrix);
            }

            this.icon.draw(canvas);
            canvas.translate((float) (-translateX), (float) (-translateY));
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    /**
     * The hand-drawn drawables are unknown to TextView, so their state is forwarded here,
     * invalidating only when setState reports a visible change; the hotspot, layout-direction and
     * jump-to-state overrides below follow the same pattern.
     */
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.icon != null && this.icon.isStateful() && this.icon.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.icon);
        }

        if (this.uiModeBg != null && this.uiModeBg.isStateful() && this.uiModeBg.setState(this.getDrawableState())) {
            this.invalidateDrawable(this.uiModeBg);
        }

    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.icon != null) {
            this.icon.setHotspot(x, y);
        }

        if (this.uiModeBg != null) {
            this.uiModeBg.setHotspot(x, y);
        }

    }

    /**
     * Redraws when the icon or background asks for it; each is mutated first so state changes do
     * not reach other users of the same constant state, then brought to the view's drawable state.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        Drawable current = this.icon;
        if (drawable == current) {
            if (current != null && (this.icon = current.mutate()).isStateful()) {
                this.icon.setState(this.getDrawableState());
            }
            this.invalidate();
        }
        Drawable currentBg = this.uiModeBg;
        if (drawable == currentBg) {
            if (currentBg != null && (this.uiModeBg = currentBg.mutate()).isStateful()) {
                this.uiModeBg.setState(this.getDrawableState());
            }
            this.invalidate();
        }
    }

    /**
     * Accepts icon and background as this view's drawables so their invalidation and scheduling
     * callbacks are honored.
     */
    @Override
    public final boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        if (!verified && this.icon != null && who == this.icon) {
            verified = true;
        }

        if (!verified && this.uiModeBg != null && who == this.uiModeBg) {
            verified = true;
        }

        return verified;
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (this.icon != null) {
            this.icon.setLayoutDirection(layoutDirection);
        }

        if (this.uiModeBg != null) {
            this.uiModeBg.setLayoutDirection(layoutDirection);
        }

    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.icon != null) {
            this.icon.jumpToCurrentState();
        }

        if (this.uiModeBg != null) {
            this.uiModeBg.jumpToCurrentState();
        }

    }

    /**
     * Ignores a repeated mode and any negative value. Otherwise, in order: sets padding
     * (background padding is added when the mode shows a background, e.g. 12 item plus 6
     * background gives 18 per side), installs filledBg, strokeBg or no background, resizes the
     * icon in icon modes, reloads the background padding for the new mode and refreshes colors.
     */
    public void setCurMenuViewUIMode(int curUIMode) {
        if (this.curUiMode != curUIMode && curUIMode > -1) {
            this.curUiMode = curUIMode;
            if (ToolbarHelper.hasUIModeBg(this.curUiMode)) {
                if (this.uiModeTintList == null) {
                    this.uiModeTintList = ViewColorUtils.toColorStateList(ToolbarHelper.getThemeColor(this.context, this.colorRomFlag));
                }

                ViewColorUtils.setPadding(this, this.menuItemPadding.left + this.uiModeBgPadding.left, this.menuItemPadding.top + this.uiModeBgPadding.top, this.menuItemPadding.right + this.uiModeBgPadding.right, this.menuItemPadding.bottom + this.uiModeBgPadding.bottom);
            } else {
                ViewColorUtils.setPadding(this, this.menuItemPadding.left, this.menuItemPadding.top, this.menuItemPadding.right, this.menuItemPadding.bottom);
            }

            if (ToolbarHelper.isThemeBgMode(this.curUiMode)) {
                if (this.filledBg == null) {
                    // Built lazily with uiModeTintList and kept for later switches back to this
                    // mode.
                    this.filledBg = ToolbarHelper.createUIModeBg(this.context, this.curUiMode, this.uiModeTintList);
                }

                this.setUIModeBackground(this.filledBg);
            } else if (ToolbarHelper.isSolidBgMode(this.curUiMode)) {
                if (this.strokeBg == null) {
                    this.strokeBg = ToolbarHelper.createUIModeBg(this.context, this.curUiMode, this.uiModeTintList);
                }

                this.setUIModeBackground(this.strokeBg);
            } else {
                this.setUIModeBackground(null);
            }

            if (this.icon != null && ToolbarHelper.isIconMode(this.curUiMode, true)) {
                this.updateIconBounds(this.icon);
            }
            this.uiModeBgPadding.set(ToolbarHelper.getMenuUimodePadding(this.getVToolBar(), this.curUiMode));
            ToolbarHelper.refreshColor(this.context, this.getVToolBar(), this);
        }

    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Priority: a custom size first; otherwise, in modes other than 2 and 3, the rounded expanded
     * collapse size when scaling is on, else paddedWidth or defaultWidth by iconOnly; modes 2 and
     * 3 use collapsedWidth.
     */
    public final int getEffectiveIconWidth(boolean iconOnly) {
        int width;
        if (this.hasCustomIconSize()) {
            width = this.customIconSize;
        } else if (this.curUiMode != 3 && this.curUiMode != 2) {
            width = this.collapsingItem.scaleEnabled ? Math.round(this.collapsingItem.expandedIconSize[0]) : (iconOnly ? this.paddedWidth : this.defaultWidth);
        } else {
            width = this.collapsedWidth;
        }

        return width;
    }

    /**
     * Returns true when nothing needed doing: the same icon already has the target size and
     * bounds, or a null icon was passed, which also removes the current one. Returns false after
     * applying new bounds to a different or resized icon, and setIcon then installs it. Square
     * icons get a newSize square.
     */
    public final boolean updateIconBounds(Drawable icon) {
        int[] oldWH = ToolbarHelper.getDrawableSize(icon);
        int[] realWH = ToolbarHelper.getDrawableSize(icon);
        int newSize = this.getEffectiveIconWidth(this.itemData.iconOnly);
        Rect rect = new Rect(0, 0, newSize, newSize);
        // Non-square icons are scaled twice, first the width to newSize and then the height to
        // newSize, so the height ends at newSize with the width in proportion. Example with
        // newSize 24: 48x24 goes to 24x12 and then 48x24; 24x48 keeps its width, then becomes
        // 12x24. Non-positive sizes are treated as a newSize square, and PritaDex icons keep the
        // newSize square.
        boolean b = realWH[0] != realWH[1];
        if (b) {
            float ratio;
            if (realWH[0] <= 0 || realWH[1] <= 0) {
                realWH[0] = newSize;
                realWH[1] = newSize;
            }

            if (!IconHolder.isPritaDexDrawable(icon)) {
                if (realWH[0] != newSize || this.hasCustomIconSize()) {
                    ratio = (float) newSize / (float) realWH[0];
                    realWH[0] = newSize;
                    realWH[1] = (int) ((float) realWH[1] * ratio);
                }

                if (realWH[1] != newSize || this.hasCustomIconSize()) {
                    ratio = (float) newSize / (float) realWH[1];
                    realWH[1] = newSize;
                    realWH[0] = (int) ((float) realWH[0] * ratio);
                }

                rect.set(0, 0, realWH[0], realWH[1]);
            }
        }

        int[] iconWH = ToolbarHelper.getDrawableSize(this.icon);
        int icon_w = iconWH[0];
        int icon_h = iconWH[1];
        Rect icon_rect = ToolbarHelper.getDrawableBounds(this.icon);
        int w = oldWH[0];
        int h = oldWH[1];
        // Compares against the installed icon: the same drawable with the same intrinsic size and
        // the same bounds counts as no change.
        if (icon == this.icon && w == icon_w && h == icon_h && rect.equals(icon_rect)) {
            return true;
        } else if (icon == null) {
            if (this.icon != null) {
                this.icon.setCallback(null);
                this.icon = null;
                this.lastSymbolSize = -1;
            }

            this.invalidate();
            return true;
        } else {
            icon.setBounds(rect);
            this.iconWidth = rect.width();
            this.iconHeight = rect.height();
            return false;
        }
    }

    public final boolean hasCustomIconSize() {
        return this.customIconSize != Integer.MAX_VALUE;
    }

    /**
     * Starts or stops an Animatable icon only when the run decision changes, so repeated
     * visibility callbacks do nothing extra; the decision is synchronized on this view.
     */
    public final void updateIconAnimation() {
        boolean run = this.isAttached && this.visibility == 0;
        synchronized (this) {
            if (this.animating != run) {
                this.animating = run;
                if (this.animateIcon) {
                    Drawable drawable = this.icon;
                    if (drawable instanceof Animatable) {
                        Animatable animatable = (Animatable) drawable;
                        if (run) {
                            if (!animatable.isRunning()) {
                                animatable.start();
                            }
                        } else if (animatable.isRunning()) {
                            animatable.stop();
                        }
                    }
                }
            }

        }
    }

    /**
     * Clears animateIcon first so later lifecycle callbacks do not restart the icon, then stops it
     * if running.
     */
    public final void stopIconAnimation() {
        this.animateIcon = false;
        Drawable drawable = this.icon;
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (!animatable.isRunning()) {
            return;
        }
        animatable.stop();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
        this.updateIconAnimation();
    }

    /**
     * onVisibilityChanged, setVisibility and onWindowVisibilityChanged all write the same field,
     * and changedView may be an ancestor, so the animation decision follows whichever reported
     * last. When visible, the icon is refreshed and, outside vos7, both backgrounds take the
     * DynamicColorUtils corner radius when it differs.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
        this.updateIconAnimation();
        if (visibility == VISIBLE) {
            IconHolder.refreshIcon(this.icon);
        }
        if (this.visibility == View.VISIBLE) {
            if (!ReflectUtils.isVos7()) {
                int bgRadius = DynamicColorUtils.getCornerRadius(context, 100, true, 3);
                if (filledBg != null && filledBg.getCornerRadius() != bgRadius) {
                    filledBg.setCornerRadius(bgRadius);
                }
                if (strokeBg != null && strokeBg.getCornerRadius() != bgRadius) {
                    strokeBg.setCornerRadius(bgRadius);
                }
            }
        }
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        this.updateIconAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        this.updateIconAnimation();
    }

    /**
     * Passes visibility to the icon without restarting its animation (restart is false).
     */
    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.updateIconAnimation();
        if (this.icon != null) {
            this.icon.setVisible(isVisible, false);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
        this.updateIconAnimation();
    }

    /**
     * Asks for the default focus highlight only if the superclass, called reflectively with TRUE
     * as fallback, asks for it and neither the icon nor the background is stateful with a focused
     * state of its own.
     */
    @Override
    public final boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable frame) {
        boolean checkIcon = this.icon == null || !this.icon.isStateful();
        boolean checkUiModeBg = this.uiModeBg == null || !this.uiModeBg.isStateful();
        boolean lackFocusStateIcon = checkIcon || !this.icon.hasFocusStateSpecified();
        boolean lackFocusStateUIModeBg = checkUiModeBg || !this.uiModeBg.hasFocusStateSpecified();
        boolean invokeSuperIsFocusHighlightNeeded = (Boolean) ReflectUtils.invokeSuperMethod(this, "isDefaultFocusHighlightNeeded", new Class[]{Drawable.class, Drawable.class}, new Object[]{background, frame}, Boolean.TRUE);
        kotlin.collections.unsigned.DumpText.logTagged("VMenuItemView", new StringBuilder("invokeSuperIsFocusHighlightNeeded() isFocusHighlightNeeded: ").append(invokeSuperIsFocusHighlightNeeded).append(" lackFocusStateIcon: ").append(lackFocusStateIcon).append(" lackFocusStateUIModeBg: "), lackFocusStateUIModeBg);
        return invokeSuperIsFocusHighlightNeeded && lackFocusStateIcon && lackFocusStateUIModeBg;
    }

    public ToolbarMenuItem getItemData() {
        return this.itemData;
    }

    /**
     * Reported to accessibility services as a Button.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * Nothing happens when updateIconBounds reports no change or a null icon. Otherwise the old
     * icon is detached, the new one gets this view as callback, takes layout direction and
     * visibility, is mutated and given the current state, and layout is requested because icon
     * size feeds onMeasure.
     */
    public void setIcon(Drawable icon) {
        boolean isOldIcon = this.updateIconBounds(icon);
        if (isOldIcon) {
            return;
        }
        if (this.icon != null) {
            this.icon.setCallback(null);
            this.icon = null;
            this.lastSymbolSize = -1;
        }

        this.icon = icon;
        icon.setCallback(this);
        icon.setLayoutDirection(this.getLayoutDirection());
        // Visible only when attached, the window is visible (0) and the view is shown in the
        // hierarchy.
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == 0 && this.isShown();
        icon.setVisible(visible, true);
        Drawable current = this.icon;
        if (current != null) {
            this.icon = current.mutate();
            if (this.icon.isStateful()) {
                this.icon.setState(this.getDrawableState());
            }

        }
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Reapplies colors at once so the new choice shows without waiting for another refresh.
     */
    public void setCustomMenuTintFolllowSystemColor(boolean tintFolllowSystemColor) {
        this.customTintFollowSystemColor = tintFolllowSystemColor;
        ToolbarHelper.refreshColor(this.context, this.getVToolBar(), this);
    }

    /**
     * Same install pattern as setIcon: detach the old drawable, attach the new one as callback and
     * match direction, visibility and state; passing the installed drawable again does nothing.
     */
    public void setUIModeBackground(Drawable background) {
        if (this.uiModeBg != background) {
            if (background == null) {
                if (this.uiModeBg != null) {
                    this.uiModeBg.setCallback(null);
                    this.uiModeBg = null;
                }
                this.invalidate();
            } else {
                if (this.uiModeBg != null) {
                    this.uiModeBg.setCallback(null);
                    this.uiModeBg = null;
                }
                this.uiModeBg = background;
                background.setCallback(this);
                background.setLayoutDirection(this.getLayoutDirection());
                boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == 0 && this.isShown();
                background.setVisible(visible, true);
                Drawable current = this.uiModeBg;
                if (current != null) {
                    this.uiModeBg = current.mutate();
                    if (this.uiModeBg.isStateful()) {
                        this.uiModeBg.setState(this.getDrawableState());
                    }
                }
                this.requestLayout();
                this.invalidate();
            }
        }
    }

    /**
     * Without a UI-mode background it clears the view background; otherwise both the stroke and
     * filled backgrounds are passed to tintUIModeBg with one list built from color and
     * tempBgSolidColor.
     */
    public final void updateUIModeBgColor(int color, int tempBgSolidColor) {
        if (!ToolbarHelper.hasUIModeBg(this.curUiMode)) {
            PathInterpolator interpolator = ViewColorUtils.PATH_INTERPOLATOR;
            this.setBackground(null);
            return;
        }

        ColorStateList colorStateList = ToolbarHelper.createColorStateList(color, tempBgSolidColor);
        ToolbarHelper.tintUIModeBg(this.context, this.strokeBg, this.curUiMode, colorStateList);
        ToolbarHelper.tintUIModeBg(this.context, this.filledBg, this.curUiMode, colorStateList);
    }

    /**
     * Resets colors with zero palette values and logs them; the night variant below passes -1 as
     * the last argument instead and logs nothing.
     */
    @Override
    public final void setMyDynamicColor() {
        boolean enabled = DynamicColorUtils.enabled;
        this.setIconSystemColor(0, 0, 0);
        this.setTextSystemColor(0, 0, 0);
        this.updateUIModeBgColor(0, 0);
        String sb = "neutral_N10  = " + Integer.toHexString(0) + ";primary_N40  = " + Integer.toHexString(0) + ";";
        LogUtils.log("VMenuItemView", "setMyDynamicColor: sb = " + sb);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean enabled = DynamicColorUtils.enabled;
        this.setIconSystemColor(0, 0, -1);
        this.setTextSystemColor(0, 0, -1);
        this.updateUIModeBgColor(0, -1);
    }

    /**
     * Returns without change when DynamicColorUtils has no system color (0).
     */
    @Override
    public void setSystemColorRom13AndLess(float goldenSearchAcc) {
        DynamicColorUtils.refreshSystemColor();
        int color = DynamicColorUtils.systemColor;
        if (color == 0) {
            return;
        }
        this.setIconSystemColor(color, 0, 0);
        this.setTextSystemColor(color, 0, 0);
        this.updateUIModeBgColor(color, 0);
    }

    /**
     * Uses entry 2 of the palette; a 0 or missing entry leaves colors unchanged.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colorArray) {
        int neutral_N10 = CompatUtils.getIntOrDefault(colorArray, 2, 0);
        if (neutral_N10 == 0) {
            return;
        }
        this.setIconSystemColor(neutral_N10, 0, 0);
        this.setTextSystemColor(neutral_N10, 0, 0);
        this.updateUIModeBgColor(neutral_N10, 0);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colorArray) {
        int neutral_N10 = 0;
        int primary_N40 = 0;

        // With a night palette, entries 1 and 5 are used; otherwise entry 2 is converted to its
        // night form. A zero neutral color leaves colors unchanged.
        if (DynamicColorUtils.hasNightColors(colorArray)) {
            neutral_N10 = CompatUtils.getIntOrDefault(colorArray, 1, 0);
            primary_N40 = CompatUtils.getIntOrDefault(colorArray, 5, 0);
        } else {
            neutral_N10 = DynamicColorUtils.toNightColor(CompatUtils.getIntOrDefault(colorArray, 2, 0));
        }

        if (neutral_N10 == 0) {
            return;
        }

        // primary_N40 reaches both icon and text as their solid-background color; 0 there makes
        // both fall back to their solid-background resource colors.
        int bgSolidTempColor = primary_N40 != 0 ? primary_N40 : 0;
        this.setIconSystemColor(neutral_N10, bgSolidTempColor, 0);
        this.setTextSystemColor(neutral_N10, primary_N40 == 0 ? 0 : primary_N40, 0);
        this.updateUIModeBgColor(neutral_N10, 0);
    }

    /**
     * Restores resource-based colors: the icon through updateIcon, the text from the item's
     * defaultTintList or else by mode, which is the theme color with a theme background,
     * textColorBgSolid with a solid background, and the rule below with no background. Then the
     * view background is cleared or the active background retinted.
     */
    @Override
    public final void setViewDefaultColor() {
        this.updateIcon();
        if (this.itemData != null) {
            ColorStateList textColors = this.itemData.defaultTintList;
            if (textColors != null) {
                ViewColorUtils.setTextColor(this, textColors);
            } else {
                if (ToolbarHelper.isThemeBgMode(this.curUiMode)) {
                    textColors = ViewColorUtils.toColorStateList(ToolbarHelper.getThemeColor(this.context, this.colorRomFlag));
                } else if (ToolbarHelper.isSolidBgMode(this.curUiMode)) {
                    textColors = ViewColorUtils.toColorStateList(ViewFinder.getColor(this.context, this.textColorBgSolid));
                } else if (!ToolbarHelper.hasUIModeBg(this.curUiMode)) {
                    ResponsiveState responsiveState = this.toolbarInternal.responsiveState;
                    int color;
                    if (!this.colorRomFlag) {
                        // Outside a color ROM: with no responsive state, textColor; with one, the
                        // theme color for device type 2, follow-system mode or ROM 14 and up, else
                        // textColor. On a color ROM: the named system title color resource.
                        color = responsiveState == null ? ViewFinder.getColor(this.context, this.textColor) : (responsiveState.deviceType == 2 || ViewFinder.isFollowSystemColor() || this.romVersion >= 14.0F ? ToolbarHelper.getThemeColor(this.context, this.colorRomFlag) : ViewFinder.getColor(this.context, this.textColor));
                    } else {
                        int window_Title_Color_light = ColorRomUtils.getIdentifier(this.context, "window_Title_Color_light", "color", "vivo");
                        int windowTitleColor = ColorRomUtils.resolveColorRes(this.context, window_Title_Color_light, true, "title_btn_text_defualt_normal_light");
                        color = ViewFinder.getColor(this.context, windowTitleColor);
                    }
                    textColors = ViewColorUtils.toColorStateList(color);
                }

                ViewColorUtils.setTextColor(this, textColors);
            }
        }

        if (!ToolbarHelper.hasUIModeBg(this.curUiMode)) {
            PathInterpolator interpolator = ViewColorUtils.PATH_INTERPOLATOR;
            this.setBackground(null);
        } else {
            if (this.uiModeTintList == null) {
                this.uiModeTintList = ViewColorUtils.toColorStateList(ToolbarHelper.getThemeColor(this.context, this.colorRomFlag));
            }

            if (ToolbarHelper.isThemeBgMode(this.curUiMode)) {
                ToolbarHelper.tintUIModeBg(this.context, this.filledBg, this.curUiMode, this.uiModeTintList);
            } else if (ToolbarHelper.isSolidBgMode(this.curUiMode)) {
                ToolbarHelper.tintUIModeBg(this.context, this.strokeBg, this.curUiMode, this.uiModeTintList);
            }

        }
    }

    /**
     * The item's defaultTintList wins unless customTintFollowSystemColor is set. Theme-background
     * mode uses neutral_N10; solid mode uses primary_N40 or, if 0, textColorBgSolid; no-background
     * mode uses neutral_N10 only for device type 2, follow-system mode or ROM 14 and up, otherwise
     * textColor.
     */
    public final void setTextSystemColor(int neutral_N10, int primary_N40, int bgSolidTempColor) {
        if (this.itemData != null) {
            if (!customTintFollowSystemColor && this.itemData.defaultTintList != null) {
                ViewColorUtils.setTextColor(this, this.itemData.defaultTintList);
            } else {
                ColorStateList textColors = null;
                if (ToolbarHelper.isThemeBgMode(this.curUiMode)) {
                    textColors = ToolbarHelper.createColorStateList(neutral_N10, bgSolidTempColor);
                    ViewColorUtils.setTextColor(this, textColors);
                } else if (ToolbarHelper.isSolidBgMode(this.curUiMode)) {
                    if (primary_N40 == 0) {
                        textColors = ToolbarHelper.createColorStateList(ViewFinder.getColor(this.context, this.textColorBgSolid), bgSolidTempColor);
                    } else {
                        textColors = ToolbarHelper.createColorStateList(primary_N40, bgSolidTempColor);
                    }

                    ViewColorUtils.setTextColor(this, textColors);
                } else if (!ToolbarHelper.hasUIModeBg(this.curUiMode)) {
                    if (this.toolbarInternal.responsiveState.deviceType != 2 && !ViewFinder.isFollowSystemColor() && !(this.romVersion >= 14.0F)) {
                        textColors = ViewColorUtils.toColorStateList(ViewFinder.getColor(this.context, this.textColor));
                    } else {
                        textColors = ToolbarHelper.createColorStateList(neutral_N10, bgSolidTempColor);
                    }

                    ViewColorUtils.setTextColor(this, textColors);
                }
            }
        }
    }

    /**
     * Mirrors updateIcon, but tints only when the item supplies neither a tint list nor a tint
     * mode. Theme-icon mode needs a nonzero neutral color; solid mode uses primary_N40 or, if 0,
     * iconColorBgSolid; icon mode 0 falls back to updateIcon.
     */
    public final void setIconSystemColor(int neutral_N10, int primary_N40, int bgSolidTempColor) {
        boolean hasTint = this.itemData != null && MenuTintUtils.getIconTintFlag(this.context, this.itemData.iconResId, this.romVersion) != 0;
        if (!hasTint) {
            if (this.itemData.iconTintList == null && ViewFinder.isValidResourceId(this.itemData.iconResId)) {
                this.setIcon(IconHolder.getInstance().loadIcon(this.context, this.itemData.iconResId));
            }
        } else {
            ColorStateList iconColors = null;
            if (this.itemData.iconTintList == null && this.itemData.iconTintMode == null) {
                if (ToolbarHelper.isThemeIconMode(this.curUiMode)) {
                    if (neutral_N10 != 0) {
                        iconColors = ToolbarHelper.createColorStateList(neutral_N10, bgSolidTempColor);
                        this.applyIconTint(iconColors, PorterDuff.Mode.SRC_IN);
                    }
                } else if (ToolbarHelper.isSolidBgMode(this.curUiMode)) {
                    if (primary_N40 == 0) {
                        iconColors = ToolbarHelper.createColorStateList(ViewFinder.getColor(this.context, this.iconColorBgSolid), bgSolidTempColor);
                    } else {
                        iconColors = ToolbarHelper.createColorStateList(primary_N40, bgSolidTempColor);
                    }

                    this.applyIconTint(iconColors, PorterDuff.Mode.SRC_IN);
                } else if (ToolbarHelper.isIconMode(this.curUiMode, true) && this.curUiMode == 0) {
                    this.updateIcon();
                }
            }
        }

    }

    /**
     * Prefers the paint's rounded measure of the whole text; the layout's first-line width plus
     * 0.4999 is used only when the text is null. Example: a measure of 37.6 gives 38. The layout
     * must not be null, since its first-line width is read before the choice.
     */
    public final int measureTextWidth(Layout textLayout) {
        float preciseLineWidth = 0.4999F + textLayout.getLineWidth(0);
        int autoMaxTextViewWidth = Math.round(this.getText() != null ? this.getPaint().measureText(this.getText().toString()) : preciseLineWidth);
        return autoMaxTextViewWidth;
    }

    /**
     * The argument is stored as collapseState, while the local lastCollapsingState2 holds the UI
     * mode. Text modes get -2 for every view size; icon modes 0 and 1 get dimension-based width
     * and height, other icon modes -2 width with a dimension height. With a background, scaling is
     * off (mode 1); without, on (mode 4), so draw() applies the matrices only in the latter case.
     */
    @Override
    public final CollapsingItem prepareCollapsingItem(int lastCollapsingState) {
        View view = this.toolbar;
        int lastCollapsingState2 = this.curUiMode;
        Context toolbarContext = view.getContext();
        float[] fonts = new float[2];
        float[] collapsedfonts = new float[2];
        if (!ToolbarHelper.isIconMode(lastCollapsingState2, true)) {
            fonts[0] = -2.0F;
            fonts[1] = -2.0F;
            collapsedfonts[0] = -2.0F;
            collapsedfonts[1] = -2.0F;
            this.collapsingItem.setExpandedViewSize(fonts);
            this.collapsingItem.setCollapsedViewSize(collapsedfonts);
        } else {
            if (ReflectUtils.isVos7()) {
                if (lastCollapsingState2 != 0 && lastCollapsingState2 != 1) {
                    fonts[0] = -2.0F;
                    fonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
                } else {
                    fonts[0] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_vos7_0);
                    fonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
                }
            } else if (lastCollapsingState2 != 0 && lastCollapsingState2 != 1) {
                fonts[0] = -2.0F;
                fonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            } else {
                fonts[0] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_rom16_0);
                fonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            }

            if (ReflectUtils.isVos7()) {
                if (lastCollapsingState2 != 0 && lastCollapsingState2 != 1) {
                    collapsedfonts[0] = -2.0F;
                    collapsedfonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
                } else {
                    collapsedfonts[0] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0);
                    collapsedfonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
                }
            } else if (lastCollapsingState2 != 0 && lastCollapsingState2 != 1) {
                collapsedfonts[0] = -2.0F;
                collapsedfonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            } else {
                collapsedfonts[0] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
                collapsedfonts[1] = ViewFinder.getDimension(toolbarContext, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            }

            this.collapsingItem.setExpandedViewSize(fonts);
            this.collapsingItem.setCollapsedViewSize(collapsedfonts);
        }

        // In icon modes by the false-flag test, text sizes are pinned to the collapsed sizes when
        // a background shows, otherwise to the current sizes.
        if (ToolbarHelper.isIconMode(this.curUiMode, false)) {
            if (ToolbarHelper.hasUIModeBg(this.curUiMode)) {
                DebugConfig.setTextSizes(this.collapsingItem, this.collapsingItem.collapsedTextSizes);
            } else {
                DebugConfig.setTextSizes(this.collapsingItem, this.collapsingItem.getCurrentTextSizes());
            }
        }

        if (ToolbarHelper.hasUIModeBg(this.curUiMode)) {
            this.collapsingItem.scaleEnabled = false;
            this.collapsingItem.scaleMode = 1;
        } else {
            this.collapsingItem.scaleEnabled = true;
            this.collapsingItem.scaleMode = 4;
        }

        this.collapsingItem.collapseState = lastCollapsingState;
        return this.collapsingItem;
    }

    /**
     * Wraps the layout together with this view and collapsingItem so the text follows collapse
     * progress.
     */
    @Override
    public final CollapsingTextLayout createLayoutInfo(Layout layout, BoringLayout.Metrics metrics, BoringLayout.Metrics metrics1) {
        return new CollapsingTextLayout(layout, this, this.collapsingItem);
    }

    /**
     * Only a CollapsingTextLayout is updated; any other layout is left alone.
     */
    @Override
    public final void refreshCollapsingLayout(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Layout textLayout = tv.getLayout();
            if (textLayout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) textLayout).updateLayout();
            }
        }

    }

    @Override
    public final boolean isCollapsingEnabled() {
        return true;
    }

    /**
     * Called with collapse progress. Debug logging runs first when enabled; then icon modes
     * rebuild iconMatrix, any installed background rebuilds bgMatrix, each invalidating, and the
     * text layout is refreshed last.
     */
    @Override
    public final void collapsingOthers(float percentF0, int collapseState) {
        StringBuffer sb;
        if (DebugConfig.DEBUG) {
            sb = new StringBuffer();
            sb.append(kotlin.collections.unsigned.DumpText.writeEntry("collapseState  = ", collapseState, ";", sb, "view  = ").append(LayoutUtils.getClassName(this)).append("@").append(this.hashCode()).append(";").toString());
            String curIconHash = LayoutUtils.getClassName(this.getIcon());
            int stringId = this.itemData.iconResId;
            sb.append("curIcon.hashCode  = " + curIconHash + "@id=" + ViewFinder.getResourceName2(this.context, stringId) + ";");
            sb.append("percentF0  = " + percentF0 + ";");
            sb.append("getLerpIconWidthHeight  = " + Arrays.toString(this.collapsingItem.getLerpIconWidthHeight(this.collapsingItem.expandedIconSize, this.collapsingItem.collapsedIconSize, true)) + ";");
            if (CompatUtils.getArrayItemOrDefault(this.getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable drawable = (Drawable) CompatUtils.getArrayItemOrDefault(this.getCompoundDrawablesRelative(), 0, null);
                sb.append("bounds  = " + drawable.getBounds() + ";");
                sb.append("minimumWH = (" + drawable.getMinimumWidth() + "," + drawable.getMinimumHeight() + ");");
                sb.append("intrinsicWH = (" + drawable.getIntrinsicWidth() + "," + drawable.getIntrinsicHeight() + ");");
            }
            StringBuffer result = sb.append("getLerpTextSizeScaleRadio  = " + this.collapsingItem.getLerpTextSizeScaleRatio() + ";")
                    .append("getPivotXY  = " + Arrays.toString(this.collapsingItem.getPivotXY()) + ";")
                    .append("getLerpSymbolFontSize  = " + this.collapsingItem.getLerpSymbolFontSize() + ";");
            kotlin.collections.unsigned.DumpText.logValue(new StringBuilder("collapsingOthers: sb = "), result, "VMenuItemView");
        }

        // The label lets an unchanged PritaDex symbol size skip the rest of the icon update,
        // including its invalidate, while the background scaling below still runs.
        updateIconMatrix:
        if (this.collapsingItem != null && this.collapsingItem.view != null && this.icon != null && ToolbarHelper.isIconMode(this.curUiMode, true)) {
            if (this.iconMatrix == null) {
                this.iconMatrix = new Matrix();
            }

            if (IconHolder.isPritaDexDrawable(this.icon) && !ToolbarHelper.hasUIModeBg(this.curUiMode)) {
                int curSymbolSize = Math.round(this.collapsingItem.getLerpSymbolFontSize());
                // An unchanged symbol size needs no further update.
                if (curSymbolSize == this.lastSymbolSize) {
                    break updateIconMatrix;
                }
                // A size of 0 is not pushed, and lastSymbolSize keeps its previous value.
                if (curSymbolSize != 0) {
                    PritaDexHelper.getInstance().setSymbolSize(curSymbolSize, this.icon);
                    this.lastSymbolSize = curSymbolSize;
                }
            }
            // Reapplies icon bounds before iconWidth and iconHeight are read for the pivot.
            this.updateIconBounds(this.icon);

            float scalingFactor = this.collapsingItem.getLerpIconScale();
            float[] iconScale = new float[]{1.0F, 1.0F};
            // PritaDex icons stay at scale 1 because their size already changed through the symbol
            // size.
            if (!IconHolder.isPritaDexDrawable(this.icon)) {
                iconScale[0] = scalingFactor;
                iconScale[1] = scalingFactor;
            }

            // Scales about the icon center. Example: a 24x24 icon at factor 0.8 pivots on (12,12)
            // and draws 19.2 wide, still centered.
            float pivotX = (float) this.iconWidth * 1.0F / 2.0F;
            float pivotY = (float) this.iconHeight * 1.0F / 2.0F;
            this.iconMatrix.setScale(iconScale[0], iconScale[1], pivotX, pivotY);
            this.invalidate();
        }

        if (this.collapsingItem != null && this.collapsingItem.view != null && this.uiModeBg != null) {
            if (this.bgMatrix == null) {
                this.bgMatrix = new Matrix();
            }

            // The default factor follows the text size ratio; modes 2 and 3 follow the icon scale
            // instead, and modes 5 and 6 keep the text ratio.
            float bgScaleFactor = this.collapsingItem.getLerpTextSizeScaleRatio();
            switch (this.curUiMode) {
                case 2:
                case 3:
                    bgScaleFactor = this.collapsingItem.getLerpIconScale();
                    break;
                case 5:
                case 6:
                    bgScaleFactor = this.collapsingItem.getLerpTextSizeScaleRatio();
                    break;
                default:
                    break;
            }

            float[] bgScale = new float[]{1.0F, 1.0F};
            bgScale[0] = bgScaleFactor;
            bgScale[1] = bgScaleFactor;
            float[] pivotXY = this.collapsingItem.getPivotXY();
            // Icon modes by the false-flag test use the item's pivot shifted by the scroll offset;
            // otherwise the pivot x sits on the icon's right edge, or its left edge in
            // right-to-left layout.
            if (ToolbarHelper.isIconMode(this.curUiMode, false)) {
                pivotXY[0] -= (float) this.getScrollX();
            } else {
                pivotXY[0] = this.getLayoutDirection() == LAYOUT_DIRECTION_RTL ? (float) this.iconRect.left : (float) this.iconRect.right;
            }

            this.bgMatrix.setScale(bgScale[0], bgScale[1], pivotXY[0], pivotXY[1]);
            this.invalidate();
        }

        refreshCollapsingLayout(this);
    }

    /**
     * Icon width after collapse scaling: a PritaDex icon without a custom size uses its own width,
     * then the matrix x-scale applies while scaling is enabled. Example: 24 at scale 0.75 gives
     * 18.
     */
    @Deprecated
    public int getRealIconSize() {
        int realIconSize = this.iconWidth;
        if (IconHolder.isPritaDexDrawable(this.icon) && !this.hasCustomIconSize()) {
            realIconSize = ToolbarHelper.getDrawableSize(this.icon)[0];
        }

        if (this.iconMatrix != null && this.collapsingItem.scaleEnabled) {
            float[] matrixValues = new float[9];
            this.iconMatrix.getValues(matrixValues);
            realIconSize = Math.round((float) realIconSize * matrixValues[0]);
        }

        return realIconSize;
    }

    /**
     * Same rule as getRealIconSize per axis, using the matrix x-scale (index 0) for width and
     * y-scale (index 4) for height.
     */
    public int[] getRealIconWidthHeight() {
        int realIconWidth = this.iconWidth;
        int realIconHeight = this.iconHeight;
        if (IconHolder.isPritaDexDrawable(this.icon) && !this.hasCustomIconSize()) {
            int[] drawableSize = ToolbarHelper.getDrawableSize(this.icon);
            realIconWidth = drawableSize[0];
            realIconHeight = drawableSize[1];
        }

        if (this.iconMatrix != null && this.collapsingItem.scaleEnabled) {
            float[] matrixValues = new float[9];
            this.iconMatrix.getValues(matrixValues);
            realIconWidth = Math.round((float) realIconWidth * matrixValues[0]);
            realIconHeight = Math.round((float) realIconHeight * matrixValues[4]);
        }

        return new int[]{realIconWidth, realIconHeight};
    }

    public void setMarqueeCount(int marqueeCount) {
        ViewColorUtils.setMarqueeRepeatLimit(marqueeCount, this);
    }

    public int getCurMenuViewUIMode() {
        return this.curUiMode;
    }

    public CollapsingItem getCollapsingItem() {
        return this.collapsingItem;
    }

    /**
     * Negative sizes are ignored; others are clamped to maxMinDimension. Half the difference from
     * defaultWidth is added to each side of the base padding so the total width stays near that of
     * a default-size item. Example: defaultWidth 24 and size 16 give +4 per side, size 32 gives
     * -4, and size 17 gives 3 by integer division. setIcon then reapplies bounds with the new
     * size.
     */
    public void setMenuCustomIconSize(int iconSize) {
        if (iconSize < 0) {
            return;
        }
        this.customIconSize = Math.min(iconSize, this.maxMinDimension);
        int paddingOffset = (this.defaultWidth - this.customIconSize) / 2;
        Rect originalPadding = ToolbarHelper.getMenuItemTextPadding(this.getVToolBar());
        this.menuItemPadding.set(originalPadding);
        this.menuItemPadding.left += paddingOffset;
        this.menuItemPadding.right += paddingOffset;
        this.setIcon(this.icon);
    }

    /**
     * Lazily resolves the toolbar as the internal toolbar's parent and caches it once found;
     * returns null until that parent is a VToolbar.
     */
    private VToolbar getVToolBar() {
        if (this.toolbar != null) {
            return this.toolbar;
        } else {
            if (this.toolbarInternal != null && this.toolbarInternal.getParent() instanceof VToolbar) {
                this.toolbar = (VToolbar) this.toolbarInternal.getParent();
            }
            return this.toolbar;
        }
    }
}
