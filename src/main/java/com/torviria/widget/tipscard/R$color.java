/*
 * Integer identifiers of the tips card's color resources. Each is a resource id, not an ARGB
 * color, and must be resolved through a Resources or Context color lookup before drawing.
 */
package com.torviria.widget.tipscard;

public final class R$color {
    /**
     * Card background colors come in dark and light pairs under the same stem.
     */
    public static int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f06042b;
    public static int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f06042c;
    public static int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f06042d;
    public static int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06042e;
    public static int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06042f;
    public static int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f060430;
    /**
     * Many stems have variants suffixed rom15_0, rom_15_0, rom16_0 or pad_vos7_0 next to an
     * unsuffixed entry. Both the rom15_0 and rom_15_0 spellings exist, so match the suffix exactly
     * when picking one.
     */
    public static int torviria_vtipscard_bg_color_rom_15_0 = 0x7f060542;
    public static int torviria_vtipscard_bg_solid_color = 0x7f060543;
    public static int torviria_vtipscard_bg_stroke_color = 0x7f060544;
    public static int torviria_vtipscard_bg_stroke_color_rom_15_0 = 0x7f060545;
    /**
     * Close button colors include an accessibility variant and a default one besides the suffixed
     * ones.
     */
    public static int torviria_vtipscard_close_button_accessibility_color_rom16_0 = 0x7f060546;
    public static int torviria_vtipscard_close_button_color = 0x7f060547;
    public static int torviria_vtipscard_close_button_color_rom15_0 = 0x7f060548;
    public static int torviria_vtipscard_close_button_color_rom16_0 = 0x7f060549;
    public static int torviria_vtipscard_close_button_color_rom_15_0 = 0x7f06054a;
    public static int torviria_vtipscard_close_button_default_color = 0x7f06054b;
    public static int torviria_vtipscard_global_theme_bg_color = 0x7f06054c;
    public static int torviria_vtipscard_horizontal_content_color = 0x7f06054d;
    public static int torviria_vtipscard_horizontal_content_color_rom15_0 = 0x7f06054e;
    public static int torviria_vtipscard_horizontal_content_color_rom16_0 = 0x7f06054f;
    public static int torviria_vtipscard_horizontal_content_color_rom_15_0 = 0x7f060550;
    public static int torviria_vtipscard_learn_more_color = 0x7f060551;
    public static int torviria_vtipscard_learn_more_color_rom_15_0 = 0x7f060552;
    public static int torviria_vtipscard_title_color = 0x7f060553;
    public static int torviria_vtipscard_title_color_pad_vos7_0 = 0x7f060554;

    /**
     * Not instantiable; only the static ids are used.
     */
    private R$color() {
    }
}
