/*
 * Color resource ids used by the blank widget, one non-final static int per resource, in a holder
 * that cannot be instantiated.
 */
package com.torviria.widget.blank;

public final class R$color {
    public static int torviria_vblank_assist_text_color_rom13_5 = 2131100699;
    public static int torviria_vblank_assist_text_color_rom15_0 = 2131100700;
    public static int torviria_vblank_assist_text_color_rom16_0 = 2131100701;
    public static int torviria_vblank_assist_text_color_vos6_0 = 2131100702;
    public static int torviria_vblank_background_color_vos5_0 = 2131100703;
    public static int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 2131100704;
    public static int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 2131100705;
    public static int torviria_vblank_text_color_rom13_5 = 2131100706;
    public static int torviria_vblank_text_color_rom16_0 = 2131100707;
    public static int torviria_vblank_text_color_vos6_0 = 2131100708;

    private R$color() {
    }
}
