/*
 * Holds generated attribute IDs read by the checkbox and radio button styles; the same numbers
 * appear in R$styleable, for example VCheckBox_Background, 2130968579, at index 1 of
 * VCheckBox_Style.
 */
package com.torviria.widget.selection;

public final class R$attr {
    private R$attr() {
    }

    public static int VCheckBox_Background = 2130968579;
    public static int VCheckBox_Frame = 2130968580;
    public static int VCheckBox_Tick = 2130968581;
    public static int VRadioButton_Background = 2130968587;
    public static int VRadioButton_Frame = 2130968588;
    public static int checkbox_compat_type = 2130968803;
    public static int checkbox_disable_global_theme = 2130968804;
    public static int checkbox_follow_sys_color = 2130968805;
    public static int radio_compat_type = 2130969835;
    public static int radio_follow_sys_color = 2130969836;
    public static int type_id = 2130970270;
}
