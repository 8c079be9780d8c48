/*
 * Integer IDs of the twelve drawable resources for the search views: back icons, content
 * background, clear and search icons, indicator icon and text cursor. They are numbered
 * consecutively from 0x7f0802bd to 0x7f0802c8 and are resolved with Resources.getDrawable or
 * ContextCompat.getDrawable before use.
 */
package com.torviria.widget.search;

public final class R$drawable {
    public static int torviria_vsearchview2_back_icon_rom13_5 = 0x7f0802bd;
    public static int torviria_vsearchview_2_content_bg_rom13_0 = 0x7f0802be;
    public static int torviria_vsearchview_back_icon_rom13_5 = 0x7f0802bf;
    public static int torviria_vsearchview_back_icon_rom16_0 = 0x7f0802c0;
    public static int torviria_vsearchview_back_icon_vos5_0 = 0x7f0802c1;
    public static int torviria_vsearchview_back_icon_vos6_0 = 0x7f0802c2;
    /**
     * The clear icon has dark and light forms with separate IDs, as does the search icon below.
     */
    public static int torviria_vsearchview_icon_clear_dark_rom13_0 = 0x7f0802c3;
    public static int torviria_vsearchview_icon_clear_light_rom13_0 = 0x7f0802c4;
    public static int torviria_vsearchview_icon_search_dark_rom13_0 = 0x7f0802c5;
    public static int torviria_vsearchview_search_indicator_icon_rom13_0 = 0x7f0802c6;
    public static int torviria_vsearchview_text_cursor_rom13_0 = 0x7f0802c7;
    public static int torviria_vsearchview_view_icon_search_light_rom13_0 = 0x7f0802c8;

    private R$drawable() {
    }
}
