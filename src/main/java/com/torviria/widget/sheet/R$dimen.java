/*
 * Holds named integer IDs for dimension resources as public static, non-final int fields, so every
 * read takes the field's current value instead of a compile-time constant. Many names share a stem
 * and differ only in a trailing suffix. Each suffix is a separate entry with its own ID, and
 * nothing here chooses between them.
 */
package com.torviria.widget.sheet;

public final class R$dimen {

    /**
     * Private, so no instance can be made and only the static fields are used.
     */
    private R$dimen() {}

    /**
     * These two entries lack the torviria_sheet_ prefix but are reached through this class in the
     * same way as the rest.
     */
    public static int design_bottom_sheet_peek_height_min = 2131165324;
    public static int mtrl_min_touch_target_size = 2131166074;
    public static int torviria_sheet_button_center_des_margin_top_rom16_0 = 2131166963;
    public static int torviria_sheet_button_center_des_rom15_0 = 2131166964;
    public static int torviria_sheet_button_center_title_margin_start_rom15_0 = 2131166965;
    public static int torviria_sheet_button_center_title_rom15_0 = 2131166966;
    public static int torviria_sheet_button_close_margin_start_rom15_0 = 2131166967;
    public static int torviria_sheet_button_height_rom16_0 = 2131166968;
    public static int torviria_sheet_button_maxwidth_rom14_0 = 2131166969;
    public static int torviria_sheet_button_top_rom14_0 = 2131166970;
    public static int torviria_sheet_center_close_icon_left_rom16_0 = 2131166971;
    public static int torviria_sheet_center_icon_left_rom16_0 = 2131166972;
    /**
     * The leve0 and leve1 radii each have a second entry with a _fos15_0 suffix, while leve2 and
     * leve3 have only one entry each, so a lookup by that suffix finds no match for those two.
     */
    public static int torviria_sheet_corner_radius_leve0 = 2131166973;
    public static int torviria_sheet_corner_radius_leve0_fos15_0 = 2131166974;
    public static int torviria_sheet_corner_radius_leve1 = 2131166975;
    public static int torviria_sheet_corner_radius_leve1_fos15_0 = 2131166976;
    public static int torviria_sheet_corner_radius_leve2 = 2131166977;
    public static int torviria_sheet_corner_radius_leve3 = 2131166978;
    public static int torviria_sheet_handle_bar_height_rom14_0 = 2131166979;
    public static int torviria_sheet_handle_bar_margin_rom14_0 = 2131166980;
    public static int torviria_sheet_handle_bar_width_rom14_0 = 2131166981;
    public static int torviria_sheet_hotspot_height_rom14_0 = 2131166982;
    public static int torviria_sheet_hotspot_width_rom14_0 = 2131166983;
    public static int torviria_sheet_image_height_rom14_0 = 2131166984;
    public static int torviria_sheet_image_width_rom14_0 = 2131166985;
    public static int torviria_sheet_margin_top_rom14_0 = 2131166986;
    /**
     * Nine max_width entries follow, each with its own ID. Switching a caller from one to another
     * changes the width it resolves without affecting the others.
     */
    public static int torviria_sheet_max_width_fos14_0 = 2131166987;
    public static int torviria_sheet_max_width_fos15_0 = 2131166988;
    public static int torviria_sheet_max_width_oversea_vos = 2131166989;
    public static int torviria_sheet_max_width_pad_fos15_0 = 2131166990;
    public static int torviria_sheet_max_width_pad_rom14_0 = 2131166991;
    public static int torviria_sheet_max_width_pad_vos = 2131166992;
    public static int torviria_sheet_max_width_rom14_0 = 2131166993;
    public static int torviria_sheet_max_width_rom16_0 = 2131166994;
    public static int torviria_sheet_max_width_vos = 2131166995;
    public static int torviria_sheet_min_height_rom14_0 = 2131166996;
    public static int torviria_sheet_title_des_margin_top_rom16_0 = 2131166997;
    public static int torviria_sheet_title_des_top_rom16_0 = 2131166998;
    public static int torviria_sheet_title_height_rom14_0 = 2131166999;
    public static int torviria_sheet_title_imagebutton_start_rom14_0 = 2131167000;
    /**
     * IDs here rise in the order the names sort as text, not by the number inside them. For
     * example, title_margin_3 is 2131167004, which is above title_margin_17 at 2131167003, so an
     * ID cannot be worked out from the number in its name.
     */
    public static int torviria_sheet_title_margin_12_rom14_0 = 2131167001;
    public static int torviria_sheet_title_margin_13_rom14_0 = 2131167002;
    public static int torviria_sheet_title_margin_17_rom14_0 = 2131167003;
    public static int torviria_sheet_title_margin_3_rom14_0 = 2131167004;
    public static int torviria_sheet_title_margin_4_rom14_0 = 2131167005;
    public static int torviria_sheet_title_margin_5_rom14_0 = 2131167006;
    public static int torviria_sheet_title_margin_63_rom14_0 = 2131167007;
    public static int torviria_sheet_title_margin_6_rom14_0 = 2131167008;
    public static int torviria_sheet_title_margin_8_rom14_0 = 2131167009;
    public static int torviria_sheet_title_margin_end_rom14_0 = 2131167010;
    public static int torviria_sheet_title_margin_start_rom14_0 = 2131167011;
    public static int torviria_sheet_title_margin_top_rom14_0 = 2131167012;
    public static int torviria_sheet_title_minheight_rom16_0 = 2131167013;
}
