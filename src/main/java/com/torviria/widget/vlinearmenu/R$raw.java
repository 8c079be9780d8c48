/*
 * Holds the resource id of a single raw resource, com_torviria_widget_linearmenuview_keep.
 */
package com.torviria.widget.vlinearmenu;

public final class R$raw {
    public static int com_torviria_widget_linearmenuview_keep = 2131886093;

    private R$raw() {
    }
}
