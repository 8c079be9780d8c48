/*
 * Holds generated colour resource IDs for checkbox and radio button backgrounds, frames and ticks,
 * and for selection text in normal, selected and disabled states.
 */
package com.torviria.widget.selection;

public final class R$color {
    private R$color() {
    }

    public static int torviria_selection_checkbox_background_color_rom13_5 = 2131100656;
    public static int torviria_selection_checkbox_frame_color_rom13_5 = 2131100657;
    /**
     * Frame colours come in rom13_5, rom15_0 and rom16_0 forms for both checkbox and radio.
     * Background, text and light tick colours have only a rom13_5 form, and the tick colour has a
     * separate night_rom14_0 entry.
     */
    public static int torviria_selection_checkbox_frame_color_rom15_0 = 2131100658;
    public static int torviria_selection_checkbox_frame_color_rom16_0 = 2131100659;
    public static int torviria_selection_checkbox_tick_color_night_rom14_0 = 2131100660;
    public static int torviria_selection_checkbox_tick_color_rom13_5 = 2131100661;
    public static int torviria_selection_disable_text_color_rom13_5 = 2131100662;
    public static int torviria_selection_radio_background_color_rom13_5 = 2131100663;
    public static int torviria_selection_radio_frame_color_rom13_5 = 2131100664;
    public static int torviria_selection_radio_frame_color_rom15_0 = 2131100665;
    public static int torviria_selection_radio_frame_color_rom16_0 = 2131100666;
    public static int torviria_selection_text_color_rom13_5 = 2131100667;
    public static int torviria_selection_text_color_select_rom13_5 = 2131100668;
}
