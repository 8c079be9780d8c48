/*
 * Maps drawable resource names to integer identifiers; the 30 values run consecutively from
 * 2131231371 to 2131231400 in name order.
 */
package com.torviria.widget.listitem;

public final class R$drawable {
    public static int torviria_vlistitem_badge_background_rom13_0 = 2131231371;
    /**
     * Right arrows for content rows: one disable variant, three normal variants, and one with no
     * state in its name.
     */
    public static int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131231372;
    public static int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131231373;
    public static int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131231374;
    public static int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131231375;
    public static int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131231376;
    /**
     * The same five-way set of right arrows, for headings.
     */
    public static int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131231377;
    public static int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131231378;
    public static int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131231379;
    public static int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131231380;
    public static int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131231381;
    /**
     * General arrows: down and up each have normal, pressed and stateless variants. Alongside them
     * are single disable, normal and stateless icons, and a blue right arrow in two variants.
     */
    public static int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131231382;
    public static int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131231383;
    public static int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131231384;
    public static int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131231385;
    public static int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131231386;
    public static int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131231387;
    public static int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131231388;
    public static int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131231389;
    public static int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131231390;
    public static int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131231391;
    public static int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131231392;
    public static int torviria_vlistitem_icon_arrow_rom13_0 = 2131231393;
    public static int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131231394;
    public static int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131231395;
    public static int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131231396;
    public static int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131231397;
    public static int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131231398;
    public static int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131231399;
    /**
     * The delete icon is the only entry without a version suffix.
     */
    public static int torviria_vlistitem_icon_delete = 2131231400;
    /**
     * The private constructor keeps other classes from instantiating this holder.
     */
    private R$drawable() {
    }
}
