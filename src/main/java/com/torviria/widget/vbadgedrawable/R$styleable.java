/*
 * Maps declare-styleable groups to arrays of attribute IDs and to named positions in those arrays.
 * Passing an array such as CyreFen to obtainStyledAttributes gives a TypedArray whose index i
 * holds the value of the attribute at array position i. So each CyreFen_* constant is read against
 * CyreFen, each VShapeAppearance_* constant against VShapeAppearance, and so on. A constant is
 * only valid for its own array; used against another array, it reads an unrelated attribute.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$styleable {
    /**
     * This index belongs to CyreFenTextAppearanceAttr, not CyreFenTextAppearance. Both arrays use
     * index 0 for different attributes.
     */
    public static int CyreFenTextAppearanceAttr_android_textColor = 0;
    /**
     * These indices are listed by name, not by position: textSize is 0 and fontFamily is 11,
     * matching where each sits in the CyreFenTextAppearance array.
     */
    public static int CyreFenTextAppearance_android_fontFamily = 11;
    public static int CyreFenTextAppearance_android_letterSpacing = 12;
    public static int CyreFenTextAppearance_android_shadowColor = 6;
    public static int CyreFenTextAppearance_android_shadowDx = 7;
    public static int CyreFenTextAppearance_android_shadowDy = 8;
    public static int CyreFenTextAppearance_android_shadowRadius = 9;
    public static int CyreFenTextAppearance_android_textAllCaps = 10;
    public static int CyreFenTextAppearance_android_textColor = 3;
    public static int CyreFenTextAppearance_android_textColorHint = 4;
    public static int CyreFenTextAppearance_android_textColorLink = 5;
    public static int CyreFenTextAppearance_android_textFontWeight = 13;
    public static int CyreFenTextAppearance_android_textSize = 0;
    public static int CyreFenTextAppearance_android_textStyle = 2;
    public static int CyreFenTextAppearance_android_typeface = 1;
    /**
     * Indices 0 to 8 and 24 to 25 point at IDs outside R$attr. Indices 9 to 23 map onto the cyrefen
     * IDs. For example, index 10 is 2130970457, which is cyrefenGravity.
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
    /**
     * Indices 24 and 25 select the last two CyreFen entries, 2130970540 and 2130970541, which come
     * after every cyrefen ID.
     */
    public static int CyreFen_verticalOffset = 24;
    public static int CyreFen_verticalOffsetWithText = 25;
    /**
     * VMaterialShape positions 0 and 1 hold R$attr.vshapeAppearance and vshapeAppearanceOverlay,
     * 2130970705 and 2130970706.
     */
    public static int VMaterialShape_vshapeAppearance = 0;
    public static int VMaterialShape_vshapeAppearanceOverlay = 1;
    /**
     * The ten VShapeAppearance indices follow R$attr's vcorner fields in the same order, so index
     * 5, vcornerSize, reads 2130970517.
     */
    public static int VShapeAppearance_vcornerFamily = 0;
    public static int VShapeAppearance_vcornerFamilyBottomLeft = 1;
    public static int VShapeAppearance_vcornerFamilyBottomRight = 2;
    public static int VShapeAppearance_vcornerFamilyTopLeft = 3;
    public static int VShapeAppearance_vcornerFamilyTopRight = 4;
    public static int VShapeAppearance_vcornerSize = 5;
    public static int VShapeAppearance_vcornerSizeBottomLeft = 6;
    public static int VShapeAppearance_vcornerSizeBottomRight = 7;
    public static int VShapeAppearance_vcornerSizeTopLeft = 8;
    public static int VShapeAppearance_vcornerSizeTopRight = 9;
    /**
     * Index 0 is the platform textAppearance attribute; indices 1 and 2 are
     * R$attr.venforceMaterialTheme and venforceTextAppearance.
     */
    public static int VThemeEnforcement_android_textAppearance = 0;
    public static int VThemeEnforcement_venforceMaterialTheme = 1;
    public static int VThemeEnforcement_venforceTextAppearance = 2;
    /**
     * The order is significant. Moving an entry without renumbering the CyreFen_* indices makes
     * lookups read the wrong attribute.
     */
    public static int[] CyreFen = {
            2130968682, 2130968694, 2130968700, 2130968702, 2130968705, 2130969348, 2130969349,
            2130969652, 2130969745, 2130970456, 2130970457, 2130970458, 2130970459, 2130970460, 2130970461, 2130970462,
            2130970463, 2130970464, 2130970466, 2130970467, 2130970468, 2130970469, 2130970470, 2130970471, 2130970540,
            2130970541
    };
    /**
     * Positions 0 to 13 match the CyreFenTextAppearance_* indices. For example, textColor is at 3.
     */
    public static int[] CyreFenTextAppearance = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor,
            android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx,
            android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.textAllCaps, android.R.attr.fontFamily,
            android.R.attr.letterSpacing, android.R.attr.textFontWeight
    };
    /**
     * A one-element array, so any index other than 0 falls outside it.
     */
    public static int[] CyreFenTextAppearanceAttr = {
            android.R.attr.textColor
    };
    public static int[] VMaterialShape = {
            2130970705, 2130970706
    };
    /**
     * These values rise strictly from 2130970512 to 2130970521, as CyreFen's do, and
     * obtainStyledAttributes expects that sorted order. A new entry must keep the order and shift
     * the matching indices.
     */
    public static int[] VShapeAppearance = {
            2130970512, 2130970513, 2130970514, 2130970515, 2130970516, 2130970517,
            2130970518, 2130970519, 2130970520, 2130970521
    };
    /**
     * Mixes one platform attribute with two library IDs, and the platform ID comes first, at index
     * 0.
     */
    public static int[] VThemeEnforcement = {
            android.R.attr.textAppearance, 2130970537, 2130970538
    };

    private R$styleable() {
    }
}
