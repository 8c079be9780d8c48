/*
 * Holds the single generated style resource id of this widget module.
 */
package com.torviria.widget.commonlayout;

public final class R$style {

    public static int Torviria_VCoordinatorLayout_VCommonLayoutCoordinator = 0x7f140164;

    private R$style() {
    }
}
