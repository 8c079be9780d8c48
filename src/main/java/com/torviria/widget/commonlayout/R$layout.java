/*
 * Holds the generated layout resource ids of this widget module, one public static int per layout
 * file.
 */
package com.torviria.widget.commonlayout;

public final class R$layout {

    public static int child_top_appbarlayout = 0x7f0c002e;

    public static int child_top_appbarlayout_tablayout = 0x7f0c002f;

    public static int child_top_viewstub_inflateview_vsarchview = 0x7f0c0030;

    public static int child_top_viewstub_inflateview_vtablyout = 0x7f0c0031;

    public static int child_top_viewstub_inflateview_vtoolbar = 0x7f0c0032;

    public static int child_top_vtoolbar = 0x7f0c0033;

    /**
     * Private so the holder cannot be instantiated.
     */
    private R$layout() {
    }
}
