/*
 * Holds named integer IDs for three style resources as public static, non-final int fields.
 */
package com.torviria.widget.sheet;

public final class R$style {

    private R$style() {}

    public static int BottomSheetDialog = 2132017452;
    public static int BottomSheetDialogFloating = 2132017453;
    public static int VSheetButton = 2132018112;
}
