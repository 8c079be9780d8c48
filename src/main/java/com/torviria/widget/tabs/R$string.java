/*
 * Holds identifiers of three string resources for tab items: long click, select and unselect.
 */
package com.torviria.widget.tabs;

public final class R$string {
    private R$string() {
    }

    public static int torviria_vtablayout_item_long_click = 2131952159;
    public static int torviria_vtablayout_item_select = 2131952160;
    public static int torviria_vtablayout_item_unselect = 2131952161;
}
