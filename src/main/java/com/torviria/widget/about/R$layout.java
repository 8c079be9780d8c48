/*
 * Holds the single static int layout value for the about view.
 */
package com.torviria.widget.about;

public final class R$layout {
    public static int torviria_about_view_layout_rom13_5 = 2131493031;

    private R$layout() {}
}
