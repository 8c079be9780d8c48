/*
 * Integer IDs of the custom XML attributes that the search views read from layouts and themes. The
 * same values reappear as elements of the arrays in R$styleable, which is how a TypedArray index
 * maps back to one of these attributes; for example clearIcon, 0x7f04010c, is element 7 of
 * VSearchView. The fields are plain non-final statics, so they are not compile-time constants and
 * cannot be used as switch case labels.
 */
package com.torviria.widget.search;

public final class R$attr {
    public static int clearIcon = 0x7f04010c;
    public static int clearIconPaddingEnd = 0x7f04010d;
    public static int clearIconPaddingStart = 0x7f04010e;
    public static int clearImg = 0x7f04010f;
    /**
     * forceDisableGlobalTheme, optimizeBlurEnable and vIsCardStyle appear in both VSearchView and
     * VSearchView2, but at different indices: 8, 9 and 24 in the first, and 10, 12 and 32 in the
     * second.
     */
    public static int forceDisableGlobalTheme = 0x7f0402e3;
    public static int isUseLandStyleWhenOrientationLand = 0x7f040343;
    public static int optimizeBlurEnable = 0x7f04049b;
    public static int queryHint = 0x7f0404e8;
    public static int rightButtonLineColor = 0x7f0404fd;
    public static int rightButtonMarginStart = 0x7f0404fe;
    public static int search2BackImg = 0x7f040519;
    public static int search2BackImgMarginStart = 0x7f04051a;
    public static int search2ContentMinHeight = 0x7f04051b;
    public static int search2EndFuncIcon = 0x7f04051c;
    public static int search2ResultBg = 0x7f04051d;
    public static int search2StartFuncIcon = 0x7f04051e;
    public static int searchBackImg = 0x7f04051f;
    public static int searchBackImgMarginEnd = 0x7f040520;
    public static int searchBtnText = 0x7f040521;
    public static int searchCompatType = 0x7f040522;
    public static int searchContentBackground = 0x7f040523;
    public static int searchContentLineColor = 0x7f040524;
    public static int searchContentMinHeight = 0x7f040525;
    public static int searchFirstIcon = 0x7f040526;
    public static int searchFirstImg = 0x7f040527;
    public static int searchFirstImgPaddingEnd = 0x7f040528;
    public static int searchFirstImgPaddingStart = 0x7f040529;
    public static int searchHint = 0x7f04052a;
    public static int searchIconMarginEnd = 0x7f04052d;
    public static int searchIconPaddingEnd = 0x7f04052e;
    public static int searchIconPaddingStart = 0x7f04052f;
    public static int searchImg = 0x7f040530;
    public static int searchIndicatorIcon = 0x7f040531;
    public static int searchResultBg = 0x7f040533;
    public static int searchSecondIcon = 0x7f040534;
    public static int searchSecondImg = 0x7f040535;
    public static int searchSecondImgPaddingEnd = 0x7f040536;
    public static int searchSecondImgPaddingStart = 0x7f040537;
    /**
     * These five attributes make up VTheme_Search in R$styleable, in this order, so
     * searchViewStyle (0x7f04053b) is read at index 3 there.
     */
    public static int searchView2SearchButtonStyle = 0x7f040538;
    public static int searchViewEditStyle = 0x7f040539;
    public static int searchViewRightButtonStyle = 0x7f04053a;
    public static int searchViewStyle = 0x7f04053b;
    public static int searchViewStyle2 = 0x7f04053c;
    public static int searchViewType = 0x7f04053d;
    public static int showSearch2BackImg = 0x7f040572;
    public static int vIsCardStyle = 0x7f0406d5;

    private R$attr() {
    }
}
