/*
 * Holds int identifiers for the popup window's animation resources, one public static field per
 * resource, with no behavior of its own; the private constructor blocks instantiation, so the
 * class is only read through its static fields.
 */
package com.torviria.widget.popup;

public final class R$anim {
    /**
     * Twelve enter and exit entries, one for each pairing of up or down with center, left or right
     * on each side, numbered consecutively from 2130772072 to 2130772083.
     */
    public static int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772072;
    public static int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772073;
    public static int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772074;
    public static int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772075;
    public static int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772076;
    public static int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772077;
    public static int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772078;
    public static int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772079;
    public static int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772080;
    public static int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772081;
    public static int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772082;
    public static int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772083;
    /**
     * The four interpolator entries continue the same sequence, ending at 2130772087.
     */
    public static int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772084;
    public static int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772085;
    public static int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772086;
    public static int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772087;

    private R$anim() {
    }
}
