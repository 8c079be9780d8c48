/*
 * Integer IDs for views and values in the search view layouts, used with findViewById and XML id
 * references. Because the fields are not final, they are not constant expressions and cannot be
 * switch case labels, so view IDs have to be compared with plain int checks instead.
 */
package com.torviria.widget.search;

public final class R$id {
    public static int compat_latest = 0x7f0900ed;
    public static int compat_rom11 = 0x7f0900ee;
    public static int facial = 0x7f090173;
    public static int linear = 0x7f09022e;
    public static int torviria_vsearch2_back_img = 0x7f090351;
    public static int torviria_vsearch2_end_func_icon = 0x7f090352;
    public static int torviria_vsearch2_start_func_icon = 0x7f090353;
    public static int vigour_search_btn = 0x7f090500;
    public static int vigour_search_category_btn = 0x7f090501;
    public static int vigour_search_clear_image = 0x7f090502;
    public static int vigour_search_content = 0x7f090503;
    public static int vigour_search_edit = 0x7f090504;
    public static int vigour_search_first_image = 0x7f090505;
    public static int vigour_search_indicator_image = 0x7f090506;
    public static int vigour_search_right_btn = 0x7f090507;
    public static int vigour_search_second_image = 0x7f090508;
    public static int vigour_search_text_switcher = 0x7f090509;

    private R$id() {
    }
}
