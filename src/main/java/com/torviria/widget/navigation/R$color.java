/*
 * Maps the color resource names for the bottom navigation bar, its items, badges and dividers to
 * int resource IDs. The color itself is resolved only when an ID is passed to Resources, for
 * instance getColor, which returns the ARGB value for the current configuration. Names often
 * differ only by a suffix such as _rom13_5, _rom15_0, _vos5_0 or _vos6_0. Nothing here chooses
 * between them; a caller picks the variant by naming the field.
 */
package com.torviria.widget.navigation;

public final class R$color {
    public static int design_bottom_navigation_shadow_color = 2131099751;
    public static int m3_navigation_bar_item_with_indicator_icon_tint = 2131099891;
    public static int torviria_badgedrawable_colortype_red_vos5_0 = 2131100538;
    public static int torviria_bottomnavigation_view_item_color_rom13_5 = 2131100540;
    public static int torviria_bottomnavigation_view_item_color_rom15_0 = 2131100541;
    public static int torviria_bottomnavigation_view_item_color_vos5_0 = 2131100542;
    public static int torviria_bottomnavigation_view_item_color_vos6_0 = 2131100543;
    public static int torviria_bottomnavigationview_background_color_cardstyle_rom15_0 = 2131100544;
    public static int torviria_bottomnavigationview_background_color_rom13_5 = 2131100545;
    public static int torviria_bottomnavigationview_background_color_vos6_0 = 2131100546;
    public static int torviria_bottomnavigationview_divider_color_rom13_5 = 2131100547;
    public static int torviria_bottomnavigationview_divider_color_rom15_0 = 2131100548;
    public static int torviria_bottomnavigationview_divider_color_vos5_0 = 2131100549;
    public static int torviria_bottomnavigationview_divider_color_vos6_0 = 2131100550;
    /**
     * VBottomNavigationShadow reads a color of this name through R.color and uses it as its
     * shadow-layer color.
     */
    public static int torviria_bottomnavigationview_divider_shadow_color_rom13_5 = 2131100551;
    public static int torviria_bottomnavigationview_item_badge_color_rom13 = 2131100552;
    public static int torviria_bottomnavigationview_item_badge_text_color_rom13 = 2131100553;
    public static int torviria_bottomnavigationview_item_normal_text_color_rom13 = 2131100554;
    public static int torviria_bottomnavigationview_item_normal_text_color_rom15 = 2131100555;
    public static int torviria_bottomnavigationview_item_normal_text_color_vos5_0 = 2131100556;
    public static int torviria_bottomnavigationview_item_normal_text_color_vos6_0 = 2131100557;
    public static int torviria_bottomnavigationview_item_select_text_color_rom13 = 2131100558;
    public static int torviria_bottomnavigationview_item_select_text_color_rom15 = 2131100559;
    public static int torviria_bottomnavigationview_item_select_text_color_vos5_0 = 2131100560;
    public static int torviria_bottomnavigationview_item_select_text_color_vos6_0 = 2131100561;

    /**
     * Private, so the table is never instantiated.
     */
    private R$color() {
    }
}
