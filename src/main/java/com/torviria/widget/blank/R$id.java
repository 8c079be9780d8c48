/*
 * View ids for the blank layout's root, icon, texts and button areas, plus ids named horizontal
 * and vertical, in a holder that cannot be instantiated.
 */
package com.torviria.widget.blank;

public final class R$id {
    public static int blank_assist_text = 2131296417;
    public static int blank_bottom_operate = 2131296418;
    public static int blank_center = 2131296419;
    public static int blank_icon = 2131296420;
    public static int blank_icon_text_layout = 2131296421;
    public static int blank_operate = 2131296422;
    public static int blank_root_view = 2131296423;
    public static int blank_text = 2131296424;
    public static int horizontal = 2131296732;
    public static int vertical = 2131297514;

    private R$id() {
    }
}
