/*
 * Pairs the attribute array for VTipsParentLinearLayout, in the form Android's
 * obtainStyledAttributes takes, with the index of each attribute inside it, so a TypedArray entry
 * can be read by name. The index fields run from 0 to 12 in the same order as the array.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$styleable {
    public static int VTipsParentLinearLayout_closeImgHeight = 0;
    public static int VTipsParentLinearLayout_closeImgMarginEnd = 1;
    public static int VTipsParentLinearLayout_closeImgWidth = 2;
    public static int VTipsParentLinearLayout_contentMarginStart = 3;
    public static int VTipsParentLinearLayout_contentPaddingTopBottom = 4;
    public static int VTipsParentLinearLayout_contentTextSize = 5;
    public static int VTipsParentLinearLayout_leftIconMarginStart = 6;
    public static int VTipsParentLinearLayout_leftIconWidthHeight = 7;
    public static int VTipsParentLinearLayout_longTextCloseImgWidth = 8;
    public static int VTipsParentLinearLayout_rightIconMarginStart = 9;
    public static int VTipsParentLinearLayout_rightIconWidthHeight = 10;
    public static int VTipsParentLinearLayout_tipButtonMarginStart = 11;
    public static int VTipsParentLinearLayout_tipsButtonTextSize = 12;
    /**
     * Each index constant above gives its attribute's position in this array, e.g. closeImgHeight
     * at 0 and tipsButtonTextSize at 12; reordering the array without renumbering them would read
     * the wrong attribute. The array copies the R$attr values once, when this class initializes.
     */
    public static int[] VTipsParentLinearLayout = {R$attr.closeImgHeight, R$attr.closeImgMarginEnd, R$attr.closeImgWidth, R$attr.contentMarginStart, R$attr.contentPaddingTopBottom, R$attr.contentTextSize, R$attr.leftIconMarginStart, R$attr.leftIconWidthHeight, R$attr.longTextCloseImgWidth, R$attr.rightIconMarginStart, R$attr.rightIconWidthHeight, R$attr.tipButtonMarginStart, R$attr.tipsButtonTextSize};

    private R$styleable() {
    }
}
