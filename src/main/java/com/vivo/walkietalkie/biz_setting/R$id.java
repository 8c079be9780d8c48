/*
 * Holds static int identifiers of views, passed to findViewById to locate widgets in inflated
 * layouts; the private constructor blocks instantiation.
 */
package com.vivo.walkietalkie.biz_setting;

/**
 * The fields are plain static ints, not final constants, so they cannot serve as case labels in a
 * switch statement; compare them with if statements.
 */
public final class R$id {
    /**
     * findViewById returns null when no view in the searched tree carries the given identifier.
     */
    public static int about_view = 2131296285;
    public static int account_layout = 2131296323;
    public static int common_layout = 2131296492;
    public static int compose_view = 2131296496;
    public static int edit_button = 2131296606;
    public static int empty_view = 2131296613;
    public static int iRoaming_icon = 2131296734;
    public static int icon_group = 2131296737;
    public static int iv_icp_number = 2131296784;
    public static int layout_content = 2131296795;
    public static int layout_web_view = 2131296796;
    public static int list_icon = 2131296817;
    public static int list_title = 2131296825;
    public static int main = 2131296846;
    public static int manifest_info_root = 2131296848;
    public static int manifest_nested_scroll_layout = 2131296849;
    public static int preferences_container = 2131297153;
    public static int protocol_nested_scroll_layout = 2131297169;
    public static int protocol_root = 2131297170;
    public static int recycler_view = 2131297190;
    public static int recycler_view_nested_layout_container = 2131297191;
    public static int scrollContentLayout = 2131297227;
    public static int scroll_view = 2131297237;
    public static int setting_fragment_root = 2131297274;
    public static int smart_protocal_icon = 2131297314;
    public static int smart_protocal_title = 2131297315;
    public static int title = 2131297428;
    public static int tv_icp_number = 2131297468;
    public static int vtoolbar = 2131297591;

    private R$id() {
    }
}
