/*
 * Maps one integer resource, a motion duration, to its int ID.
 */
package com.torviria.widget.navigation;

public final class R$integer {
    public static int material_motion_duration_long_1 = 2131361832;

    private R$integer() {
    }
}
