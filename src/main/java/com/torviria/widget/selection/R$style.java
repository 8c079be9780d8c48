/*
 * Holds generated style IDs for the default VCheckBox and VRadioButton styles.
 */
package com.torviria.widget.selection;

public final class R$style {
    private R$style() {
    }

    public static int VCheckBox_Default = 2132018068;
    public static int VRadioButton_Default = 2132018100;
}
