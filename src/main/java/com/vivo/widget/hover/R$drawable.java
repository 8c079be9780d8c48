/*
 * Holds integer resource IDs as static fields for two series of arrow drawables, dark and light,
 * with nine in each series numbered 01 to 09.
 */
package com.vivo.widget.hover;

public final class R$drawable {
    public static int vigour_arrow_dark_01 = 2131231545;
    public static int vigour_arrow_dark_02 = 2131231546;
    public static int vigour_arrow_dark_03 = 2131231547;
    public static int vigour_arrow_dark_04 = 2131231548;
    public static int vigour_arrow_dark_05 = 2131231549;
    public static int vigour_arrow_dark_06 = 2131231550;
    public static int vigour_arrow_dark_07 = 2131231551;
    public static int vigour_arrow_dark_08 = 2131231552;
    public static int vigour_arrow_dark_09 = 2131231553;
    public static int vigour_arrow_light_01 = 2131231554;
    public static int vigour_arrow_light_02 = 2131231555;
    public static int vigour_arrow_light_03 = 2131231556;
    public static int vigour_arrow_light_04 = 2131231557;
    public static int vigour_arrow_light_05 = 2131231558;
    public static int vigour_arrow_light_06 = 2131231559;
    public static int vigour_arrow_light_07 = 2131231560;
    public static int vigour_arrow_light_08 = 2131231561;
    public static int vigour_arrow_light_09 = 2131231562;

    /**
     * The private constructor keeps the holder from being instantiated, so the IDs are reached
     * through the class itself.
     */
    private R$drawable() {
    }
}
