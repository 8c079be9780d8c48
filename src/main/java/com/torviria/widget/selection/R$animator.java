/*
 * Holds generated integer IDs for the selection library's animator resources used by the checkbox.
 * Names group them by path data, fill alpha, fill colour, scale and translation, and code loads
 * each by its ID.
 */
package com.torviria.widget.selection;

public final class R$animator {
    /**
     * Private constructor: the class is only a namespace for static, non-final IDs that Java reads
     * at run time instead of inlining.
     */
    private R$animator() {
    }

    /**
     * Every name starts with originui_vcheckbox and ends in rom14_0 or rom13_5. IDs rise by one
     * per field from 2130837565 to 2130837602.
     */
    public static int originui_vcheckbox_bg_path_data_150_100_rom14_0 = 2130837565;
    public static int originui_vcheckbox_bg_path_data_200_133_rom13_5 = 2130837566;
    public static int originui_vcheckbox_fill_alpha_17_100_0_1_rom14_0 = 2130837567;
    public static int originui_vcheckbox_fill_alpha_17_117_1_0_rom13_5 = 2130837568;
    public static int originui_vcheckbox_fill_alpha_17_133_0_1_rom13_5 = 2130837569;
    public static int originui_vcheckbox_fill_alpha_17_133_1_0_rom13_5 = 2130837570;
    public static int originui_vcheckbox_fill_alpha_17_83_1_001_rom14_0 = 2130837571;
    public static int originui_vcheckbox_fill_alpha_33_100_001_1_rom14_0 = 2130837572;
    public static int originui_vcheckbox_fill_alpha_33_133_0_1_rom13_5 = 2130837573;
    public static int originui_vcheckbox_fill_color_100_0_bg_frame_rom14_0 = 2130837574;
    public static int originui_vcheckbox_fill_color_100_0_frame_bg_rom14_0 = 2130837575;
    public static int originui_vcheckbox_fill_color_167_133_tick_tick_rom13_5 = 2130837576;
    public static int originui_vcheckbox_fill_color_200_0_e0_ff_rom14_0 = 2130837577;
    public static int originui_vcheckbox_fill_color_200_0_ff_e0_rom14_0 = 2130837578;
    public static int originui_vcheckbox_fill_color_300_0_bg_frame_rom13_5 = 2130837579;
    public static int originui_vcheckbox_fill_color_300_0_frame_bg_rom13_5 = 2130837580;
    public static int originui_vcheckbox_frame_path_data_100_0_rom14_0 = 2130837581;
    public static int originui_vcheckbox_frame_path_data_133_0_rom13_5 = 2130837582;
    /**
     * picture_bg_path_data exists only with the rom14_0 suffix, while bg_path_data has one entry
     * for each suffix.
     */
    public static int originui_vcheckbox_picture_bg_path_data_150_100_rom14_0 = 2130837583;
    public static int originui_vcheckbox_scalexy_100_0_100_0_rom14_0 = 2130837584;
    public static int originui_vcheckbox_scalexy_100_0_scalexy_150_100_rom14_0 = 2130837585;
    public static int originui_vcheckbox_scalexy_133_0_133_0_rom13_5 = 2130837586;
    public static int originui_vcheckbox_scalexy_133_0_scalexy_200_133_rom13_5 = 2130837587;
    public static int originui_vcheckbox_scalexy_133_117_scalexy_200_250_rom13_5 = 2130837588;
    public static int originui_vcheckbox_scalexy_133_17_scalexy_200_150_rom13_5 = 2130837589;
    public static int originui_vcheckbox_scalexy_150_100_150_100_rom14_0 = 2130837590;
    public static int originui_vcheckbox_scalexy_167_133_167_133_rom13_5 = 2130837591;
    public static int originui_vcheckbox_scalexy_200_133_200_133_rom13_5 = 2130837592;
    /**
     * Tick path entries split across suffixes: 100_0_33_100, 133_0, 200_133 and 33_133_167_167
     * carry rom13_5, while 33_100_117_133 and 67_0_33_67 carry rom14_0, so code choosing by suffix
     * must pick from the matching set.
     */
    public static int originui_vcheckbox_tick_path_data_100_0_33_100_rom13_5 = 2130837593;
    public static int originui_vcheckbox_tick_path_data_133_0_rom13_5 = 2130837594;
    public static int originui_vcheckbox_tick_path_data_200_133_rom13_5 = 2130837595;
    public static int originui_vcheckbox_tick_path_data_33_100_117_133_rom14_0 = 2130837596;
    public static int originui_vcheckbox_tick_path_data_33_133_167_167_rom13_5 = 2130837597;
    public static int originui_vcheckbox_tick_path_data_67_0_33_67_rom14_0 = 2130837598;
    public static int originui_vcheckbox_translatex_283_0_0_1_rom14_0 = 2130837599;
    public static int originui_vcheckbox_translatex_350_0_0_1_rom13_5 = 2130837600;
    public static int originui_vcheckbox_translatex_383_0_0_1_rom13_5 = 2130837601;
    public static int originui_vcheckbox_translatex_567_0_0_1_rom13_5 = 2130837602;
}
