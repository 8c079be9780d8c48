/*
 * Holds the identifier of one raw resource, named with the vtablayout keep suffix.
 */
package com.torviria.widget.tabs;

public final class R$raw {
    private R$raw() {
    }

    public static int com_torviria_widget_vtablayout_keep = 2131886103;
}
