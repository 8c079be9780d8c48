/*
 * Holds the integer resource IDs of a dark and a light shadow background colour as static fields.
 */
package com.vivo.widget.hover;

public final class R$color {
    public static int vigour_shadow_dark_background = 2131101238;
    public static int vigour_shadow_light_background = 2131101239;

    private R$color() {
    }
}
