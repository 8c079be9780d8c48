/*
 * Holds generated drawable IDs for checkbox and radio button states and transitions. Nearly every
 * checkbox name appears twice, once ending in 13_5 and once in 14_0, and within each pair the 13_5
 * ID is one lower.
 */
package com.torviria.widget.selection;

public final class R$drawable {
    private R$drawable() {
    }

    /**
     * The anim entries are named by a pair of states (all_none, all_part or part_none), with on
     * and off directions, so a transition is looked up by both its state pair and its direction.
     */
    public static int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131231323;
    public static int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131231324;
    public static int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131231325;
    public static int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131231326;
    public static int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131231327;
    public static int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131231328;
    public static int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131231329;
    public static int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131231330;
    /**
     * The picture and dialog variants reuse the same state pairs as the plain entries, but dialog
     * exists only for all_none and part_none has no dialog form.
     */
    public static int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131231331;
    public static int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131231332;
    public static int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131231333;
    public static int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131231334;
    public static int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131231335;
    public static int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131231336;
    public static int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131231337;
    public static int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131231338;
    public static int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131231339;
    public static int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131231340;
    public static int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131231341;
    public static int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131231342;
    /**
     * The normal_light entries name static on, off and part_on states, as opposed to the anim_
     * entries above.
     */
    public static int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131231343;
    public static int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131231344;
    public static int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131231345;
    public static int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131231346;
    public static int torviria_vcheckbox_off_normal_light_13_5 = 2131231347;
    public static int torviria_vcheckbox_off_normal_light_14_0 = 2131231348;
    public static int torviria_vcheckbox_on_normal_light_13_5 = 2131231349;
    public static int torviria_vcheckbox_on_normal_light_14_0 = 2131231350;
    public static int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131231351;
    public static int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131231352;
    public static int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131231353;
    public static int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131231354;
    public static int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131231355;
    public static int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131231356;
    public static int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131231357;
    public static int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131231358;
    public static int torviria_vcheckbox_part_on_normal_light_13_5 = 2131231359;
    public static int torviria_vcheckbox_part_on_normal_light_14_0 = 2131231360;
    public static int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131231361;
    public static int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131231362;
    public static int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131231363;
    public static int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131231364;
    public static int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131231365;
    public static int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131231366;
    /**
     * Radio button drawables have only a 13_5 form: two anim entries for on and off, and two
     * static normal states.
     */
    public static int torviria_vradiobutton_light_anim_off_13_5 = 2131231417;
    public static int torviria_vradiobutton_light_anim_on_13_5 = 2131231418;
    public static int torviria_vradiobutton_off_normal_light_13_5 = 2131231419;
    public static int torviria_vradiobutton_on_normal_light_13_5 = 2131231420;
}
