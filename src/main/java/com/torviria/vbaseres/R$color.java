/*
 * Holds three static int color values, numbered consecutively; the fields are not final, and the
 * private constructor blocks instances.
 */
package com.torviria.vbaseres;

public final class R$color {
    public static int torviria_g2_color_rom16_0 = 2131100626;
    public static int torviria_g5_color_rom16_0 = 2131100627;
    public static int torviria_g6_color_rom16_0 = 2131100628;

    private R$color() {}
}
