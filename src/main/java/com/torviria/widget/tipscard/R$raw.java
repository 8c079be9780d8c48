/*
 * Identifier of a raw resource, opened with Resources.openRawResource.
 */
package com.torviria.widget.tipscard;

public final class R$raw {
    public static int com_torviria_widget_tipscard_keep = 0x7f120010;

    private R$raw() {
    }
}
