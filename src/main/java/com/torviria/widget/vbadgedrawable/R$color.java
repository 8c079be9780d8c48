/*
 * Holds color resource IDs for the badge: blue and red fills, each in rom13_5 and rom15_0 forms,
 * plus one rom13_5 text color.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$color {
    public static int torviria_badgedrawable_colortype_blue_rom13_5 = 2131100534;
    public static int torviria_badgedrawable_colortype_blue_rom15_0 = 2131100535;
    public static int torviria_badgedrawable_colortype_red_rom13_5 = 2131100536;
    public static int torviria_badgedrawable_colortype_red_rom15_0 = 2131100537;
    public static int torviria_badgedrawable_textcolor_rom13_5 = 2131100539;

    private R$color() {
    }
}
