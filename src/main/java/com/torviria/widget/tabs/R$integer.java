/*
 * Holds identifiers of integer resources for tab heights, text weights, title padding and effect
 * translation, with variants chosen by suffixes such as pad, landscape, rom16_0 or vos7_0.
 */
package com.torviria.widget.tabs;

public final class R$integer {
    private R$integer() {
    }

    public static int tab_effect_transition_x = 2131361891;
    public static int tab_effect_transition_y = 2131361892;
    /**
     * Main height has plain, landscape, pad, collapse_pad, rom16_0 and vos7_0 forms, plus
     * forced_expanded forms for pad, rom16_0 and vos7_0, and each name is a separate resource.
     */
    public static int tab_main_height = 2131361893;
    public static int tab_main_height_collapse_pad = 2131361894;
    public static int tab_main_height_forced_expanded_pad = 2131361895;
    public static int tab_main_height_forced_expanded_rom16_0 = 2131361896;
    public static int tab_main_height_forced_expanded_vos7_0 = 2131361897;
    public static int tab_main_height_landscape = 2131361898;
    public static int tab_main_height_pad = 2131361899;
    public static int tab_main_height_rom16_0 = 2131361900;
    public static int tab_main_height_vos7_0 = 2131361901;
    public static int tab_main_text_weight_rom13_0 = 2131361902;
    public static int tab_main_text_weight_rom14_0 = 2131361903;
    public static int tab_main_text_weight_rom16_0 = 2131361904;
    public static int tab_main_title_start_over_padding_bottom = 2131361905;
    public static int tab_sub_button_style_height = 2131361906;
    public static int tab_sub_button_style_height_rom16_0 = 2131361907;
    public static int tab_sub_button_style_height_vos7_0 = 2131361908;
    /**
     * Sub height and button style height follow the same pattern, with one plain entry and several
     * suffixed forms.
     */
    public static int tab_sub_height = 2131361909;
    public static int tab_sub_height_pad = 2131361910;
    public static int tab_sub_height_rom15_0 = 2131361911;
    public static int tab_sub_height_rom16_0 = 2131361912;
    public static int tab_sub_height_vos5_0 = 2131361913;
    public static int tab_sub_height_vos7_0 = 2131361914;
}
