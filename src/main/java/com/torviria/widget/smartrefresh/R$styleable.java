/*
 * Groups the attribute IDs from R$attr into four arrays, one per styled component, and pairs each
 * array with index constants named Array_attribute. A TypedArray obtained with one of these arrays
 * returns each attribute's value at that attribute's position, so the layout's accent color, for
 * example, is read at index VSmartRefreshLayout_vsrlAccentColor. Each array is in ascending ID
 * order, and each index constant must equal the position of its attribute's ID in that array.
 * Changing one without the other makes a read return a different attribute's value.
 */
package com.torviria.widget.smartrefresh;

public final class R$styleable {
    /**
     * Footer indices 0 to 11 match the header's one for one, because VClassicsFooter equals
     * VClassicsHeader without its last element. For instance, VClassicsFooter_vsrlTextRelease = 11
     * points at 2130970766 in both arrays.
     */
    public static int VClassicsFooter_vsrlAccentColor = 0;
    public static int VClassicsFooter_vsrlClassicsSpinnerStyle = 1;
    public static int VClassicsFooter_vsrlClassicsStyle = 2;
    public static int VClassicsFooter_vsrlFinishDuration = 3;
    public static int VClassicsFooter_vsrlPrimaryColor = 4;
    public static int VClassicsFooter_vsrlTextFailed = 5;
    public static int VClassicsFooter_vsrlTextFinish = 6;
    public static int VClassicsFooter_vsrlTextLoading = 7;
    public static int VClassicsFooter_vsrlTextNothing = 8;
    public static int VClassicsFooter_vsrlTextPulling = 9;
    public static int VClassicsFooter_vsrlTextRefreshing = 10;
    public static int VClassicsFooter_vsrlTextRelease = 11;
    public static int VClassicsHeader_vsrlAccentColor = 0;
    public static int VClassicsHeader_vsrlClassicsSpinnerStyle = 1;
    public static int VClassicsHeader_vsrlClassicsStyle = 2;
    public static int VClassicsHeader_vsrlFinishDuration = 3;
    public static int VClassicsHeader_vsrlPrimaryColor = 4;
    public static int VClassicsHeader_vsrlTextFailed = 5;
    public static int VClassicsHeader_vsrlTextFinish = 6;
    public static int VClassicsHeader_vsrlTextLoading = 7;
    public static int VClassicsHeader_vsrlTextNothing = 8;
    public static int VClassicsHeader_vsrlTextPulling = 9;
    public static int VClassicsHeader_vsrlTextRefreshing = 10;
    public static int VClassicsHeader_vsrlTextRelease = 11;
    /**
     * Index 12 exists only for the header: 2130970767 (R$attr.vsrlTextSecondary) is the thirteenth
     * element of VClassicsHeader and has no place in VClassicsFooter.
     */
    public static int VClassicsHeader_vsrlTextSecondary = 12;
    /**
     * These indices address the two-element VSmartRefreshLayout_Layout array, so they restart at 0
     * regardless of the VSmartRefreshLayout indices that follow.
     */
    public static int VSmartRefreshLayout_Layout_layout_vsrlBackgroundColor = 0;
    public static int VSmartRefreshLayout_Layout_layout_vsrlSpinnerStyle = 1;
    public static int VSmartRefreshLayout_vclipChildren = 0;
    public static int VSmartRefreshLayout_vclipToPadding = 1;
    /**
     * Positions here do not track R$attr one for one. This array leaves out
     * vsrlClassicsSpinnerStyle, so vsrlAccentColor is 2 and vsrlClassicsStyle is 3, matching
     * 2130970715 and 2130970717 at those positions.
     */
    public static int VSmartRefreshLayout_vsrlAccentColor = 2;
    public static int VSmartRefreshLayout_vsrlClassicsStyle = 3;
    public static int VSmartRefreshLayout_vsrlDisableContentWhenLoading = 4;
    public static int VSmartRefreshLayout_vsrlDisableContentWhenRefresh = 5;
    public static int VSmartRefreshLayout_vsrlDragRate = 6;
    public static int VSmartRefreshLayout_vsrlEnableAutoLoadMore = 7;
    public static int VSmartRefreshLayout_vsrlEnableClipFooterWhenFixedBehind = 8;
    public static int VSmartRefreshLayout_vsrlEnableClipHeaderWhenFixedBehind = 9;
    public static int VSmartRefreshLayout_vsrlEnableFooterFollowWhenLoadFinished = 10;
    public static int VSmartRefreshLayout_vsrlEnableFooterFollowWhenNoMoreData = 11;
    public static int VSmartRefreshLayout_vsrlEnableFooterTranslationContent = 12;
    public static int VSmartRefreshLayout_vsrlEnableHeaderTranslationContent = 13;
    public static int VSmartRefreshLayout_vsrlEnableLoadMore = 14;
    public static int VSmartRefreshLayout_vsrlEnableLoadMoreWhenContentNotFull = 15;
    public static int VSmartRefreshLayout_vsrlEnableNestedScrolling = 16;
    public static int VSmartRefreshLayout_vsrlEnableOverScrollBounce = 17;
    public static int VSmartRefreshLayout_vsrlEnableOverScrollDrag = 18;
    public static int VSmartRefreshLayout_vsrlEnablePreviewInEditMode = 19;
    public static int VSmartRefreshLayout_vsrlEnablePureContentSpring = 20;
    public static int VSmartRefreshLayout_vsrlEnablePureScrollMode = 21;
    public static int VSmartRefreshLayout_vsrlEnableRefresh = 22;
    public static int VSmartRefreshLayout_vsrlEnableScrollContentWhenLoaded = 23;
    public static int VSmartRefreshLayout_vsrlEnableScrollContentWhenRefreshed = 24;
    public static int VSmartRefreshLayout_vsrlFixedFooterViewId = 25;
    public static int VSmartRefreshLayout_vsrlFixedHeaderViewId = 26;
    public static int VSmartRefreshLayout_vsrlFooterHeight = 27;
    public static int VSmartRefreshLayout_vsrlFooterInsetStart = 28;
    public static int VSmartRefreshLayout_vsrlFooterInsetStartOverly = 29;
    public static int VSmartRefreshLayout_vsrlFooterInsetStartOverlyColor = 30;
    public static int VSmartRefreshLayout_vsrlFooterMaxDragRate = 31;
    public static int VSmartRefreshLayout_vsrlFooterTranslationViewId = 32;
    public static int VSmartRefreshLayout_vsrlFooterTriggerRate = 33;
    public static int VSmartRefreshLayout_vsrlHeaderHeight = 34;
    public static int VSmartRefreshLayout_vsrlHeaderInsetStart = 35;
    public static int VSmartRefreshLayout_vsrlHeaderInsetStartOverly = 36;
    public static int VSmartRefreshLayout_vsrlHeaderInsetStartOverlyColor = 37;
    public static int VSmartRefreshLayout_vsrlHeaderMaxDragRate = 38;
    public static int VSmartRefreshLayout_vsrlHeaderTranslationViewId = 39;
    public static int VSmartRefreshLayout_vsrlHeaderTriggerRate = 40;
    public static int VSmartRefreshLayout_vsrlPrimaryColor = 41;
    /**
     * Index 42 is the last one, which gives VSmartRefreshLayout 43 elements.
     */
    public static int VSmartRefreshLayout_vsrlReboundDuration = 42;
    /**
     * Footer array: the twelve attribute IDs read for the classics footer, in ascending order.
     */
    public static int[] VClassicsFooter = {2130970715, 2130970716, 2130970717, 2130970741, 2130970758, 2130970760, 2130970761, 2130970762, 2130970763, 2130970764, 2130970765, 2130970766};
    /**
     * Header array: the footer's twelve IDs followed by 2130970767.
     */
    public static int[] VClassicsHeader = {2130970715, 2130970716, 2130970717, 2130970741, 2130970758, 2130970760, 2130970761, 2130970762, 2130970763, 2130970764, 2130970765, 2130970766, 2130970767};
    /**
     * Layout array: 43 attribute IDs, from vclipChildren (2130970495) up to vsrlReboundDuration
     * (2130970759).
     */
    public static int[] VSmartRefreshLayout = {2130970495, 2130970496, 2130970715, 2130970717, 2130970718, 2130970719, 2130970720, 2130970722, 2130970723, 2130970724, 2130970725, 2130970726, 2130970727, 2130970728, 2130970730, 2130970731, 2130970732, 2130970733, 2130970734, 2130970735, 2130970736, 2130970737, 2130970738, 2130970739, 2130970740, 2130970742, 2130970743, 2130970744, 2130970745, 2130970746, 2130970747, 2130970748, 2130970749, 2130970750, 2130970751, 2130970752, 2130970753, 2130970754, 2130970755, 2130970756, 2130970757, 2130970758, 2130970759};
    /**
     * Child layout attributes: layout_vsrlBackgroundColor at 0 and layout_vsrlSpinnerStyle at 1.
     */
    public static int[] VSmartRefreshLayout_Layout = {2130969539, 2130969540};

    private R$styleable() {
    }
}
