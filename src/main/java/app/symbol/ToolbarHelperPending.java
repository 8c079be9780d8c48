/*
 * Sets font-scale levels and logo sizes on a toolbar's edit layout and collapsing item, and finds
 * a toolbar menu item's view by its id. The apply methods choose values through two switches,
 * DisplayUtils.isRom16Plus and ReflectUtils.isVos, and sometimes the responsive deviceType.
 * findMenuItemView walks the toolbar's direct children to the internal toolbar, then to its action
 * menu view, then calls findMenuItemById, which reads each child's item through getMenuItemData.
 * Every member is static, and the class keeps no state of its own.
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

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemColors;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;

import app.util.ViewFinder;
import app.grid.GridSystemUtils;
import app.grid.ResponsiveState;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.view.ToolbarMenuItem;
import app.collapse.CollapsingItem;
import app.util2.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of ToolbarHelper that wait on the toolbar internals; each moves back into
 * ToolbarHelper once its classes compile.
 */
public final class ToolbarHelperPending {

    /**
     * The branches are tried in order and each one returns: rom16Plus first, then deviceType 2,
     * then density. For example, on rom16Plus with isVos true the levels are title 3, subtitle 3,
     * left and right buttons 4; with isVos false they are 4, 4, 5 and 5. Only this first branch
     * sets the subtitle level.
     */
    public static void applyFontScaleLevels(VToolbar toolbar, VEditLayout editLayout) {
        if (DisplayUtils.isRom16Plus(toolbar.getContext())) {
            editLayout.setFontScaleLevel_CenterTitle(ReflectUtils.isVos() ? 3 : 4);
            editLayout.setFontScaleLevel_CenterSubTitle(!ReflectUtils.isVos() ? 4 : 3);
            editLayout.setFontScaleLevel_LeftButton(ReflectUtils.isVos() ? 4 : 5);
            editLayout.setFontScaleLevel_RightButton(ReflectUtils.isVos() ? 4 : 5);
            return;
        }
        // deviceType 2 is the same value that applyLogoSymbolFontSize treats as pad or tablet.
        // Here all three levels become 6 and the density check is skipped.
        if (toolbar.getResponsiveState().deviceType == 2) {
            editLayout.setFontScaleLevel_CenterTitle(6);
            editLayout.setFontScaleLevel_LeftButton(6);
            editLayout.setFontScaleLevel_RightButton(6);
            return;
        }
        toolbar.getRomVersion();
        // Compact density gives level 5 for the title and both buttons; any other density gives 6.
        if (LayoutUtils.isDensityCompact(toolbar.getContext())) {
            editLayout.setFontScaleLevel_CenterTitle(5);
            editLayout.setFontScaleLevel_LeftButton(5);
            editLayout.setFontScaleLevel_RightButton(5);
        } else {
            editLayout.setFontScaleLevel_CenterTitle(6);
            editLayout.setFontScaleLevel_LeftButton(6);
            editLayout.setFontScaleLevel_RightButton(6);
        }
    }

    /**
     * The item comes first from the view's tag under the rom14_0 tag key. Field b of the
     * VActionMenuViewInternal layout params is tried only when that tag is missing or is not a
     * ToolbarMenuItem. A null view, or neither source, gives null.
     */
    public static ToolbarMenuItem getMenuItemData(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (tag instanceof ToolbarMenuItem) {
            return (ToolbarMenuItem) tag;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof VActionMenuViewInternal.LayoutParams) {
            ToolbarMenuItem menuItemData = ((VActionMenuViewInternal.LayoutParams) layoutParams).b;
            if (menuItemData != null) {
                return menuItemData;
            }
        }

        return null;
    }

    /**
     * Scans the container's children in order and returns the first whose item has the id;
     * children without item data are skipped. Only if none matches is getStoreViews searched,
     * where again the first match wins. No match in either place gives null.
     */
    public static ToolbarMenuItem findMenuItemById(VActionMenuViewInternal menuItemContainer, int id) {
        int index = 0;
        ToolbarMenuItem matchedItem = null;
        while (true) {
            if (index < menuItemContainer.getChildCount()) {
                ToolbarMenuItem item = getMenuItemData(menuItemContainer.getChildAt(index));
                if (item == null || item.itemId != id) {
                    index++;
                } else {
                    matchedItem = item;
                    break;
                }
            } else {
                break;
            }
        }

        if (matchedItem == null) {
            List<ToolbarMenuItem> storeViews = menuItemContainer.getStoreViews();
            for (int i = 0; i < storeViews.size(); i++) {
                ToolbarMenuItem item = storeViews.get(i);
                if (item.itemId == id) {
                    matchedItem = item;
                    break;
                }
            }
        }

        return matchedItem;
    }

