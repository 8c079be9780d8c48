/*
 * Raw resource ID, held in a non-final static field.
 */
package com.torviria.widget.scrollbar;

public final class R$raw {
    public static int com_torviria_widget_scrollbar_keep = 2131886095;

    private R$raw() {}
}
