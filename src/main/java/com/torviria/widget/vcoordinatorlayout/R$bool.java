/*
 * Holds resource IDs for two fitsSystemWindows booleans; the boolean values themselves come from
 * Resources.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$bool {
    public static int torviria_vcoordinatorlayout_appbarlayout_fitsSystemWindows_rom14_0 = 2131034119;
    public static int torviria_vcoordinatorlayout_fitsSystemWindows_rom14_0 = 2131034120;

    private R$bool() {
    }
}
