/*
 * Describes four styleable groups, each as an int array of attribute identifiers plus one index
 * constant per attribute. Each constant is the position of its attribute in its group's array:
 * VListContent_title is 12, and VListContent[12] is 2130970210, the value of R$attr.title.
 */
package com.torviria.widget.listitem;

public final class R$styleable {
    /**
     * Indices 0 to 11 match the twelve entries of the VGridContent array below. The array lists
     * the R$attr values in ascending order, so inserting an attribute shifts the index of every
     * attribute after it.
     */
    public static int VGridContent_contentWidgetType = 0;
    public static int VGridContent_icon = 1;
    public static int VGridContent_icon_size = 2;
    public static int VGridContent_isNativeId = 3;
    public static int VGridContent_showBadge = 4;
    public static int VGridContent_showItemSelector = 5;
    public static int VGridContent_showItemSelectorColor = 6;
    public static int VGridContent_subtitle = 7;
    public static int VGridContent_title = 8;
    public static int VGridContent_ui_type = 9;
    public static int VGridContent_vlistitem_card_style = 10;
    public static int VGridContent_widgetLayout = 11;
    public static int[] VGridContent = {2130968970, 2130969351, 2130969366, 2130969406, 2130969959, 2130969964, 2130969965, 2130970053, 2130970210, 2130970271, 2130970690, 2130970851};
    /**
     * VGridEntry drops contentWidgetType, showBadge, ui_type and widgetLayout from the
     * grid-content set and adds function_title and showDelete. Index 4 yields 2130969962, the
     * value of R$attr.showDelete.
     */
    public static int VGridEntry_function_title = 0;
    public static int VGridEntry_icon = 1;
    public static int VGridEntry_icon_size = 2;
    public static int VGridEntry_isNativeId = 3;
    public static int VGridEntry_showDelete = 4;
    public static int VGridEntry_showItemSelector = 5;
    public static int VGridEntry_showItemSelectorColor = 6;
    public static int VGridEntry_subtitle = 7;
    public static int VGridEntry_title = 8;
    public static int VGridEntry_vlistitem_card_style = 9;
    public static int[] VGridEntry = {2130969321, 2130969351, 2130969366, 2130969406, 2130969962, 2130969964, 2130969965, 2130970053, 2130970210, 2130970690};
    /**
     * The widest group, with sixteen attributes at indices 0 to 15.
     */
    public static int VListContent_contentWidgetType = 0;
    public static int VListContent_descriptiveTitle = 1;
    public static int VListContent_icon = 2;
    public static int VListContent_icon_size = 3;
    public static int VListContent_isAutoRefreshEnabled = 4;
    public static int VListContent_isFastDraw = 5;
    public static int VListContent_isNativeId = 6;
    public static int VListContent_showBadge = 7;
    public static int VListContent_showItemSelector = 8;
    public static int VListContent_showItemSelectorColor = 9;
    public static int VListContent_subtitle = 10;
    public static int VListContent_summary = 11;
    public static int VListContent_title = 12;
    public static int VListContent_vlistitem_card_style = 13;
    public static int VListContent_vmarginIconAndNaviIcon = 14;
    public static int VListContent_widgetLayout = 15;
    public static int[] VListContent = {2130968970, 2130969031, 2130969351, 2130969366, 2130969391, 2130969395, 2130969406, 2130969959, 2130969964, 2130969965, 2130970053, 2130970062, 2130970210, 2130970690, 2130970692, 2130970851};
    /**
     * VListHeading shares six attributes with VListContent, each at a different index. An index
     * from one group therefore reads the wrong attribute on another group's array:
     * VListHeading_title is 7, but VListContent[7] holds the showBadge id.
     */
    public static int VListHeading_headWidgetType = 0;
    public static int VListHeading_isAutoRefreshEnabled = 1;
    public static int VListHeading_isContentHeading = 2;
    public static int VListHeading_isFastDraw = 3;
    public static int VListHeading_showLoading = 4;
    public static int VListHeading_summary = 5;
    public static int VListHeading_textWidgetStr = 6;
    public static int VListHeading_title = 7;
    public static int VListHeading_vmarginIconAndNaviIcon = 8;
    public static int VListHeading_widgetLayout = 9;
    public static int[] VListHeading = {2130969329, 2130969391, 2130969392, 2130969395, 2130969966, 2130970062, 2130970174, 2130970210, 2130970692, 2130970851};

    /**
     * The private constructor keeps other classes from instantiating this holder.
     */
    private R$styleable() {
    }
}
