/*
 * Integer IDs of the color resources the search views use for icons, backgrounds, text, hints, the
 * cursor, dividers and button lines. The thirty values run consecutively from 0x7f060503 to
 * 0x7f060520, one per field in declaration order. Each one is an ID, not an ARGB value. Resolve it
 * first, for example with Context.getColor or ContextCompat.getColor. Passing it straight to a
 * setter that takes a color int would paint the ID bits as a color.
 */
package com.torviria.widget.search;

public final class R$color {
    /**
     * Several colors come in variants told apart only by a name suffix, such as the rom13_5 and
     * rom16_0 back icon colors. Each variant is a separate resource with its own ID.
     */
    public static int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7f060503;
    public static int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7f060504;
    public static int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7f060505;
    public static int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7f060506;
    public static int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7f060507;
    public static int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7f060508;
    public static int torviria_vsearchview_2_right_button_color_rom16_0 = 0x7f060509;
    /**
     * The vos5_0, vos6_0 and vos7_0 back icon colors are three separate IDs in a row, 0x7f06050a
     * to 0x7f06050c.
     */
    public static int torviria_vsearchview_back_icon_color_vos5_0 = 0x7f06050a;
    public static int torviria_vsearchview_back_icon_color_vos6_0 = 0x7f06050b;
    public static int torviria_vsearchview_back_icon_color_vos7_0 = 0x7f06050c;
    public static int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7f06050d;
    public static int torviria_vsearchview_bg_color_rom13_0 = 0x7f06050e;
    public static int torviria_vsearchview_category_button_fill_color = 0x7f06050f;
    public static int torviria_vsearchview_category_button_text_color = 0x7f060510;
    public static int torviria_vsearchview_divider_color_rom13_0 = 0x7f060511;
    public static int torviria_vsearchview_edit_text_color_rom13_0 = 0x7f060512;
    public static int torviria_vsearchview_edit_text_color_rom16_0 = 0x7f060513;
    public static int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7f060514;
    public static int torviria_vsearchview_hint_text_color_rom13_0 = 0x7f060515;
    public static int torviria_vsearchview_hint_text_color_rom16_0 = 0x7f060516;
    public static int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7f060517;
    public static int torviria_vsearchview_result_background_dark_rom13_0 = 0x7f060518;
    public static int torviria_vsearchview_result_background_light_rom13_0 = 0x7f060519;
    public static int torviria_vsearchview_right_button_color_rom13_0 = 0x7f06051a;
    public static int torviria_vsearchview_right_button_line_rom13_0 = 0x7f06051b;
    public static int torviria_vsearchview_right_button_line_rom14_0 = 0x7f06051c;
    public static int torviria_vsearchview_search_content_line_rom13_0 = 0x7f06051d;
    public static int torviria_vsearchview_search_content_line_rom14_0 = 0x7f06051e;
    public static int torviria_vsearchview_search_indicator_rom13_0 = 0x7f06051f;
    public static int torviria_vsearchview_text_cursor_color_rom13_0 = 0x7f060520;

    private R$color() {
    }
}
