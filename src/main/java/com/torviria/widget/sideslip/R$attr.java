/*
 * Attribute resource IDs for the side-slip edit mode's check mark, paddings and direction flag.
 * R$styleable lists the same five values.
 */
package com.torviria.widget.sideslip;

public final class R$attr {
    private R$attr() {
    }

    public static int vSideSlipCheckMark=0x7f040728;
    public static int vSideSlipLeftPadding=0x7f040729;
    public static int vSideSlipLtr=0x7f04072a;
    public static int vSideSlipRightPadding=0x7f04072b;
    public static int vSideSlipTopPadding=0x7f04072c;
}
