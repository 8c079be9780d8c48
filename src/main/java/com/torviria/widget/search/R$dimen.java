/*
 * Integer IDs of the dimension resources that size and space the search views: paddings, margins,
 * corner radii, minimum heights, text sizes, icon sizes, stroke widths and scroll distances. The
 * ninety-four values run consecutively from 0x7f070695 to 0x7f0706f2, one per field in declaration
 * order, so each ID is the one before it plus one. They are IDs, not pixel sizes, and must be
 * resolved through Resources. getDimensionPixelSize rounds to whole pixels,
 * getDimensionPixelOffset truncates, and getDimension keeps the float.
 */
package com.torviria.widget.search;

public final class R$dimen {
    /**
     * Entries with search2 in the name run up to view_min_height_rom16_0 (0x7f0706c4). The entries
     * after it use search without the 2, so the two groups occupy separate ranges of IDs.
     */
    public static int torviria_search2_back_padding_end_rom13_5 = 0x7f070695;
    public static int torviria_search2_back_padding_end_rom16_0 = 0x7f070696;
    public static int torviria_search2_clear_button_padding_rom13_0 = 0x7f070697;
    /**
     * Corner radius entries come in default, level_2, level_3 and small forms, each with two
     * suffix variants. The level entries carry a different name prefix but stay in the same
     * consecutive run, 0x7f070698 to 0x7f07069f.
     */
    public static int torviria_search2_content_corner_radius_default_rom13_0 = 0x7f070698;
    public static int torviria_search2_content_corner_radius_default_rom16_0 = 0x7f070699;
    public static int originui_search2_content_corner_radius_level_2_rom13_0 = 0x7f07069a;
    public static int originui_search2_content_corner_radius_level_2_rom16_0 = 0x7f07069b;
    public static int originui_search2_content_corner_radius_level_3_rom13_0 = 0x7f07069c;
    public static int originui_search2_content_corner_radius_level_3_rom16_0 = 0x7f07069d;
    public static int torviria_search2_content_corner_radius_small_rom14_0 = 0x7f07069e;
    public static int torviria_search2_content_corner_radius_small_rom16_0 = 0x7f07069f;
    public static int torviria_search2_content_margin_bottom_rom13_0 = 0x7f0706a0;
    /**
     * The end margin is split into active, active_pad and normal forms, each a separate ID. A
     * layout change must therefore pick the matching field rather than assume a shared one.
     */
    public static int torviria_search2_content_margin_end_active_pad_rom16_0 = 0x7f0706a1;
    public static int torviria_search2_content_margin_end_active_rom13_5 = 0x7f0706a2;
    public static int torviria_search2_content_margin_end_active_rom16_0 = 0x7f0706a3;
    public static int torviria_search2_content_margin_end_normal_rom13_5 = 0x7f0706a4;
    public static int torviria_search2_content_margin_func_icon_start_rom13_5 = 0x7f0706a5;
    public static int torviria_search2_content_margin_func_icon_start_rom16_0 = 0x7f0706a6;
    public static int torviria_search2_content_margin_start_rom13_5 = 0x7f0706a7;
    public static int torviria_search2_content_margin_start_rom16_0 = 0x7f0706a8;
    public static int torviria_search2_content_margin_top_rom13_0 = 0x7f0706a9;
    /**
     * Minimum content heights come in normal_vos5_0, pad_rom16_0 and plain rom13_0 forms, at
     * 0x7f0706aa, 0x7f0706ab and 0x7f0706ac.
     */
    public static int torviria_search2_content_minHeight_normal_vos5_0 = 0x7f0706aa;
    public static int torviria_search2_content_minHeight_pad_rom16_0 = 0x7f0706ab;
    public static int torviria_search2_content_minHeight_rom13_0 = 0x7f0706ac;
    public static int torviria_search2_content_stroke_height_rom16_0 = 0x7f0706ad;
    public static int torviria_search2_first_button_padding_rom13_0 = 0x7f0706ae;
    public static int torviria_search2_padding_bottom_rom13_0 = 0x7f0706af;
    public static int torviria_search2_padding_bottom_rom16_0 = 0x7f0706b0;
    public static int torviria_search2_padding_end_rom13_0 = 0x7f0706b1;
    public static int torviria_search2_padding_start_rom13_0 = 0x7f0706b2;
    public static int torviria_search2_padding_top_rom13_0 = 0x7f0706b3;
    public static int torviria_search2_padding_top_rom16_0 = 0x7f0706b4;
    public static int torviria_search2_search_back_image_margin_top_rom13_0 = 0x7f0706b5;
    public static int torviria_search2_search_back_image_margin_top_rom16_0 = 0x7f0706b6;
    public static int torviria_search2_search_back_image_width_height_rom13_0 = 0x7f0706b7;
    public static int torviria_search2_search_btn_margin_start_rom13_0 = 0x7f0706b8;
    public static int torviria_search2_search_btn_margin_top_rom13_0 = 0x7f0706b9;
    public static int torviria_search2_search_btn_margin_top_rom16_0 = 0x7f0706ba;
    public static int torviria_search2_search_func_btn_margin_top_rom13_0 = 0x7f0706bb;
    public static int torviria_search2_search_func_btn_margin_top_rom16_0 = 0x7f0706bc;
    public static int torviria_search2_search_image_padding_end_rom13_0 = 0x7f0706bd;
    public static int torviria_search2_search_image_padding_start_pad_rom13_0 = 0x7f0706be;
    public static int torviria_search2_search_image_padding_start_rom13_0 = 0x7f0706bf;
    public static int torviria_search2_second_button_padding_end_normal_vos5_0 = 0x7f0706c0;
    public static int torviria_search2_view_button_text_size_rom13_0 = 0x7f0706c1;
    public static int torviria_search2_view_min_height_pad_rom16_0 = 0x7f0706c2;
    public static int torviria_search2_view_min_height_rom13_0 = 0x7f0706c3;
    public static int torviria_search2_view_min_height_rom16_0 = 0x7f0706c4;
    public static int torviria_search_back_margin_end_vos6_0 = 0x7f0706c5;
    public static int torviria_search_content_min_height_rom13_0 = 0x7f0706c6;
    /**
     * disabled_alpha and pressed_alpha sit in the dimension type with the sizes. Their IDs belong
     * to the same 0x7f0706xx run and resolve through Resources like any other dimen.
     */
    public static int torviria_search_disabled_alpha_rom13_0 = 0x7f0706c7;
    /**
     * Divider height has a pad_rom15_0 form at 0x7f0706c8 and a rom13_0 form at 0x7f0706c9.
     */
    public static int torviria_search_divider_height_pad_rom15_0 = 0x7f0706c8;
    public static int torviria_search_divider_height_rom13_0 = 0x7f0706c9;
    /**
     * The facial entries are all rom16_0 variants: right button margin start, min height, min
     * height pad and padding top, at 0x7f0706ca and 0x7f0706dd to 0x7f0706df.
     */
    public static int torviria_search_facial_right_button_margin_start_rom16_0 = 0x7f0706ca;
    public static int torviria_search_image_margin_end_rom13_0 = 0x7f0706cb;
    public static int torviria_search_line_stroke_width_rom13_0 = 0x7f0706cc;
    public static int torviria_search_pressed_alpha_rom13_0 = 0x7f0706cd;
    public static int torviria_search_right_button_margin_start_rom13_0 = 0x7f0706ce;
    public static int torviria_search_right_button_padding_end_rom13_0 = 0x7f0706cf;
    public static int torviria_search_right_button_padding_start_rom13_0 = 0x7f0706d0;
    /**
     * Back icon size (0x7f0706d1) and search icon size (0x7f0706ef) both carry the rom16_0 suffix
     * but sit far apart in the run.
     */
    public static int torviria_search_view_back_icon_size_rom16_0 = 0x7f0706d1;
    public static int torviria_search_view_button_max_width_rom13_0 = 0x7f0706d2;
    public static int torviria_search_view_button_min_text_size_rom16_0 = 0x7f0706d3;
    public static int torviria_search_view_button_min_width_rom13_0 = 0x7f0706d4;
    public static int torviria_search_view_button_text_size_rom13_0 = 0x7f0706d5;
    public static int torviria_search_view_content_margin_bottom_rom13_0 = 0x7f0706d6;
    public static int torviria_search_view_content_margin_top_rom13_0 = 0x7f0706d7;
    public static int torviria_search_view_edit_padding_end_rom16_0 = 0x7f0706d8;
    public static int torviria_search_view_edit_text_size_pad_rom16_0 = 0x7f0706d9;
    public static int torviria_search_view_edit_text_size_rom13_0 = 0x7f0706da;
    public static int torviria_search_view_edit_text_width_large_rom16_0 = 0x7f0706db;
    public static int torviria_search_view_edit_text_width_medium_rom16_0 = 0x7f0706dc;
    public static int torviria_search_view_facial_min_height_pad_rom16_0 = 0x7f0706dd;
    public static int torviria_search_view_facial_min_height_rom16_0 = 0x7f0706de;
    public static int torviria_search_view_facial_padding_top_rom16_0 = 0x7f0706df;
    public static int torviria_search_view_gap_length_rom13_0 = 0x7f0706e0;
    public static int torviria_search_view_image_margin_end_rom13_0 = 0x7f0706e1;
    public static int torviria_search_view_indicator_size_rom13_0 = 0x7f0706e2;
    /**
     * Landscape padding start and end are separate resources from the plain padding start and end
     * further down: 0x7f0706e4 and 0x7f0706e3 against 0x7f0706e9 and 0x7f0706e7.
     */
    public static int torviria_search_view_landscape_padding_end_rom13_0 = 0x7f0706e3;
    public static int torviria_search_view_landscape_padding_start_rom13_0 = 0x7f0706e4;
    public static int torviria_search_view_min_height_rom13_0 = 0x7f0706e5;
    public static int torviria_search_view_padding_bottom_rom13_0 = 0x7f0706e6;
    public static int torviria_search_view_padding_end_rom13_0 = 0x7f0706e7;
    public static int torviria_search_view_padding_right_rom13_0 = 0x7f0706e8;
    public static int torviria_search_view_padding_start_rom13_0 = 0x7f0706e9;
    public static int torviria_search_view_padding_top_rom13_0 = 0x7f0706ea;
    public static int torviria_search_view_page_padding_diff_rom16_0 = 0x7f0706eb;
    /**
     * scroll_max_distance and scroll_min_distance are a named pair. The IDs are fixed here, but
     * the pixel values, including whether max exceeds min, come only from the resources they point
     * to.
     */
    public static int torviria_search_view_scroll_max_distance_rom13_0 = 0x7f0706ec;
    public static int torviria_search_view_scroll_min_distance_rom13_0 = 0x7f0706ed;
    public static int torviria_search_view_search_content_min_height_rom13_0 = 0x7f0706ee;
    public static int torviria_search_view_search_icon_size_rom16_0 = 0x7f0706ef;
    public static int torviria_search_view_search_image_padding_rom13_0 = 0x7f0706f0;
    public static int torviria_search_view_search_state_margin_top_rom16_0 = 0x7f0706f1;
    public static int torviria_search_view_stroke_width_rom13_0 = 0x7f0706f2;

    /**
     * The private constructor stops instances being made; every member is static and is read
     * through the class.
     */
    private R$dimen() {
    }
}
