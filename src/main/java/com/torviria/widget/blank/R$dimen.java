/*
 * Dimension resource ids for the blank widget: margins, paddings, text sizes, icon bounds and
 * button sizes. There is one non-final static int per resource, in a holder that cannot be
 * instantiated. Entries are listed in name order, so variants of one measure sit together and
 * differ only in their suffix.
 */
package com.torviria.widget.blank;

public final class R$dimen {
    /**
     * From here through the last text size the ids are consecutive, one per entry, in name order.
     */
    public static int torviria_blank_assist_text_margin_top_rom13_5 = 2131166348;
    public static int torviria_blank_assist_text_margin_top_vos6_0 = 2131166349;
    public static int torviria_blank_assist_text_size_rom13_5 = 2131166350;
    public static int torviria_blank_assist_text_size_vos6_0 = 2131166351;
    public static int torviria_blank_assist_text_size_vos7_0 = 2131166352;
    /**
     * Bottom button entries cover corner, bottom and top margins, minimum height and minimum
     * width, each in one or two variants.
     */
    public static int torviria_blank_bottom_button_corner_rom13_5 = 2131166353;
    public static int torviria_blank_bottom_button_marginb_rom13_5 = 2131166354;
    public static int torviria_blank_bottom_button_margint_rom13_5 = 2131166355;
    public static int torviria_blank_bottom_button_min_height_rom13_5 = 2131166356;
    public static int torviria_blank_bottom_button_min_height_rom16_0 = 2131166357;
    public static int torviria_blank_bottom_button_min_width_rom13_5 = 2131166358;
    public static int torviria_blank_bottom_button_min_width_rom16_0 = 2131166359;
    /**
     * General button entries cover corner, margins, padding and size.
     */
    public static int torviria_blank_button_corner_rom13_5 = 2131166360;
    public static int torviria_blank_button_horizontal_margin_top_rom13_5 = 2131166361;
    public static int torviria_blank_button_margin_left_rom13_5 = 2131166362;
    public static int torviria_blank_button_margin_left_vos6_0 = 2131166363;
    public static int torviria_blank_button_margin_top_rom13_5 = 2131166364;
    public static int torviria_blank_button_margin_top_vos5_0 = 2131166365;
    public static int torviria_blank_button_margin_top_vos6_0 = 2131166366;
    public static int torviria_blank_button_margin_top_vos7_0 = 2131166367;
    public static int torviria_blank_button_padding_rom13_5 = 2131166368;
    public static int torviria_blank_button_padding_vos5_0 = 2131166369;
    public static int torviria_blank_button_padding_vos6_0 = 2131166370;
    public static int torviria_blank_button_size_rom13_5 = 2131166371;
    /**
     * Center button entries cover fixed heights and widths, maximum widths and minimum sizes, with
     * the minimums also in pad variants.
     */
    public static int torviria_blank_center_button_height_vos5_0 = 2131166372;
    public static int torviria_blank_center_button_height_vos6_0 = 2131166373;
    public static int torviria_blank_center_button_height_vos7_0 = 2131166374;
    public static int torviria_blank_center_button_horizontal_max_width_rom13_5 = 2131166375;
    public static int torviria_blank_center_button_horizontal_max_width_vos6_0 = 2131166376;
    public static int torviria_blank_center_button_max_width_rom13_5 = 2131166377;
    public static int torviria_blank_center_button_max_width_vos_7_0 = 2131166378;
    public static int torviria_blank_center_button_min_height_pad_vos7_0 = 2131166379;
    public static int torviria_blank_center_button_min_height_rom13_5 = 2131166380;
    public static int torviria_blank_center_button_min_width_pad_vos7_0 = 2131166381;
    public static int torviria_blank_center_button_min_width_rom13_5 = 2131166382;
    public static int torviria_blank_center_button_width_vos5_0 = 2131166383;
    public static int torviria_blank_center_button_width_vos6_0 = 2131166384;
    public static int torviria_blank_center_button_width_vos7_0 = 2131166385;
    /**
     * Icon bounds: one maximum and several minimums.
     */
    public static int torviria_blank_icon_max_rom13_5 = 2131166386;
    public static int torviria_blank_icon_min_pad_vos7_0 = 2131166387;
    public static int torviria_blank_icon_min_rom13_5 = 2131166388;
    public static int torviria_blank_icon_min_vos6_0 = 2131166389;
    public static int torviria_blank_icon_min_vos7_0 = 2131166390;
    public static int torviria_blank_margin_rom13_5 = 2131166391;
    public static int torviria_blank_margin_vos6_0 = 2131166392;
    /**
     * The second button's top margin comes in three variants.
     */
    public static int torviria_blank_second_button_margin_top_os_6_0 = 2131166393;
    public static int torviria_blank_second_button_margin_top_vos6_0 = 2131166394;
    public static int torviria_blank_second_button_margin_top_vos7_0 = 2131166395;
    /**
     * Main text margins and sizes, per variant.
     */
    public static int torviria_blank_text_horizontal_margin_top_rom13_5 = 2131166396;
    public static int torviria_blank_text_margin_top_rom13_5 = 2131166397;
    public static int torviria_blank_text_margin_top_vos6_0 = 2131166398;
    public static int torviria_blank_text_margin_top_vos7_0 = 2131166399;
    public static int torviria_blank_text_size_rom13_5 = 2131166400;
    public static int torviria_blank_text_size_vos5_0 = 2131166401;
    public static int torviria_blank_text_size_vos6_0 = 2131166402;
    public static int torviria_blank_text_size_vos7_0 = 2131166403;
    /**
     * Pad-prefixed entries form a second consecutive block of ids, apart from the block above, and
     * repeat several of the measures above.
     */
    public static int torviria_pad_blank_assist_text_size_rom13_5 = 2131166845;
    /**
     * The bottom button's bottom margin is split four ways, by navigation and orientation.
     */
    public static int torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 = 2131166846;
    public static int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 2131166847;
    public static int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 2131166848;
    public static int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 2131166849;
    public static int torviria_pad_blank_bottom_button_margint_rom13_5 = 2131166850;
    public static int torviria_pad_blank_button_margin_top_rom13_5 = 2131166851;
    public static int torviria_pad_blank_center_button_max_width_rom13_5 = 2131166852;
    public static int torviria_pad_blank_center_button_min_height_rom13_5 = 2131166853;
    public static int torviria_pad_blank_center_button_min_width_rom13_5 = 2131166854;
    public static int torviria_pad_blank_icon_min_rom13_5 = 2131166855;
    public static int torviria_pad_blank_text_margin_top_rom13_5 = 2131166856;
    public static int torviria_pad_blank_text_size_rom13_5 = 2131166857;

    private R$dimen() {
    }
}
