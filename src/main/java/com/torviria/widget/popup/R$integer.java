/*
 * Holds int identifiers for three integer resources: an animation step duration, its exit
 * counterpart, and the item maxlines value.
 */
package com.torviria.widget.popup;

public final class R$integer {
    public static int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 2131361877;
    public static int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 2131361878;
    public static int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 2131361879;

    private R$integer() {
    }
}
