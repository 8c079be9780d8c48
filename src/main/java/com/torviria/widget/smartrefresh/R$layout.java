/*
 * Holds the integer resource IDs of the classics footer and header layouts.
 */
package com.torviria.widget.smartrefresh;

public final class R$layout {
    public static int torviria_srl_classics_footer = 2131493079;
    public static int torviria_srl_classics_header = 2131493080;

    private R$layout() {
    }
}
