/*
 * Holds int identifiers for four drawable resources: the dot, popup background, vertical scroller
 * handle and a vspinner tick.
 */
package com.torviria.widget.popup;

public final class R$drawable {
    public static int torviria_vlistpopupwindow_dot_rom13_0 = 2131231401;
    public static int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231402;
    public static int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231403;
    public static int torviria_vspinner_tick_rom13_0 = 2131231433;

    private R$drawable() {
    }
}
