/*
 * Holds drawable resource IDs for map location markers, the tool arrow, and the map view's control
 * and layer icons.
 */
package com.vivo.libvmap;

/**
 * R Class
 */
public final class R$drawable {
    private R$drawable() {}

    public static int discover_gaode_location = 2131231127;
    public static int torviria_vamap_maptool_arrow = 2131231322;
    public static int torviria_vmapviewgaode_mylocation_noarrow_rom_16_0 = 2131231410;
    /**
     * Icons for the anchor, layer choosing, zoom plus, zoom reduce, reset and the selection tick.
     */
    public static int torviria_vmapviewgaode_icon_anchor_rom16_0 = 2131231404;
    public static int torviria_vmapviewgaode_icon_chooselayer_rom16_0 = 2131231405;
    public static int torviria_vmapviewgaode_icon_control_plus_rom16_0 = 2131231406;

    public static int torviria_vmapviewgaode_icon_controls_reduce_rom16_0 = 2131231407;
    public static int torviria_vmapviewgaode_icon_controls_reset_rom16_0 = 2131231408;

    public static int torviria_vmapviewgaode_icon_select_tick_rom16_0 = 2131231409;

}
