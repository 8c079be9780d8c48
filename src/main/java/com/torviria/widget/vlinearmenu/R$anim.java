/*
 * Holds the resource ids of two animation resources, one for layout touch down and one for touch
 * up.
 */
package com.torviria.widget.vlinearmenu;

public final class R$anim {
    public static int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5 = 2130772070;
    public static int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5 = 2130772071;

    private R$anim() {
    }
}
