/*
 * Holds int identifiers for the popup window's dimension resources, one public static field each,
 * 51 entries in all. Fields are sorted by name and their values rise by exactly one per line with
 * no gaps, so item_divider_margin_end_rom13_5 is 2131167359 and the next field is 2131167360. The
 * private constructor blocks instantiation. Most entries carry a rom13_5 suffix; the rest end in
 * rom15_0 or vos7_0.
 */
package com.torviria.widget.popup;

public final class R$dimen {
    /**
     * Four corner radius entries with suffixes leve0 through leve3, at 2131167350 to 2131167353.
     */
    public static int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 2131167350;
    public static int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 2131167351;
    public static int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 2131167352;
    public static int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 2131167353;
    /**
     * Drop-down offsets come as offsethor and offsetver entries, each with one vlinearmenuview and
     * one vtoolbar variant, four in all.
     */
    public static int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 2131167354;
    public static int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 2131167355;
    public static int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 2131167356;
    public static int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 2131167357;
    public static int torviria_vlistpopupwindow_elevation_rom13_5 = 2131167358;
    public static int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 2131167359;
    public static int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 2131167360;
    public static int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 2131167361;
    public static int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 2131167362;
    public static int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 2131167363;
    public static int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 2131167364;
    /**
     * Item start and end margins each have a rom13_5 and a vos7_0 entry, and the end margin has an
     * extra showdot entry.
     */
    public static int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 2131167365;
    public static int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 2131167366;
    public static int torviria_vlistpopupwindow_item_margin_end_vos7_0 = 2131167367;
    public static int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 2131167368;
    public static int torviria_vlistpopupwindow_item_margin_start_vos7_0 = 2131167369;
    public static int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 2131167370;
    /**
     * minHeight has a plain and a landstyle entry, while item_padding_top_bottom exists only in
     * landstyle form, for rom13_5 and rom15_0.
     */
    public static int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 2131167371;
    public static int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 2131167372;
    public static int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 2131167373;
    public static int torviria_vlistpopupwindow_item_minWidth_vos7_0 = 2131167374;
    public static int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 2131167375;
    public static int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 2131167376;
    public static int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 2131167377;
    public static int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 2131167378;
    public static int torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5 = 2131167379;
    public static int torviria_vlistpopupwindow_item_text_size_rom13_5 = 2131167380;
    public static int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 2131167381;
    /**
     * itemdivider height and margintopbottom entries repeat for rom13_5 and rom15_0, with one
     * landstyle margin entry for rom13_5 only.
     */
    public static int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 2131167382;
    public static int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 2131167383;
    public static int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 2131167384;
    public static int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 2131167385;
    public static int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 2131167386;
    /**
     * maxheight and maxshowitemcount have tabletpad counterparts further down, under the same
     * rom13_5 suffix.
     */
    public static int torviria_vlistpopupwindow_maxheight_rom13_5 = 2131167387;
    public static int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 2131167388;
    public static int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 2131167389;
    public static int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 2131167390;
    /**
     * one_item_padding and topbottom_item_padding_top_bottom each exist in rom13_5 and rom15_0
     * forms.
     */
    public static int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 2131167391;
    public static int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 2131167392;
    public static int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 2131167393;
    /**
     * The tabletpad group repeats item minWidth, maxheight, maxshowitemcount and top-bottom item
     * padding under a separate prefix.
     */
    public static int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 2131167394;
    public static int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 2131167395;
    public static int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131167396;
    public static int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 2131167397;
    public static int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 2131167398;
    public static int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 2131167399;
    /**
     * The last field, 2131167400, closes the consecutive run that began at 2131167350.
     */
    public static int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 2131167400;

    private R$dimen() {
    }
}
