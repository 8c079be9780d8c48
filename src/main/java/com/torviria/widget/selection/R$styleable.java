/*
 * Groups generated attribute ID arrays with index constants, which code uses together to read
 * checkbox and radio button attributes from an obtained TypedArray.
 */
package com.torviria.widget.selection;

public final class R$styleable {
    /**
     * The array lists attribute IDs in ascending order, as obtainStyledAttributes expects. Each
     * index constant points into it: VCheckBox_Style_checkbox_compat_type = 4 selects 2130968803,
     * which is R$attr.checkbox_compat_type, and index 0, 16843699, is the entry the
     * android_paddingStart constant names.
     */
    public static int[] VCheckBox_Style = {16843699, 2130968579, 2130968580, 2130968581, 2130968803, 2130968804, 2130968805, 2130970270};
    public static int VCheckBox_Style_VCheckBox_Background = 1;
    public static int VCheckBox_Style_VCheckBox_Frame = 2;
    public static int VCheckBox_Style_VCheckBox_Tick = 3;
    public static int VCheckBox_Style_android_paddingStart = 0;
    public static int VCheckBox_Style_checkbox_compat_type = 4;
    public static int VCheckBox_Style_checkbox_disable_global_theme = 5;
    public static int VCheckBox_Style_checkbox_follow_sys_color = 6;
    public static int VCheckBox_Style_type_id = 7;
    /**
     * The radio button array has five entries. Indexes 1 and 2 hold the Background and Frame
     * attributes, 2130968587 and 2130968588; indexes 3 and 4 hold radio_compat_type and
     * radio_follow_sys_color. Inserting an entry would shift every later index constant.
     */
    public static int[] VRadioButton_Style = {16843699, 2130968587, 2130968588, 2130969835, 2130969836};
    public static int VRadioButton_Style_VRadioButton_Background = 1;
    public static int VRadioButton_Style_VRadioButton_Frame = 2;
    public static int VRadioButton_Style_android_paddingStart = 0;
    public static int VRadioButton_Style_radio_compat_type = 3;
    public static int VRadioButton_Style_radio_follow_sys_color = 4;

    private R$styleable() {
    }
}
