/*
 * Holds the resource id of the default blank page layout.
 */
package com.torviria.widget.blank;

public final class R$layout {
    public static int vigour_default_blank_layout = 2131493143;

    private R$layout() {
    }
}
