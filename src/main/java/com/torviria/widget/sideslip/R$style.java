/*
 * Style resource ID for the side-slip edit mode.
 */
package com.torviria.widget.sideslip;

public final class R$style {
    private R$style() {
    }

    public static int VSideSlip_EditorMode=0x7f1403c1;
}
