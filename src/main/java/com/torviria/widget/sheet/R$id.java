/*
 * Holds named integer IDs that tag views, as public static, non-final int fields that are read at
 * runtime rather than inlined as constants. Each name has a distinct value, so code that looks up
 * a view by one of these IDs gets only a view carrying that exact ID.
 */
package com.torviria.widget.sheet;

public final class R$id {

    private R$id() {}

    public static int button_icon = 2131296451;
    public static int container = 2131296502;
    public static int coordinator = 2131296522;
    public static int design_bottom_sheet = 2131296550;
    /**
     * divider and vsheet_divider are separate IDs (2131296582 and 2131297589), so a lookup using
     * one will not match a view tagged with the other.
     */
    public static int divider = 2131296582;
    public static int drag_hot = 2131296597;
    public static int sheet_bar_icon = 2131297278;
    public static int sheet_btn = 2131297279;
    public static int sheet_dialog_bottom_button_container = 2131297282;
    public static int sheet_dialog_button_left = 2131297283;
    public static int sheet_dialog_button_right = 2131297284;
    public static int sheet_dialog_close_button = 2131297285;
    public static int sheet_dialog_main_button = 2131297286;
    public static int sheet_dialog_secondary_button = 2131297287;
    public static int sheet_dialog_sub_title = 2131297288;
    public static int sheet_dialog_title = 2131297289;
    public static int sheet_dialog_title_container = 2131297290;
    public static int sheet_dialog_title_description = 2131297291;
    public static int sheet_dialog_title_image = 2131297292;
    public static int subtitle_container = 2131297366;
    public static int title_container = 2131297431;
    public static int title_layout = 2131297432;
    public static int touch_outside = 2131297453;
    public static int vsheet_divider = 2131297589;
}
