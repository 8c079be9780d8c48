/*
 * Holds the animation resource ID that the side-slip code refers to.
 */
package com.torviria.widget.sideslip;

public final class R$anim {
    private R$anim() {
    }

    public static int torviria_slipitem_cancle_interpolator_rom13_5=0x7f010050;
}
