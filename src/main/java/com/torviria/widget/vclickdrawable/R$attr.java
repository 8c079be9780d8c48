/*
 * Holds the integer resource id of this module's click_color attribute.
 */
package com.torviria.widget.vclickdrawable;

public final class R$attr {
    public static int click_color = 2130968851;

    private R$attr() {
    }
}
