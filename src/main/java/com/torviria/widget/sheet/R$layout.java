/*
 * Holds named integer IDs for layout resources as public static, non-final int fields, read at
 * runtime when a layout is to be inflated.
 */
package com.torviria.widget.sheet;

public final class R$layout {

    private R$layout() {}

    public static int torviria_sheet_bottom_button_rom16_0 = 2131493066;
    public static int torviria_sheet_container_rom14_0 = 2131493067;
    public static int torviria_sheet_dialog_container_rom14_0 = 2131493068;
    public static int torviria_sheet_handle_bar_rom14_0 = 2131493069;
    public static int torviria_sheet_hotspot_button_rom14_0 = 2131493070;
    public static int torviria_sheet_subtitle_container_rom14_0 = 2131493071;
    public static int torviria_sheet_title_center_description_rom14_0 = 2131493072;
    public static int torviria_sheet_title_center_rom14_0 = 2131493073;
    public static int torviria_sheet_title_image_left_fos15_0 = 2131493074;
    public static int torviria_sheet_title_image_left_rom14_0 = 2131493075;
    /**
     * Three title_left layouts exist with different suffixes, each with its own ID. Which one is
     * inflated depends entirely on which field the caller reads.
     */
    public static int torviria_sheet_title_left_fos14_0 = 2131493076;
    public static int torviria_sheet_title_left_fos15_0 = 2131493077;
    public static int torviria_sheet_title_left_rom14_0 = 2131493078;
}
