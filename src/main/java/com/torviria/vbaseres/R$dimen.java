/*
 * Holds four static int values, one per fillet size name, numbered consecutively; the fields are
 * not final, and the private constructor blocks instances.
 */
package com.torviria.vbaseres;

public final class R$dimen {
    public static int torviria_vbaseres_fillet_l_value_rom15_0 = 2131167093;
    public static int torviria_vbaseres_fillet_m_value_rom15_0 = 2131167094;
    public static int torviria_vbaseres_fillet_s_value_rom15_0 = 2131167095;
    public static int torviria_vbaseres_fillet_xl_value_rom15_0 = 2131167096;

    private R$dimen() {}
}
