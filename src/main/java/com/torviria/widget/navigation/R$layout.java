/*
 * Maps three bottom navigation item layout variants to int IDs for inflating by ID.
 */
package com.torviria.widget.navigation;

public final class R$layout {
    public static int torviria_vbottomnavigation_item_rom15_0 = 2131493092;
    public static int torviria_vbottomnavigation_item_rom16_0 = 2131493093;
    public static int torviria_vbottomnavigation_item_vos6_0 = 2131493094;

    private R$layout() {
    }
}
