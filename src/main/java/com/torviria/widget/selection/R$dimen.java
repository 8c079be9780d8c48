/*
 * Holds generated dimension IDs for checkbox and radio button size, a separate dialog checkbox
 * size, and two checkbox text start paddings, one named pad.
 */
package com.torviria.widget.selection;

public final class R$dimen {
    private R$dimen() {
    }

    public static int torviria_vcheckbox_dialog_width_height = 2131167101;
    public static int torviria_vcheckbox_pad_text_padding_start_rom13_0 = 2131167102;
    public static int torviria_vcheckbox_text_padding_start_rom13_0 = 2131167103;
    public static int torviria_vcheckbox_width_height = 2131167104;
    public static int torviria_vradiobutton_width_height = 2131167435;
}
