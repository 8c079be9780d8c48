/*
 * Integer view identifiers for finding the tips card's views with findViewById, such as tv_title,
 * tv_content and iv_close.
 */
package com.torviria.widget.tipscard;

public final class R$id {
    public static int horizontal = 0x7f0901dc;
    public static int iv_close = 0x7f09020f;
    public static int ll_container = 0x7f09023a;
    public static int rl_wrap = 0x7f0903c0;
    public static int tv_content = 0x7f0904bb;
    public static int tv_title = 0x7f0904be;
    public static int vertical = 0x7f0904ea;

    private R$id() {
    }
}
