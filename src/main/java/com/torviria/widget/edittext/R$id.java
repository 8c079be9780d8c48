/*
 * View IDs for error, info and the edit text's line content.
 */
package com.torviria.widget.edittext;

public final class R$id {
    public static int error = 2131296621;
    public static int info = 2131296755;
    public static int torviria_vedittext_line_content = 2131297095;

    private R$id() {
    }
}
