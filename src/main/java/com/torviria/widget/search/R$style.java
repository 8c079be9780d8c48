/*
 * Integer IDs of style resources for the search views, their buttons, text appearance, edit field,
 * and light and dark widget forms. Android resource naming turns dots in style names into the
 * underscores seen in these fields.
 */
package com.torviria.widget.search;

public final class R$style {
    public static int Style = 0x7f140204;
    public static int Style_Vigour = 0x7f140205;
    public static int Style_Vigour_VSearchView = 0x7f140207;
    public static int Style_Vigour_VSearchView2 = 0x7f140208;
    public static int VSearchView = 0x7f1403b5;
    /**
     * IDs do not follow field order. VSearchView_Button is 0x7f1403b6 and VSearchView2 is
     * 0x7f1403bb, so one style's ID cannot be inferred from another's position.
     */
    public static int VSearchView2 = 0x7f1403bb;
    public static int VSearchView2_Button = 0x7f1403bc;
    public static int VSearchView2_TextAppearance = 0x7f1403bd;
    public static int VSearchView2_Widget = 0x7f1403be;
    public static int VSearchView2_Widget_Light = 0x7f1403bf;
    public static int VSearchView_Button = 0x7f1403b6;
    public static int VSearchView_Widget = 0x7f1403b7;
    public static int VSearchView_Widget_Dark = 0x7f1403b8;
    public static int VSearchView_Widget_Edit = 0x7f1403b9;
    public static int VSearchView_Widget_Light = 0x7f1403ba;

    private R$style() {
    }
}
