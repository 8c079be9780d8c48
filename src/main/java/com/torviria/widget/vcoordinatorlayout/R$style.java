/*
 * Holds resource IDs for styles covering the coordinator layout, app bar, collapsing toolbar,
 * scrolling views, and the expanded and collapsed title and subtitle text. A style is applied as a
 * whole by its ID, and the attributes it sets are read back through the R$styleable tables.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$style {
    public static int Torviria_VCoordinatorLayout_CollapsedSubTitle = 2132017498;
    public static int Torviria_VCoordinatorLayout_CollapsedTitle = 2132017499;
    public static int Torviria_VCoordinatorLayout_CoordinatorLayout = 2132017500;
    public static int Torviria_VCoordinatorLayout_ExpandedSubTitle = 2132017501;
    public static int Torviria_VCoordinatorLayout_ExpandedTitle = 2132017502;
    public static int Torviria_VCoordinatorLayout_ScrollingView = 2132017503;
    public static int Torviria_VCoordinatorLayout_ScrollingView_Below_Appbarlayout = 2132017504;
    public static int Torviria_VCoordinatorLayout_VAppBarLayout = 2132017505;
    public static int Torviria_VCoordinatorLayout_VCollapsingToolbarLayout = 2132017506;
    public static int Torviria_VCoordinatorLayout_VCollapsingToolbarLayout_diff = 2132017507;

    private R$style() {
    }
}
