/*
 * Holds integer resource IDs for the edit pointer's height and width and for the pointer radius,
 * as static fields.
 */
package com.vivo.widget.hover;

public final class R$dimen {
    public static int vigour_edit_pointer_height = 2131167952;
    public static int vigour_edit_pointer_width = 2131167953;
    public static int vigour_pointer_radius = 2131167954;

    private R$dimen() {
    }
}
