/*
 * Maps colour resource names to integer identifiers. The values ascend in the same order as the
 * names sort, and from the second entry on they run without gaps from 2131100849 through
 * 2131100874.
 */
package com.torviria.widget.listitem;

public final class R$color {
    /**
     * This is the only entry outside the consecutive run; its value sits well below the rest.
     */
    public static int torviria_list_item_selector_background = 2131100629;
    public static int torviria_vlist_text_type_color_rom13_0 = 2131100849;
    /**
     * Five arrow colours differ only by suffix, and callers pick one by field name. A renamed
     * variant therefore fails every reference at compile time instead of silently resolving to
     * another colour.
     */
    public static int torviria_vlistitem_arrow_color_accessbility_vos7_0 = 2131100850;
    public static int torviria_vlistitem_arrow_color_rom13_0 = 2131100851;
    public static int torviria_vlistitem_arrow_color_rom15_0 = 2131100852;
    public static int torviria_vlistitem_arrow_color_rom16_0 = 2131100853;
    public static int torviria_vlistitem_arrow_color_vos7_0 = 2131100854;
    public static int torviria_vlistitem_badge_color_rom13_0 = 2131100855;
    public static int torviria_vlistitem_badge_color_rom14_0 = 2131100856;
    public static int torviria_vlistitem_content_title_color_rom13_0 = 2131100857;
    public static int torviria_vlistitem_content_title_color_rom14_0 = 2131100858;
    public static int torviria_vlistitem_content_title_color_rom16_0 = 2131100859;
    public static int torviria_vlistitem_divider_color = 2131100860;
    public static int torviria_vlistitem_heading_content_title_color_rom13_0 = 2131100861;
    public static int torviria_vlistitem_heading_title_color_rom13_0 = 2131100862;
    public static int torviria_vlistitem_heading_title_color_rom15_0 = 2131100863;
    public static int torviria_vlistitem_heading_title_color_rom16_0 = 2131100864;
    public static int torviria_vlistitem_subtitle_color_rom13_0 = 2131100865;
    public static int torviria_vlistitem_subtitle_color_rom16_0 = 2131100866;
    public static int torviria_vlistitem_summary_color_pad_rom13_0 = 2131100867;
    /**
     * The summary colour also comes in five suffixed variants, one of which has pad in its name.
     */
    public static int torviria_vlistitem_summary_color_rom13_0 = 2131100868;
    public static int torviria_vlistitem_summary_color_rom15_0 = 2131100869;
    public static int torviria_vlistitem_summary_color_rom16_0 = 2131100870;
    public static int torviria_vlistitem_summary_color_vos7_0 = 2131100871;
    public static int torviria_vlistitem_text_type_color_normal_rom13_0 = 2131100872;
    public static int torviria_vlistitem_text_type_color_normal_rom15_0 = 2131100873;
    public static int torviria_vlistitem_text_type_color_pressed_rom13_0 = 2131100874;
    /**
     * The private constructor stops this holder from being instantiated elsewhere.
     */
    private R$color() {
    }
}
