/*
 * Holds identifiers of boolean resources for the tab layout; each name pairs a feature, collapsing
 * or full width, with a suffix such as rom15_0 or vos5_0.
 */
package com.torviria.widget.tabs;

public final class R$bool {
    public static int torviria_vtablayout_collapsing_rom15_0 = 2131034121;
    public static int torviria_vtablayout_collapsing_rom16_0 = 2131034122;
    public static int torviria_vtablayout_collapsing_vos5_0 = 2131034123;
    public static int torviria_vtablayout_collapsing_vos7_0 = 2131034124;
    public static int torviria_vtablayout_full_width_vos5_0 = 2131034125;
    public static int torviria_vtablayout_full_width_vos7_0 = 2131034126;
    private R$bool() {}
}
