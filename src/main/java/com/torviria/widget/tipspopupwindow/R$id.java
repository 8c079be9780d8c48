/*
 * Lists view identifier resources for the popup layouts, including tips_root and tips_content, the
 * names VTipsContainer looks up right after inflating its layout.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$id {
    public static int button_layout = 2131296452;
    public static int content_root_layout = 2131296518;
    public static int content_tip = 2131296519;
    public static int iv_vimg = 2131296785;
    public static int main_button = 2131296847;
    public static int scroll_view = 2131297237;
    public static int secondary_button = 2131297255;
    public static int tips_content = 2131297422;
    public static int tips_img = 2131297423;
    public static int tips_inner_layout = 2131297424;
    public static int tips_layout = 2131297425;
    public static int tips_root = 2131297426;
    public static int tips_text = 2131297427;
    public static int tv_vtip = 2131297471;
    public static int tv_vtitle = 2131297472;

    /**
     * Private constructor keeps this a holder of static fields only.
     */
    private R$id() {
    }
}
