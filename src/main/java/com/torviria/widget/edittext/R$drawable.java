/*
 * Drawable resource IDs for the edit text's default background and text cursor.
 */
package com.torviria.widget.edittext;

public final class R$drawable {
    public static int torviria_vedittext_default_background_rom13_5 = 2131231367;
    public static int torviria_vedittext_default_text_cursor_rom13_5 = 2131231368;

    private R$drawable() {
    }
}
