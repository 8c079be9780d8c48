/*
 * Holds identifiers of dimension resources for the tab layout, covering paddings, icon sizes,
 * indicator geometry, text sizes, heights, corner sizes and ambient light radii. Most names end in
 * a suffix such as rom13_0, rom14_0, rom16_0, vos5_0, vos7_0, pad or landscape. The same measure
 * often exists in several of these forms as separate fields, so choosing a variant means naming
 * the exact field.
 */
package com.torviria.widget.tabs;

public final class R$dimen {
    private R$dimen() {
    }

    /**
     * Entries with the _4_ marker split padding into content and tab kinds for title and subtitle
     * rows. Title content padding has plain, pad_rom14_0 and rom14_0 forms, while title tab
     * padding has plain, rom14_0 and rom16_0 forms, so a branch choosing one must name a form that
     * exists.
     */
    public static int torviria_vtablayout_4_content_padding_landscape = 2131167449;
    public static int torviria_vtablayout_4_subtitle_content_padding_end = 2131167450;
    public static int torviria_vtablayout_4_subtitle_content_padding_start = 2131167451;
    public static int torviria_vtablayout_4_subtitle_tab_fixed_padding_rom16_0 = 2131167452;
    public static int torviria_vtablayout_4_subtitle_tab_padding = 2131167453;
    public static int torviria_vtablayout_4_subtitle_tab_scrollable_padding = 2131167454;
    public static int torviria_vtablayout_4_subtitle_tab_scrollable_padding_rom14_0 = 2131167455;
    public static int torviria_vtablayout_4_subtitle_tab_scrollable_padding_rom16_0 = 2131167456;
    public static int torviria_vtablayout_4_tab_padding_landscape = 2131167457;
    public static int torviria_vtablayout_4_title_content_padding_end = 2131167458;
    public static int torviria_vtablayout_4_title_content_padding_end_pad_rom14_0 = 2131167459;
    public static int torviria_vtablayout_4_title_content_padding_end_rom14_0 = 2131167460;
    public static int torviria_vtablayout_4_title_content_padding_start = 2131167461;
    public static int torviria_vtablayout_4_title_content_padding_start_pad_rom14_0 = 2131167462;
    public static int torviria_vtablayout_4_title_content_padding_start_rom14_0 = 2131167463;
    public static int torviria_vtablayout_4_title_tab_padding_end = 2131167464;
    public static int torviria_vtablayout_4_title_tab_padding_end_rom14_0 = 2131167465;
    public static int torviria_vtablayout_4_title_tab_padding_end_rom16_0 = 2131167466;
    public static int torviria_vtablayout_4_title_tab_padding_start = 2131167467;
    public static int torviria_vtablayout_4_title_tab_padding_start_rom14_0 = 2131167468;
    public static int torviria_vtablayout_4_title_tab_padding_start_rom16_0 = 2131167469;
    /**
     * Ambient light has a blur radius and a height here, plus a min and a max radius further down,
     * making four entries in all, none with a suffix.
     */
    public static int torviria_vtablayout_ambient_light_blur_radius = 2131167470;
    public static int torviria_vtablayout_ambient_light_height = 2131167471;
    /**
     * Button item corners come as one middle size and a start_end size with large, medium and
     * small forms. Min height has a plain and a rom16_0 form, and min width has a plain and a pad
     * form.
     */
    public static int torviria_vtablayout_button_item_middle_corner_size = 2131167472;
    public static int torviria_vtablayout_button_item_min_height = 2131167473;
    public static int torviria_vtablayout_button_item_min_height_rom16_0 = 2131167474;
    public static int torviria_vtablayout_button_item_min_width = 2131167475;
    public static int torviria_vtablayout_button_item_normal_text_size = 2131167476;
    public static int torviria_vtablayout_button_item_pad_min_width = 2131167477;
    public static int torviria_vtablayout_button_item_padding_start_end = 2131167478;
    public static int torviria_vtablayout_button_item_start_end_corner_size = 2131167479;
    public static int torviria_vtablayout_button_item_start_end_corner_size_large = 2131167480;
    public static int torviria_vtablayout_button_item_start_end_corner_size_medium = 2131167481;
    public static int torviria_vtablayout_button_item_start_end_corner_size_small = 2131167482;
    /**
     * Collapse and expand icon widths each come in rom16_0 and vos7_0 forms, while their bottom
     * paddings exist only in the rom16_0 form.
     */
    public static int torviria_vtablayout_collapse_icon_width_rom16_0 = 2131167483;
    public static int torviria_vtablayout_collapse_icon_width_vos7_0 = 2131167484;
    public static int torviria_vtablayout_collapse_padding_bottom_rom16_0 = 2131167485;
    /**
     * Coordinator main height has rom16_0 and vos7_0 forms, whereas the plain main height further
     * down has only rom16_0.
     */
    public static int torviria_vtablayout_coordinator_main_height_rom16_0 = 2131167486;
    public static int torviria_vtablayout_coordinator_main_height_vos7_0 = 2131167487;
    /**
     * Divider entries use rom13_5 rather than rom13_0, so a lookup for a rom13_0 divider height
     * finds no field.
     */
    public static int torviria_vtablayout_divider_drawable_padding_rom13_5 = 2131167488;
    public static int torviria_vtablayout_divider_height_pad_rom15_0 = 2131167489;
    public static int torviria_vtablayout_divider_height_rom13_5 = 2131167490;
    public static int torviria_vtablayout_divider_height_vos5_0 = 2131167491;
    public static int torviria_vtablayout_divider_height_vos6_0 = 2131167492;
    public static int torviria_vtablayout_expand_icon_width_rom16_0 = 2131167493;
    public static int torviria_vtablayout_expand_icon_width_vos7_0 = 2131167494;
    public static int torviria_vtablayout_expand_padding_bottom_rom16_0 = 2131167495;
    /**
     * First icon sizes, first icon padding end with its landscape form, and second icon sizes are
     * separate fields. Icon padding has a plain form and a landscape start_end form.
     */
    public static int torviria_vtablayout_first_icon_height = 2131167496;
    public static int torviria_vtablayout_first_icon_padding_end = 2131167497;
    public static int torviria_vtablayout_first_icon_padding_end_landscape = 2131167498;
    public static int torviria_vtablayout_first_icon_width = 2131167499;
    public static int torviria_vtablayout_icon_padding = 2131167500;
    public static int torviria_vtablayout_icon_padding_start_end_landscape = 2131167501;
    public static int torviria_vtablayout_indicator_margin_bottom = 2131167502;
    public static int torviria_vtablayout_inner_stroke_width = 2131167503;
    /**
     * These two heights are spelled rom_16_0 with an extra underscore, unlike the rom16_0 form
     * used elsewhere, and must be referred to with that exact spelling.
     */
    public static int torviria_vtablayout_item_indicator_collapse_height_rom_16_0 = 2131167504;
    public static int torviria_vtablayout_item_indicator_expand_height_rom_16_0 = 2131167505;
    /**
     * Indicator height has five forms, rom13_0, rom14_0, rom16_0, vos5_0 and vos7_0, and no plain
     * entry.
     */
    public static int torviria_vtablayout_item_indicator_height_rom13_0 = 2131167506;
    public static int torviria_vtablayout_item_indicator_height_rom14_0 = 2131167507;
    public static int torviria_vtablayout_item_indicator_height_rom16_0 = 2131167508;
    public static int torviria_vtablayout_item_indicator_height_vos5_0 = 2131167509;
    public static int torviria_vtablayout_item_indicator_height_vos7_0 = 2131167510;
    /**
     * Indicator max and min widths come in rom16_0 and vos7_0 pairs, and the subtitle indicator
     * max width further down has the same two forms.
     */
    public static int torviria_vtablayout_item_indicator_max_width_rom16_0 = 2131167511;
    public static int torviria_vtablayout_item_indicator_max_width_vos7_0 = 2131167512;
    public static int torviria_vtablayout_item_indicator_min_width_rom16_0 = 2131167513;
    public static int torviria_vtablayout_item_indicator_min_width_vos7_0 = 2131167514;
    /**
     * Indicator offset has a plain and a rom16_0 form, while radius and shadow exist only as
     * rom16_0.
     */
    public static int torviria_vtablayout_item_indicator_offset = 2131167515;
    public static int torviria_vtablayout_item_indicator_offset_rom16_0 = 2131167516;
    public static int torviria_vtablayout_item_indicator_radius_rom16_0 = 2131167517;
    public static int torviria_vtablayout_item_indicator_shadow_rom16_0 = 2131167518;
    /**
     * Normal and select item text sizes have matching sets of forms: plain, pad_vos7_0, rom15_0
     * and rom16_0. A code path that reads one state can therefore read the other under the same
     * suffix.
     */
    public static int torviria_vtablayout_item_normal_text_size = 2131167519;
    public static int torviria_vtablayout_item_normal_text_size_pad_vos7_0 = 2131167520;
    public static int torviria_vtablayout_item_normal_text_size_rom15_0 = 2131167521;
    public static int torviria_vtablayout_item_normal_text_size_rom16_0 = 2131167522;
    public static int torviria_vtablayout_item_segment_indicator_height_rom13_0 = 2131167523;
    public static int torviria_vtablayout_item_select_text_size = 2131167524;
    public static int torviria_vtablayout_item_select_text_size_pad_vos7_0 = 2131167525;
    public static int torviria_vtablayout_item_select_text_size_rom15_0 = 2131167526;
    public static int torviria_vtablayout_item_select_text_size_rom16_0 = 2131167527;
    public static int torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0 = 2131167528;
    public static int torviria_vtablayout_item_subtitle_indicator_max_width_vos7_0 = 2131167529;
    /**
     * Title collapse and expend text sizes, spelled expend as here, each come in normal and select
     * states for rom16_0 and vos7_0, giving eight fields in all.
     */
    public static int torviria_vtablayout_item_title_collapse_normal_text_size_rom16_0 = 2131167530;
    public static int torviria_vtablayout_item_title_collapse_normal_text_size_vos7_0 = 2131167531;
    public static int torviria_vtablayout_item_title_collapse_select_text_size_rom16_0 = 2131167532;
    public static int torviria_vtablayout_item_title_collapse_select_text_size_vos7_0 = 2131167533;
    public static int torviria_vtablayout_item_title_expend_normal_text_size_rom16_0 = 2131167534;
    public static int torviria_vtablayout_item_title_expend_normal_text_size_vos7_0 = 2131167535;
    public static int torviria_vtablayout_item_title_expend_select_text_size_rom16_0 = 2131167536;
    public static int torviria_vtablayout_item_title_expend_select_text_size_vos7_0 = 2131167537;
    /**
     * Title text min sizes exist only for rom16_0, next to title sizes that have plain, rom14_0
     * and rom16_0 forms.
     */
    public static int torviria_vtablayout_item_title_normal_text_min_size_rom16_0 = 2131167538;
    public static int torviria_vtablayout_item_title_normal_text_size = 2131167539;
    public static int torviria_vtablayout_item_title_normal_text_size_rom14_0 = 2131167540;
    public static int torviria_vtablayout_item_title_normal_text_size_rom16_0 = 2131167541;
    public static int torviria_vtablayout_item_title_select_text_min_size_rom16_0 = 2131167542;
    public static int torviria_vtablayout_item_title_select_text_size = 2131167543;
    public static int torviria_vtablayout_item_title_select_text_size_rom14_0 = 2131167544;
    public static int torviria_vtablayout_item_title_select_text_size_rom16_0 = 2131167545;
    public static int torviria_vtablayout_main_height_rom16_0 = 2131167546;
    public static int torviria_vtablayout_mask_view_height = 2131167547;
    public static int torviria_vtablayout_mask_view_width = 2131167548;
    public static int torviria_vtablayout_max_ambient_light_radius = 2131167549;
    public static int torviria_vtablayout_min_ambient_light_radius = 2131167550;
    /**
     * Three paddings are keyed by icon count: no icon, one icon, and two icons at the end.
     */
    public static int torviria_vtablayout_padding_end_two_icon = 2131167551;
    public static int torviria_vtablayout_padding_no_icon = 2131167552;
    public static int torviria_vtablayout_padding_one_icon = 2131167553;
    public static int torviria_vtablayout_second_icon_height = 2131167554;
    public static int torviria_vtablayout_second_icon_width = 2131167555;
    /**
     * Segment item min width and each segment text size have a plain and a pad form, while segment
     * tab padding has only one.
     */
    public static int torviria_vtablayout_segment_item_min_width = 2131167556;
    public static int torviria_vtablayout_segment_item_min_width_pad = 2131167557;
    public static int torviria_vtablayout_segment_item_normal_pad_text_size = 2131167558;
    public static int torviria_vtablayout_segment_item_normal_text_size = 2131167559;
    public static int torviria_vtablayout_segment_item_select_pad_text_size = 2131167560;
    public static int torviria_vtablayout_segment_item_select_text_size = 2131167561;
    public static int torviria_vtablayout_segment_tab_padding = 2131167562;
    public static int torviria_vtablayout_sub_icon_width_rom16_0 = 2131167563;
    public static int torviria_vtablayout_tab_scrollable_min_width = 2131167564;
    /**
     * Title bottom padding and title tab start_end padding come in rom16_0 and vos7_0 pairs.
     * Toolbar content and tab paddings exist only in rom16_0, for start and end.
     */
    public static int torviria_vtablayout_title_bottom_padding_rom16_0 = 2131167565;
    public static int torviria_vtablayout_title_bottom_padding_vos7_0 = 2131167566;
    public static int torviria_vtablayout_title_tab_padding_start_end_rom16_0 = 2131167567;
    public static int torviria_vtablayout_title_tab_padding_start_end_vos7_0 = 2131167568;
    public static int torviria_vtablayout_toolbar_content_padding_end_rom16_0 = 2131167569;
    public static int torviria_vtablayout_toolbar_content_padding_start_rom16_0 = 2131167570;
    public static int torviria_vtablayout_toolbar_tab_padding_end_rom16_0 = 2131167571;
    public static int torviria_vtablayout_toolbar_tab_padding_start_rom16_0 = 2131167572;
    /**
     * Vertical offset padding end has no suffix and is the last entry under the common prefix.
     */
    public static int torviria_vtablayout_vertical_offset_padding_end = 2131167573;
    /**
     * This is the only entry here without the torviria_vtablayout_ prefix. It keeps its own name,
     * which XML and code must match exactly.
     */
    public static int tab_main_title_padding_bottom_rom16_0 = 2131167925;
}
