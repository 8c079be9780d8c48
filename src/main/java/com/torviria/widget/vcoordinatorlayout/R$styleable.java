/*
 * Groups attribute IDs into int[] tables, one table for each set of attributes that a view or its
 * layout params reads, and gives each attribute's position in its table as an int index. A table
 * is passed to obtainStyledAttributes and the returned TypedArray is read with the index
 * constants, so each index must equal the position of that attribute's ID in its array. Every
 * array is in ascending numeric order, which puts platform attributes first; the R$attr fields
 * supply the rest. Reordering or inserting into an array without renumbering its indices makes
 * reads return the wrong attribute.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$styleable {
    /**
     * Twelve entries: three platform attributes at 0 to 2, then custom ones from R$attr. For
     * example vexpanded is 2130970542, the ninth value, so VAppBarLayout_vexpanded is 8.
     */
    public static int[] VAppBarLayout = {16842964, 16843919, 16844096, 2130969410, 2130970427, 2130970433, 2130970506, 2130970532, 2130970542, 2130970686, 2130970687, 2130970772};
    /**
     * Holds the four vstate_ attributes in value order, so the indices from vstate_collapsed to
     * vstate_lifted run 0 to 3.
     */
    public static int[] VAppBarLayoutStates = {2130970768, 2130970769, 2130970770, 2130970771};
    /**
     * The _Layout suffix follows the Android convention for attributes a parent reads from its
     * children's layout params; vlayout_scrollFlags, 2130970684, is the fourth value, giving index
     * 3.
     */
    public static int[] VAppBarLayout_Layout = {2130970681, 2130970682, 2130970683, 2130970684, 2130970685};
    /**
     * Forty-four entries, indices 0 to 43. Besides background it includes the platform
     * layout_height attribute, 16842997 at index 1, so a view reading this table can also get its
     * own declared height; the last entry, vtoolbarId 2130970838, is index 43.
     */
    public static int[] VCollapsingToolbarLayout = {16842964, 16842997, 2130969407, 2130970417, 2130970420, 2130970421, 2130970437, 2130970493, 2130970499, 2130970500, 2130970501, 2130970502, 2130970503, 2130970504, 2130970505, 2130970511, 2130970525, 2130970543, 2130970544, 2130970545, 2130970546, 2130970547, 2130970548, 2130970549, 2130970550, 2130970551, 2130970552, 2130970553, 2130970554, 2130970555, 2130970556, 2130970557, 2130970559, 2130970698, 2130970699, 2130970704, 2130970773, 2130970774, 2130970775, 2130970817, 2130970820, 2130970821, 2130970828, 2130970838};
    /**
     * Two entries, vIsVToolbarTitleCenter then vviewShowType, matching indices 0 and 1.
     */
    public static int[] VCollapsingToolbarLayoutBase_Layout = {2130970342, 2130970843};
    /**
     * Two entries for a child's collapse mode and parallax multiplier, at indices 0 and 1.
     */
    public static int[] VCollapsingToolbarLayout_Layout = {2130970679, 2130970680};
    /**
     * Twenty-nine custom attributes and no platform ones, so the smallest R$attr value,
     * vIsScrollViewClipChildren, is index 0 and vtitleVTabLayoutResId is 28. Positions follow the
     * numeric values, not the names: visTargetScrollViewBelowBarLayout, 2130970584, lands at 9,
     * after the vbreakPoint pair.
     */
    public static int[] VCoordinatorLayout = {2130970337, 2130970339, 2130970340, 2130970435, 2130970436, 2130970438, 2130970439, 2130970489, 2130970490, 2130970584, 2130970802, 2130970803, 2130970804, 2130970805, 2130970806, 2130970807, 2130970808, 2130970809, 2130970810, 2130970811, 2130970812, 2130970822, 2130970823, 2130970824, 2130970825, 2130970826, 2130970827, 2130970829, 2130970831};
    /**
     * A single entry, vbehavior_overlapTop, so its only valid index is 0.
     */
    public static int[] VScrollingViewBehavior_Layout = {2130970472};
    /**
     * Fifteen entries: twelve platform text attributes, from textSize at 0 through textFontWeight
     * at 11, followed by fontVariationSettings, textAllCaps and textLocale at 12 to 14.
     */
    public static int[] VTextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969311, 2130970113, 2130970168};
    /**
     * Index constants are named table_attribute; each value is the position of that attribute's ID
     * in the table named by the prefix.
     */
    public static int VAppBarLayoutStates_vstate_collapsed = 0;
    public static int VAppBarLayoutStates_vstate_collapsible = 1;
    public static int VAppBarLayoutStates_vstate_liftable = 2;
    public static int VAppBarLayoutStates_vstate_lifted = 3;
    public static int VAppBarLayout_Layout_vlayout_followAppbarLayoutBg = 0;
    public static int VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur = 1;
    public static int VAppBarLayout_Layout_vlayout_scrollEffect = 2;
    public static int VAppBarLayout_Layout_vlayout_scrollFlags = 3;
    public static int VAppBarLayout_Layout_vlayout_scrollInterpolator = 4;
    /**
     * These three are listed by name, so touchscreenBlocksFocus (1) comes after
     * keyboardNavigationCluster (2); the number, not the line order, is the array position.
     */
    public static int VAppBarLayout_android_background = 0;
    public static int VAppBarLayout_android_keyboardNavigationCluster = 2;
    public static int VAppBarLayout_android_touchscreenBlocksFocus = 1;
    public static int VAppBarLayout_isUseLandCollapsingWhenOrientationLand = 3;
    public static int VAppBarLayout_vVDividerId = 4;
    public static int VAppBarLayout_vVSearchViewId = 5;
    public static int VAppBarLayout_vcollapsingToolbarLayoutId = 6;
    public static int VAppBarLayout_velevation = 7;
    public static int VAppBarLayout_vexpanded = 8;
    public static int VAppBarLayout_vliftOnScroll = 9;
    public static int VAppBarLayout_vliftOnScrollTargetViewId = 10;
    public static int VAppBarLayout_vstatusBarForeground = 11;
    public static int VCollapsingToolbarLayoutBase_Layout_vIsVToolbarTitleCenter = 0;
    public static int VCollapsingToolbarLayoutBase_Layout_vviewShowType = 1;
    public static int VCollapsingToolbarLayout_Layout_vlayout_collapseMode = 0;
    public static int VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier = 1;
    /**
     * Index 0 here and in VAppBarLayout is the same platform ID, 16842964, so both tables read the
     * background attribute, each from its own TypedArray.
     */
    public static int VCollapsingToolbarLayout_android_background = 0;
    public static int VCollapsingToolbarLayout_android_layout_height = 1;
    public static int VCollapsingToolbarLayout_isNeedUpdateFromToolbar = 2;
    public static int VCollapsingToolbarLayout_vTabLayoutId = 3;
    public static int VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset = 4;
    public static int VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset = 5;
    public static int VCollapsingToolbarLayout_vappbarLayoutId = 6;
    public static int VCollapsingToolbarLayout_vchildViewPinGravity = 7;
    public static int VCollapsingToolbarLayout_vcollapseTextEnabled = 8;
    public static int VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop = 9;
    public static int VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance = 10;
    public static int VCollapsingToolbarLayout_vcollapsedSubtitleTextColor = 11;
    public static int VCollapsingToolbarLayout_vcollapsedTitleGravity = 12;
    public static int VCollapsingToolbarLayout_vcollapsedTitleTextAppearance = 13;
    public static int VCollapsingToolbarLayout_vcollapsedTitleTextColor = 14;
    public static int VCollapsingToolbarLayout_vcontentScrim = 15;
    public static int VCollapsingToolbarLayout_vdrawableChildInvalidate = 16;
    public static int VCollapsingToolbarLayout_vexpandedMinHeight = 17;
    public static int VCollapsingToolbarLayout_vexpandedSubtitleMarginTop = 18;
    public static int VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance = 19;
    public static int VCollapsingToolbarLayout_vexpandedSubtitleTextColor = 20;
    public static int VCollapsingToolbarLayout_vexpandedTitleGravity = 21;
    public static int VCollapsingToolbarLayout_vexpandedTitleMargin = 22;
    public static int VCollapsingToolbarLayout_vexpandedTitleMarginBottom = 23;
    public static int VCollapsingToolbarLayout_vexpandedTitleMarginEnd = 24;
    public static int VCollapsingToolbarLayout_vexpandedTitleMarginStart = 25;
    public static int VCollapsingToolbarLayout_vexpandedTitleMarginTop = 26;
    public static int VCollapsingToolbarLayout_vexpandedTitleTextAppearance = 27;
    public static int VCollapsingToolbarLayout_vexpandedTitleTextColor = 28;
    public static int VCollapsingToolbarLayout_vexpandedTitleTextSize = 29;
    public static int VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines = 30;
    public static int VCollapsingToolbarLayout_vextraMultilineHeightEnabled = 31;
    public static int VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop = 32;
    public static int VCollapsingToolbarLayout_vscrimAnimationDuration = 33;
    public static int VCollapsingToolbarLayout_vscrimVisibleHeightTrigger = 34;
    public static int VCollapsingToolbarLayout_vsearchMenuActionViewId = 35;
    public static int VCollapsingToolbarLayout_vstatusBarScrim = 36;
    public static int VCollapsingToolbarLayout_vsubtitle = 37;
    public static int VCollapsingToolbarLayout_vsubtitleMaxLines = 38;
    public static int VCollapsingToolbarLayout_vtextCollapseMode = 39;
    public static int VCollapsingToolbarLayout_vtextPositionInterpolator = 40;
    public static int VCollapsingToolbarLayout_vtitle = 41;
    public static int VCollapsingToolbarLayout_vtitleMaxLines = 42;
    public static int VCollapsingToolbarLayout_vtoolbarId = 43;
    /**
     * Indices 0 through 28 cover every VCoordinatorLayout entry; a TypedArray obtained with that
     * table has length 29.
     */
    public static int VCoordinatorLayout_vIsScrollViewClipChildren = 0;
    public static int VCoordinatorLayout_vIsTargetScrollViewCheckItemDecoration = 1;
    public static int VCoordinatorLayout_vIsTargetScrollViewItemDecorationDrawableString = 2;
    public static int VCoordinatorLayout_vappbarLayoutBehaviorInterceptTouchEvent = 3;
    public static int VCoordinatorLayout_vappbarLayoutExpandedCollapsedDragEnable = 4;
    public static int VCoordinatorLayout_vappbarLayoutOvserScrollEnable = 5;
    public static int VCoordinatorLayout_vappbarLayoutOvserScrollOffsetDown = 6;
    public static int VCoordinatorLayout_vbreakPointHeightDimenKeepCollapsed = 7;
    public static int VCoordinatorLayout_vbreakPointKeepWidthLevelCollapsed = 8;
    public static int VCoordinatorLayout_visTargetScrollViewBelowBarLayout = 9;
    public static int VCoordinatorLayout_vtargetBottomBarAnchorTopViewFlag = 10;
    public static int VCoordinatorLayout_vtargetBottomBarAnchorTopViewId = 11;
    public static int VCoordinatorLayout_vtargetBottomBarViewId = 12;
    public static int VCoordinatorLayout_vtargetNestScrollId = 13;
    public static int VCoordinatorLayout_vtargetScrollViewId = 14;
    public static int VCoordinatorLayout_vtargetTopBarAnchorBottomViewFlag = 15;
    public static int VCoordinatorLayout_vtargetTopBarAnchorBottomViewId = 16;
    public static int VCoordinatorLayout_vtargetTopBarSearchViewResultAnchorBottomViewId = 17;
    public static int VCoordinatorLayout_vtargetTopBarViewId = 18;
    public static int VCoordinatorLayout_vtargetVBlankViewId = 19;
    public static int VCoordinatorLayout_vtargetViewPagerId = 20;
    public static int VCoordinatorLayout_vtitleAddMoreSearchViewResultNestScrollId = 21;
    public static int VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewId = 22;
    public static int VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId = 23;
    public static int VCoordinatorLayout_vtitleAddMoreSearchViewResultViewPagerId = 24;
    public static int VCoordinatorLayout_vtitleAddMoreViewLayoutResId = 25;
    public static int VCoordinatorLayout_vtitleAddMoreViewType = 26;
    public static int VCoordinatorLayout_vtitleShowSearchMenu = 27;
    public static int VCoordinatorLayout_vtitleVTabLayoutResId = 28;
    public static int VScrollingViewBehavior_Layout_vbehavior_overlapTop = 0;
    /**
     * Also listed by name: fontFamily comes first but is index 10, while textSize, listed near the
     * end, is index 0.
     */
    public static int VTextAppearance_android_fontFamily = 10;
    public static int VTextAppearance_android_shadowColor = 6;
    public static int VTextAppearance_android_shadowDx = 7;
    public static int VTextAppearance_android_shadowDy = 8;
    public static int VTextAppearance_android_shadowRadius = 9;
    public static int VTextAppearance_android_textColor = 3;
    public static int VTextAppearance_android_textColorHint = 4;
    public static int VTextAppearance_android_textColorLink = 5;
    public static int VTextAppearance_android_textFontWeight = 11;
    public static int VTextAppearance_android_textSize = 0;
    public static int VTextAppearance_android_textStyle = 2;
    public static int VTextAppearance_android_typeface = 1;
    public static int VTextAppearance_fontVariationSettings = 12;
    public static int VTextAppearance_textAllCaps = 13;
    public static int VTextAppearance_textLocale = 14;

    /**
     * The private constructor keeps this class a static holder; its arrays and indices are reached
     * through the class name, not an instance.
     */
    private R$styleable() {
    }
}
