/*
 * Holds forty-six static, non-final int dimension values for the about view, and the private
 * constructor blocks instances. The torviria_about_ entries run consecutively in the order
 * written. The torviria_pad_ entries form two more consecutive runs, three and then seven long,
 * with a gap between them.
 */
package com.torviria.widget.about;

public final class R$dimen {
    /**
     * Agreement entries cover margin bottom, including a split variant, and text size, each in
     * rom13_5 and vos7_0 forms.
     */
    public static int torviria_about_agreement_policy_margin_bottom_rom13_5 = 2131166312;
    public static int torviria_about_agreement_policy_margin_bottom_split_rom13_5 = 2131166313;
    public static int torviria_about_agreement_policy_margin_bottom_vos7_0 = 2131166314;
    public static int torviria_about_agreement_policy_text_size_rom13_5 = 2131166315;
    public static int torviria_about_agreement_policy_text_size_vos7_0 = 2131166316;
    /**
     * App icon size and app info margin and padding entries. Only margin start end has a rom16_0
     * form, and only padding top has a rom15_0 form.
     */
    public static int torviria_about_app_icon_width_height_rom13_5 = 2131166317;
    public static int torviria_about_app_icon_width_height_vos7_0 = 2131166318;
    public static int torviria_about_app_info_margin_bottom_rom13_5 = 2131166319;
    public static int torviria_about_app_info_margin_bottom_vos7_0 = 2131166320;
    public static int torviria_about_app_info_margin_start_end_rom13_5 = 2131166321;
    public static int torviria_about_app_info_margin_start_end_rom16_0 = 2131166322;
    public static int torviria_about_app_info_margin_start_end_vos7_0 = 2131166323;
    public static int torviria_about_app_info_padding_top_rom13_5 = 2131166324;
    public static int torviria_about_app_info_padding_top_rom15_0 = 2131166325;
    public static int torviria_about_app_info_padding_top_vos7_0 = 2131166326;
    /**
     * App name and app version margins and text sizes come in matched rom13_5 and vos7_0 pairs.
     */
    public static int torviria_about_app_name_margin_top_rom13_5 = 2131166327;
    public static int torviria_about_app_name_margin_top_vos7_0 = 2131166328;
    public static int torviria_about_app_name_text_size_rom13_5 = 2131166329;
    public static int torviria_about_app_name_text_size_vos7_0 = 2131166330;
    public static int torviria_about_app_version_margin_top_rom13_5 = 2131166331;
    public static int torviria_about_app_version_margin_top_vos7_0 = 2131166332;
    public static int torviria_about_app_version_text_size_rom13_5 = 2131166333;
    public static int torviria_about_app_version_text_size_vos7_0 = 2131166334;
    public static int torviria_about_copy_right_line_extra_rom13_5 = 2131166335;
    public static int torviria_about_copy_right_line_extra_vos7_0 = 2131166336;
    public static int torviria_about_copy_right_margin_bottom_rom13_5 = 2131166337;
    public static int torviria_about_copy_right_margin_bottom_rom16_0 = 2131166338;
    public static int torviria_about_copy_right_margin_bottom_split_rom13_5 = 2131166339;
    public static int torviria_about_copy_right_margin_bottom_task_topoffset_os6_0 = 2131166340;
    public static int torviria_about_copy_right_margin_bottom_task_topoffset_vos7_0 = 2131166341;
    public static int torviria_about_copy_right_margin_bottom_vos7_0 = 2131166342;
    public static int torviria_about_copy_right_text_size_rom13_5 = 2131166343;
    /**
     * Preference margin top comes in rom13_5, rom15_0, a split form spelled split_13_5, and
     * vos7_0.
     */
    public static int torviria_about_preference_margin_top_rom13_5 = 2131166344;
    public static int torviria_about_preference_margin_top_rom15_0 = 2131166345;
    public static int torviria_about_preference_margin_top_split_13_5 = 2131166346;
    public static int torviria_about_preference_margin_top_vos7_0 = 2131166347;
    /**
     * First pad run: icon size, app info padding top and preference margin top, all rom13_5.
     */
    public static int torviria_pad_about_app_icon_width_height_rom13_5 = 2131166842;
    public static int torviria_pad_about_app_info_padding_top_rom13_5 = 2131166843;
    public static int torviria_pad_about_preference_margin_top_rom13_5 = 2131166844;
    /**
     * Second pad run: landscape, modal dialog and vertical screen split variants, all rom13_5.
     */
    public static int torviria_pad_landscape_about_preference_margin_top_rom13_5 = 2131166858;
    public static int torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5 = 2131166859;
    public static int torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5 = 2131166860;
    public static int torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 = 2131166861;
    public static int torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 = 2131166862;
    public static int torviria_pad_vertical_screen_split_about_app_info_padding_top_rom13_5 = 2131166863;
    public static int torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 = 2131166864;

    private R$dimen() {}
}
