/*
 * Names six int values for progress drawables, consecutive from 2131231411 through 2131231416.
 */
package com.torviria.widget.components;

public final class R$drawable {
    /**
     * The rom13_5 drawables come in plain and change_color forms, each with and without v17 in the
     * name.
     */
    public static int torviria_vprogress_light_change_color_rom13_5 = 2131231411;
    public static int torviria_vprogress_light_drawable_rom12_0 = 2131231412;
    public static int torviria_vprogress_light_rom13_5 = 2131231413;
    public static int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231414;
    public static int torviria_vprogress_light_v17_rom13_5 = 2131231415;
    public static int torviria_vprogressbar_horizontal_fos14_0 = 2131231416;

    private R$drawable() {
    }
}
