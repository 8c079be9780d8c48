/*
 * Holds string resource IDs for bottom, debug-tool, log-view and tool-view labels.
 */
package com.vivo.libuicore;

public final class R$string {

    //bottomt string
    public static int show_bottom = 2131952255;

    public static int show_debug_tool = 2131952256;
    public static int show_log_view = 2131952258;
    public static int switch_to_log_view = 2131952296;

    public static int switch_to_tool_view = 2131952297;

    private R$string() {
    }
}
