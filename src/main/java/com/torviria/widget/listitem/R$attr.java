/*
 * Maps attribute names to integer resource identifiers held in public, non-final static fields.
 * The same numbers appear as literals in the R$styleable arrays, so those arrays do not follow a
 * change made to a field here.
 */
package com.torviria.widget.listitem;

public final class R$attr {
    public static int contentWidgetType = 2130968970;
    public static int descriptiveTitle = 2130969031;
    public static int function_title = 2130969321;
    public static int headWidgetType = 2130969329;
    public static int icon = 2130969351;
    public static int icon_size = 2130969366;
    public static int isAutoRefreshEnabled = 2130969391;
    public static int isContentHeading = 2130969392;
    public static int isFastDraw = 2130969395;
    public static int isNativeId = 2130969406;
    public static int showBadge = 2130969959;
    public static int showDelete = 2130969962;
    public static int showItemSelector = 2130969964;
    public static int showItemSelectorColor = 2130969965;
    public static int showLoading = 2130969966;
    public static int subtitle = 2130970053;
    public static int summary = 2130970062;
    public static int textWidgetStr = 2130970174;
    public static int title = 2130970210;
    public static int ui_type = 2130970271;
    public static int vlistitem_card_style = 2130970690;
    public static int vmarginIconAndNaviIcon = 2130970692;
    public static int widgetLayout = 2130970851;
    /**
     * The private constructor stops other classes from instantiating this holder of static values.
     */
    private R$attr() {
    }
}
