/*
 * Names int values for the colors of the progress bars and of the moveboolbutton family, in three
 * runs where each field is one above the last. Fields are public, static and not final, so code
 * reads them at run time and cannot use them as switch case labels. Begin and end colors are
 * separate fields per part and per name suffix, and the sets of suffixes differ from part to part,
 * so each name has to be checked here before use.
 */
package com.torviria.widget.components;

public final class R$color {
    /**
     * First run: 2131100636 through 2131100655, one value per field, holding every
     * torviria_progressbar name.
     */
    public static int torviria_progressbar_circle_color_rom14_0 = 2131100636;
    public static int torviria_progressbar_circle_color_rom15_0 = 2131100637;
    public static int torviria_progressbar_color_internet_center_light_rom12 = 2131100638;
    public static int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2131100639;
    /**
     * The horizontal background has six suffix forms, rom13_5, rom14_0, rom15_0, rom16_0, vos4_0
     * and vos7_0, while the progress set below has only rom13_5, rom15_0, vos4_0 and vos7_0; a
     * name for a suffix that has no field here will not compile.
     */
    public static int torviria_progressbar_horizontal_background_rom13_5 = 2131100640;
    public static int torviria_progressbar_horizontal_background_rom14_0 = 2131100641;
    public static int torviria_progressbar_horizontal_background_rom15_0 = 2131100642;
    public static int torviria_progressbar_horizontal_background_rom16_0 = 2131100643;
    public static int torviria_progressbar_horizontal_background_vos4_0 = 2131100644;
    public static int torviria_progressbar_horizontal_background_vos7_0 = 2131100645;
    public static int torviria_progressbar_horizontal_progress_rom13_5 = 2131100646;
    public static int torviria_progressbar_horizontal_progress_rom15_0 = 2131100647;
    public static int torviria_progressbar_horizontal_progress_vos4_0 = 2131100648;
    public static int torviria_progressbar_horizontal_progress_vos7_0 = 2131100649;
    public static int torviria_progressbar_horizontal_second_color_rom13_5 = 2131100650;
    public static int torviria_progressbar_horizontal_second_color_rom15_0 = 2131100651;
    public static int torviria_progressbar_horizontal_second_color_vos7_0 = 2131100652;
    /**
     * The vos4_0 member of the second color set is spelled
     * torviria_progressbar_horizontal_second_vos4_0, without the _color part, and must be
     * referenced by exactly that name.
     */
    public static int torviria_progressbar_horizontal_second_vos4_0 = 2131100653;
    public static int torviria_progressbar_point_color_rom14_0 = 2131100654;
    public static int torviria_progressbar_point_color_rom15_0 = 2131100655;
    /**
     * Second run: values jump from 2131100655 to 2131100726 and then rise by one per field through
     * 2131100796, where the vos5moveboolbutton entries end.
     */
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_day_mode_rom14_0 = 2131100726;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 2131100727;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_night_mode_rom14_0 = 2131100728;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2131100729;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2131100730;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2131100731;
    /**
     * Begin and end sets for bg do not mirror each other: the end set adds day_mode_rom15_0 and
     * night_mode_rom15_0 and has no high_contrast_mode_vos7_0, so code pairing begin with end must
     * choose each field by its own name.
     */
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom14_0 = 2131100732;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom15_0 = 2131100733;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom14_0 = 2131100734;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom15_0 = 2131100735;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2131100736;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2131100737;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2131100738;
    /**
     * Loading colors exist only as rom15_0, for loading begin, loading end and loading ring end;
     * there is no loading ring begin field.
     */
    public static int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2131100739;
    public static int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2131100740;
    public static int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2131100741;
    /**
     * Ring colors add a disable_rom13_5 form at both ends; as with bg, only the begin set has
     * high_contrast_mode_vos7_0, and only the end set has day_mode_rom15_0 and night_mode_rom15_0.
     */
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_day_mode_rom14_0 = 2131100742;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2131100743;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 2131100744;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_night_mode_rom14_0 = 2131100745;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2131100746;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2131100747;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2131100748;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom14_0 = 2131100749;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom15_0 = 2131100750;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2131100751;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom14_0 = 2131100752;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom15_0 = 2131100753;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2131100754;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2131100755;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2131100756;
    /**
     * Thumb colors have no high contrast form, and only the end set carries rom16_0, the sole
     * rom16_0 among the moveboolbutton colors.
     */
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_day_mode_rom14_0 = 2131100757;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2131100758;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_night_mode_rom14_0 = 2131100759;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2131100760;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2131100761;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2131100762;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_day_mode_rom14_0 = 2131100763;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2131100764;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_night_mode_rom14_0 = 2131100765;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2131100766;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2131100767;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2131100768;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom16_0 = 2131100769;
    /**
     * The vmoveboolbutton names, with the v, are fields apart from the moveboolbutton names above
     * and use the vos6_0 and vos7_0 suffixes; day_mode and night_mode forms exist for bg begin
     * only under vos7_0, and for ring begin and thumb end only under vos6_0.
     */
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_day_mode_vos7_0 = 2131100770;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_night_mode_vos7_0 = 2131100771;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 2131100772;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 2131100773;
    public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 2131100774;
    public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 2131100775;
    /**
     * The three material color fields carry no suffix: one plain form plus explicit _day and
     * _night forms.
     */
    public static int torviria_vcomponents_vmoveboolbutton_material_color = 2131100776;
    public static int torviria_vcomponents_vmoveboolbutton_material_color_day = 2131100777;
    public static int torviria_vcomponents_vmoveboolbutton_material_color_night = 2131100778;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_day_mode_vos6_0 = 2131100779;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_night_mode_vos6_0 = 2131100780;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 2131100781;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 2131100782;
    public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 2131100783;
    public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 2131100784;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 2131100785;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 2131100786;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_day_mode_vos6_0 = 2131100787;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_night_mode_vos6_0 = 2131100788;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 2131100789;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 2131100790;
    /**
     * Six vos5_0 fields, a begin and an end for each of bg, ring and thumb, close the second run
     * at 2131100796.
     */
    public static int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 2131100791;
    public static int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 2131100792;
    public static int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 2131100793;
    public static int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 2131100794;
    public static int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 2131100795;
    public static int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 2131100796;
    /**
     * Third run: 2131100906 through 2131100917, after a second gap. These torviria_vmoveboolbutton
     * rom13_5 names lack the vcomponents part and hold values other than the similar second-run
     * names; for example torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 is 2131100729,
     * while this field is 2131100906.
     */
    public static int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2131100906;
    public static int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2131100907;
    /**
     * This run has loading colors only for rom14_0 and vos5_0; the rom15_0 loading colors sit in
     * the second run.
     */
    public static int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2131100908;
    public static int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 2131100909;
    public static int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131100910;
    public static int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131100911;
    public static int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131100912;
    public static int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131100913;
    /**
     * The four fos14_0 fields that end the run are the only fields in this class with that suffix.
     */
    public static int torviria_vprogressbar_circle_color_fos14_0 = 2131100914;
    public static int torviria_vprogressbar_horizontal_background_fos14_0 = 2131100915;
    public static int torviria_vprogressbar_horizontal_progress_fos14_0 = 2131100916;
    public static int torviria_vprogressbar_horizontal_second_fos14_0 = 2131100917;

    /**
     * An empty private constructor keeps the class from being instantiated.
     */
    private R$color() {
    }
}
