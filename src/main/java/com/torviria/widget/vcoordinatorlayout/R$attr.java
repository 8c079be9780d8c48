/*
 * Lists the integer IDs of the custom XML attributes used across the coordinator layout, app bar
 * and collapsing toolbar, from target view IDs to title text styling. R$styleable copies these
 * same values into its int[] tables, and a view reads an attribute by its position in such a table
 * rather than through the field here. The fields are static but not final, so they are not
 * compile-time constants: readers fetch the value at run time and cannot use them as switch case
 * labels.
 */
package com.torviria.widget.vcoordinatorlayout;

/**
 * The private constructor at the end keeps other classes from creating instances, so the class
 * serves only as a holder of static fields.
 */
public final class R$attr {
    /**
     * 2130968973 appears in none of the R$styleable tables, so there is no index constant for it
     * and it can only be used by its ID.
     */
    public static int coordinatorLayoutStyle = 2130968973;
    /**
     * This value is entry 12 of R$styleable.VTextAppearance, after the twelve platform attributes,
     * which is why VTextAppearance_fontVariationSettings is 12; textAllCaps and textLocale follow
     * at 13 and 14.
     */
    public static int fontVariationSettings = 2130969311;
    public static int isNeedUpdateFromToolbar = 2130969407;
    /**
     * 2130969410 sits at position 3 of R$styleable.VAppBarLayout, the first custom entry after
     * three platform ones, matching VAppBarLayout_isUseLandCollapsingWhenOrientationLand = 3.
     */
    public static int isUseLandCollapsingWhenOrientationLand = 2130969410;
    public static int textAllCaps = 2130970113;
    public static int textLocale = 2130970168;
    /**
     * The smallest value in R$styleable.VCoordinatorLayout, so it is entry 0 there; that table
     * holds no platform attributes.
     */
    public static int vIsScrollViewClipChildren = 2130970337;
    public static int vIsTargetScrollViewCheckItemDecoration = 2130970339;
    public static int vIsTargetScrollViewItemDecorationDrawableString = 2130970340;
    public static int vIsVToolbarTitleCenter = 2130970342;
    public static int vTabLayoutId = 2130970417;
    public static int vToolbarActionmenuviewCollapsedOffset = 2130970420;
    public static int vToolbarActionmenuviewExpandedOffset = 2130970421;
    public static int vVDividerId = 2130970427;
    public static int vVSearchViewId = 2130970433;
    /**
     * Entry 3 of R$styleable.VCoordinatorLayout, after 2130970337, 2130970339 and 2130970340; if a
     * value here changes, that table must be re-sorted and its indices renumbered to match.
     */
    public static int vappbarLayoutBehaviorInterceptTouchEvent = 2130970435;
    public static int vappbarLayoutExpandedCollapsedDragEnable = 2130970436;
    public static int vappbarLayoutId = 2130970437;
    public static int vappbarLayoutOvserScrollEnable = 2130970438;
    public static int vappbarLayoutOvserScrollOffsetDown = 2130970439;
    /**
     * The only entry of R$styleable.VScrollingViewBehavior_Layout, so its index constant is 0.
     */
    public static int vbehavior_overlapTop = 2130970472;
    public static int vbreakPointHeightDimenKeepCollapsed = 2130970489;
    public static int vbreakPointKeepWidthLevelCollapsed = 2130970490;
    public static int vchildViewPinGravity = 2130970493;
    public static int vcollapseTextEnabled = 2130970499;
    public static int vcollapsedSubtitleMarginTop = 2130970500;
    public static int vcollapsedSubtitleTextAppearance = 2130970501;
    public static int vcollapsedSubtitleTextColor = 2130970502;
    public static int vcollapsedTitleGravity = 2130970503;
    public static int vcollapsedTitleTextAppearance = 2130970504;
    public static int vcollapsedTitleTextColor = 2130970505;
    public static int vcollapsingToolbarLayoutId = 2130970506;
    public static int vcontentScrim = 2130970511;
    public static int vdrawableChildInvalidate = 2130970525;
    public static int velevation = 2130970532;
    public static int vexpanded = 2130970542;
    public static int vexpandedMinHeight = 2130970543;
    public static int vexpandedSubtitleMarginTop = 2130970544;
    public static int vexpandedSubtitleTextAppearance = 2130970545;
    public static int vexpandedSubtitleTextColor = 2130970546;
    public static int vexpandedTitleGravity = 2130970547;
    public static int vexpandedTitleMargin = 2130970548;
    public static int vexpandedTitleMarginBottom = 2130970549;
    public static int vexpandedTitleMarginEnd = 2130970550;
    public static int vexpandedTitleMarginStart = 2130970551;
    public static int vexpandedTitleMarginTop = 2130970552;
    public static int vexpandedTitleTextAppearance = 2130970553;
    public static int vexpandedTitleTextColor = 2130970554;
    public static int vexpandedTitleTextSize = 2130970555;
    public static int vexpandedTitleTextSize_2Lines = 2130970556;
    public static int vextraMultilineHeightEnabled = 2130970557;
    public static int vforceApplySystemWindowInsetTop = 2130970559;
    public static int visTargetScrollViewBelowBarLayout = 2130970584;
    public static int vlayout_collapseMode = 2130970679;
    public static int vlayout_collapseParallaxMultiplier = 2130970680;
    public static int vlayout_followAppbarLayoutBg = 2130970681;
    public static int vlayout_followAppbarLayoutBlur = 2130970682;
    public static int vlayout_scrollEffect = 2130970683;
    public static int vlayout_scrollFlags = 2130970684;
    public static int vlayout_scrollInterpolator = 2130970685;
    public static int vliftOnScroll = 2130970686;
    public static int vliftOnScrollTargetViewId = 2130970687;
    public static int vscrimAnimationDuration = 2130970698;
    public static int vscrimVisibleHeightTrigger = 2130970699;
    public static int vsearchMenuActionViewId = 2130970704;
    /**
     * The four vstate_ values run from 2130970768 to 2130970771 and make up
     * R$styleable.VAppBarLayoutStates in this order, at indices 0 to 3.
     */
    public static int vstate_collapsed = 2130970768;
    public static int vstate_collapsible = 2130970769;
    public static int vstate_liftable = 2130970770;
    public static int vstate_lifted = 2130970771;
    public static int vstatusBarForeground = 2130970772;
    public static int vstatusBarScrim = 2130970773;
    public static int vsubtitle = 2130970774;
    public static int vsubtitleMaxLines = 2130970775;
    public static int vtargetBottomBarAnchorTopViewFlag = 2130970802;
    public static int vtargetBottomBarAnchorTopViewId = 2130970803;
    public static int vtargetBottomBarViewId = 2130970804;
    public static int vtargetNestScrollId = 2130970805;
    public static int vtargetScrollViewId = 2130970806;
    public static int vtargetTopBarAnchorBottomViewFlag = 2130970807;
    public static int vtargetTopBarAnchorBottomViewId = 2130970808;
    public static int vtargetTopBarSearchViewResultAnchorBottomViewId = 2130970809;
    public static int vtargetTopBarViewId = 2130970810;
    public static int vtargetVBlankViewId = 2130970811;
    public static int vtargetViewPagerId = 2130970812;
    public static int vtextCollapseMode = 2130970817;
    public static int vtextPositionInterpolator = 2130970820;
    /**
     * vtitle (2130970821) is index 41 of R$styleable.VCollapsingToolbarLayout, while the
     * vtitleAddMore entries just below belong to VCoordinatorLayout at 21 and up; a shared name
     * prefix does not tell which table an attribute is in.
     */
    public static int vtitle = 2130970821;
    public static int vtitleAddMoreSearchViewResultNestScrollId = 2130970822;
    public static int vtitleAddMoreSearchViewResultScrollViewId = 2130970823;
    public static int vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId = 2130970824;
    public static int vtitleAddMoreSearchViewResultViewPagerId = 2130970825;
    public static int vtitleAddMoreViewLayoutResId = 2130970826;
    public static int vtitleAddMoreViewType = 2130970827;
    public static int vtitleMaxLines = 2130970828;
    public static int vtitleShowSearchMenu = 2130970829;
    public static int vtitleVTabLayoutResId = 2130970831;
    public static int vtoolbarId = 2130970838;
    /**
     * The largest value here; entry 1 of R$styleable.VCollapsingToolbarLayoutBase_Layout, after
     * vIsVToolbarTitleCenter at 0.
     */
    public static int vviewShowType = 2130970843;

    private R$attr() {
    }
}
