/*
 * Holds the resource ids for the menu background drawable and the more icon drawable.
 */
package com.torviria.widget.vlinearmenu;

public final class R$drawable {
    public static int torviria_vlinearmenu_background_rom13_5 = 2131231369;
    public static int torviria_vlinearmenu_icon_more_rom13_5 = 2131231370;

    private R$drawable() {
    }
}
