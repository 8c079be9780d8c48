/*
 * Holds the ID of one raw resource, readable through Resources.openRawResource.
 */
package com.torviria.widget.search;

public final class R$raw {
    public static int com_torviria_widget_vsearchview_keep = 0x7f120016;

    private R$raw() {
    }
}
