/*
 * Integer IDs of four hint-switch animation and interpolator resources, resolved at runtime
 * through the Android resource system.
 */
package com.torviria.widget.search;

public final class R$anim {
    public static int hint_switch_alpha_interpolator = 0x7f01001d;
    public static int hint_switch_enter_anim = 0x7f01001e;
    public static int hint_switch_out_anim = 0x7f01001f;
    public static int hint_switch_translate_interpolator = 0x7f010020;

    private R$anim() {
    }
}
