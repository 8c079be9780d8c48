/*
 * Static helpers choose the toolbar's dimensions, colours, font weights and text sizes from a few
 * inputs: whether ViewFinder.isVos() holds, the ROM version the toolbar reports, the responsive
 * device type (2 selects the padtablet resources) and the toolbar's current theme style. Size
 * getters resolve dimen resources to pixels through ViewFinder.getDimensionPixelSize, several
 * colour getters return colour resource ids for the caller to resolve, and the apply methods write
 * the chosen values straight onto a passed view or drawable. The only shared state is two lazily
 * filled reflection caches: marqueeSupported for applyMarqueeEllipsize, and the ramless flags with
 * isFeatureSupportMethod for getRamlessTitleColor. The small uimode predicates near the end
 * (matchesUiMode, isFilledMode, isStrokeOnlyMode) drive the padding, tint and background choices
 * made by the methods above them.
 */
package app.symbol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarTitleView;


import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import app.util.ViewFinder;
import app.grid.GridSystemUtils;
import app.grid.ResponsiveState;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.util2.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and is declared abstract, so it cannot be instantiated itself.
 */
public abstract class ToolbarHelper {
    /**
     * Null until applyMarqueeEllipsize first runs; a boxed Boolean is used so that the unset state
     * can be told apart from a stored false.
     */
    public static Boolean marqueeSupported;

