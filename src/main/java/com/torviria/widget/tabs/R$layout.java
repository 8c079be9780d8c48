/*
 * Holds identifiers of layout resources for tab items: icon and text layouts, plus move_continuous
 * and start_over item layouts. Each of those two has a rom13_5 variant, and start_over also has a
 * rom15_0 variant.
 */
package com.torviria.widget.tabs;

public final class R$layout {
    private R$layout() {
    }

    public static int torviria_vtablayout_layout_tab_icon = 2131493105;
    public static int torviria_vtablayout_layout_tab_text = 2131493106;
    public static int torviria_vtablayout_move_continuous_tab_item = 2131493107;
    public static int torviria_vtablayout_move_continuous_tab_item_rom13_5 = 2131493108;
    public static int torviria_vtablayout_start_over_tab_item = 2131493109;
    public static int torviria_vtablayout_start_over_tab_item_rom13_5 = 2131493110;
    public static int torviria_vtablayout_start_over_tab_item_rom15_0 = 2131493111;
}
