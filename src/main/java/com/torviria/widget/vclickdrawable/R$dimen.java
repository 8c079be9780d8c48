/*
 * Holds the resource ids of the two corner-radius dimensions this module uses.
 */
package com.torviria.widget.vclickdrawable;

public final class R$dimen {
    public static int torviria_vclickdrawable_bluetooth_radius = 2131167105;
    public static int torviria_vclickdrawable_radius = 2131167106;

    private R$dimen() {
    }
}
