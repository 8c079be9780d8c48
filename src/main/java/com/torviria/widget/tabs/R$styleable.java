/*
 * Describes three attribute groups, VDesignTabItem, VDesignTabLayout and VTabLayout. Each int
 * array lists attribute identifiers, and each int field gives the position of one attribute in the
 * array with the same prefix. With Android's obtainStyledAttributes, the returned TypedArray holds
 * values in array order, so an index field picks the right attribute only while it equals that
 * attribute's position.
 */
package com.torviria.widget.tabs;

public final class R$styleable {
    /**
     * VDesignTabItem indexes point into an array of three framework attributes, android.R.attr
     * icon, layout and text, rather than into the custom attributes in R$attr.
     */
    public static int VDesignTabItem_android_icon = 0;
    public static int VDesignTabItem_android_layout = 1;
    public static int VDesignTabItem_android_text = 2;
    /**
     * VDesignTabLayout indexes run from 0 to 27 over 28 attributes. For example, vtabMode is 17
     * because it is the eighteenth entry in the VDesignTabLayout array.
     */
    public static int VDesignTabLayout_vCollapsingTabLayout = 0;
    public static int VDesignTabLayout_vCustomIndicator = 1;
    public static int VDesignTabLayout_vtabBackground = 2;
    public static int VDesignTabLayout_vtabContentStart = 3;
    public static int VDesignTabLayout_vtabGravity = 4;
    public static int VDesignTabLayout_vtabIconTint = 5;
    public static int VDesignTabLayout_vtabIconTintMode = 6;
    public static int VDesignTabLayout_vtabIndicator = 7;
    public static int VDesignTabLayout_vtabIndicatorAnimationDuration = 8;
    public static int VDesignTabLayout_vtabIndicatorAnimationMode = 9;
    public static int VDesignTabLayout_vtabIndicatorColor = 10;
    public static int VDesignTabLayout_vtabIndicatorFullWidth = 11;
    public static int VDesignTabLayout_vtabIndicatorGravity = 12;
    public static int VDesignTabLayout_vtabIndicatorHeight = 13;
    public static int VDesignTabLayout_vtabInlineLabel = 14;
    public static int VDesignTabLayout_vtabMaxWidth = 15;
    public static int VDesignTabLayout_vtabMinWidth = 16;
    public static int VDesignTabLayout_vtabMode = 17;
    public static int VDesignTabLayout_vtabPadding = 18;
    public static int VDesignTabLayout_vtabPaddingBottom = 19;
    public static int VDesignTabLayout_vtabPaddingEnd = 20;
    public static int VDesignTabLayout_vtabPaddingStart = 21;
    public static int VDesignTabLayout_vtabPaddingTop = 22;
    public static int VDesignTabLayout_vtabRippleColor = 23;
    public static int VDesignTabLayout_vtabSelectedTextColor = 24;
    public static int VDesignTabLayout_vtabTextAppearance = 25;
    public static int VDesignTabLayout_vtabTextColor = 26;
    public static int VDesignTabLayout_vtabUnboundedRipple = 27;
    /**
     * VTabLayout indexes run from 0 to 15 over 16 attributes. Adding an attribute in the middle of
     * the array shifts every entry after it, so each index field from that point on must change
     * with it.
     */
    public static int VTabLayout_customIndicatorOffset = 0;
    public static int VTabLayout_customTabIndicatorGravity = 1;
    public static int VTabLayout_layoutHeight = 2;
    public static int VTabLayout_layoutHeight_landscape = 3;
    public static int VTabLayout_showButtonStyleForRom15 = 4;
    public static int VTabLayout_tabContentEnd = 5;
    public static int VTabLayout_tabLayoutType = 6;
    public static int VTabLayout_tabNormalTextSize = 7;
    public static int VTabLayout_tabSelectedTextSize = 8;
    public static int VTabLayout_tabTextWeight = 9;
    public static int VTabLayout_vArea = 10;
    public static int VTabLayout_vIndicatorMoveType = 11;
    public static int VTabLayout_vIsCardStyle = 12;
    public static int VTabLayout_vKeepLayoutHeight84 = 13;
    public static int VTabLayout_vblurEnable = 14;
    public static int VTabLayout_vuseDefaultBgSolidcolor = 15;
    /**
     * The arrays are static and not final, and they are built once, when this class is
     * initialized, from the R$attr values at that moment. Callers share the same array objects, so
     * writing into one changes it for every reader.
     */
    public static int[] VDesignTabItem = {android.R.attr.icon, android.R.attr.layout, android.R.attr.text};
    /**
     * Entries here, as in VTabLayout, appear in ascending order of their R$attr values. Each index
     * field equals the position its attribute holds in that order.
     */
    public static int[] VDesignTabLayout = {R$attr.vCollapsingTabLayout, R$attr.vCustomIndicator, R$attr.vtabBackground, R$attr.vtabContentStart, R$attr.vtabGravity, R$attr.vtabIconTint, R$attr.vtabIconTintMode, R$attr.vtabIndicator, R$attr.vtabIndicatorAnimationDuration, R$attr.vtabIndicatorAnimationMode, R$attr.vtabIndicatorColor, R$attr.vtabIndicatorFullWidth, R$attr.vtabIndicatorGravity, R$attr.vtabIndicatorHeight, R$attr.vtabInlineLabel, R$attr.vtabMaxWidth, R$attr.vtabMinWidth, R$attr.vtabMode, R$attr.vtabPadding, R$attr.vtabPaddingBottom, R$attr.vtabPaddingEnd, R$attr.vtabPaddingStart, R$attr.vtabPaddingTop, R$attr.vtabRippleColor, R$attr.vtabSelectedTextColor, R$attr.vtabTextAppearance, R$attr.vtabTextColor, R$attr.vtabUnboundedRipple};
    public static int[] VTabLayout = {R$attr.customIndicatorOffset, R$attr.customTabIndicatorGravity, R$attr.layoutHeight, R$attr.layoutHeight_landscape, R$attr.showButtonStyleForRom15, R$attr.tabContentEnd, R$attr.tabLayoutType, R$attr.tabNormalTextSize, R$attr.tabSelectedTextSize, R$attr.tabTextWeight, R$attr.vArea, R$attr.vIndicatorMoveType, R$attr.vIsCardStyle, R$attr.vKeepLayoutHeight84, R$attr.vblurEnable, R$attr.vuseDefaultBgSolidcolor};

    private R$styleable() {
    }
}
