/*
 * Integer resource ids for views and navigation destinations, one static field each.
 */
package com.vivo.walkietalkie;

public final class R$id {
    private R$id() {
    }

    /**
     * These static fields are not final, so they are read at run time rather than inlined as
     * compile-time constants.
     */
    public static int container = 2131296502;
    public static int mobile_navigation = 2131296921;
    public static int nav_host_fragment_activity_home_page = 2131296959;
    public static int nav_view = 2131296962;
    public static int navigation_discover = 2131296970;
    public static int navigation_intercom = 2131296972;
    public static int navigation_settings = 2131296973;
    public static int splash_view = 2131297336;
}
