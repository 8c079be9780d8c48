/*
 * Holds the generated ID of the single raw resource named com_torviria_widget_vcheckbox_keep.
 */
package com.torviria.widget.selection;

public final class R$raw {
    private R$raw() {
    }

    public static int com_torviria_widget_vcheckbox_keep = 2131886098;
}
