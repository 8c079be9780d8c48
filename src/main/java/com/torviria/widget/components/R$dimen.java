/*
 * Names int values for the sizes, paddings, radii and line widths of the moveboolbutton family and
 * the progress bars, in five runs of rising values. As in the sibling classes, fields are public,
 * static and not final, so their values are read at run time and cannot serve as switch case
 * labels.
 */
package com.torviria.widget.components;

public final class R$dimen {
    /**
     * First run: just these two globaltheme padding fields, 2131165409 and 2131165410.
     */
    public static int globaltheme_moveboolbutton_bottompadding = 2131165409;
    public static int globaltheme_moveboolbutton_toppadding = 2131165410;
    /**
     * Second run, 2131165939 through 2131165947, holds moveboolbutton sizes without a torviria
     * prefix; among them, only bg off width and bg on height have a vos7_0 form.
     */
    public static int moveboolbutton_bg_off_width = 2131165939;
    public static int moveboolbutton_bg_off_width_vos7_0 = 2131165940;
    public static int moveboolbutton_bg_on_height = 2131165941;
    public static int moveboolbutton_bg_on_height_vos7_0 = 2131165942;
    public static int moveboolbutton_radius_endX = 2131165943;
    public static int moveboolbutton_thumb_maxR = 2131165944;
    public static int moveboolbutton_thumb_minR = 2131165945;
    public static int moveboolbutton_thumb_off_feedback_radius = 2131165946;
    public static int moveboolbutton_thumb_on_feedback_radius = 2131165947;
    /**
     * Third run: 2131166865 through 2131166868, the four torviria_progress_mtrl_progress fields.
     */
    public static int torviria_progress_mtrl_progress_indicator_inset = 2131166865;
    public static int torviria_progress_mtrl_progress_size = 2131166866;
    public static int torviria_progress_mtrl_progress_track_thickness = 2131166867;
    public static int torviria_progress_mtrl_progress_track_trackcorner_radius = 2131166868;
    /**
     * Fourth and longest run: 2131167107 through 2131167152, one value per field, opening with
     * vmoveboolbutton sizes under the rom15_0, vos6_0 and vos7_0 suffixes.
     */
    public static int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 2131167107;
    public static int torviria_vcomponents_vmoveboolbutton_bg_height_vos6_0 = 2131167108;
    public static int torviria_vcomponents_vmoveboolbutton_bg_height_vos7_0 = 2131167109;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 2131167110;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0 = 2131167111;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos7_0 = 2131167112;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 2131167113;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0 = 2131167114;
    public static int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos7_0 = 2131167115;
    public static int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 2131167116;
    public static int torviria_vcomponents_vmoveboolbutton_bg_width_vos6_0 = 2131167117;
    public static int torviria_vcomponents_vmoveboolbutton_bg_width_vos7_0 = 2131167118;
    /**
     * Diffuse light blur radius and offset exist only for rom16_0 and vos7_0, unlike the bg and
     * ring sizes around them, which have rom15_0, vos6_0 and vos7_0 forms.
     */
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_rom16_0 = 2131167119;
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_vos7_0 = 2131167120;
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_rom16_0 = 2131167121;
    public static int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_vos7_0 = 2131167122;
    /**
     * Left and top padding each have rom15_0, rom15_0_hot_zoon, vos6_0 and vos7_0 forms; right
     * padding has only vos7_0, and this block has no bottom padding.
     */
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 2131167123;
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0_hot_zoon = 2131167124;
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_vos6_0 = 2131167125;
    public static int torviria_vcomponents_vmoveboolbutton_padding_left_vos7_0 = 2131167126;
    public static int torviria_vcomponents_vmoveboolbutton_padding_right_vos7_0 = 2131167127;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 2131167128;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0_hot_zoon = 2131167129;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_vos6_0 = 2131167130;
    public static int torviria_vcomponents_vmoveboolbutton_padding_top_vos7_0 = 2131167131;
    public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 2131167132;
    public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0 = 2131167133;
    public static int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos7_0 = 2131167134;
    /**
     * Ring radii are separate off and on fields for each of rom15_0, vos6_0 and vos7_0, six fields
     * in all.
     */
    public static int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 2131167135;
    public static int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos6_0 = 2131167136;
    public static int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos7_0 = 2131167137;
    public static int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 2131167138;
    public static int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos6_0 = 2131167139;
    public static int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos7_0 = 2131167140;
    /**
     * Three vos5_0 sizes for vos5moveboolbutton: bg height, bg width and a plain height.
     */
    public static int torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0 = 2131167141;
    public static int torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0 = 2131167142;
    public static int torviria_vcomponents_vos5moveboolbutton_height_vos5_0 = 2131167143;
    /**
     * Circle sizes come as an unsuffixed form plus _l, _m and _s forms; ness has only the _l, _m
     * and _s forms.
     */
    public static int torviria_vcomponents_vprogressbar_circle_insert = 2131167144;
    public static int torviria_vcomponents_vprogressbar_circle_ness_l = 2131167145;
    public static int torviria_vcomponents_vprogressbar_circle_ness_m = 2131167146;
    public static int torviria_vcomponents_vprogressbar_circle_ness_s = 2131167147;
    public static int torviria_vcomponents_vprogressbar_circle_size = 2131167148;
    public static int torviria_vcomponents_vprogressbar_circle_size_l = 2131167149;
    public static int torviria_vcomponents_vprogressbar_circle_size_m = 2131167150;
    public static int torviria_vcomponents_vprogressbar_circle_size_s = 2131167151;
    /**
     * The horizontal height field ends the fourth run at 2131167152.
     */
    public static int torviria_vcomponents_vprogressbar_horizontal_height = 2131167152;
    /**
     * Fifth run: this single field, at 2131167434, well above the rest.
     */
    public static int torviria_vprogressbar_circle_duration_fos14_0 = 2131167434;

    /**
     * An empty private constructor keeps the class from being instantiated.
     */
    private R$dimen() {
    }
}
