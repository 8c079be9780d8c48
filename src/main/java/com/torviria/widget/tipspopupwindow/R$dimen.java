/*
 * Lists dimension resource identifiers for the tips popup: arrow size, close image size and
 * margin, elevation, image sizes, button margin and text size, content margins and text sizes.
 * Each measure repeats with a style suffix such as rom14_0 or vos7_0 naming its variant. All are
 * mutable static ints, so values are read at run time instead of being inlined as constants.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$dimen {
    /**
     * Arrow width and height come in three variants each; a width and a height with the same
     * suffix form one pair.
     */
    public static int torviria_vtipspopupwindow_arrow_height_fos14 = 2131167574;
    public static int torviria_vtipspopupwindow_arrow_height_rom13_5 = 2131167575;
    public static int torviria_vtipspopupwindow_arrow_height_vos6_0 = 2131167576;
    public static int torviria_vtipspopupwindow_arrow_width_fos14 = 2131167577;
    public static int torviria_vtipspopupwindow_arrow_width_rom13_5 = 2131167578;
    public static int torviria_vtipspopupwindow_arrow_width_vos6_0 = 2131167579;
    /**
     * Close image measures; the rom14_0 set also has a combined width_height entry beside its
     * separate width and height.
     */
    public static int torviria_vtipspopupwindow_close_image_height_rom14_0 = 2131167580;
    public static int torviria_vtipspopupwindow_close_image_height_vos7_0 = 2131167581;
    public static int torviria_vtipspopupwindow_close_image_margin_end_rom14_0 = 2131167582;
    public static int torviria_vtipspopupwindow_close_image_margin_end_vos7_0 = 2131167583;
    public static int torviria_vtipspopupwindow_close_image_width_height_rom14_0 = 2131167584;
    public static int torviria_vtipspopupwindow_close_image_width_rom14_0 = 2131167585;
    public static int torviria_vtipspopupwindow_close_image_width_vos7_0 = 2131167586;
    public static int torviria_vtipspopupwindow_elevation_rom14_0 = 2131167587;
    /**
     * Help-tip measures: start image, button margin, button text size, end image margin and text
     * margin, each with a rom14_0 and a vos7_0 variant.
     */
    public static int torviria_vtipspopupwindow_help_start_image_width_height_rom14_0 = 2131167588;
    public static int torviria_vtipspopupwindow_help_start_image_width_height_vos7_0 = 2131167589;
    public static int torviria_vtipspopupwindow_help_tips_button_margin_rom14_0 = 2131167590;
    public static int torviria_vtipspopupwindow_help_tips_button_margin_vos7_0 = 2131167591;
    public static int torviria_vtipspopupwindow_help_tips_button_text_size_rom14_0 = 2131167592;
    public static int torviria_vtipspopupwindow_help_tips_button_text_size_vos7_0 = 2131167593;
    public static int torviria_vtipspopupwindow_help_tips_end_image_margin_start_rom14_0 = 2131167594;
    public static int torviria_vtipspopupwindow_help_tips_end_image_margin_start_vos7_0 = 2131167595;
    public static int torviria_vtipspopupwindow_help_tips_text_margin_start_rom14_0 = 2131167596;
    public static int torviria_vtipspopupwindow_help_tips_text_margin_start_vos7_0 = 2131167597;
    /**
     * Image width has rom14_0 and vos7_0 entries, height only rom14_0.
     */
    public static int torviria_vtipspopupwindow_image_height_rom14_0 = 2131167598;
    public static int torviria_vtipspopupwindow_image_width_rom14_0 = 2131167599;
    public static int torviria_vtipspopupwindow_image_width_vos7_0 = 2131167600;
    public static int torviria_vtipspopupwindow_long_text_close_image_width_rom14_0 = 2131167601;
    public static int torviria_vtipspopupwindow_long_text_close_image_width_vos7_0 = 2131167602;
    /**
     * Vertical margin has three variants, with both vos6_0 and vos7_0 present.
     */
    public static int torviria_vtipspopupwindow_margin_top_bottom_rom14_0 = 2131167603;
    public static int torviria_vtipspopupwindow_margin_top_bottom_vos6_0 = 2131167604;
    public static int torviria_vtipspopupwindow_margin_top_bottom_vos7_0 = 2131167605;
    public static int torviria_vtipspopupwindow_text_margin_start_vos6_0 = 2131167606;
    /**
     * Text sizes for three variants, plus a separate title size that exists only for vos6_0.
     */
    public static int torviria_vtipspopupwindow_text_size_rom13_5 = 2131167607;
    public static int torviria_vtipspopupwindow_text_size_vos6_0 = 2131167608;
    public static int torviria_vtipspopupwindow_text_size_vos7_0 = 2131167609;
    public static int torviria_vtipspopupwindow_text_title_size_vos6_0 = 2131167610;
    /**
     * Tip text margins: the end margin exists only for rom14_0, the start margin for rom14_0 and
     * vos7_0.
     */
    public static int torviria_vtipspopupwindow_tips_text_margin_end_rom14_0 = 2131167611;
    public static int torviria_vtipspopupwindow_tips_text_margin_start_rom14_0 = 2131167612;
    public static int torviria_vtipspopupwindow_tips_text_margin_start_vos7_0 = 2131167613;

    private R$dimen() {
    }
}
