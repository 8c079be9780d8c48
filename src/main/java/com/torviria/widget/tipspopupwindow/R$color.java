/*
 * Lists color resource identifiers for the tips popup: backgrounds, text, help and tool colors,
 * button, close, stroke, shadow and scrollbar thumb colors. Each field carries a platform style
 * suffix such as rom13_5, rom14_0 or vos6_0 naming its variant. The fields are mutable static ints
 * rather than constants, so code reading them sees the current value at run time.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$color {
    /**
     * Dark and light backgrounds are separate fields; nothing here chooses between them, so that
     * choice lies with whoever reads them.
     */
    public static int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2131101013;
    public static int torviria_vtipspopupwindow_background_color_dark_vos6_0 = 2131101014;
    public static int torviria_vtipspopupwindow_background_color_rom13_5 = 2131101015;
    public static int torviria_vtipspopupwindow_background_color_vos6_0 = 2131101016;
    public static int torviria_vtipspopupwindow_help_background_color_rom14_0 = 2131101017;
    public static int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2131101018;
    public static int torviria_vtipspopupwindow_help_btn_color_rom15_0 = 2131101019;
    public static int torviria_vtipspopupwindow_help_btn_color_vos6_0 = 2131101020;
    public static int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2131101021;
    public static int torviria_vtipspopupwindow_help_close_color_rom16_0 = 2131101022;
    public static int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2131101023;
    public static int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2131101024;
    public static int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2131101025;
    public static int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_vos6_0 = 2131101026;
    public static int torviria_vtipspopupwindow_text_color_rom13_5 = 2131101027;
    public static int torviria_vtipspopupwindow_text_color_vos6_0 = 2131101028;
    public static int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2131101029;
    public static int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2131101030;
    public static int torviria_vtipspopupwindow_tool_close_color_rom16_0 = 2131101031;
    public static int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2131101032;
    public static int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2131101033;

    /**
     * Private constructor prevents instances; only the static fields are meant for use.
     */
    private R$color() {
    }
}
