/*
 * Layout resource identifiers for the popup's variants: button text, content text, help text with
 * button or image, the rom13_5 container layout, and text with or without scrolling.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$layout {
    public static int torviria_tipspopupwindow_button_text_rom13_5 = 2131493081;
    public static int torviria_tipspopupwindow_content_text_rom13_5 = 2131493082;
    public static int torviria_tipspopupwindow_help_text_button_rom14_0 = 2131493083;
    public static int torviria_tipspopupwindow_help_text_image_rom14_0 = 2131493084;
    public static int torviria_tipspopupwindow_layout_rom13_5 = 2131493085;
    public static int torviria_tipspopupwindow_text_no_scroll_rom14_0 = 2131493086;
    public static int torviria_tipspopupwindow_text_rom14_0 = 2131493087;

    private R$layout() {
    }
}
