/*
 * Holds identifiers of color resources for the tab layout, covering backgrounds, border strokes,
 * item and segment states, icon fills and indicators, with each name ending in the suffix of the
 * variant it serves.
 */
package com.torviria.widget.tabs;

public final class R$color {
    private R$color() {
    }

    /**
     * Names follow one pattern: the prefix, then the part of the widget, then the state, then the
     * suffix. A lookup in code must spell the full name, and a color has a field here only for the
     * suffixes listed.
     */
    public static int torviria_vtablayout_bg_card_color_rom13_0 = 2131100966;
    public static int torviria_vtablayout_bg_color_rom13_0 = 2131100967;
    public static int torviria_vtablayout_bg_color_vos5_0 = 2131100968;
    public static int torviria_vtablayout_bg_color_vos6_0 = 2131100969;
    public static int torviria_vtablayout_bg_color_vos7_0 = 2131100970;
    /**
     * These three inner stroke entries are the only ones in this file with no suffix. The dark
     * side has two of them, one named with a trailing 2 and one without.
     */
    public static int torviria_vtablayout_border_inner_stroke_color_dark_side = 2131100971;
    public static int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 2131100972;
    public static int torviria_vtablayout_border_inner_stroke_color_light_side = 2131100973;
    public static int torviria_vtablayout_button_item_normal_color_rom15_0 = 2131100974;
    public static int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2131100975;
    public static int torviria_vtablayout_button_item_select_color_rom15_0 = 2131100976;
    public static int torviria_vtablayout_divider_color_rom13_0 = 2131100977;
    public static int torviria_vtablayout_icon_bg_color_rom13_0 = 2131100978;
    public static int torviria_vtablayout_icon_bg_color_rom15_0 = 2131100979;
    public static int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2131100980;
    public static int torviria_vtablayout_icon_fill_color_rom16_0 = 2131100981;
    public static int torviria_vtablayout_item_indicator_color_rom13_0 = 2131100982;
    public static int torviria_vtablayout_item_normal_color_rom13_0 = 2131100983;
    public static int torviria_vtablayout_item_normal_color_rom15_0 = 2131100984;
    public static int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 2131100985;
    public static int torviria_vtablayout_item_select_color_rom13_0 = 2131100986;
    public static int torviria_vtablayout_item_select_color_rom15_0 = 2131100987;
    public static int torviria_vtablayout_item_select_color_rom16_0 = 2131100988;
    public static int torviria_vtablayout_segment_back_color_rom13_0 = 2131100989;
    public static int torviria_vtablayout_segment_item_normal_color_rom15_0 = 2131100990;
    public static int torviria_vtablayout_segment_item_select_color_rom15_0 = 2131100991;
    public static int torviria_vtablayout_tab_item_color_rom13_0 = 2131100992;
    public static int torviria_vtablayout_tab_segment_item_color_rom13_0 = 2131100993;
}
