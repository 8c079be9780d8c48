/*
 * Holds int identifiers for five item layouts: four whose names differ in padding (bottom, none,
 * top-bottom, top) and one merge-content layout.
 */
package com.torviria.widget.popup;

public final class R$layout {
    public static int torviria_vlistpopupwindow_item_bottom_padding_rom13_0 = 2131493100;
    public static int torviria_vlistpopupwindow_item_merge_content_rom13_0 = 2131493101;
    public static int torviria_vlistpopupwindow_item_no_padding_rom13_0 = 2131493102;
    public static int torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0 = 2131493103;
    public static int torviria_vlistpopupwindow_item_top_padding_rom13_0 = 2131493104;

    private R$layout() {
    }
}
