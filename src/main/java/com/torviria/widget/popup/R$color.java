/*
 * Holds int identifiers for the popup window's color resources, each a public static field; the
 * private constructor blocks instantiation.
 */
package com.torviria.widget.popup;

public final class R$color {
    /**
     * The single padtablet entry sits apart at 2131100633, while every other entry runs
     * consecutively from 2131100875 to 2131100888.
     */
    public static int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100633;
    public static int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131100875;
    /**
     * Several base names appear twice, once with rom13_0 and once with rom15_0, such as the group
     * divider, menu background and shadow colors.
     */
    public static int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 2131100876;
    public static int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131100877;
    public static int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 2131100878;
    public static int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131100879;
    /**
     * The mark and scrollbar thumbDrawable entries carry the rom13_5 suffix instead.
     */
    public static int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131100880;
    public static int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100881;
    public static int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 2131100882;
    public static int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131100883;
    public static int torviria_vlistpopupwindow_menu_background_rom15_0 = 2131100884;
    public static int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 2131100885;
    public static int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131100886;
    public static int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 2131100887;
    public static int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131100888;

    private R$color() {
    }
}
