/*
 * Holds identifiers of drawable resources for the tab layout: plain and solid backgrounds for the
 * rom13_0 and vos5_0 suffixes, a default indicator, and an icon mask background.
 */
package com.torviria.widget.tabs;

public final class R$drawable {
    private R$drawable() {
    }

    public static int torviria_vtablayout_background_rom13_0 = 2131231434;
    public static int torviria_vtablayout_background_solid_rom13_0 = 2131231435;
    public static int torviria_vtablayout_background_solid_vos5_0 = 2131231436;
    public static int torviria_vtablayout_background_vos5_0 = 2131231437;
    public static int torviria_vtablayout_default_indicator_rom13_0 = 2131231438;
    public static int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131231439;
}
