/*
 * Holds integer resource IDs for the colors of the refresh widgets' center text, center button and
 * progress bar indicator and thickness.
 */
package com.torviria.widget.smartrefresh;

public final class R$color {
    public static int torviria_vsmartrefresh_center_button_color_rom15_0 = 2131100961;
    public static int torviria_vsmartrefresh_center_text_color_rom15_0 = 2131100962;
    public static int torviria_vsmartrefresh_center_text_color_rom16_0 = 2131100963;
    public static int torviria_vsmartrefresh_progressbar_indicator_color_rom15_0 = 2131100964;
    public static int torviria_vsmartrefresh_progressbar_thickness_color_rom15_0 = 2131100965;

    private R$color() {
    }
}
