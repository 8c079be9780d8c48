/*
 * Holds the generated attribute resource ids of this widget module, one public static int per
 * attribute.
 */
package com.torviria.widget.commonlayout;

public final class R$attr {

    public static int titleLogoType = 0x7f040667;

    public static int vblurRefreshByAppbarLayoutOffsetChanged = 0x7f040777;

    public static int vcustomVTabLayoutIconId = 0x7f04079a;

    public static int vcustomVTabLayoutId = 0x7f04079b;

    public static int vcustomVToolbarLayoutId = 0x7f04079c;

    public static int vscrollBlurPaddingBottom = 0x7f04084c;

    public static int vscrollBlurPaddingTop = 0x7f04084d;

    public static int vscrollViewPaddingBottomView = 0x7f04084e;

    public static int vscrollViewPaddingTopView = 0x7f04084f;

    public static int vtitleType = 0x7f0408ce;

    /**
     * Private so the holder cannot be instantiated.
     */
    private R$attr() {
    }
}
