/*
 * Lets code read TipsCard attributes from a TypedArray. The TipsCard array lists the attribute ids
 * in the same order as R$attr, and each TipsCard_ constant is an index into it.
 */
package com.torviria.widget.tipscard;

public final class R$styleable {
    public static int TipsCard_buttonOrientation = 0;
    public static int TipsCard_cardBackgroundRes = 1;
    public static int TipsCard_closeButton = 2;
    public static int TipsCard_contentText = 3;
    public static int TipsCard_contentTextColor = 4;
    public static int TipsCard_contentTextSize = 5;
    public static int TipsCard_isUseGrid = 6;
    public static int TipsCard_learnMoreText = 7;
    public static int TipsCard_titleText = 8;
    public static int TipsCard_titleTextColor = 9;
    public static int TipsCard_titleTextSize = 10;
    /**
     * Reordering this array without renumbering the indices would read the wrong attribute.
     */
    public static int[] TipsCard = {0x7f0400bd, 0x7f0400c5, 0x7f040118, 0x7f040187, 0x7f040188, 0x7f040189, 0x7f040341, 0x7f0403c6, 0x7f04066f, 0x7f040671, 0x7f040673};

    private R$styleable() {
    }
}
