/*
 * Holds the generated styleable array for VCommonLayoutCoordinator and the index constants that
 * point into it.
 */
package com.torviria.widget.commonlayout;

public final class R$styleable {

    /**
     * The entries are the R$attr values in the same order as the index constants, so index 2 picks
     * 0x7f04079a, the value of R$attr.vcustomVTabLayoutIconId.
     */
    public static int[] VCommonLayoutCoordinator = {
        0x7f040667, 0x7f040777, 0x7f04079a, 0x7f04079b, 0x7f04079c, 0x7f04084c,
        0x7f04084d, 0x7f04084e, 0x7f04084f, 0x7f0408ce
    };

    /**
     * Each index constant is the position of its attribute in the array above, running from 0 to
     * 9.
     */
    public static int VCommonLayoutCoordinator_titleLogoType = 0;

    public static int VCommonLayoutCoordinator_vblurRefreshByAppbarLayoutOffsetChanged = 1;

    public static int VCommonLayoutCoordinator_vcustomVTabLayoutIconId = 2;

    public static int VCommonLayoutCoordinator_vcustomVTabLayoutId = 3;

    public static int VCommonLayoutCoordinator_vcustomVToolbarLayoutId = 4;

    public static int VCommonLayoutCoordinator_vscrollBlurPaddingBottom = 5;

    public static int VCommonLayoutCoordinator_vscrollBlurPaddingTop = 6;

    public static int VCommonLayoutCoordinator_vscrollViewPaddingBottomView = 7;

    public static int VCommonLayoutCoordinator_vscrollViewPaddingTopView = 8;

    public static int VCommonLayoutCoordinator_vtitleType = 9;

    private R$styleable() {
    }
}
