/*
 * Maps dimension resource names to integer identifiers. All 64 values run consecutively from
 * 2131167286 to 2131167349 in the order the names sort, so each field is one more than the field
 * above it. The names group by the part of the item they size: card, content, divider, grid entry,
 * heading, margins, switch and title.
 */
package com.torviria.widget.listitem;

public final class R$dimen {
    public static int torviria_vlistitem_badge_size_rom13_5 = 2131167286;
    /**
     * Card margins come in two suffixed variants, followed by the bleed and corner values for the
     * card style.
     */
    public static int torviria_vlistitem_card_margin_start_end_rom15_0 = 2131167287;
    public static int torviria_vlistitem_card_margin_start_end_vos7_0 = 2131167288;
    public static int torviria_vlistitem_card_style_bleed = 2131167289;
    public static int torviria_vlistitem_card_style_corner = 2131167290;
    /**
     * Arrow and descriptive-title top padding for content rows.
     */
    public static int torviria_vlistitem_content_arrow_padding_top = 2131167291;
    public static int torviria_vlistitem_content_descriptive_title_padding_top = 2131167292;
    /**
     * Muliline padding; the field names use that spelling, and references must match it exactly.
     */
    public static int torviria_vlistitem_content_muliline_pad_padding_rom16_0 = 2131167293;
    public static int torviria_vlistitem_content_muliline_pad_padding_vos7_0 = 2131167294;
    public static int torviria_vlistitem_content_muliline_padding_rom13_5 = 2131167295;
    public static int torviria_vlistitem_content_muliline_padding_rom16_0 = 2131167296;
    /**
     * Minimum heights for multiline and singleline rows. The plain ones exist only with the
     * rom13_5 suffix, while the pad versions add rom16_0 and vos7_0.
     */
    public static int torviria_vlistitem_content_multiline_min_height_rom13_5 = 2131167297;
    public static int torviria_vlistitem_content_multiline_pad_min_height_rom13_5 = 2131167298;
    public static int torviria_vlistitem_content_multiline_pad_min_height_rom16_0 = 2131167299;
    public static int torviria_vlistitem_content_multiline_pad_min_height_vos7_0 = 2131167300;
    public static int torviria_vlistitem_content_singleline_min_height_rom13_5 = 2131167301;
    public static int torviria_vlistitem_content_singleline_pad_min_height_rom13_5 = 2131167302;
    public static int torviria_vlistitem_content_singleline_pad_min_height_rom16_0 = 2131167303;
    public static int torviria_vlistitem_content_singleline_pad_min_height_vos7_0 = 2131167304;
    /**
     * Singleline padding, with the pad variants first and the single plain entry last.
     */
    public static int torviria_vlistitem_content_singleline_pad_padding_rom13_5 = 2131167305;
    public static int torviria_vlistitem_content_singleline_pad_padding_rom16_0 = 2131167306;
    public static int torviria_vlistitem_content_singleline_pad_padding_vos7_0 = 2131167307;
    public static int torviria_vlistitem_content_singleline_padding_rom13_5 = 2131167308;
    public static int torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5 = 2131167309;
    public static int torviria_vlistitem_content_singleline_with_icon_pad_min_height_rom16_0 = 2131167310;
    public static int torviria_vlistitem_content_singleline_with_icon_pad_min_height_vos7_0 = 2131167311;
    /**
     * Divider line height in three variants, plus one stroke value.
     */
    public static int torviria_vlistitem_divider_line_height_pad_rom15_0 = 2131167312;
    public static int torviria_vlistitem_divider_line_height_rom13_5 = 2131167313;
    public static int torviria_vlistitem_divider_line_height_vos7_0 = 2131167314;
    public static int torviria_vlistitem_divider_line_stroke_rom13_5 = 2131167315;
    /**
     * Grid entry sizes: the delete icon, paddings for function, subtitle and title, the title's
     * maximum width, and the outer paddings.
     */
    public static int torviria_vlistitem_gridentry_delete_size = 2131167316;
    public static int torviria_vlistitem_gridentry_function_padding_top = 2131167317;
    public static int torviria_vlistitem_gridentry_start_end_padding = 2131167318;
    public static int torviria_vlistitem_gridentry_subtitle_padding_top = 2131167319;
    public static int torviria_vlistitem_gridentry_title_max_width = 2131167320;
    public static int torviria_vlistitem_gridentry_title_padding_top = 2131167321;
    public static int torviria_vlistitem_gridentry_top_bottom_padding = 2131167322;
    /**
     * Heading sizes: arrow padding and size, loading padding and size, minimum heights with their
     * top and bottom paddings, summary maximum width, and title padding.
     */
    public static int torviria_vlistitem_heading_arrow_blue_padding_top = 2131167323;
    public static int torviria_vlistitem_heading_arrow_padding_top = 2131167324;
    public static int torviria_vlistitem_heading_arrow_size_rom13_5 = 2131167325;
    public static int torviria_vlistitem_heading_load_padding_top = 2131167326;
    public static int torviria_vlistitem_heading_loading_size_rom13_5 = 2131167327;
    public static int torviria_vlistitem_heading_min_height_pad_rom13_5 = 2131167328;
    public static int torviria_vlistitem_heading_min_height_pad_rom16_0 = 2131167329;
    public static int torviria_vlistitem_heading_min_height_pad_vos7_0 = 2131167330;
    public static int torviria_vlistitem_heading_min_height_padding_bottom_pad_rom16_0 = 2131167331;
    public static int torviria_vlistitem_heading_min_height_padding_bottom_rom13_5 = 2131167332;
    public static int torviria_vlistitem_heading_min_height_padding_top_pad_rom16_0 = 2131167333;
    public static int torviria_vlistitem_heading_min_height_padding_top_rom13_5 = 2131167334;
    public static int torviria_vlistitem_heading_min_height_rom13_5 = 2131167335;
    public static int torviria_vlistitem_heading_summary_max_width_rom13_5 = 2131167336;
    public static int torviria_vlistitem_heading_title_padding_top = 2131167337;
    /**
     * Spacing between the icon and the title, plus start/end and middle margins, each in plain and
     * pad variants.
     */
    public static int torviria_vlistitem_icon_title_margin_rom13_5 = 2131167338;
    public static int torviria_vlistitem_margin_start_end_pad_rom13_5 = 2131167339;
    public static int torviria_vlistitem_margin_start_end_rom13_5 = 2131167340;
    public static int torviria_vlistitem_middle_margin_pad_rom13_5 = 2131167341;
    public static int torviria_vlistitem_middle_margin_pad_rom15_0 = 2131167342;
    public static int torviria_vlistitem_middle_margin_rom13_5 = 2131167343;
    public static int torviria_vlistitem_middle_margin_rom16 = 2131167344;
    public static int torviria_vlistitem_summary_margin_end_rom13_5 = 2131167345;
    /**
     * Switch adjustment in two suffixed variants.
     */
    public static int torviria_vlistitem_switch_adjust_rom13_5 = 2131167346;
    public static int torviria_vlistitem_switch_adjust_vos7_0 = 2131167347;
    /**
     * The gap between title and badge, and the font padding between title and subtitle.
     */
    public static int torviria_vlistitem_title_badge_margin_rom13_5 = 2131167348;
    public static int torviria_vlistitem_title_subtitle_font_padding_rom13_5 = 2131167349;
    /**
     * The private constructor keeps other classes from instantiating this holder.
     */
    private R$dimen() {
    }
}
