/*
 * Holds view ID resource IDs for the map screen: SOS actions, info windows, tool and control
 * containers, tool items and the layer-choosing bottom sheet.
 */
package com.vivo.libvmap;

/**
 * R Class
 */
public final class R$id {
    private R$id() {}

    public static int discover_send_sos = 2131296578;
    public static int discover_show_sos_list = 2131296579;

    /**
     * Info window containers 0 and 1; container 1 also has a close view and an arrow view.
     */
    public static int torviria_vmapviewgaode_infowindow_containerid_0_rom_16_0 = 2131297096;
    public static int torviria_vmapviewgaode_infowindow_containerid_1_rom_16_0 = 2131297099;
    public static int torviria_vmapviewgaode_infowindow_containerid_1_closeiv_rom_16_0 = 2131297098;
    public static int torviria_vmapviewgaode_infowindow_containerid_1_arrowview_rom_16_0 = 2131297097;
    public static int torviria_vmapviewgaode_widget_select_rom_16_0 = 2131297102;
    public static int torviria_vmapviewgaode_itemview_itemdata_rom16_0 = 2131297100;
    public static int torviria_vmapviewgaode_map_poi_marker_container_rom_16_0 = 2131297101;
    /**
     * Tool and control container IDs.
     */
    public static int map_tools_container_fl = 2131296852;
    public static int map_tools_container_rl = 2131296853;
    public static int mapview_tools_controls_container = 2131296864;
    public static int mapview_controls_container = 2131296858;

    /**
     * Reset, plus and minus controls.
     */
    public static int mapview_controls_container_reset = 2131296859;
    public static int mapview_controls_plus = 2131296863;
    public static int mapview_controls_minus = 2131296861;

    /**
     * Tool list, its container and the arrow-down toggle.
     */
    public static int maptool_recyclerview = 2131296856;
    public static int maptool_recyclerview_container = 2131296857;
    public static int maptool_arrow_down = 2131296855;

    /**
     * View stub IDs for controls and tools, plus the toolbar.
     */
    public static int viewstub_view_1_controls = 2131297524;
    public static int toolbar = 2131297439;

    public static int viewstub_view_1_tools = 2131297525;

    /**
     * Parts of one tool item: icon, title, divider and containers.
     */
    public static int tools_item_icon = 2131297447;

    public static int tools_item_title = 2131297448;

    public static int tools_item_divider = 2131297446;
    public static int tools_item_container = 2131297444;

    public static int tools_item_container_inner = 2131297445;
    public static int mapview_controls_container_scale = 2131296860;
    public static int mapview_controls_pin = 2131296862;

    /**
     * Layer-choosing bottom sheet: frame, scroll view, item container, list, and per-item image,
     * background and title.
     */
    public static int bottomsheet_choose_layer_fl = 2131296441;
    public static int bottomsheet_choose_layer_nsl = 2131296443;
    public static int bottomsheet_choose_layer_item_container = 2131296442;
    public static int bottomsheet_choose_layer_recyclerview = 2131296444;
    public static int layer_img_bg = 2131296792;

    public static int layer_title = 2131296793;
    public static int layer_img = 2131296791;
    public static int choolse_layer_img_container = 2131296477;
}
