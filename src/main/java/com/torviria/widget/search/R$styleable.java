/*
 * Attribute arrays and index constants for reading the search views' XML attributes. An array is
 * passed to obtainStyledAttributes, and the returned TypedArray holds one value per array element
 * in the same order, so each index constant names one attribute's position. Both view arrays begin
 * with the same seven platform attributes at indices 0 to 6, followed by values that match R$attr
 * fields. The arrays are public and mutable. Changing an element or its position without updating
 * the matching constant makes lookups read the wrong attribute.
 */
package com.torviria.widget.search;

public final class R$styleable {
    /**
     * VSearchView has 25 entries, indices 0 to 24. For example, VSearchView_clearIcon is 7 and
     * element 7 is 0x7f04010c, the value of R$attr.clearIcon, so
     * a.getDrawable(VSearchView_clearIcon) reads that attribute.
     */
    public static int[] VSearchView = {
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.paddingTop,
            android.R.attr.paddingBottom,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            0x7f04010c,
            0x7f0402e3,
            0x7f04049b,
            0x7f0404fd,
            0x7f0404fe,
            0x7f04051f,
            0x7f040520,
            0x7f040522,
            0x7f040524,
            0x7f040525,
            0x7f040526,
            0x7f04052a,
            0x7f04052d,
            0x7f040531,
            0x7f040533,
            0x7f040534,
            0x7f04053d,
            0x7f0406d5
    };
    /**
     * The constants are listed by name, not by position. For example, minHeight is 4, coming after
     * paddingTop at 2 and paddingBottom at 3.
     */
    public static int VSearchView_android_minHeight = 4;
    public static int VSearchView_android_paddingBottom = 3;
    public static int VSearchView_android_paddingEnd = 6;
    public static int VSearchView_android_paddingStart = 5;
    public static int VSearchView_android_paddingTop = 2;
    public static int VSearchView_android_textColor = 0;
    public static int VSearchView_android_textColorHint = 1;
    public static int VSearchView_clearIcon = 7;
    /**
     * Shared attributes have different indices in each array: forceDisableGlobalTheme is 8 here
     * and 10 in VSearchView2. Use the constant whose prefix matches the array passed to
     * obtainStyledAttributes.
     */
    public static int VSearchView_forceDisableGlobalTheme = 8;
    public static int VSearchView_optimizeBlurEnable = 9;
    public static int VSearchView_rightButtonLineColor = 10;
    public static int VSearchView_rightButtonMarginStart = 11;
    public static int VSearchView_searchBackImg = 12;
    public static int VSearchView_searchBackImgMarginEnd = 13;
    public static int VSearchView_searchCompatType = 14;
    public static int VSearchView_searchContentLineColor = 15;
    public static int VSearchView_searchContentMinHeight = 16;
    public static int VSearchView_searchFirstIcon = 17;
    public static int VSearchView_searchHint = 18;
    public static int VSearchView_searchIconMarginEnd = 19;
    public static int VSearchView_searchIndicatorIcon = 20;
    public static int VSearchView_searchResultBg = 21;
    public static int VSearchView_searchSecondIcon = 22;
    public static int VSearchView_searchViewType = 23;
    public static int VSearchView_vIsCardStyle = 24;

    /**
     * VSearchView2 has 33 entries, indices 0 to 32. Tracing search2BackImg = 14: elements 7 to 13
     * are the seven values from 0x7f04010d to 0x7f0404e8, so element 14 is 0x7f040519, which
     * matches R$attr.search2BackImg.
     */
    public static int[] VSearchView2 = {
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.paddingTop,
            android.R.attr.paddingBottom,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            0x7f04010d,
            0x7f04010e,
            0x7f04010f,
            0x7f0402e3,
            0x7f040343,
            0x7f04049b,
            0x7f0404e8,
            0x7f040519,
            0x7f04051a,
            0x7f04051b,
            0x7f04051c,
            0x7f04051d,
            0x7f04051e,
            0x7f040521,
            0x7f040523,
            0x7f040527,
            0x7f040528,
            0x7f040529,
            0x7f04052e,
            0x7f04052f,
            0x7f040530,
            0x7f040535,
            0x7f040536,
            0x7f040537,
            0x7f040572,
            0x7f0406d5
    };
    public static int VSearchView2_android_minHeight = 4;
    public static int VSearchView2_android_paddingBottom = 3;
    public static int VSearchView2_android_paddingEnd = 6;
    public static int VSearchView2_android_paddingStart = 5;
    public static int VSearchView2_android_paddingTop = 2;
    public static int VSearchView2_android_textColor = 0;
    public static int VSearchView2_android_textColorHint = 1;
    public static int VSearchView2_clearIconPaddingEnd = 7;
    public static int VSearchView2_clearIconPaddingStart = 8;
    public static int VSearchView2_clearImg = 9;
    public static int VSearchView2_forceDisableGlobalTheme = 10;
    public static int VSearchView2_isUseLandStyleWhenOrientationLand = 11;
    public static int VSearchView2_optimizeBlurEnable = 12;
    public static int VSearchView2_queryHint = 13;
    public static int VSearchView2_search2BackImg = 14;
    public static int VSearchView2_search2BackImgMarginStart = 15;
    public static int VSearchView2_search2ContentMinHeight = 16;
    public static int VSearchView2_search2EndFuncIcon = 17;
    public static int VSearchView2_search2ResultBg = 18;
    public static int VSearchView2_search2StartFuncIcon = 19;
    /**
     * searchBtnText is 20, and element 20 is 0x7f040521, which matches R$attr.searchBtnText.
     */
    public static int VSearchView2_searchBtnText = 20;
    public static int VSearchView2_searchContentBackground = 21;
    public static int VSearchView2_searchFirstImg = 22;
    public static int VSearchView2_searchFirstImgPaddingEnd = 23;
    public static int VSearchView2_searchFirstImgPaddingStart = 24;
    public static int VSearchView2_searchIconPaddingEnd = 25;
    public static int VSearchView2_searchIconPaddingStart = 26;
    public static int VSearchView2_searchImg = 27;
    public static int VSearchView2_searchSecondImg = 28;
    public static int VSearchView2_searchSecondImgPaddingEnd = 29;
    public static int VSearchView2_searchSecondImgPaddingStart = 30;
    public static int VSearchView2_showSearch2BackImg = 31;
    /**
     * vIsCardStyle takes the last index, 32, one less than the 33 entries.
     */
    public static int VSearchView2_vIsCardStyle = 32;

    /**
     * VTheme_Search lists five theme attributes, matching R$attr.searchView2SearchButtonStyle
     * through searchViewStyle2 in order. With searchViewStyle = 3, element 3 is 0x7f04053b.
     */
    public static int[] VTheme_Search = {
            0x7f040538,
            0x7f040539,
            0x7f04053a,
            0x7f04053b,
            0x7f04053c
    };
    public static int VTheme_Search_searchView2SearchButtonStyle = 0;
    public static int VTheme_Search_searchViewEditStyle = 1;
    public static int VTheme_Search_searchViewRightButtonStyle = 2;
    public static int VTheme_Search_searchViewStyle = 3;
    public static int VTheme_Search_searchViewStyle2 = 4;

    private R$styleable() {
    }
}
