/*
 * Lists drawable resource identifiers for the popup's arrows, exit icons and vertical scrollbar
 * thumbs, as mutable static ints read at run time.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$drawable {
    /**
     * One arrow drawable per direction, all in the rom14_0 variant.
     */
    public static int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131231445;
    public static int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131231446;
    public static int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131231447;
    public static int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131231448;
    public static int torviria_vtipspopupwindow_exit_rom13_5 = 2131231449;
    public static int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131231450;
    public static int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131231451;
    public static int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 2131231452;
    public static int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131231453;

    /**
     * No instances are created.
     */
    private R$drawable() {
    }
}
