/*
 * Maps the dimension resource names for the bottom navigation bar, its items and its badges to int
 * IDs. The ints are lookup keys, not sizes. Resources.getDimension returns the float value for the
 * current configuration, and getDimensionPixelSize turns it into whole pixels. Using a field value
 * directly as a length would give a number in the billions. As in the other tables here, the
 * fields are static but not final, so any code can reassign them.
 */
package com.torviria.widget.navigation;

public final class R$dimen {
    public static int design_bottom_navigation_active_item_max_width = 2131165308;
    public static int design_bottom_navigation_active_item_min_width = 2131165309;
    public static int design_bottom_navigation_active_text_size = 2131165310;
    public static int design_bottom_navigation_elevation = 2131165311;
    public static int design_bottom_navigation_height = 2131165312;
    public static int design_bottom_navigation_icon_size = 2131165313;
    /**
     * The plain icon size and its _rom15_0 and _rom16_0 variants are three separate IDs,
     * 2131165313 to 2131165315. Nothing in this table falls back from one to another, so the
     * caller chooses which one to read.
     */
    public static int design_bottom_navigation_icon_size_rom15_0 = 2131165314;
    public static int design_bottom_navigation_icon_size_rom16_0 = 2131165315;
    public static int design_bottom_navigation_item_max_width = 2131165316;
    public static int design_bottom_navigation_item_min_width = 2131165317;
    public static int design_bottom_navigation_label_padding = 2131165318;
    public static int design_bottom_navigation_margin = 2131165319;
    public static int design_bottom_navigation_shadow_height = 2131165320;
    public static int design_bottom_navigation_text_size = 2131165321;
    public static int m3_bottom_nav_item_padding_bottom = 2131165531;
    public static int m3_bottom_nav_item_padding_top = 2131165532;
    public static int mtrl_badge_horizontal_edge_offset = 2131165953;
    public static int mtrl_badge_long_text_horizontal_padding = 2131165954;
    public static int mtrl_badge_radius = 2131165955;
    public static int mtrl_badge_text_horizontal_edge_offset = 2131165957;
    public static int mtrl_badge_with_text_radius = 2131165961;
    public static int mtrl_navigation_bar_item_default_icon_size = 2131166075;
    /**
     * The 37 origin_navigation_ IDs run without gaps from 2131166172 to 2131166208 in the order
     * the names are listed. They are grouped by measure first and then by suffix, such as
     * _rom13_5, _rom14, _vos5_0 or _vos6_0.
     */
    public static int origin_navigation_divider_rom13_5 = 2131166172;
    public static int origin_navigation_divider_rom15_0 = 2131166173;
    public static int origin_navigation_divider_vos5_0 = 2131166174;
    public static int origin_navigation_divider_vos6_0 = 2131166175;
    public static int origin_navigation_item_active_text_size_rom13_5 = 2131166176;
    public static int origin_navigation_item_active_text_size_rom14 = 2131166177;
    public static int origin_navigation_item_active_text_size_vos5_0 = 2131166178;
    public static int origin_navigation_item_active_text_size_vos6_0 = 2131166179;
    public static int origin_navigation_item_badge_radius_with_text_rom13_5 = 2131166180;
    public static int origin_navigation_item_badge_radius_without_text_rom13_5 = 2131166181;
    public static int origin_navigation_item_badge_text_size_rom13_5 = 2131166182;
    public static int origin_navigation_item_badge_text_size_vos5 = 2131166183;
    public static int origin_navigation_item_icon_size_vos6_0 = 2131166184;
    public static int origin_navigation_item_icon_size_vos7_0 = 2131166185;
    /**
     * The active and inactive text sizes do not carry the same set of suffixes. The inactive set
     * has a _pad_rom16 entry, 2131166186, with no active twin, so code that picks a size per
     * suffix cannot assume both exist.
     */
    public static int origin_navigation_item_inactive_text_size_pad_rom16 = 2131166186;
    public static int origin_navigation_item_inactive_text_size_rom13_5 = 2131166187;
    public static int origin_navigation_item_inactive_text_size_rom14 = 2131166188;
    public static int origin_navigation_item_inactive_text_size_vos5_0 = 2131166189;
    public static int origin_navigation_item_inactive_text_size_vos6_0 = 2131166190;
    public static int origin_navigation_item_margin_top_pad_rom14 = 2131166191;
    public static int origin_navigation_item_margin_top_rom14 = 2131166192;
    public static int origin_navigation_item_margin_top_vos5_0 = 2131166193;
    public static int origin_navigation_item_margin_top_vos6_0 = 2131166194;
    public static int origin_navigation_item_min_height_pad_rom6_0 = 2131166195;
    public static int origin_navigation_item_min_height_rom13_5 = 2131166196;
    public static int origin_navigation_item_min_height_vos5_0 = 2131166197;
    public static int origin_navigation_item_min_height_vos6_0 = 2131166198;
    public static int origin_navigation_item_padding_left_right_rom13_5 = 2131166199;
    public static int origin_navigation_item_padding_left_right_vos5 = 2131166200;
    public static int origin_navigation_item_text_icon_margin_rom13_5 = 2131166201;
    public static int origin_navigation_item_text_icon_margin_vos5_0 = 2131166202;
    public static int origin_navigation_item_text_icon_margin_vos6_0 = 2131166203;
    public static int origin_navigation_padtablet_margingstart_end_land_rom13_0 = 2131166204;
    public static int origin_navigation_padtablet_margingstart_end_rom12_0 = 2131166205;
    public static int origin_navigation_padtablet_margingstart_end_rom13_0 = 2131166206;
    public static int origin_navigation_tablet_divider_rom13_5 = 2131166207;
    public static int origin_navigation_tablet_divider_rom15_0 = 2131166208;

    /**
     * Private, so the table is never instantiated.
     */
    private R$dimen() {
    }
}
