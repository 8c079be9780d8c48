/*
 * Holds XML resource IDs for badge configurations: one default plus four variants whose 16dp,
 * 18dp, important and normal suffixes match the R$dimen groups.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$xml {
    public static int torviria_vbadage_drawable_default_rom13_5 = 2132148228;
    public static int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = 2132148229;
    public static int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = 2132148230;
    public static int torviria_vbadage_drawable_type_important_rom13_5 = 2132148231;
    public static int torviria_vbadage_drawable_type_normal_rom13_5 = 2132148232;

    private R$xml() {
    }
}
