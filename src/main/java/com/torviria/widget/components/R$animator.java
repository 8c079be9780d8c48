/*
 * Names eleven int values for animators, each a public static field without final, so it is read
 * at run time, is never a compile-time constant and cannot serve as a switch case label.
 */
package com.torviria.widget.components;

public final class R$animator {
    /**
     * Values run from 2130837603 to 2130837613, one per field in declaration order, with no gaps
     * and no repeats.
     */
    public static int torviria_vprogress_light_anim_rom12 = 2130837603;
    public static int torviria_vprogress_light_pathdata_rom13_5 = 2130837604;
    public static int torviria_vprogress_light_rotation_1_rom13_5 = 2130837605;
    public static int torviria_vprogress_light_rotation_rom13_5 = 2130837606;
    public static int torviria_vprogress_light_scale_rom13_5 = 2130837607;
    public static int torviria_vprogress_light_strokewidth_rom13_5 = 2130837608;
    public static int torviria_vprogress_light_translatex_rom13_5 = 2130837609;
    public static int torviria_vprogress_light_trimpathend_1_rom13_5 = 2130837610;
    public static int torviria_vprogress_light_trimpathend_rom13_5 = 2130837611;
    public static int torviria_vprogress_light_trimpathstart_1_rom13_5 = 2130837612;
    public static int torviria_vprogress_light_trimpathstart_rom13_5 = 2130837613;

    /**
     * An empty private constructor keeps the class from being instantiated.
     */
    private R$animator() {
    }
}
