/*
 * Pairs each attribute array with index constants for reading a TypedArray of styled attributes.
 * An array such as VNavigationBarView lists the attribute IDs a view asks for. Each
 * VNavigationBarView_x constant is the position of x's ID in that array, which is also where x's
 * value sits in a TypedArray obtained with that array. App attribute entries equal the matching
 * R$attr values. The remaining entries are the ones whose index names carry an android_ prefix.
 * Every index constant is below its own array's length.
 */
package com.torviria.widget.navigation;

public final class R$styleable {
    /**
     * CyreFen indices run 0 to 25 in the same order as the 26 IDs in CyreFen, so CyreFen_number 8
     * reads entry 2130969745, the number attribute.
     */
    public static int CyreFen_backgroundColor = 0;
    public static int CyreFen_badgeRadius = 1;
    public static int CyreFen_badgeTextColor = 2;
    public static int CyreFen_badgeWidePadding = 3;
    public static int CyreFen_badgeWithTextRadius = 4;
    public static int CyreFen_horizontalOffset = 5;
    public static int CyreFen_horizontalOffsetWithText = 6;
    public static int CyreFen_maxCharacterCount = 7;
    public static int CyreFen_number = 8;
    public static int CyreFen_cyrefenBackgroundColor = 9;
    public static int CyreFen_cyrefenGravity = 10;
    public static int CyreFen_cyrefenHorizontalOffset = 11;
    public static int CyreFen_cyrefenHorizontalOffsetWithText = 12;
    public static int CyreFen_cyrefenInset = 13;
    public static int CyreFen_cyrefenMaxCharacterCount = 14;
    public static int CyreFen_cyrefenNumber = 15;
    public static int CyreFen_cyrefenOuterAnchorView = 16;
    public static int CyreFen_cyrefenRadius = 17;
    public static int CyreFen_cyrefenTextColor = 18;
    public static int CyreFen_cyrefenTextInset = 19;
    public static int CyreFen_cyrefenVerticalOffset = 20;
    public static int CyreFen_cyrefenVerticalOffsetWithText = 21;
    public static int CyreFen_cyrefenWidePadding = 22;
    public static int CyreFen_cyrefenWithTextRadius = 23;
    public static int CyreFen_verticalOffset = 24;
    public static int CyreFen_verticalOffsetWithText = 25;
    /**
     * VMaterialTextAppearance and VNavigationTextAppearance share the letter-spacing ID 16843958
     * at different positions, 0 in the first and 12 in the second. An index constant is therefore
     * valid only with its own array.
     */
    public static int VMaterialTextAppearance_android_letterSpacing = 0;
    public static int VMaterialTextAppearance_android_lineHeight = 1;
    public static int VMaterialTextAppearance_vlineHeight = 2;
    /**
     * Declaration order is not index order here: android_color is 2 while android_height is 0, so
     * the value, not the line's place, gives the slot. Index 3 reads 2130969597, which is
     * R$attr.marginHorizontal.
     */
    public static int VNavigationBarActiveIndicator_android_color = 2;
    public static int VNavigationBarActiveIndicator_android_height = 0;
    public static int VNavigationBarActiveIndicator_android_width = 1;
    public static int VNavigationBarActiveIndicator_marginHorizontal = 3;
    /**
     * VNavigationBarMenuInternal holds VNavigationBarView's item and background attributes without
     * android_minHeight and the v-prefixed ones. From elevation onward, each shared name therefore
     * sits one index lower here; for example, itemIconTint is 5 here and 6 in VNavigationBarView.
     */
    public static int VNavigationBarMenuInternal_android_background = 0;
    public static int VNavigationBarMenuInternal_elevation = 1;
    public static int VNavigationBarMenuInternal_itemActiveIndicatorStyle = 2;
    public static int VNavigationBarMenuInternal_itemBackground = 3;
    public static int VNavigationBarMenuInternal_itemIconSize = 4;
    public static int VNavigationBarMenuInternal_itemIconTint = 5;
    public static int VNavigationBarMenuInternal_itemPaddingBottom = 6;
    public static int VNavigationBarMenuInternal_itemPaddingTop = 7;
    public static int VNavigationBarMenuInternal_itemRippleColor = 8;
    public static int VNavigationBarMenuInternal_itemTextAppearanceActive = 9;
    public static int VNavigationBarMenuInternal_itemTextAppearanceInactive = 10;
    public static int VNavigationBarMenuInternal_itemTextColor = 11;
    /**
     * The array has 19 entries, so indices run 0 to 18; vNavigationBlurContentType at index 18
     * reads 2130970355, the R$attr value of that name.
     */
    public static int VNavigationBarView_android_background = 0;
    public static int VNavigationBarView_android_minHeight = 1;
    public static int VNavigationBarView_elevation = 2;
    public static int VNavigationBarView_itemActiveIndicatorStyle = 3;
    public static int VNavigationBarView_itemBackground = 4;
    public static int VNavigationBarView_itemIconSize = 5;
    public static int VNavigationBarView_itemIconTint = 6;
    public static int VNavigationBarView_itemPaddingBottom = 7;
    public static int VNavigationBarView_itemPaddingTop = 8;
    public static int VNavigationBarView_itemRippleColor = 9;
    public static int VNavigationBarView_itemTextAppearanceActive = 10;
    public static int VNavigationBarView_itemTextAppearanceInactive = 11;
    public static int VNavigationBarView_itemTextColor = 12;
    public static int VNavigationBarView_vAdapterVerticalImmersive = 13;
    public static int VNavigationBarView_vAddHorizontalAvoidanceBar = 14;
    public static int VNavigationBarView_vAutoTheme = 15;
    public static int VNavigationBarView_vIsCardStyle = 16;
    public static int VNavigationBarView_vItemNativeID = 17;
    public static int VNavigationBarView_vNavigationBlurContentType = 18;
    /**
     * These fourteen indices cover each slot from 0 to 13 exactly once; android_textSize at index
     * 0 reads the first ID, 16842901.
     */
    public static int VNavigationTextAppearance_android_fontFamily = 11;
    public static int VNavigationTextAppearance_android_letterSpacing = 12;
    public static int VNavigationTextAppearance_android_shadowColor = 6;
    public static int VNavigationTextAppearance_android_shadowDx = 7;
    public static int VNavigationTextAppearance_android_shadowDy = 8;
    public static int VNavigationTextAppearance_android_shadowRadius = 9;
    public static int VNavigationTextAppearance_android_textAllCaps = 10;
    public static int VNavigationTextAppearance_android_textColor = 3;
    public static int VNavigationTextAppearance_android_textColorHint = 4;
    public static int VNavigationTextAppearance_android_textColorLink = 5;
    public static int VNavigationTextAppearance_android_textFontWeight = 13;
    public static int VNavigationTextAppearance_android_textSize = 0;
    public static int VNavigationTextAppearance_android_textStyle = 2;
    public static int VNavigationTextAppearance_android_typeface = 1;
    /**
     * Each array lists its IDs in ascending order; CyreFen has 26 entries for indices 0 to 25. The
     * arrays are public, static and mutable, so a change to any element alters lookups for every
     * later reader.
     */
    public static int[] CyreFen = {2130968682, 2130968694, 2130968700, 2130968702, 2130968705, 2130969348, 2130969349, 2130969652, 2130969745, 2130970456, 2130970457, 2130970458, 2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 2130970464, 2130970466, 2130970467, 2130970468, 2130970469, 2130970470, 2130970471, 2130970540, 2130970541};
    public static int[] VMaterialTextAppearance = {16843958, 16844159, 2130970689};
    public static int[] VNavigationBarActiveIndicator = {16843093, 16843097, 16843173, 2130969597};
    public static int[] VNavigationBarMenuInternal = {16842964, 2130969188, 2130969420, 2130969421, 2130969426, 2130969427, 2130969433, 2130969434, 2130969435, 2130969447, 2130969449, 2130969450};
    /**
     * The first two entries, 16842964 and 16843072, belong to the index constants named
     * android_background and android_minHeight; 16842964 is also index 0 of
     * VNavigationBarMenuInternal.
     */
    public static int[] VNavigationBarView = {16842964, 16843072, 2130969188, 2130969420, 2130969421, 2130969426, 2130969427, 2130969433, 2130969434, 2130969435, 2130969447, 2130969449, 2130969450, 2130970281, 2130970282, 2130970286, 2130970325, 2130970344, 2130970355};
    public static int[] VNavigationTextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843958, 16844165};

    /**
     * Private, so the table is never instantiated.
     */
    private R$styleable() {
    }
}
