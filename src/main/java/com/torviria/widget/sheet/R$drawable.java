/*
 * Holds named integer IDs for drawable resources as public static, non-final int fields, so each
 * read takes the current field value. The private constructor blocks instantiation.
 */
package com.torviria.widget.sheet;

public final class R$drawable {

    private R$drawable() {}

    public static int torviria_sheet_bg_rom14_0 = 2131231310;
    public static int torviria_sheet_exit_fos14_0 = 2131231311;
    public static int torviria_sheet_exit_fos15_0 = 2131231312;
    public static int torviria_sheet_exit_no_color_rom14_0 = 2131231313;
    public static int torviria_sheet_exit_rom14_0 = 2131231314;
    public static int torviria_sheet_exit_rom15_0 = 2131231315;
    public static int torviria_sheet_handle_bar_fos15_0 = 2131231316;
    public static int torviria_sheet_handle_bar_rom14_0 = 2131231317;
}
