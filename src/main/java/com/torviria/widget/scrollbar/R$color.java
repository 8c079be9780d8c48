/*
 * Color resource IDs for the scrollbar thumb, the fast-scroll thumb and the popup text, with
 * several variants per element told apart by name suffix. The fields are static but not final, so
 * compiled callers read them at run time instead of inlining the numbers. The private constructor
 * prevents instantiation.
 */
package com.torviria.widget.scrollbar;

public final class R$color {
    public static int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131100920;
    public static int torviria_vscrollbar_fastThumbDrawable_color_rom16_0 = 2131100921;
    public static int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 2131100922;
    public static int torviria_vscrollbar_fastThumbDrawable_color_vos7_0 = 2131100923;
    public static int torviria_vscrollbar_popupView_text_color_rom13_5 = 2131100924;
    public static int torviria_vscrollbar_popupView_text_color_rom16_0 = 2131100925;
    public static int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131100926;
    public static int torviria_vscrollbar_popupView_text_color_vos6_0 = 2131100927;
    public static int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131100928;
    public static int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 2131100929;
    public static int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 2131100930;

    private R$color() {}
}
