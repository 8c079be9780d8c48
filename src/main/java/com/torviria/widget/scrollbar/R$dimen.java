/*
 * Dimension resource IDs for the fast-scroll touch targets, popup sizes, paddings, margins and
 * text size, and the activated thumb length, with variants told apart by name suffix. Because they
 * are non-final statics, callers read them at run time rather than copying them in as constants.
 * The private constructor keeps the class from being instantiated.
 */
package com.torviria.widget.scrollbar;

public final class R$dimen {
    public static int vfastscroll_min_touch_target_scrollbar_size_rom13_5 = 2131167936;
    public static int vfastscroll_min_touch_target_scrollbar_size_vos7_0 = 2131167937;
    public static int vfastscroll_min_touch_target_size_rom13_5 = 2131167938;
    public static int vfastscroll_min_touch_target_size_vos7_0 = 2131167939;
    public static int vfastscroll_popupview_margin_end = 2131167940;
    public static int vfastscroll_popupview_minheight_size_rom13_5 = 2131167941;
    public static int vfastscroll_popupview_minheight_size_vos7_0 = 2131167942;
    public static int vfastscroll_popupview_minwidth_size = 2131167943;
    public static int vfastscroll_popupview_minwidth_size_vos7_0 = 2131167944;
    public static int vfastscroll_popupview_start_end_padding_rom13_5 = 2131167945;
    public static int vfastscroll_popupview_start_end_padding_vos7_0 = 2131167946;
    public static int vfastscroll_popupview_text_margin_right = 2131167947;
    public static int vfastscroll_popupview_text_size_rom13_5 = 2131167948;
    public static int vfastscroll_popupview_text_size_vos7_0 = 2131167949;
    public static int vfastscroll_thumbview_activated_length_rom13_5 = 2131167950;
    public static int vfastscroll_thumbview_activated_length_vos7_0 = 2131167951;

    private R$dimen() {}
}
