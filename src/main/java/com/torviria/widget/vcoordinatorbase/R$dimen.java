/*
 * Maps the two action view width dimensions of this module to their integer resource ids.
 */
package com.torviria.widget.vcoordinatorbase;

public final class R$dimen {
    public static int torviria_coordinatorbase_actionview_width_widthlevel_l_rom16_0 = 2131166445;
    public static int torviria_coordinatorbase_actionview_width_widthlevel_m_rom16_0 = 2131166446;

    private R$dimen() {
    }
}