    /**
     * Only direct children are checked at each level: the first VToolbarInternal child of the
     * toolbar, then the first VActionMenuViewInternal child of that. If either is missing, or no
     * item has the id, the result is null.
     */
    public static View findMenuItemView(VToolbar toolbar, int id) {
        VToolbarInternal toolbarInternal = null;
        int index = 0;
        while (true) {
            if (index < toolbar.getChildCount()) {
                View view = toolbar.getChildAt(index);
                if (view instanceof VToolbarInternal) {
                    toolbarInternal = (VToolbarInternal) view;
                    break;
                }
                index++;
            } else {
                break;
            }
        }

        VActionMenuViewInternal menuViewInternal = null;
        if (toolbarInternal != null) {
            for (int i = 0; i < toolbarInternal.getChildCount(); i++) {
                View view = toolbarInternal.getChildAt(i);
                if (view instanceof VActionMenuViewInternal) {
                    menuViewInternal = (VActionMenuViewInternal) view;
                    break;
                }
            }
        }

        ToolbarMenuItem matchedItem = menuViewInternal == null ? null : findMenuItemById(menuViewInternal, id);
        // The view returned is the item's active view, which need not be the child its data was
        // read from.
        return matchedItem == null ? null : matchedItem.getActiveView();
    }

    /**
     * Reads an expanded and a collapsed size from either the isVos dimensions or the rom16_0
     * dimensions. Each size is passed as a pair holding the same value twice, so both entries of a
     * pair always match.
     */
    public static void applyLogoIconSize(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] iconsize = new float[2];
        Context context = toolbar.getContext();
        if (ReflectUtils.isVos()) {
            iconsize[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            iconsize[1] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        } else {
            iconsize[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            iconsize[1] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }

        collapsingItem.setExpandedIconSize(new float[]{iconsize[0], iconsize[0]});
        collapsingItem.setCollapsedIconSize(new float[]{iconsize[1], iconsize[1]});
    }

    /**
     * Follows the same pattern as applyLogoIconSize, using the logo's width-height dimensions; the
     * collapsed value comes from the heightheight resource.
     */
    public static void applyLogoWidthHeight(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] widthHeight = new float[2];
        Context context = toolbar.getContext();
        if (ReflectUtils.isVos()) {
            widthHeight[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            widthHeight[1] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        } else {
            widthHeight[0] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            widthHeight[1] = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }

        collapsingItem.setExpandedIconWidthHeight(new float[]{widthHeight[0], widthHeight[0]});
        collapsingItem.setCollapsedIconWidthHeight(new float[]{widthHeight[1], widthHeight[1]});
    }

    public static void applyLogoSymbolFontSize(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] symbolSize = new float[2];
        Context context = toolbar.getContext();
        // deviceType 2 selects the padtablet dimensions, and it does so only on the isVos path.
        boolean padTablet = toolbar.getResponsiveState().deviceType == 2;
        // Off rom16Plus nothing is computed, so both symbol sizes stay 0 from the new array and
        // are still written below.
        if (DisplayUtils.isRom16Plus(context)) {
            if (ReflectUtils.isVos()) {
                if (padTablet) {
                    // Level 3 is passed on the isVos paths and level 4 on the other path;
                    // getScaledFontSizeByLevel scales the pixel dimension for that level.
                    symbolSize[0] = LayoutUtils.getScaledFontSizeByLevel(context, 3, ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_expanded_symbol_font_size_vos7_0));
                    symbolSize[1] = LayoutUtils.getScaledFontSizeByLevel(context, 3, ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_collapsed_symbol_font_size_vos7_0));
                } else {
                    symbolSize[0] = LayoutUtils.getScaledFontSizeByLevel(context, 3, ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_vos7_0));
                    symbolSize[1] = LayoutUtils.getScaledFontSizeByLevel(context, 3, ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0));
                }
            } else {
                symbolSize[0] = LayoutUtils.getScaledFontSizeByLevel(context, 4, ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_symbol_font_size_rom16_0));
                symbolSize[1] = LayoutUtils.getScaledFontSizeByLevel(context, 4, ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0));
            }
        }

        // Written directly to the collapsing item's public fields, index 0 as expanded and index 1
        // as collapsed.
        collapsingItem.expandedSymbolSize = symbolSize[0];
        collapsingItem.collapsedSymbolSize = symbolSize[1];
    }

}
