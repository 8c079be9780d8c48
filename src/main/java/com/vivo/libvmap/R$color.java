/*
 * Holds color resource IDs for map alert symbols and for the map view's info windows, layer items,
 * tool controls, toolbar gradient and shadow.
 */
package com.vivo.libvmap;

/**
 * R Class
 */
public final class R$color {
    private R$color() {}
    public static int red_1 = 2131101163;
    public static int symbols_sos_color = 2131101200;
    public static int symbols_message_color = 2131101197;
    /**
     * Info window colors: popup and square backgrounds, badge, and child text for popup, circle
     * and square styles.
     */
    public static int torviria_vmapviewgaode_infowindow_pop_bg_color_rom16_0 = 2131100890;
    public static int torviria_vmapviewgaode_infowindow_pop_child_textcolor_rom16_0 = 2131100891;
    public static int torviria_vmapviewgaode_infowindow_cirle_child_textcolor_rom16_0 = 2131100889;
    public static int torviria_vmapviewgaode_infowindow_square_badge_color_rom16_0 = 2131100892;
    public static int torviria_vmapviewgaode_infowindow_square_bg_color_rom16_0 = 2131100893;
    public static int torviria_vmapviewgaode_infowindow_square_child_textcolor_rom16_0 = 2131100894;
    public static int torviria_vmapviewgaode_maplayer_item_textcolor_rom16_0 = 2131100895;
    /**
     * The arrow-down colors come as a start, center and end set.
     */
    public static int torviria_vmapviewgaode_tools_arrowdown_colorcenter_rom16_0 = 2131100899;
    public static int torviria_vmapviewgaode_tools_arrowdown_colorend_rom16_0 = 2131100900;
    public static int torviria_vmapviewgaode_tools_arrowdown_colorstart_rom16_0 = 2131100901;
    public static int torviria_vmapviewgaode_toolcontrol_icon_rom16_0 = 2131100898;
    public static int torviria_vmapviewgaode_toolcontrol_bg_rom16_0 = 2131100897;
    public static int torviria_vmapviewgaode_tools_textcolor_rom16_0 = 2131100902;
    /**
     * The toolbar background colors likewise come as a start, center and end set.
     */
    public static int torviria_vmapviewgaode_vtoolbar_bg_colorstart_rom16_0 = 2131100905;
    public static int torviria_vmapviewgaode_vtoolbar_bg_colorcenter_rom16_0 = 2131100903;
    public static int torviria_vmapviewgaode_vtoolbar_bg_colorend_rom16_0 = 2131100904;
    public static int torviria_vmapviewgaode_shadow_color_rom16_0 = 2131100896;
}
