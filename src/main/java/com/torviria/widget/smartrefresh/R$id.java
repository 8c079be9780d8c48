/*
 * Holds integer IDs used to find views and values at runtime. The torviria_srl_classics_ entries
 * share their prefix with the classics header and footer layouts in R$layout, and the remaining
 * names stand beside them in the same ascending table.
 */
package com.torviria.widget.smartrefresh;

public final class R$id {
    public static int CircularProgress = 2131296266;
    public static int FixedBehind = 2131296268;
    public static int FixedFront = 2131296269;
    public static int IconAndText = 2131296270;
    public static int MatchLayout = 2131296272;
    public static int OnlyText = 2131296274;
    public static int Scale = 2131296280;
    public static int Translate = 2131296284;
    public static int torviria_srl_classics_arrow = 2131297047;
    public static int torviria_srl_classics_button = 2131297048;
    public static int torviria_srl_classics_circular = 2131297049;
    public static int torviria_srl_classics_parent = 2131297050;
    public static int torviria_srl_classics_progress = 2131297051;
    public static int torviria_srl_classics_title = 2131297052;
    public static int torviria_vsmartrefresh_tag = 2131297108;
    public static int progress = 2131297165;

    private R$id() {
    }
}
