/*
 * Integer resource ID for the edit text's rom13_5 font weight.
 */
package com.torviria.widget.edittext;

public final class R$integer {
    public static int torviria_vedittext_text_fontweight_rom13_5 = 2131361868;

    private R$integer() {
    }
}
