/*
 * Holds Android color resource ids for the privacy views and dialogs, one static int per color,
 * with values rising by one in name order from 2131100516, so no two names share an id.
 */
package com.vivo.privacycompliance;

public final class R$color {
    /**
     * Names that differ only in a trailing token, such as rom13_5, vos6_0 or rom16_0, are separate
     * ids, and nothing in this class picks among them.
     */
    public static int origin_privacy_dialog_app_name_color_rom13_5 = 2131100516;
    public static int origin_privacy_dialog_negative_button_color_rom13_5 = 2131100517;
    public static int origin_privacy_view_app_name_color_rom13_5 = 2131100518;
    public static int origin_privacy_view_app_slogan_color_rom13_5 = 2131100519;
    public static int origin_privacy_view_background_color_rom13_5 = 2131100520;
    public static int origin_privacy_view_checkbox_frame_color_os_6_0 = 2131100521;
    public static int origin_privacy_view_checkbox_hint_color_accessibilityhightext_vos_7_0 = 2131100522;
    public static int origin_privacy_view_checkbox_hint_color_rom13_5 = 2131100523;
    public static int origin_privacy_view_checkbox_hint_color_rom16_0 = 2131100524;
    public static int origin_privacy_view_negative_button_color_rom13_5 = 2131100525;
    public static int origin_privacy_view_positive_button_alpha_color_rom13_5 = 2131100526;
    public static int origin_privacy_view_positive_button_color_rom13_5 = 2131100527;
    public static int origin_privacy_view_state_color_rom13_5 = 2131100528;
    public static int origin_privacy_view_state_color_vos5_0 = 2131100529;
    public static int origin_privacy_view_state_color_vos6_0 = 2131100530;
    public static int origin_retain_dialog_func_desc_color_rom13_5 = 2131100531;
    public static int origin_retain_dialog_func_title_color_rom13_5 = 2131100532;
    public static int origin_retain_dialog_privacy_state_color_rom13_5 = 2131100533;

    /**
     * Private and not called here, so the class only serves as a holder for its static fields.
     */
    private R$color() {
    }
}
