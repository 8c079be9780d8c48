/*
 * Holds the generated view id resources of this widget module as public static int fields. The
 * fields are static but not final, so the values can be reassigned while the program runs and are
 * not inlined as compile-time constants. The class holds no logic and only stores ids.
 */
package com.torviria.widget.commonlayout;

public final class R$id {

    /**
     * Each field is one id that layout files and code can pass to findViewById or use as a tag
     * key; names are kept exactly as generated, including their spellings.
     */
    public static int adornmentLogoIcon = 0x7f09005f;

    public static int orginui_vcommonalyout_vtoolbar_container = 0x7f0902fb;

    public static int orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview = 0x7f0902fc;

    public static int orginui_vcommonlayout_tablayout_addmoreview_viewstub = 0x7f0902fd;

    public static int orginui_vcommonlayout_targetbottomview_materialgroupid = 0x7f0902fe;

    public static int orginui_vcommonlayout_targetscrollview_fastscrollbar = 0x7f0902ff;

    public static int orginui_vcommonlayout_targetscrollview_had_showblankview_tagid_scrolllayout = 0x7f090300;

    public static int orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener = 0x7f090301;

    public static int orginui_vcommonlayout_targettopview_materialgroupid = 0x7f090302;

    public static int orginui_vcommonlayout_toptargetview = 0x7f090303;

    public static int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 0x7f090304;

    public static int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 0x7f090305;

    public static int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 0x7f090306;

    public static int orginui_vcommonlayout_toptargetview_blur_byrecyclerview = 0x7f090307;

    public static int orginui_vcommonlayout_toptargetview_blur_paddingbottom_total = 0x7f090308;

    public static int orginui_vcommonlayout_toptargetview_blur_paddingtop_total = 0x7f090309;

    public static int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 0x7f09030a;

    public static int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 0x7f09030b;

    public static int orginui_vcommonlayout_toptargetview_vtoobar = 0x7f09030c;

    public static int orginui_vcommonlayout_toptargetview_vtoobar_divider = 0x7f09030d;

    public static int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 0x7f09030e;

    public static int torviria_vcommonlayout_topaddmoreview_container = 0x7f090329;

    public static int sideNavigationIcon = 0x7f090414;

    /**
     * Holds a resource id like every other field here, even though its name begins with tagkey.
     */
    public static int tagkey_scrollview_calculator = 0x7f090478;

    public static int toolbar = 0x7f09049f;

    public static int toolbar_appbarlayout = 0x7f0904a0;

    public static int toolbar_bg_iv = 0x7f0904a1;

    public static int toolbar_collapsing_toolbarlayout = 0x7f0904a2;

    public static int typeCustomTopLayout = 0x7f0904c7;

    public static int typeMergeVToolbar_HoldingLayout = 0x7f0904cc;

    public static int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 0x7f0904cd;

    public static int typeMergeVToolbar_VAppbarlayout = 0x7f0904ce;

    public static int typeVAppbarLayout = 0x7f0904d1;

    public static int typeVTabLayout = 0x7f0904d3;

    public static int typeVTabLayoutIcon = 0x7f0904d4;

    public static int typeVToolbar = 0x7f0904d5;

    /**
     * Private so the holder cannot be instantiated.
     */
    private R$id() {
    }
}
