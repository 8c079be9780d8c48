/*
 * Holds view ids for the menu item parts (icon, title, anchor view and root containers), the
 * recycler view with its container, the nested scroll layout and the more button. It also holds
 * ids named for the choice modes and for the float and immersive menu types.
 */
package com.torviria.widget.vlinearmenu;

public final class R$id {
    public static int icon = 2131296735;
    public static int item_anchorview = 2131296774;
    public static int item_root = 2131296779;
    public static int item_root_container = 2131296780;
    public static int multipleChoice = 2131296954;
    public static int none = 2131296990;
    public static int singleChoice = 2131297302;
    public static int title = 2131297428;
    public static int typeFloat = 2131297482;
    public static int typeImmersive = 2131297483;
    public static int vlinearmenuview_more_btn = 2131297584;
    public static int vlinearmenuview_nested_scroll_layout = 2131297585;
    public static int vlinearmenuview_recyclerview = 2131297586;
    public static int vlinearmenuview_recyclerview_container = 2131297587;

    private R$id() {
    }
}
