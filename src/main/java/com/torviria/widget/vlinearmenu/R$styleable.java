/*
 * Describes the VLinearMenuView attribute set: the array lists attribute ids, and each index
 * constant names one position in it. A TypedArray obtained with this array returns values at those
 * same positions. Entries 5 to 28 equal the R$attr values field for field, and entries 0 to 4 are
 * named for android framework attributes.
 */
package com.torviria.widget.vlinearmenu;

public final class R$styleable {
    /**
     * The array has 29 entries, so valid indexes run from 0 to 28, and the ids are in ascending
     * order. The index constants below cover every position once, in array order. For example,
     * VLinearMenuView_cornerRadius is 6, and position 6 holds 2130968984, the same value as
     * R$attr.cornerRadius. Reordering the array without renumbering the constants would make each
     * index read a different attribute.
     */
    public static int[] VLinearMenuView = {16842964, 16843039, 16843040, 16843071, 16843072, 2130968771, 2130968984, 2130969257, 2130969365, 2130969368, 2130969402, 2130969411, 2130969653, 2130969664, 2130969666, 2130969667, 2130969762, 2130969765, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130970229, 2130970230, 2130970325, 2130970350, 2130970586};
    /**
     * Indexes 0 to 4 point at the five framework attributes at the start of the array: background,
     * maxWidth, maxHeight, minWidth and minHeight.
     */
    public static int VLinearMenuView_android_background = 0;
    public static int VLinearMenuView_android_maxWidth = 1;
    public static int VLinearMenuView_android_maxHeight = 2;
    public static int VLinearMenuView_android_minWidth = 3;
    public static int VLinearMenuView_android_minHeight = 4;
    /**
     * From index 5 onward, each index equals the position of the matching field in R$attr plus
     * five.
     */
    public static int VLinearMenuView_canSelect = 5;
    public static int VLinearMenuView_cornerRadius = 6;
    public static int VLinearMenuView_filletEnable = 7;
    public static int VLinearMenuView_icon_only_itemLayout = 8;
    public static int VLinearMenuView_iconmore = 9;
    public static int VLinearMenuView_isLinearMenuViewFitSystemBarHeight = 10;
    public static int VLinearMenuView_isUseLandStyleWhenOrientationLand = 11;
    public static int VLinearMenuView_maxFontLevel = 12;
    public static int VLinearMenuView_menuChoiceMode = 13;
    public static int VLinearMenuView_menuItemIconTint = 14;
    public static int VLinearMenuView_menuItemTitleTint = 15;
    public static int VLinearMenuView_paddingEnd = 16;
    public static int VLinearMenuView_paddingStart = 17;
    public static int VLinearMenuView_pop_Background = 18;
    public static int VLinearMenuView_pop_horizontalOffset = 19;
    public static int VLinearMenuView_pop_itemTextAppearance = 20;
    public static int VLinearMenuView_pop_maxPopWidth = 21;
    public static int VLinearMenuView_pop_minPopWidth = 22;
    public static int VLinearMenuView_pop_verticalOffset = 23;
    public static int VLinearMenuView_title_buttom_itemLayout = 24;
    public static int VLinearMenuView_title_right_itemLayout = 25;
    public static int VLinearMenuView_vIsCardStyle = 26;
    public static int VLinearMenuView_vLinearMenuType = 27;
    public static int VLinearMenuView_vitemSpace = 28;

    private R$styleable() {
    }
}
