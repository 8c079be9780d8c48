/*
 * Lists the resource ids of the custom attributes grouped by the VLinearMenuView styleable array.
 * Each value appears again, in this same order, as entries 5 to 28 of R$styleable.VLinearMenuView,
 * so a value changed here without the matching array entry would make that lookup use a different
 * id. The fields are static but not final, so any assignment at runtime changes the id seen by
 * every later reader.
 */
package com.torviria.widget.vlinearmenu;

public final class R$attr {
    public static int canSelect = 2130968771;
    public static int cornerRadius = 2130968984;
    public static int filletEnable = 2130969257;
    public static int icon_only_itemLayout = 2130969365;
    public static int iconmore = 2130969368;
    public static int isLinearMenuViewFitSystemBarHeight = 2130969402;
    public static int isUseLandStyleWhenOrientationLand = 2130969411;
    public static int maxFontLevel = 2130969653;
    public static int menuChoiceMode = 2130969664;
    public static int menuItemIconTint = 2130969666;
    public static int menuItemTitleTint = 2130969667;
    public static int paddingEnd = 2130969762;
    public static int paddingStart = 2130969765;
    public static int pop_Background = 2130969798;
    public static int pop_horizontalOffset = 2130969799;
    public static int pop_itemTextAppearance = 2130969800;
    public static int pop_maxPopWidth = 2130969801;
    public static int pop_minPopWidth = 2130969802;
    public static int pop_verticalOffset = 2130969803;
    public static int title_buttom_itemLayout = 2130970229;
    public static int title_right_itemLayout = 2130970230;
    public static int vIsCardStyle = 2130970325;
    public static int vLinearMenuType = 2130970350;
    public static int vitemSpace = 2130970586;

    private R$attr() {
    }
}
