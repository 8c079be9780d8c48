/*
 * Maps each custom attribute name used by the refresh layout and its classics header and footer to
 * an integer resource ID. The same numbers reappear inside the R$styleable arrays, where an
 * attribute is found by position rather than by name, so an ID here and its copy there must stay
 * equal. The fields are listed in ascending numeric order, the same order those arrays keep.
 */
package com.torviria.widget.smartrefresh;

/**
 * The class is final and its constructor is private, so it cannot be subclassed or instantiated
 * and only its static ID fields are used.
 */
public final class R$attr {
    /**
     * These two layout_ IDs sit below the rest of the range and form the whole
     * R$styleable.VSmartRefreshLayout_Layout array, {2130969539, 2130969540}.
     */
    public static int layout_vsrlBackgroundColor = 2130969539;
    public static int layout_vsrlSpinnerStyle = 2130969540;
    /**
     * vclipChildren and vclipToPadding take positions 0 and 1 of R$styleable.VSmartRefreshLayout
     * because their IDs are the smallest in that array.
     */
    public static int vclipChildren = 2130970495;
    public static int vclipToPadding = 2130970496;
    public static int vsrlAccentColor = 2130970715;
    /**
     * 2130970716 is in the header and footer arrays but not in R$styleable.VSmartRefreshLayout,
     * which jumps from 2130970715 to 2130970717.
     */
    public static int vsrlClassicsSpinnerStyle = 2130970716;
    public static int vsrlClassicsStyle = 2130970717;
    public static int vsrlDisableContentWhenLoading = 2130970718;
    public static int vsrlDisableContentWhenRefresh = 2130970719;
    public static int vsrlDragRate = 2130970720;
    public static int vsrlDrawableArrow = 2130970721;
    public static int vsrlEnableAutoLoadMore = 2130970722;
    public static int vsrlEnableClipFooterWhenFixedBehind = 2130970723;
    public static int vsrlEnableClipHeaderWhenFixedBehind = 2130970724;
    public static int vsrlEnableFooterFollowWhenLoadFinished = 2130970725;
    public static int vsrlEnableFooterFollowWhenNoMoreData = 2130970726;
    public static int vsrlEnableFooterTranslationContent = 2130970727;
    public static int vsrlEnableHeaderTranslationContent = 2130970728;
    public static int vsrlEnableHorizontalDrag = 2130970729;
    public static int vsrlEnableLoadMore = 2130970730;
    public static int vsrlEnableLoadMoreWhenContentNotFull = 2130970731;
    public static int vsrlEnableNestedScrolling = 2130970732;
    public static int vsrlEnableOverScrollBounce = 2130970733;
    public static int vsrlEnableOverScrollDrag = 2130970734;
    public static int vsrlEnablePreviewInEditMode = 2130970735;
    public static int vsrlEnablePureContentSpring = 2130970736;
    public static int vsrlEnablePureScrollMode = 2130970737;
    public static int vsrlEnableRefresh = 2130970738;
    public static int vsrlEnableScrollContentWhenLoaded = 2130970739;
    public static int vsrlEnableScrollContentWhenRefreshed = 2130970740;
    public static int vsrlFinishDuration = 2130970741;
    public static int vsrlFixedFooterViewId = 2130970742;
    public static int vsrlFixedHeaderViewId = 2130970743;
    public static int vsrlFooterHeight = 2130970744;
    public static int vsrlFooterInsetStart = 2130970745;
    public static int vsrlFooterInsetStartOverly = 2130970746;
    public static int vsrlFooterInsetStartOverlyColor = 2130970747;
    public static int vsrlFooterMaxDragRate = 2130970748;
    public static int vsrlFooterTranslationViewId = 2130970749;
    public static int vsrlFooterTriggerRate = 2130970750;
    public static int vsrlHeaderHeight = 2130970751;
    public static int vsrlHeaderInsetStart = 2130970752;
    public static int vsrlHeaderInsetStartOverly = 2130970753;
    public static int vsrlHeaderInsetStartOverlyColor = 2130970754;
    public static int vsrlHeaderMaxDragRate = 2130970755;
    public static int vsrlHeaderTranslationViewId = 2130970756;
    public static int vsrlHeaderTriggerRate = 2130970757;
    public static int vsrlPrimaryColor = 2130970758;
    public static int vsrlReboundDuration = 2130970759;
    public static int vsrlTextFailed = 2130970760;
    public static int vsrlTextFinish = 2130970761;
    public static int vsrlTextLoading = 2130970762;
    public static int vsrlTextNothing = 2130970763;
    public static int vsrlTextPulling = 2130970764;
    public static int vsrlTextRefreshing = 2130970765;
    public static int vsrlTextRelease = 2130970766;
    /**
     * This is the highest ID and appears only in VClassicsHeader, as its last entry at index 12.
     */
    public static int vsrlTextSecondary = 2130970767;

    private R$attr() {
    }
}
