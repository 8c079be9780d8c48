/*
 * Maps one raw resource name to its int resource ID.
 */
package com.torviria.widget.navigation;

public final class R$raw {
    public static int com_torviria_widget_vnavigationbar_keep = 2131886101;

    private R$raw() {
    }
}
