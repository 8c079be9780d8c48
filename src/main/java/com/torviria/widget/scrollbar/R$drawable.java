/*
 * Drawable resource IDs for the scrollbar handle and the fast-scroll thumb.
 */
package com.torviria.widget.scrollbar;

public final class R$drawable {
    public static int torviria_scrollbar_handle_vertical_rom13_0 = 2131231308;
    public static int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231309;

    private R$drawable() {}
}
