/*
 * Dimension resource IDs for the divider's default thickness, read by
 * VDivider.refreshDefaultResources according to system flag, version and device type.
 */
package com.torviria.widget.dividerline;

public final class R$dimen {
    public static int torviria_divider_default_height_rom13_0 = 2131166835;
    public static int torviria_divider_default_height_rom15_0 = 2131166836;
    public static int torviria_divider_default_height_vos5_0 = 2131166837;
    public static int torviria_divider_default_height_vos6_0 = 2131166838;
    public static int torviria_divider_default_height_vos7_0 = 2131166839;
    /**
     * The fold and pad entries replace the base rom13_0 or rom15_0 height when the device type is
     * foldable or tablet, with foldable checked first; the vos entries have no such variants.
     */
    public static int torviria_vdividerline_height_fold_rom13_0 = 2131167177;
    public static int torviria_vdividerline_height_fold_rom15_0 = 2131167178;
    public static int torviria_vdividerline_height_pad_rom13_0 = 2131167179;
    public static int torviria_vdividerline_height_pad_rom15_0 = 2131167180;

    private R$dimen() {
    }
}
