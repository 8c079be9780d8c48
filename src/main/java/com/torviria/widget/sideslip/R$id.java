/*
 * Resource ID for the side-slip item's button view.
 */
package com.torviria.widget.sideslip;

public final class R$id {
    private R$id() {
    }

    public static int torviria_slipitem_button_id=0x7f090316;
}
