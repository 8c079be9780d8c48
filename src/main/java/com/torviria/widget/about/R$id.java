package com.torviria.widget.about;

/**
 * View IDs inside the about layout; lookups with findViewById depend on them matching the inflated
 * XML.
 */
public final class R$id {
    public static int agreement_layout = 2131296353;
    public static int icp_view = 2131296746;
    public static int nested_scroll_layout = 2131296976;
    public static int nested_scroll_view = 2131296977;
    public static int open_source_statement = 2131297017;
    public static int vigour_agreement_policy = 2131297526;
    public static int vigour_app_icon = 2131297527;
    public static int vigour_app_info_container = 2131297528;
    public static int vigour_app_name = 2131297529;
    public static int vigour_app_name_and_version = 2131297530;
    public static int vigour_app_version = 2131297531;
    public static int vigour_copy_right = 2131297533;
    public static int vigour_preference_container = 2131297535;
    public static int vigour_title_bar_group = 2131297550;

    private R$id() {}
}
