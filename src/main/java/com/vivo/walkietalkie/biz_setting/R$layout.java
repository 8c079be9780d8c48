/*
 * Holds static int identifiers of layout resources, passed to a LayoutInflater to build view
 * trees; the private constructor blocks instantiation.
 */
package com.vivo.walkietalkie.biz_setting;

/**
 * The values are not compile-time constants, so code reads them at run time.
 */
public final class R$layout {
    public static int about_icp_item = 2131492892;
    public static int activity_double_manifest = 2131492894;
    public static int activity_walkie_talkie_about = 2131492902;
    public static int base_preference_fragment_blur = 2131492908;
    public static int city_list_fragment = 2131492916;
    public static int download_city_empty_view = 2131492937;
    public static int download_list_fragment = 2131492938;
    public static int fragment_notifications = 2131492944;
    public static int protocol_activity = 2131493128;
    public static int setting_user = 2131493133;

    private R$layout() {
    }
}
