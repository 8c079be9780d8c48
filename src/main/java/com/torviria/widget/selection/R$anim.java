/*
 * Holds generated integer resource IDs for the selection library's anim resources, all named as
 * checkbox interpolators; code passes one of these IDs to Android's resource APIs to load that
 * interpolator.
 */
package com.torviria.widget.selection;

public final class R$anim {
    /**
     * The private constructor blocks instantiation, so the class only groups static IDs.
     */
    private R$anim() {
    }

    /**
     * Fields are public static but not final, so Java does not inline them into callers and each
     * read loads the field's current value. The IDs rise by one per field, from 2130772049 to
     * 2130772069, in name order.
     */
    public static int originui_vcheckbox_013_046_024_10_interpolator = 2130772049;
    public static int originui_vcheckbox_013_0_0833_10_interpolator = 2130772050;
    public static int originui_vcheckbox_0167_0167_0833_0833_interpolator = 2130772051;
    public static int originui_vcheckbox_0167_0167_0833_10_interpolator = 2130772052;
    public static int originui_vcheckbox_0167_0167_083_10_interpolator = 2130772053;
    public static int originui_vcheckbox_0167_0_024_10_interpolator = 2130772054;
    public static int originui_vcheckbox_0167_0_025_10_interpolator = 2130772055;
    public static int originui_vcheckbox_0167_0_0833_10_interpolator = 2130772056;
    public static int originui_vcheckbox_017_0_025_10_interpolator = 2130772057;
    public static int originui_vcheckbox_017_0_0833_0793_interpolator = 2130772058;
    public static int originui_vcheckbox_017_0_0833_0833_interpolator = 2130772059;
    public static int originui_vcheckbox_017_0_0833_10_interpolator = 2130772060;
    public static int originui_vcheckbox_017_0_083_10_interpolator = 2130772061;
    public static int originui_vcheckbox_01_0001_0714_10_interpolator = 2130772062;
    public static int originui_vcheckbox_0248_0_0232_10_interpolator = 2130772063;
    public static int originui_vcheckbox_025_0173_025_10_interpolator = 2130772064;
    public static int originui_vcheckbox_028_04_02_10_interpolator = 2130772065;
    public static int originui_vcheckbox_028_0_024_10_interpolator = 2130772066;
    public static int originui_vcheckbox_033_0_025_10_interpolator = 2130772067;
    public static int originui_vcheckbox_033_0_067_10_interpolator = 2130772068;
    public static int originui_vcheckbox_0_0_062_10_interpolator = 2130772069;
}
