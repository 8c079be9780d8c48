/*
 * Maps this module's color resource names to integer ids, which are used to look the colors up
 * through Resources.
 */
package com.torviria.widget.vclickdrawable;

public final class R$color {
    /**
     * These fields are not final, so they are not compile-time constants; users read the value at
     * run time and the compiler does not inline it.
     */
    public static int torviria_vclickdrawable_background_rom13_5 = 2131100711;
    public static int torviria_vclickdrawable_background_rom15_0 = 2131100712;
    public static int torviria_vclickdrawable_background_vos5 = 2131100713;
    public static int torviria_vclickdrawable_background_vos6 = 2131100714;
    public static int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131100715;
    public static int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131100716;
    /**
     * The entries with the originui prefix are looked up by name in the same way as the others.
     */
    public static int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131100717;
    public static int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131100718;
    public static int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131100719;
    public static int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131100720;
    public static int torviria_vclickdrawable_card_click_background = 2131100721;
    public static int torviria_vclickdrawable_card_click_background_global_theme = 2131100722;
    public static int torviria_vclickdrawable_card_default_background = 2131100723;
    public static int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131100724;
    public static int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131100725;

    /**
     * The private constructor keeps this holder of ids from being instantiated.
     */
    private R$color() {
    }
}
