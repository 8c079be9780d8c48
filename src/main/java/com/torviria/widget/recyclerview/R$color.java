package com.torviria.widget.recyclerview;

/**
 * Integer resource identifiers for two item highlight background colours; not instantiable.
 */
public final class R$color {
    public static int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f0604f6;
    public static int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f0604f7;

    private R$color() {
    }
}
