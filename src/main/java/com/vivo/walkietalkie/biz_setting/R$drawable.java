/*
 * Holds static int identifiers of drawable resources for lookup through the platform's resource
 * APIs; the private constructor blocks instantiation.
 */
package com.vivo.walkietalkie.biz_setting;

public final class R$drawable {
    public static int ic_double_manifest = 2131231170;
    public static int ic_icp_arrow = 2131231171;
    public static int privacy_policy_icon = 2131231509;
    public static int service_agressment_icon = 2131231520;

    private R$drawable() {
    }
}
