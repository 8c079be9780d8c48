/*
 * Color resource IDs for the default divider color, chosen by VDivider.refreshDefaultResources
 * according to system flag and version.
 */
package com.torviria.widget.dividerline;

public final class R$color {
    public static int torviria_divider_default_rom13_0 = 2131100621;
    public static int torviria_divider_default_rom15_0 = 2131100622;
    public static int torviria_divider_default_vos5_0 = 2131100623;
    public static int torviria_divider_default_vos6_0 = 2131100624;

    private R$color() {
    }
}
