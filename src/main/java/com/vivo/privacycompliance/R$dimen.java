/*
 * Holds Android dimension resource ids for sizes, margins and spacings of the privacy view, its
 * dialogs and the retain dialog. The 103 fields are static ints whose values rise by one in name
 * order, from 2131166209 to 2131166311, so each name maps to its own id. Many names share a stem
 * and differ only in a trailing token such as rom13_5, rom14, vos5_0, vos7_0, pad, landscape or
 * xflip; the class keeps every variant side by side and leaves the choice to the code that reads
 * it.
 */
package com.vivo.privacycompliance;

/**
 * Fields are static and not final, so uses read them at run time rather than folding in the value,
 * and they cannot be switch case labels.
 */
public final class R$dimen {
    /**
     * Dialog margin ids start here: checkArea, dialog_view_margin and B_privacy_topMargin each
     * have a rom13_5 and a vos7_0 form, operation_topMargin has rom13_5, rom14 and vos7_0 forms,
     * and privacy_topMargin has rom13_5 and rom14 forms.
     */
    public static int origin_privacy_dialog_A_content_topMargin_rom13_5 = 2131166209;
    public static int origin_privacy_dialog_B_content_topMargin_rom13_5 = 2131166210;
    public static int origin_privacy_dialog_B_privacy_topMargin_rom13_5 = 2131166211;
    public static int origin_privacy_dialog_B_privacy_topMargin_vos7_0 = 2131166212;
    public static int origin_privacy_dialog_checkArea_topMargin_rom13_5 = 2131166213;
    public static int origin_privacy_dialog_checkArea_topMargin_vos7_0 = 2131166214;
    public static int origin_privacy_dialog_content_bottomMargin_rom13_5 = 2131166215;
    public static int origin_privacy_dialog_dialog_radiobutton_margin_start_rom13_5 = 2131166216;
    public static int origin_privacy_dialog_dialog_view_margin_rom13_5 = 2131166217;
    public static int origin_privacy_dialog_dialog_view_margin_vos7_0 = 2131166218;
    public static int origin_privacy_dialog_operation_topMargin_rom13_5 = 2131166219;
    public static int origin_privacy_dialog_operation_topMargin_rom14 = 2131166220;
    public static int origin_privacy_dialog_operation_topMargin_vos7_0 = 2131166221;
    public static int origin_privacy_dialog_privacy_topMargin_rom13_5 = 2131166222;
    public static int origin_privacy_dialog_privacy_topMargin_rom14 = 2131166223;
    public static int origin_privacy_dialog_scroller_topMargin_rom13_5 = 2131166224;
    /**
     * The six retain-dialog ids exist only in a rom13_5 form, one per margin or padding.
     */
    public static int origin_privacy_retain_dialog_funcitem_endMargin_rom13_5 = 2131166225;
    public static int origin_privacy_retain_dialog_funcitem_innerPaddind_rom13_5 = 2131166226;
    public static int origin_privacy_retain_dialog_state_bottomMargin_rom13_5 = 2131166227;
    public static int origin_privacy_retain_dialog_state_topMargin_rom13_5 = 2131166228;
    public static int origin_privacy_retain_dialog_title_bottomMargin_rom13_5 = 2131166229;
    public static int origin_privacy_retain_dialog_title_topMargin_rom13_5 = 2131166230;
    /**
     * View ids begin here; appContent has a plain and a phone form, and appName text size comes in
     * rom13_5, vos5_0 and vos7_0 forms.
     */
    public static int origin_privacy_view_appContent_topmargin_phone_rom13_5 = 2131166231;
    public static int origin_privacy_view_appContent_topmargin_rom13_5 = 2131166232;
    public static int origin_privacy_view_appName_text_size_rom13_5 = 2131166233;
    public static int origin_privacy_view_appName_text_size_vos5_0 = 2131166234;
    public static int origin_privacy_view_appName_text_size_vos7_0 = 2131166235;
    public static int origin_privacy_view_appName_topMargin_rom13_5 = 2131166236;
    public static int origin_privacy_view_appName_topMargin_vos7_0 = 2131166237;
    public static int origin_privacy_view_appSlogan_text_size_rom13_5 = 2131166238;
    public static int origin_privacy_view_appSlogan_text_size_vos7_0 = 2131166239;
    public static int origin_privacy_view_appSlogan_topMargin_rom14_0 = 2131166240;
    /**
     * The icon size has three forms: an oversea_pad one, a plain rom13_5 one and a vos7_0 one.
     */
    public static int origin_privacy_view_app_icon_size_oversea_pad_rom13_5 = 2131166241;
    public static int origin_privacy_view_app_icon_size_rom13_5 = 2131166242;
    public static int origin_privacy_view_app_icon_size_vos7_0 = 2131166243;
    /**
     * Two bottom-margin families sit apart: buttonView_bottommargin, with pad landscape, pad
     * portrait and rom13_5 forms, and button_bottomMargin, which adds fold_unfold, topBottomSplit,
     * no_nav, has_nav, xflip, task_topoffset and landscape variants.
     */
    public static int origin_privacy_view_buttonView_bottommargin_pad_landscape = 2131166244;
    public static int origin_privacy_view_buttonView_bottommargin_pad_portrait = 2131166245;
    public static int origin_privacy_view_buttonView_bottommargin_rom13_5 = 2131166246;
    /**
     * Among the button_bottomMargin ids, the pad ones come in landscape and portrait plus a
     * split_landscape and split_portrait pair, and the phone ones in has_nav, no_nav and three
     * landscape forms named domestic, oversea and vos5.
     */
    public static int origin_privacy_view_button_bottomMargin_fold_unfold_vos6 = 2131166247;
    public static int origin_privacy_view_button_bottomMargin_is_topBottomSplit = 2131166248;
    public static int origin_privacy_view_button_bottomMargin_no_nav_rom13_5 = 2131166249;
    public static int origin_privacy_view_button_bottomMargin_pad_landscape = 2131166250;
    public static int origin_privacy_view_button_bottomMargin_pad_portrait = 2131166251;
    public static int origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5 = 2131166252;
    public static int origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 = 2131166253;
    public static int origin_privacy_view_button_bottomMargin_phone_has_nav = 2131166254;
    public static int origin_privacy_view_button_bottomMargin_phone_landscape_domestic = 2131166255;
    public static int origin_privacy_view_button_bottomMargin_phone_landscape_oversea = 2131166256;
    public static int origin_privacy_view_button_bottomMargin_phone_landscape_vos5 = 2131166257;
    public static int origin_privacy_view_button_bottomMargin_phone_no_nav = 2131166258;
    public static int origin_privacy_view_button_bottomMargin_rom13_5 = 2131166259;
    public static int origin_privacy_view_button_bottomMargin_vos7_0 = 2131166260;
    public static int origin_privacy_view_button_bottom_margin_xflip_rom13_5 = 2131166261;
    /**
     * The two task_topoffset ids differ only in os6_0 against vos7_0.
     */
    public static int origin_privacy_view_button_bottommargin_task_topoffset_os6_0 = 2131166262;
    public static int origin_privacy_view_button_bottommargin_task_topoffset_vos7_0 = 2131166263;
    /**
     * Button minimum height has pad, rom13_5 and vos7_0 forms, and button spacing has four forms,
     * one of them named pad_landscape_one_third.
     */
    public static int origin_privacy_view_button_minHeight_pad_rom13_5 = 2131166264;
    public static int origin_privacy_view_button_minHeight_rom13_5 = 2131166265;
    public static int origin_privacy_view_button_minHeight_vos7_0 = 2131166266;
    public static int origin_privacy_view_button_space_pad_landscape_one_third_rom13_5 = 2131166267;
    public static int origin_privacy_view_button_space_pad_rom13_5 = 2131166268;
    public static int origin_privacy_view_button_space_rom13_5 = 2131166269;
    public static int origin_privacy_view_button_space_vos7_0 = 2131166270;
    public static int origin_privacy_view_button_start_end_margin_rom13_5 = 2131166271;
    public static int origin_privacy_view_button_topMargin_rom13_5 = 2131166272;
    public static int origin_privacy_view_button_topMargin_vos7_0 = 2131166273;
    public static int origin_privacy_view_checkArea_topMargin_rom13_5 = 2131166274;
    public static int origin_privacy_view_checkArea_topMargin_vos7_0 = 2131166275;
    /**
     * Content start and end margins have plain, landscape, rom13_5 and xflip forms, plus five pad
     * forms named first, second and one_third across landscape and portrait.
     */
    public static int origin_privacy_view_content_margin = 2131166276;
    public static int origin_privacy_view_content_margin_landscape = 2131166277;
    public static int origin_privacy_view_content_margin_rom13_5 = 2131166278;
    public static int origin_privacy_view_content_margin_start_end_pad_first_landscape = 2131166279;
    public static int origin_privacy_view_content_margin_start_end_pad_first_portrait = 2131166280;
    public static int origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5 = 2131166281;
    public static int origin_privacy_view_content_margin_start_end_pad_second_landscape = 2131166282;
    public static int origin_privacy_view_content_margin_start_end_pad_second_portrait = 2131166283;
    public static int origin_privacy_view_content_margin_xflip_rom13_5 = 2131166284;
    /**
     * Content top margins come in pad landscape and portrait forms, split forms ending pad_top and
     * phone_top, and rom13_5, vos7_0 and with_operation_area forms; the unfoldable_split one has
     * its own id.
     */
    public static int origin_privacy_view_content_topMargin_pad_landscape_rom13_5 = 2131166285;
    public static int origin_privacy_view_content_topMargin_pad_portrait_rom13_5 = 2131166286;
    public static int origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5 = 2131166287;
    public static int origin_privacy_view_content_topMargin_pad_split_portrait_pad_top_rom13_5 = 2131166288;
    public static int origin_privacy_view_content_topMargin_pad_split_portrait_phone_top_rom13_5 = 2131166289;
    public static int origin_privacy_view_content_topMargin_rom13_5 = 2131166290;
    public static int origin_privacy_view_content_topMargin_vos7_0 = 2131166291;
    public static int origin_privacy_view_content_topMargin_with_operation_area_vos7_0 = 2131166292;
    public static int origin_privacy_view_content_unfoldable_split_topMargin_rom13_5 = 2131166293;
    public static int origin_privacy_view_content_width_pad_rom13_5 = 2131166294;
    public static int origin_privacy_view_operationArea_topmargin_rom13_5 = 2131166295;
    public static int origin_privacy_view_operation_topMargin_rom13_5 = 2131166296;
    public static int origin_privacy_view_operation_topMargin_vos7_0 = 2131166297;
    public static int origin_privacy_view_privacy_topMargin_rom13_5 = 2131166298;
    public static int origin_privacy_view_private_state_text_size_rom13_5 = 2131166299;
    public static int origin_privacy_view_scrollView_bottommargin_rom13_5 = 2131166300;
    public static int origin_privacy_view_scroll_content_topMargin_rom13_5 = 2131166301;
    public static int origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5 = 2131166302;
    /**
     * The text size ids carry their size and unit in the name, all in sp except the single 16_dp
     * one.
     */
    public static int origin_privacy_view_text_size_11_sp_rom13_5 = 2131166303;
    public static int origin_privacy_view_text_size_12_sp_rom13_5 = 2131166304;
    public static int origin_privacy_view_text_size_15_sp_rom13_5 = 2131166305;
    public static int origin_privacy_view_text_size_16_dp_rom13_5 = 2131166306;
    public static int origin_privacy_view_text_size_16_sp_rom13_5 = 2131166307;
    public static int origin_privacy_view_text_size_24_sp_rom13_5 = 2131166308;
    /**
     * The last three top margins use the same domestic, oversea and vos5 tokens as the phone
     * landscape button bottom margins.
     */
    public static int origin_privacy_view_top_margin_phone_landscape_domestic = 2131166309;
    public static int origin_privacy_view_top_margin_phone_landscape_oversea = 2131166310;
    public static int origin_privacy_view_top_margin_phone_landscape_vos5 = 2131166311;

    private R$dimen() {
    }
}