    /** The ROM's ramless-character feature, looked up once through FtFeature. */
    public static boolean ramlessFeatureChecked;
    /**
     * Holds the FtFeature answer and is read only once ramlessFeatureChecked is true.
     */
    public static boolean ramlessFeatureSupported;
    /**
     * Reflective handle to FtFeature.isFeatureSupport, kept across calls so that a retry after a
     * failed invoke does not repeat getDeclaredMethod and setAccessible.
     */
    public static java.lang.reflect.Method isFeatureSupportMethod;
    /**
     * Returns pixels, not a resource id. Under isVos the dimen falls into three tiers: a
     * romVersion of 7.0 or more takes vos7_0, otherwise DisplayUtils.isVosAtLeast(context, 5.0F)
     * picks vos6_0, and anything older takes vos5_0. Outside VOS only isLand matters and the
     * version is ignored.
     */
    public static int getNavigationTitleMarginRes(VToolbar toolbar, boolean isLand) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        return ViewFinder.isVos() ? ViewFinder.getDimensionPixelSize(context, romVersion >= 7.0F ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0 : DisplayUtils.isVosAtLeast(context, 5.0F) ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0 : R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0) : ViewFinder.getDimensionPixelSize(context, isLand ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5);
    }

    /**
     * Returns a dimen resource id, not pixels. romVersion is compared as a ROM version, with
     * 16.0 as the cut-over for tablets.
     */
    public static int getMenuItemMarginRes(float romVersion, ResponsiveState responseState, boolean isLand) {
        // The VOS check comes first, so on VOS both the device type and isLand are ignored, and
        // tablets get the same landstyle dimen.
        if (ViewFinder.isVos()) {
            return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        }
        // Tablet layout: a version below 16.0 (for example 15.5) gets the rom13_5 tablet margin,
        // while 16.0 and up gets rom16_0.
        if (responseState.deviceType == 2) {
            return romVersion >= 16.0F ? R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom16_0 : R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
        }
        return isLand ? R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 : R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5;
    }

    /**
     * Returns {width, height} already converted to pixels.
     */
    public static int[] getMenuItemSizeRes(Context context, VToolbar toolbar) {
        int responseType = toolbar.getResponsiveState().deviceType;
        boolean pad = responseType == 2;
        float version = toolbar.getRomVersion();
        // On VOS, tablets take the padtablet vos7_0 pair whatever the version. Phones share the
        // vos5_0 width and switch only the height at version 7.0; the float version is widened to
        // double for the compare.
        if (ViewFinder.isVos()) {
            return pad ? new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_width_vos7_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_height_vos7_0)} : version >= 7.0D ? new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0)} : new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0)};
        }
        // Outside VOS the width is always the rom13_5 dimen, and only the height changes at ROM
        // 16.0.
        int[] ret = new int[2];
        ret[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        if (version >= 16.0D) {
            ret[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            ret[1] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            return ret;
        }
        ret[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        ret[1] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        return ret;
    }

    /**
     * Returns three pixel sizes in a fixed order: the normal icon, the landstyle icon and the
     * needbg icon.
     */
    public static int[] getMenuItemIconSizeRes(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (ViewFinder.isVos()) {
            return new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_vos7_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0)};
        }
        // This threshold is strictly above 15.0, unlike the >= 16.0 tests elsewhere. A version of
        // 15.0 takes the rom13_5 sizes, while 15.5 already takes rom16_0. The needbg slot uses the
        // rom16_0 dimen for every non-VOS version.
        double version = toolbar.getRomVersion();
        return new int[]{ViewFinder.getDimensionPixelSize(context, version > 15.0D ? R.dimen.torviria_vtoolbar_menu_item_iconsize_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5), ViewFinder.getDimensionPixelSize(context, version > 15.0D ? R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0)};
    }

    /**
     * The returned Rect carries padding, not a screen rectangle: left always equals right (the
     * start/end padding) and top always equals bottom.
     */
    public static Rect getMenuItemTextPadding(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int deviceType = toolbar.getResponsiveState().deviceType;
        boolean pad = deviceType == 2;
        // On VOS only the horizontal padding depends on the tablet flag; the vertical padding is
        // the vos5_0 value in both cases.
        if (ViewFinder.isVos()) {
            Rect r = new Rect();
            if (pad) {
                r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_menu_item_text_padding_start_end_vos7_0);
            } else {
                r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            }
            r.right = r.left;
            r.bottom = r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            return r;
        }
        Rect r = new Rect();
        r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
        r.bottom = r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        return r;
    }

    /**
     * Uses the same symmetric Rect layout as getMenuItemTextPadding. Only the horizontal value
     * comes from the edit-start dimen, and top and bottom reuse the menu text vertical padding.
     */
    public static Rect getEditStartPadding(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (ViewFinder.isVos()) {
            Rect r = new Rect();
            int px = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            r.right = r.left = px;
            r.bottom = r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            return r;
        }
        Rect r = new Rect();
        r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        r.bottom = r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        return r;
    }

    /**
     * Picks padding for a menu item drawn on a uimode background, choosing text or icon padding
     * through matchesUiMode. Its false test is checked first and holds for 4, 5, 6 and any
     * unlisted value; the true test covers 0 to 3. Example: uimode 2 fails the first test, passes
     * the second and gets icon padding, while uimode -1 fails both and the Rect stays all zeros.
     */
    public static Rect getMenuUimodePadding(VToolbar toolbar, int uimode) {
        Context context = toolbar.getContext();
        float version = toolbar.getRomVersion();
        Rect r = new Rect();
        if (ViewFinder.isVos()) {
            // Below VOS version 7.0 the uimode is not consulted at all, so even uimode -1 receives
            // the vos5_0 background padding.
            if (version >= 7.0F) {
                if (matchesUiMode(uimode, false)) {
                    r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    r.bottom = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if (matchesUiMode(uimode, true)) {
                    r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    r.bottom = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            } else {
                r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                r.bottom = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
            return r;
        }
        // Outside VOS the same text/icon split applies with rom14_0 dimens, whatever the ROM
        // version.
        if (matchesUiMode(uimode, false)) {
            r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
            r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
            r.bottom = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
        } else if (matchesUiMode(uimode, true)) {
            r.right = r.left = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
            r.top = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
            r.bottom = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
        }
        return r;
    }

    /**
     * Forces a single line, then chooses between marquee scrolling and a trailing ellipsis.
     * Marquee is used only when all three conditions hold: TextView exposes startMarquee,
     * DisplayUtils.isRom16Plus is true, and the toolbar's isMarqueenEnableByRom returns true. If
     * any one of them fails, the text is truncated at END instead.
     */
    public static void applyMarqueeEllipsize(VToolbar toolbar, View textView) {
        NullSafeViews.setMaxLines(1, textView);
        if (marqueeSupported == null) {
            // The cache holds true only when the lookup finds a startMarquee method on TextView.
            // The lookup runs once per process and later calls reuse the
            // stored answer.
            marqueeSupported = ReflectUtils.findMethodInHierarchy(TextView.class, "startMarquee", new Class[0]) != null;
        }
        // The cached reflection result is tested first, so short-circuiting skips the ROM and
        // toolbar queries whenever it is false.
        if (!LayoutUtils.getBooleanOrDefault(marqueeSupported, false) || !DisplayUtils.isRom16Plus(toolbar.getContext()) || !toolbar.isMarqueenEnableByRom()) {
            NullSafeViews.setEllipsize(textView, TextUtils.TruncateAt.END);
            NullSafeViews.setSelected(textView, true);
            // In the END branch the fading edge is zeroed, so no fade is drawn next to the
            // ellipsis.
            textView.setFadingEdgeLength(0);
        } else {
            NullSafeViews.setEllipsize(textView, TextUtils.TruncateAt.MARQUEE);
            // TextView runs a marquee only while the view is selected or focused, so
            // setSelected(true) is what starts the scroll.
            NullSafeViews.setSelected(textView, true);
            // A repeat limit of -1 makes TextView repeat the marquee indefinitely.
            NullSafeViews.setMarqueeRepeatLimit(-1, textView);
            // The fade length is compared before it is set, so calls on a view that is already
            // configured skip setFadingEdgeLength. The VOS and non-VOS branches read different
            // dimens.
            if (textView.getFadingEdgeLength() != (ViewFinder.isVos() ? ViewFinder.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0) : ViewFinder.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0))) {
                textView.setFadingEdgeLength(ViewFinder.isVos() ? ViewFinder.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0) : ViewFinder.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0));
            }
        }
    }

    /**
     * Maps the current theme style to a colour resource id for menu icons. The default style and
     * BlackStyle share one mapping, and unrecognised styles return menuIconColorRes unchanged.
     */
    public static int getMenuIconColorRes(VToolbar toolbar, int menuIconColorRes) {
        int resId = toolbar.getVToolbarCurThemeResId();
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        // When DisplayUtils.isRomSupported is false, the vos5_0 colours are used whatever the
        // version.
        if (!DisplayUtils.isRomSupported(context)) {
            if (resId == R.style.Torviria_VToolBar_BlackStyle || resId == R.style.Torviria_VToolBar) {
                return R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            }
            if (resId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                return R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
            }
            if (resId == R.style.Torviria_VToolBar_WhiteStyle) {
                return R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
            }
            if (resId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                return R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
            }
            return menuIconColorRes;
        }
        // For each known style, a ROM of 16+ takes rom16_0, a version below 14 keeps the caller's
        // menuIconColorRes, and anything in between takes rom15_0. isRom16Plus reads the context,
        // while isRomBelow14 reads the toolbar's romVersion. Example: version 15.0 on a ROM that
        // is not 16+ returns the rom15_0 colour.
        if (resId == R.style.Torviria_VToolBar_BlackStyle || resId == R.style.Torviria_VToolBar) {
            return DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_menu_icon_color_rom16_0 : DisplayUtils.isRomBelow14(romVersion) ? menuIconColorRes : R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
        }
        if (resId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            return DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 : DisplayUtils.isRomBelow14(romVersion) ? menuIconColorRes : R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
        } else if (resId == R.style.Torviria_VToolBar_WhiteStyle) {
            return DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0 : DisplayUtils.isRomBelow14(romVersion) ? menuIconColorRes : R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
        } else if (resId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            return DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 : DisplayUtils.isRomBelow14(romVersion) ? menuIconColorRes : R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
        } else {
            return menuIconColorRes;
        }
    }

    /**
     * Returns {minWidth, minHeight} in pixels for the portrait navigation view.
     */
    public static int[] getNavigationViewMinSizeRes(VToolbar toolbar) {
        Context context = toolbar.getContext();
        return ViewFinder.isVos() ? new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_vos5_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_vos5_0)} : new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_rom13_5)};
    }


    /**
     * Land-style counterpart of getNavigationViewMinSizeRes, returning the same {minWidth,
     * minHeight} pixel order.
     */
    public static int[] getNavigationViewLandMinSizeRes(VToolbar toolbar) {
        Context context = toolbar.getContext();
        return ViewFinder.isVos() ? new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0)} : new int[]{ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5), ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5)};
    }

    /**
     * Returns the title's start inset in pixels when there is no navigation button. Newer
     * platforms use a fixed dp converted by DensityUtils.dpToPx: 13 dp on VOS 7+ and 18 dp on ROM
     * 16+. Older ones read a dimen, chosen by VOS 5 versus earlier on VOS and by isLand elsewhere.
     */
    public static int getTitleInsetStartNoNavigation(Context context, boolean isLand) {
        if (ViewFinder.isVos()) {
            return DisplayUtils.isVos7Plus(context) ? DensityUtils.dpToPx(context, 13.0F) : ViewFinder.getDimensionPixelSize(context, DisplayUtils.isVosAtLeast(context, 5.0F) ? R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0 : R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0);
        }
        return DisplayUtils.isRom16Plus(context) ? DensityUtils.dpToPx(context, 18.0F) : ViewFinder.getDimensionPixelSize(context, isLand ? R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5);
    }

    /**
     * Outside VOS, when the feature is off, or when textColor fails ViewFinder.isValidResourceId,
     * textColor comes back unchanged. Otherwise the style picks a ramless colour resource: the
     * default style and BlackStyle share one, each other known style has its own, and unknown
     * styles keep textColor.
     */
    public static int getRamlessTitleColor(VToolbar toolbar, int textColor) {
        if (ViewFinder.isVos()) {
            boolean isRamlessFeatureSupport;
            // The FtFeature lookup result is cached only after a successful call.
            if (ramlessFeatureChecked) {
                isRamlessFeatureSupport = ramlessFeatureSupported;
            } else {
                try {
                    // The class and method are reached by reflection. Any exception is logged and
                    // treated as unsupported for this call only: a missing class or method, a
                    // failed invoke, or a null result failing the unboxing into boolean.
                    Class<?> ftFeature = Class.forName("android.util.FtFeature");
                    if (isFeatureSupportMethod == null) {
                        (isFeatureSupportMethod = ftFeature.getDeclaredMethod("isFeatureSupport", String.class)).setAccessible(true);
                    }
                    // The method is invoked as static, hence the null receiver.
                    isRamlessFeatureSupport = (Boolean) isFeatureSupportMethod.invoke(null, "vivo.software.ramless.char");
                    ramlessFeatureSupported = isRamlessFeatureSupport;
                    // The checked flag is set only after the answer is stored, so a later call
                    // never reads ramlessFeatureSupported before it holds a value.
                    ramlessFeatureChecked = true;
                } catch (Exception e) {
                    com.torviria.core.utils.WidgetLog.errorGlobal("isFeatureSupport failed: " + e.toString());
                    isRamlessFeatureSupport = false;
                }
            }
            if (isRamlessFeatureSupport && ViewFinder.isValidResourceId(textColor)) {
                if (toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle && toolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
                    if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                        return R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
                    }
                    if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                        return R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
                    }
                    return toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight ? R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 : textColor;
                } else {
                    return R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
                }

            }
        }
        return textColor;
    }

    /**
     * Computes a style- and version-specific subtitle colour resource. When the global theme is
     * applied, the computed value is discarded and the caller's original is returned; unknown
     * styles also keep the original.
     */
    public static int getSubtitleTextColor(VToolbar toolbar, int subtitleTextColor) {
        Context context = toolbar.getContext();
        float version = toolbar.getRomVersion();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        int style = toolbar.getVToolbarCurThemeResId();
        int originalColor = subtitleTextColor;
        if (style == R.style.Torviria_VToolBar_BlackStyle || style == R.style.Torviria_VToolBar) {
            // On ROM 16+, VOS 7+ picks vos7_0 and everything else picks rom16_0. Below 16 on a
            // supported ROM, a version under 14 picks rom13_5 and 14 or more picks rom15_0. On an
            // unsupported ROM, rom15_0 is used whatever the version.
            if (DisplayUtils.isRom16Plus(context)) {
                subtitleTextColor = DisplayUtils.isVos7Plus(context) ? R.color.torviria_vtoolbar_subtitle_text_color_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
            } else {
                subtitleTextColor = DisplayUtils.isRomSupported(context) ? (!DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_subtitle_text_color_rom15_0 : R.color.torviria_vtoolbar_subtitle_text_color_rom13_5) : R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
            }
        } else if (style == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            if (DisplayUtils.isRom16Plus(context)) {
                subtitleTextColor = DisplayUtils.isVos7Plus(context) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
            } else {
                subtitleTextColor = DisplayUtils.isRomSupported(context) ? (!DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5) : R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
            }
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle) {
            if (DisplayUtils.isRom16Plus(context)) {
                subtitleTextColor = DisplayUtils.isVos7Plus(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
            } else {
                subtitleTextColor = DisplayUtils.isRomSupported(context) ? (!DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5) : R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
            }
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            if (DisplayUtils.isRom16Plus(context)) {
                subtitleTextColor = DisplayUtils.isVos7Plus(context) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
            } else {
                subtitleTextColor = DisplayUtils.isRomSupported(context) ? (!DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5) : R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }

        return applyGlobalTheme ? originalColor : subtitleTextColor;
    }

    /**
     * Phones outside VOS go through FontWeights.setWeightLevel, while every other branch uses FontWeights.setWeight.
     */
    public static void applyTitleFontWeight(TextView titleview, VToolbar toolbar) {
        // VOS uses weight 400 on every device. Tablets use 40 from version 16.0; below that they
        // use 60 in land style and 55 otherwise.
        if (ViewFinder.isVos()) {
            FontWeights.setWeight(titleview, 400);
        } else if (toolbar.getResponsiveState().deviceType == 2) {
            if (toolbar.getRomVersion() >= 16.0F) {
                FontWeights.setWeight(titleview, 40);
            } else if (toolbar.canUseLandStyle()) {
                FontWeights.setWeight(titleview, 60);
            } else {
                FontWeights.setWeight(titleview, 55);
            }

        } else {
            // Phones pick weight level 60 in land style and 40 otherwise.
            if (toolbar.canUseLandStyle()) {
                FontWeights.setWeightLevel(titleview, 60);
            } else {
                FontWeights.setWeightLevel(titleview, 40);
            }

        }
    }

    /**
     * Returns the pixel gap between title and subtitle, or 0 when there is no subtitle, before any
     * toolbar state is read.
     */
    public static int getTitleSubtitleOffset(VToolbar toolbar, boolean hasSubtitle) {
        if (!hasSubtitle) {
            return 0;
        }

        boolean padTablet = toolbar.getResponsiveState().deviceType == 2;
        float version = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        // On VOS the offset depends only on the tablet flag; heading level and version are not
        // consulted.
        if (ViewFinder.isVos()) {
            return ViewFinder.getDimensionPixelSize(context, padTablet ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_vos7_0 : R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
        }

        // Non-VOS tablets: heading level 2 takes the first-title tablet dimen from 16.0 up and the
        // second-title rom16_0 dimen below that. Other levels step at 16.0 and 14.0; for example,
        // 14.5 gives the rom14_0 tablet dimen and 13.5 gives the phone rom13_5 one.
        if (padTablet) {
            if (toolbar.getHeadingLevel() == 2) {
                return ViewFinder.getDimensionPixelSize(context, version >= 16.0F ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0 : R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
            }

            return ViewFinder.getDimensionPixelSize(context, version >= 16.0F ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0 : version >= 14.0F ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0 : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
        }

        // Phones: heading level 1 switches at 14.0, while every other level uses the second-title
        // rom16_0 dimen for all versions.
        if (toolbar.getHeadingLevel() == 1) {
            return ViewFinder.getDimensionPixelSize(context, version >= 14.0F ? R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0 : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
        }

        return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
    }

    /**
     * Returns false on VOS and on tablets; a null responseState counts as not a tablet. For
     * heading level 1 the result is true only when version is at most 4.5. Other levels need no
     * subtitle and a version below 14 that lies outside [11, 13). Examples: 12.0 gives false, 10.0
     * and 13.5 give true, and 14.0 gives false.
     */
    public static boolean needsSpecialTitleLayout(float version, int headingLevel, boolean hasSubtitle, ResponsiveState responseState) {
        if (ReflectUtils.isVos()) {
            return false;
        } else if (responseState != null && responseState.deviceType == 2) {
            return false;
        } else {
            return headingLevel == 1 ? !(version > 4.5F) : !hasSubtitle && !(version >= 14.0F) && (version <= 13.5F && version >= 13.0F || !(11.0D <= (double) version) || !(version < 13.0F));
        }
    }

    /**
     * Resolves the title colour resource for the current style. On an unsupported ROM it takes the
     * vos5_0 colours and hands the result to getRamlessTitleColor. On a supported ROM each known
     * style picks rom16_0, rom13_5 (below 14) or rom15_0, and unknown styles keep textColor.
     */
    public static int getTitleTextColor(VToolbar toolbar, int textColor) {
        Context context = toolbar.getContext();
        float version = toolbar.getRomVersion();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        int style = toolbar.getVToolbarCurThemeResId();
        if (!DisplayUtils.isRomSupported(context)) {
            if (style == R.style.Torviria_VToolBar_BlackStyle || style == R.style.Torviria_VToolBar) {
                textColor = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            } else if (style == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                textColor = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
            } else if (style == R.style.Torviria_VToolBar_WhiteStyle) {
                textColor = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
            } else if (style == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                textColor = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
            }
            // The ramless override and the early return sit only on this unsupported-ROM path, so
            // the global theme setting is not consulted here.
            return getRamlessTitleColor(toolbar, textColor);
        } else if (style == R.style.Torviria_VToolBar_BlackStyle || style == R.style.Torviria_VToolBar) {
            textColor = DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_title_text_color_rom16_0 : DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_title_text_color_rom13_5 : R.color.torviria_vtoolbar_title_text_color_rom15_0;
        } else if (style == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            textColor = DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 : DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 : R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle) {
            textColor = DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0 : DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5 : R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            textColor = DisplayUtils.isRom16Plus(context) ? R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 : DisplayUtils.isRomBelow14(version) ? R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 : R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
        }
        // With the global theme, GlobalThemePackage.colorOf receives the style colour together with the theme key.
        return applyGlobalTheme ? GlobalThemePackage.colorOf(context, textColor, applyGlobalTheme, "window_Title_Color_light", "color", "vivo") : textColor;
    }

    /**
     * Returns four pixel paddings in the order {start, end, edit start, edit end}. If the title
     * margin dimen type maps to an offset in getMarginOffsetDp, that dp offset is added to all
     * four base paddings and the navigation safe area is left out. Otherwise an offset is chosen
     * from device type, split state, window status and version. A land-style extra and the
     * safe-area insets are then added, left to the start values and right to the end values. The
     * version and responseState parameters are used instead of the toolbar's own.
     */
    public static int[] getTitlePaddings(VToolbar toolbar, float version, ResponsiveState responseState, Context context) {
        int position = toolbar.getTitleMarginDimenType();
        int[] paddingStartEnd = new int[2];
        int[] paddingEditStartEnd = new int[2];
        boolean isLand = toolbar.canUseLandStyle();
        int[] ret = new int[4];
        // isAvoidNavigationBar yields a Rect of insets, of which only the left and right edges are
        // used below.
        Rect navigationSafeArea = toolbar.isAvoidNavigationBar();
        int naviPaddingLeft = navigationSafeArea.left;
        int naviPaddingRight = navigationSafeArea.right;
        if (ViewFinder.isVos()) {
            // VOS 5 and later select the vos6_0 padding and edit-mode dimens; older VOS versions
            // use vos5_0.
            if (DisplayUtils.isVosAtLeast(context, 5.0F)) {
                paddingStartEnd[0] = R.dimen.torviria_vtoolbar_padding_start_vos6_0;
                paddingStartEnd[1] = R.dimen.torviria_vtoolbar_padding_end_vos6_0;
            } else {
                paddingStartEnd[0] = R.dimen.torviria_vtoolbar_padding_start_vos5_0;
                paddingStartEnd[1] = R.dimen.torviria_vtoolbar_padding_end_vos5_0;
            }

            if (DisplayUtils.isVosAtLeast(context, 5.0F)) {
                paddingEditStartEnd[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
                paddingEditStartEnd[1] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
            } else {
                paddingEditStartEnd[0] = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
                paddingEditStartEnd[1] = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
            }

            int dp = getMarginOffsetDp(position);
            // A type outside 48..61 yields Integer.MIN_VALUE, which routes to the computed-offset
            // branch so that the sentinel is never converted or added.
            if (dp != Integer.MIN_VALUE) {
                ret[0] = ViewFinder.getDimensionPixelSize(context, paddingStartEnd[0]);
                ret[1] = ViewFinder.getDimensionPixelSize(context, paddingStartEnd[1]);
                ret[2] = ViewFinder.getDimensionPixelSize(context, paddingEditStartEnd[0]);
                ret[3] = ViewFinder.getDimensionPixelSize(context, paddingEditStartEnd[1]);
                int px = DensityUtils.dpToPx(context, dp);
                ret[0] += px;
                ret[1] += px;
                ret[2] += px;
                ret[3] += px;
                return ret;
            } else {
                // VOS offset choice, where type 51 is 0 dp and 53 is 4 dp. Tablets and custom
                // desktop mode take 51 only for the left pane of a split UI, and 53 otherwise.
                // Device type 8 takes 51. Other devices take 53 only when not in land style, not
                // split, and windowStatus is 16; otherwise they take 51.
                int px = (responseState.deviceType != 2 && !GridSystemUtils.isCustomDesktopMode(context)) ? (responseState.deviceType == 8) ? DensityUtils.dpToPx(context, getMarginOffsetDp(51)) : (!(!toolbar.canUseLandStyle() && !toolbar.isSpliteUI() && responseState.windowStatus == 16) ? DensityUtils.dpToPx(context, getMarginOffsetDp(51)) : DensityUtils.dpToPx(context, getMarginOffsetDp(53))) : (toolbar.isSpliteUI() && toolbar.isLeftSplitScreen() ? DensityUtils.dpToPx(context, getMarginOffsetDp(51)) : DensityUtils.dpToPx(context, getMarginOffsetDp(53)));
                // Land style adds 3 dp to every value on VOS; the non-VOS path adds 6 dp instead.
                int startExtra = DensityUtils.dpToPx(context, isLand ? 3.0F : 0.0F);
                ret[0] = ViewFinder.getDimensionPixelSize(context, paddingStartEnd[0]) + startExtra + px + naviPaddingLeft;
                ret[2] = ViewFinder.getDimensionPixelSize(context, paddingEditStartEnd[0]) + startExtra + px + naviPaddingLeft;
                ret[1] = ViewFinder.getDimensionPixelSize(context, paddingStartEnd[1]) + startExtra + px + naviPaddingRight;
                ret[3] = ViewFinder.getDimensionPixelSize(context, paddingEditStartEnd[1]) + startExtra + px + naviPaddingRight;
                return ret;
            }

        }

        // Outside VOS the edit paddings start equal to the normal ones, because only the rom13_5
        // start and end dimens are read.
        paddingStartEnd[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
        paddingStartEnd[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
        ret[0] = ViewFinder.getDimensionPixelSize(context, paddingStartEnd[0]);
        ret[1] = ViewFinder.getDimensionPixelSize(context, paddingStartEnd[1]);
        ret[2] = ret[0];
        ret[3] = ret[1];

        int dp = getMarginOffsetDp(position);
        if (dp != Integer.MIN_VALUE) {
            int px = DensityUtils.dpToPx(context, dp);
            ret[0] += px;
            ret[1] += px;
            ret[2] += px;
            ret[3] += px;
            return ret;
        } else {
            int px;
            // Non-VOS offsets: 48 is -8 dp, 50 is 0, 51 is 2 and 53 is 6. Tablets or custom
            // desktop get 0 dp for the left split pane and 6 dp otherwise. The remaining cases are
            // tried in order: ROM 15 style gives 2 dp; device type 8 gives 0; version 11+ gives 6
            // dp only for a portrait, unsplit window with windowStatus 16, else 0; 3.0 up to 11
            // gives -8; 2.6 up to 3.0 gives 0; anything older gives -8.
            if (!(responseState.deviceType != 2 && !GridSystemUtils.isCustomDesktopMode(context))) {
                px = toolbar.isSpliteUI() && toolbar.isLeftSplitScreen() ? DensityUtils.dpToPx(context, getMarginOffsetDp(50)) : DensityUtils.dpToPx(context, getMarginOffsetDp(53));
            } else if (DisplayUtils.isRom15Style(context)) {
                px = DensityUtils.dpToPx(context, getMarginOffsetDp(51));
            } else if (responseState.deviceType == 8) {
                px = DensityUtils.dpToPx(context, getMarginOffsetDp(50));
            } else if (version >= 11.0F) {
                px = (!toolbar.canUseLandStyle() && !toolbar.isSpliteUI() && responseState.windowStatus == 16) ? DensityUtils.dpToPx(context, getMarginOffsetDp(53)) : DensityUtils.dpToPx(context, getMarginOffsetDp(50));
            } else if (version >= 3.0F) {
                px = DensityUtils.dpToPx(context, getMarginOffsetDp(48));
            } else if (version >= 2.6D) {
                px = DensityUtils.dpToPx(context, getMarginOffsetDp(50));
            } else {
                px = DensityUtils.dpToPx(context, getMarginOffsetDp(48));
            }

            // Example: a land-style phone on a ROM 15 style context with no navigation insets ends
            // up with each value equal to base + dpToPx(2) + dpToPx(6).
            int startExtra = toolbar.canUseLandStyle() ? DensityUtils.dpToPx(context, 6.0F) : 0;
            ret[0] += px + startExtra + naviPaddingLeft;
            ret[2] += px + startExtra + naviPaddingLeft;
            ret[1] += px + startExtra + naviPaddingRight;
            ret[3] += px + startExtra + naviPaddingRight;
            return ret;
        }
    }

    /**
     * Returns {start, end} margins in pixels for the internal toolbar. The start comes from the
     * base dimen. The end depends on land style, and on VOS a tablet replaces it with the
     * padtablet vos7_0 dimen.
     */
    public static int[] getInternalToolbarMargins(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isLand = toolbar.canUseLandStyle();
        boolean padTablet = toolbar.getResponsiveState().deviceType == 2;
        int[] ret = new int[2];
        if (ViewFinder.isVos()) {
            int startBase = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0);
            int startExtra = DensityUtils.dpToPx(context, 0.0F);
            ret[0] = startBase + startExtra;
            int endBase = ViewFinder.getDimensionPixelSize(context, isLand ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0);
            if (padTablet) {
                endBase = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_internaltoolbar_marginend_base_vos7_0);
            }
            endBase += DensityUtils.dpToPx(context, 0.0F);
            ret[1] = endBase;
            return ret;
        }

        int startBase = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5);
        int startExtra = DensityUtils.dpToPx(context, 0.0F);
        ret[0] = startBase + startExtra;
        int endBase = ViewFinder.getDimensionPixelSize(context, isLand ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5);
        endBase += DensityUtils.dpToPx(context, 0.0F);
        ret[1] = endBase;
        return ret;
    }

    /**
     * Returns true only when categorytab is non-null, its direct parent is exactly
     * categoryTabLayout (a reference comparison), and it is not GONE; an INVISIBLE tab still
     * counts.
     */
    public static boolean isViewAttachedAndVisible(ViewParent categoryTabLayout, View categorytab) {
        return categorytab != null && categorytab.getParent() == categoryTabLayout && categorytab.getVisibility() != View.GONE;
    }

    /**
     * Builds a colour state list from themeColor and one derived colour: themeColor fills the
     * first and last slots of NullSafeViews.stateColors and the derived colour fills the three
     * middle ones. uiModeType 0 scales alpha by 0.3. Type 1 mixes 70% of each channel with 30%
     * white and rounds, so a red of 100 becomes 100*0.7 + 255*0.3 = 146.5, rounded to 147. Type -1
     * keeps 30% of each channel and truncates, so 100 becomes 30. Any other type leaves the
     * derived colour equal to themeColor.
     */
    public static ColorStateList buildColorStateList(int themeColor, int uiModeType) {
        int disableColor = themeColor;
        if (uiModeType == 0) {
            disableColor = NullSafeViews.multiplyAlpha(0.3F, themeColor);
        } else if (uiModeType == 1) {
            // As an ARGB int, -1 is opaque white, so Color.red(-1) and the other channel reads
            // return 255.
            float newR = (float) Color.red(themeColor) * 0.7F + (float) Color.red(-1) * 0.3F;
            float newG = (float) Color.green(themeColor) * 0.7F + (float) Color.green(-1) * 0.3F;
            float newB = (float) Color.blue(themeColor) * 0.7F + (float) Color.blue(-1) * 0.3F;
            // Both blend branches keep themeColor's alpha and change only RGB.
            disableColor = Color.argb(Color.alpha(themeColor), Math.round(newR), Math.round(newG), Math.round(newB));
        } else if (uiModeType == -1) {
            float bgR = (float) Color.red(themeColor) * 0.3F;
            float bgG = (float) Color.green(themeColor) * 0.3F;
            float bgB = (float) Color.blue(themeColor) * 0.3F;
            disableColor = Color.argb(Color.alpha(themeColor), (int) bgR, (int) bgG, (int) bgB);
        }

        return NullSafeViews.stateColors(themeColor, disableColor, disableColor, disableColor, themeColor);
    }

    /**
     * A null drawable is ignored. mutate() runs first so that the colour and stroke changes stay
     * on this drawable rather than on a constant state shared with other drawables from the same
     * resource. Uimodes 3 and 6 get a solid fill of strokeColor with the stroke width set to 0.
     * Uimodes 2 and 5 get a transparent fill and a stroke of the rom14_0 width. Any other uimode
     * changes only the tint mode.
     */
    public static void applyBackgroundTint(Context context, GradientDrawable drawable, int uiModeType, ColorStateList strokeColor) {
        if (drawable == null) {
            return;
        }
        drawable.mutate();
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        if (isStrokeOnlyMode(uiModeType)) {
            drawable.setStroke(0, 0);
            drawable.setColor(strokeColor);
        } else if (isFilledMode(uiModeType)) {
            drawable.setColor(Color.TRANSPARENT);
            int width = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0);
            drawable.setStroke(width, strokeColor);
        }

    }

    /**
     * Returns a copy of the drawable's bounds, so changing the result does not move the drawable;
     * a null drawable yields an empty Rect.
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect ret = new Rect();
        if (drawable == null) {
            return ret;
        }
        ret.set(drawable.getBounds());
        return ret;
    }

    /**
     * Copies a raw list into a float array of the same length. Each element goes through
     * LayoutUtils.getFloatOrDefault with 0.0F as its default, and an empty list gives an empty
     * array.
     */
    public static float[] toFloatArray(ArrayList radiusList) {
        int length = radiusList.size();
        float[] result = new float[length];
        for (int index = 0; index < length; index++) {
            result[index] = LayoutUtils.getFloatOrDefault(radiusList.get(index), 0.0F);
        }
        return result;
    }

    /**
     * Returns {width, height}, or {0, 0} for null. A BitmapDrawable reports its minimum width and
     * height; other drawables report their intrinsic size, which Android gives as -1 when the
     * drawable has none.
     */
    public static int[] getDrawableSize(Drawable drawable) {
        int[] ret = new int[2];
        if (drawable == null) {
            return ret;
        }
        boolean isDrawableBitmap = drawable instanceof BitmapDrawable;
        int width = isDrawableBitmap ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        int height = isDrawableBitmap ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        ret[0] = width;
        ret[1] = height;
        return ret;
    }

    /**
     * Returns a resolved colour int, not a resource id.
     */
    public static int getDefaultButtonTextColor(Context context, boolean applyGlobalTheme) {
        int textColor;
        if (applyGlobalTheme) {
            // The theme lookup receives -1 as its default resource id, and the id it returns is
            // resolved with ViewFinder.getColor.
            int colorResId = GlobalThemePackage.color(context, -1, true, "title_btn_text_defualt_normal_light");
            textColor = ViewFinder.getColor(context, colorResId);
            // A colour of 0 from the theme lookup counts as absent and falls back to SystemColors.themePrimary.
            if (textColor == 0) {
                textColor = SystemColors.themePrimary(context);
            }
        } else {
            textColor = SystemColors.themePrimary(context);
        }
        return textColor;
    }

    /**
     * Returns the font's full line extent in pixels, computed as the font metrics' bottom minus
     * top; top is negative in Android font metrics, so the difference is the total height. The
     * measurement happens only when the context reports both ROM 16+ and ROM 16 style; in every
     * other case, and for views that are not TextViews, the result is 0.
     */
    public static float getTextLineHeight(VToolbar toolbar, View textView) {
        if (!(textView instanceof TextView)) {
            return 0.0F;
        }

        Context context = toolbar.getContext();
        float lineHeight = 0.0F;
        if (DisplayUtils.isRom16Plus(context) && DisplayUtils.isRom16Style(context)) {
            Paint.FontMetrics metrics = ((TextView) textView).getPaint().getFontMetrics();
            lineHeight = metrics.bottom - metrics.top;
        }

        return lineHeight;
    }

    // Returns Integer.MIN_VALUE for dimen types without a predefined offset.
    public static int getMarginOffsetDp(int dimenType) {
        // Maps types 48 to 61 to dp offsets that grow with the type, from -10/-8 up to 202/204. On
        // VOS every value is exactly 2 dp lower than elsewhere; for example, type 53 gives 4 on
        // VOS and 6 otherwise.
        int marginOffsetDp;
        if (dimenType == 48) {
            marginOffsetDp = ViewFinder.isVos() ? -10 : -8;
        } else if (dimenType == 49) {
            marginOffsetDp = ViewFinder.isVos() ? -6 : -4;
        } else if (dimenType == 50) {
            marginOffsetDp = ViewFinder.isVos() ? -2 : 0;
        } else if (dimenType == 51) {
            marginOffsetDp = ViewFinder.isVos() ? 0 : 2;
        } else if (dimenType == 52) {
            marginOffsetDp = ViewFinder.isVos() ? 2 : 4;
        } else if (dimenType == 53) {
            marginOffsetDp = ViewFinder.isVos() ? 4 : 6;
        } else if (dimenType == 54) {
            marginOffsetDp = ViewFinder.isVos() ? 6 : 8;
        } else if (dimenType == 55) {
            marginOffsetDp = ViewFinder.isVos() ? 12 : 14;
        } else if (dimenType == 56) {
            marginOffsetDp = ViewFinder.isVos() ? 14 : 16;
        } else if (dimenType == 57) {
            marginOffsetDp = ViewFinder.isVos() ? 17 : 19;
        } else if (dimenType == 58) {
            marginOffsetDp = ViewFinder.isVos() ? 20 : 22;
        } else if (dimenType == 59) {
            marginOffsetDp = ViewFinder.isVos() ? 74 : 76;
        } else if (dimenType == 60) {
            marginOffsetDp = ViewFinder.isVos() ? 100 : 102;
        } else if (dimenType == 61) {
            marginOffsetDp = ViewFinder.isVos() ? 202 : 204;
        } else {
            marginOffsetDp = Integer.MIN_VALUE;
        }

        return marginOffsetDp;
    }

    /**
     * Returns the accessibility string only for the single id tested here, and an empty string for
     * every other id.
     */
    public static String getAccessibilityMoreText(Context context, int id) {
        return id == 65521 ? context.getString(R.string.torviria_vtoolbar_accessibility_more_rom14_0) : "";
    }

    /**
     * Creates a new GradientDrawable for a menu uimode background on each call. The corner radius
     * is a fixed 100 dp on VOS and comes from SystemColors.radiusAtLevel elsewhere. Uimodes 2 and
     * 5 get a stroke in strokeColor of the rom14_0 width; every other uimode, including -1, is
     * filled with strokeColor.
     */
    public static GradientDrawable createBackgroundDrawable(Context context, int uiModeType, ColorStateList strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ReflectUtils.isVos() ? DensityUtils.dpToPx(context, 100.0F) : SystemColors.radiusAtLevel(context, 102, true, 3));
        drawable.setSize(-1, -1);
        if (isFilledMode(uiModeType)) {
            int width = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0);
            drawable.setStroke(width, strokeColor);
        } else {
            drawable.setColor(strokeColor);
        }

        return drawable;
    }

    /**
     * Returns a colour int. With the global theme, the window title colour resource found by name
     * serves as the default for the GlobalThemePackage.color lookup, and the resulting id is
     * resolved with ViewFinder.getColor; that resolved value is returned as is, including 0.
     */
    public static int getWindowTitleColor(Context context, boolean applyGlobalTheme) {
        int textColor;
        if (applyGlobalTheme) {
            int windowTittleDefaultColor = GlobalThemePackage.color(context, GlobalThemePackage.resourceId(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light");
            textColor = ViewFinder.getColor(context, windowTittleDefaultColor);
        } else {
            textColor = SystemColors.themePrimary(context);
        }

        return textColor;
    }

    /**
     * Returns true only for a non-null toolbar in card style that does not apply the global theme,
     * while the context is in night mode.
     */
    public static boolean isCardStyleActive(VToolbar toolbar) {
        return toolbar != null && toolbar.isCardStyle() && !toolbar.isApplyGlobalTheme() && DisplayUtils.isNightMode(toolbar.getContext());
    }

    /**
     * Splits uimodes into groups tested by isSet: 0 to 3 match when isSet is true, 4 to 6 match
     * when it is false, -1 never matches, and any other value matches either way. Examples:
     * matchesUiMode(5, false) is true, matchesUiMode(5, true) is false, and matchesUiMode(9, true)
     * is true.
     */
    public static boolean matchesUiMode(int uiMode, boolean isSet) {
        if (uiMode == -1) {
            return false;
        } else if (uiMode == 4 || uiMode == 5 || uiMode == 6) {
            return !isSet;
        } else if (uiMode == 0 || uiMode == 1 || uiMode == 2 || uiMode == 3) {
            return isSet;
        } else {
            return true;
        }
    }

    /**
     * getHitRect reports the view's frame in its parent's coordinates, so the event's x and y are
     * expected relative to that parent. They are rounded before Rect.contains, which includes the
     * left and top edges but excludes the right and bottom ones. A null view or event gives false.
     */
    public static boolean isTouchInsideView(View view, MotionEvent event) {
        if (view != null && event != null) {
            Rect hitRect = new Rect();
            view.getHitRect(hitRect);
            return hitRect.contains(Math.round(event.getX()), Math.round(event.getY()));
        } else {
            return false;
        }
    }

    /**
     * Returns true only for uimodes 1 and 2.
     */
    public static boolean isIconBgMode(int uiMode) {
        return matchesUiMode(uiMode, true) && (uiMode == 1 || uiMode == 2);
    }

    /**
     * Covers exactly the union of isFilledMode (2, 5) and isStrokeOnlyMode (3, 6).
     */
    public static boolean isBackgroundMode(int mode) {
        return mode == 5 || mode == 6 || mode == 2 || mode == 3;
    }

    public static boolean isStrokeOnlyMode(int mode) {
        return mode == 6 || mode == 3;
    }

    public static boolean isFilledMode(int mode) {
        return mode == 5 || mode == 2;
    }

    /**
     * Does nothing for a null toolbar; otherwise SystemColors.applyColors receives the callback
     * together with the toolbar's follow-system-colour flag and material UI mode.
     */
    public static void applySystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 callback) {
        if (toolbar == null) {
            return;
        }

        SystemColors.applyColors(context, toolbar.isFollowSystemColor(), callback, toolbar.getMaterialUIMode());
    }

    /**
     * Returns a background resource id, either a colour or a drawable found by name through
     * GlobalThemePackage. It returns 0 when the toolbar does not use its own background or the
     * style is unknown. A black-style and a white-style candidate are picked first, and the style
     * then chooses between them.
     */
    public static int getToolbarBackgroundColor(VToolbar toolbar) {
        Context context = toolbar.getContext();
        float version = toolbar.getRomVersion();
        boolean useVosBg = toolbar.isUseVToolbarOSBackground();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        boolean isBgColorfulUI = toolbar.getCurrentUiMode() == 32;
        int style = toolbar.getVToolbarCurThemeResId();
        ResponsiveState responseState = toolbar.getResponsiveState();
        if (!useVosBg) {
            return 0;
        }

        int noNightBgWhiteRes;
        int noNightBgBlackRes;
        int bgRes;
        // Tablets: night mode with an active card style takes the cardstyle colours, while day and
        // non-card night both take the padtablet colours; the global theme is not consulted here.
        if (responseState.deviceType == 2) {
            if (!DisplayUtils.isNightMode(context)) {
                noNightBgBlackRes = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                noNightBgWhiteRes = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            } else if (isCardStyleActive(toolbar)) {
                noNightBgBlackRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                noNightBgWhiteRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
            } else {
                noNightBgBlackRes = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                noNightBgWhiteRes = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            }
        } else {
            // Phones with the global theme return immediately: below ROM 14 with the title bar
            // drawable, otherwise with the status bar colour, and with a fixed rom15_0 colour when
            // the lookup gives an invalid id. The colourful-UI swap below does not apply to this
            // path.
            if (applyGlobalTheme) {
                int windowBgId;
                if (DisplayUtils.isRomBelow14(version)) {
                    windowBgId = GlobalThemePackage.resourceId(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    windowBgId = GlobalThemePackage.resourceId(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }

                return !ViewFinder.isValidResourceId(windowBgId) ? R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0 : windowBgId;
            }

            if (!DisplayUtils.isNightMode(context)) {
                // In day mode the candidates are drawables looked up by name; an invalid result is
                // replaced by the matching rom15_0 colour just below.
                noNightBgBlackRes = GlobalThemePackage.resourceId(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                noNightBgWhiteRes = GlobalThemePackage.resourceId(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            } else if (isCardStyleActive(toolbar)) {
                noNightBgBlackRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                noNightBgWhiteRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
            } else {
                noNightBgBlackRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                noNightBgWhiteRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }

            if (!ViewFinder.isValidResourceId(noNightBgBlackRes)) {
                noNightBgBlackRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }

            if (!ViewFinder.isValidResourceId(noNightBgWhiteRes)) {
                noNightBgWhiteRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        }

        // The night-following styles swap candidates when getCurrentUiMode() is 32: the default
        // style and BlackStyle then take the white candidate, and WhiteStyle takes the black one.
        // The NoNight styles ignore that mode.
        if (style == R.style.Torviria_VToolBar_BlackStyle || style == R.style.Torviria_VToolBar) {
            bgRes = isBgColorfulUI ? noNightBgWhiteRes : noNightBgBlackRes;
        } else if (style == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            bgRes = noNightBgBlackRes;
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle) {
            bgRes = isBgColorfulUI ? noNightBgBlackRes : noNightBgWhiteRes;
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            bgRes = noNightBgWhiteRes;
        } else {
            bgRes = 0;
        }

        return bgRes;
    }

    /**
     * Returns true only for heading level 1 in land style, with a non-null responsive state that
     * is not a tablet, no subtitle, and a ROM below 16; every other combination returns false.
     */
    public static boolean shouldCenterTitle(VToolbar toolbar, boolean isLand, boolean hasSubtitle) {
        if (toolbar.getHeadingLevel() != 1) {
            return false;
        } else if (!isLand) {
            return false;
        } else {
            ResponsiveState responseState = toolbar.getResponsiveState();
            if (responseState != null && responseState.deviceType != 2) {
                if (hasSubtitle) {
                    return false;
                } else {
                    return !DisplayUtils.isRom16Plus(toolbar.getContext());
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns a level number: on ROM 16+, 4 for VOS and 5 otherwise; below 16, 5 when the density
     * is compact and 6 otherwise.
     */
    public static int getTitleFontScaleLevel(VToolbar toolbar) {
        Context context = toolbar.getContext();
        return DisplayUtils.isRom16Plus(context) ? (ReflectUtils.isVos() ? 4 : 5) : (LayoutUtils.isDensityCompact(context) ? 5 : 6);
    }

    /**
     * Fills {min, max} dimen ids, converts both to pixels, and sets the max as the text size in
     * unit 0, which is TypedValue.COMPLEX_UNIT_PX. Branches that put the same dimen in both slots
     * give a fixed size.
     */
    public static void applySubtitleTextSize(VFontLimitedTextView textView, VToolbar toolbar) {
        int[] textSizeArray = new int[2];
        Context context = toolbar.getContext();
        float version = toolbar.getRomVersion();
        if (ReflectUtils.isVos()) {
            if (toolbar.getResponsiveState().deviceType == 2) {
                textSizeArray[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_vos7_0;
                textSizeArray[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_vos7_0;
            } else {
                textSizeArray[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                textSizeArray[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
            }
        } else {
            // Outside VOS, land style uses one dimen for both bounds and portrait uses a min/max
            // pair; a tablet from version 16.0 then overrides either choice with the padtablet
            // rom16_0 pair.
            if (toolbar.canUseLandStyle()) {
                textSizeArray[1] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
                textSizeArray[0] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            } else {
                textSizeArray[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                textSizeArray[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
            }

            if (toolbar.getResponsiveState().deviceType == 2 && version >= 16.0F) {
                textSizeArray[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_rom16_0;
                textSizeArray[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_rom16_0;
            }
        }
        float[] textSizePxArray = new float[2];
        textSizePxArray[0] = ViewFinder.getDimensionPixelSize(context, textSizeArray[0]);
        textSizePxArray[1] = ViewFinder.getDimensionPixelSize(context, textSizeArray[1]);
        NullSafeViews.setTextSize(textView, 0, textSizePxArray[1]);

        // Auto-size presets are installed only on ROM 16+ when the ROM enables auto-size and the
        // toolbar uses its default title size; otherwise the max size set above stays fixed.
        if (DisplayUtils.isRom16Plus(context) && toolbar.isAutoSizeTextEnableByRom() && toolbar.isUseDefaultTitleTextSize()) {
            NullSafeViews.setAutoSizePresets(textView, textSizePxArray);
        }

    }

    /**
     * Applies the same min/max pixel scheme as applySubtitleTextSize to the title. The dimen
     * depends on VOS, tablet, heading level, land style and version. At versions 14 up to 16,
     * whether a subtitle is shown selects the with_subtitle dimen for second-level titles.
     */
    public static void applyTitleTextSize(VToolbar toolbar, VToolbarTitleView titleView, boolean hasSubtitle) {
        Context context = toolbar.getContext();
        float version = toolbar.getRomVersion();
        boolean padTablet = toolbar.getResponsiveState().deviceType == 2;
        int[] textSizeInt = new int[2];
        if (ViewFinder.isVos()) {
            if (padTablet) {
                if (toolbar.getHeadingLevel() == 1) {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_vos7_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_vos7_0;
                } else {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
                }
            } else if (toolbar.getHeadingLevel() == 1) {
                // VOS phones at heading level 1 get a single fixed size, switching dimen at
                // version 7.0.
                if (version >= 7.0F) {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                } else {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                }
            } else if (version >= 7.0F) {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }

        } else if (padTablet) {
            if (toolbar.getHeadingLevel() == 1) {
                if (version >= 16.0F) {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_min_rom16_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_max_rom16_0;
                } else if (version >= 15.0D) {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                } else if (version >= 14.0F) {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                } else {
                    textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                    textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                }
            } else if (version >= 16.0F) {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
            } else if (version >= 14.0F) {
                textSizeInt[0] = hasSubtitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                textSizeInt[1] = hasSubtitle ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }

        } else if (toolbar.getHeadingLevel() == 1) {
            if (version >= 14.0F) {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
            } else {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
            }
        } else if (toolbar.canUseLandStyle()) {
            if (version >= 14.0F) {
                textSizeInt[0] = hasSubtitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                textSizeInt[1] = hasSubtitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
            } else {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
            }
        } else if (version >= 16.0F) {
            textSizeInt[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom16_0;
            textSizeInt[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom16_0;
        } else if (version >= 14.0F) {
            textSizeInt[0] = hasSubtitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
            textSizeInt[1] = hasSubtitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
        } else {
            textSizeInt[0] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
            textSizeInt[1] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
        }

        float[] textSizePxArray = new float[2];
        textSizePxArray[0] = ViewFinder.getDimensionPixelSize(context, textSizeInt[0]);
        textSizePxArray[1] = ViewFinder.getDimensionPixelSize(context, textSizeInt[1]);
        NullSafeViews.setTextSize(titleView, 0, textSizePxArray[1]);
        if (DisplayUtils.isRom16Plus(context) && toolbar.isAutoSizeTextEnableByRom() && toolbar.isUseDefaultTitleTextSize()) {
            NullSafeViews.setAutoSizePresets(titleView, textSizePxArray);
        }
    }

    /**
     * Sets the label's text size, not a weight. It uses the same {min, max} dimen scheme and sets
     * the max in pixels. On ROM 16+ with ROM auto-size enabled it installs the presets without
     * checking isUseDefaultTitleTextSize.
     */
    public static void applyButtonFontWeight(VFontLimitedTextView fontlimitTextView, VToolbar toolbar) {
        float version = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        boolean padTablet = toolbar.getResponsiveState().deviceType == 2;
        int[] textSizeInt = new int[2];
        if (ViewFinder.isVos()) {
            if (padTablet) {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_min_vos7_0;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_padtablet_button_text_size_max_vos7_0;
            } else if (version >= 7.0D) {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_button_text_size_min_vos7;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_button_text_size_max_vos7;
            } else {
                textSizeInt[0] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
                textSizeInt[1] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
            }
        } else if (version >= 16.0D) {
            textSizeInt[0] = R.dimen.torviria_vtoolbar_button_text_size_min_rom16_0;
            textSizeInt[1] = R.dimen.torviria_vtoolbar_button_text_size_max_rom16_0;
        } else {
            textSizeInt[0] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
            textSizeInt[1] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
        }
        float[] textSizePxArray = new float[2];
        textSizePxArray[0] = ViewFinder.getDimensionPixelSize(context, textSizeInt[0]);
        textSizePxArray[1] = ViewFinder.getDimensionPixelSize(context, textSizeInt[1]);
        NullSafeViews.setTextSize(fontlimitTextView, 0, textSizePxArray[1]);
        if (DisplayUtils.isRom16Plus(context) && toolbar.isAutoSizeTextEnableByRom()) {
            NullSafeViews.setAutoSizePresets(fontlimitTextView, textSizePxArray);
        }
    }

    /**
     * Sets weights through FontWeights.setWeight: 600 on VOS tablets and 500 on VOS phones;
     * outside VOS, 60 for tablets from version 16.0 and 75 for everything else.
     */
    public static void applyFontLimitedTextWeight(VFontLimitedTextView titleview, VToolbar toolbar) {
        boolean padTablet = toolbar.getResponsiveState().deviceType == 2;
        if (ViewFinder.isVos()) {
            FontWeights.setWeight(titleview, padTablet ? 600 : 500);
        } else if (padTablet && toolbar.getRomVersion() >= 16.0F) {
            FontWeights.setWeight(titleview, 60);
        } else {
            FontWeights.setWeight(titleview, 75);
        }

    }
}
