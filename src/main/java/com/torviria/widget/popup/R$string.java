/*
 * Holds the int identifier of the single list-item new-message string.
 */
package com.torviria.widget.popup;

public final class R$string {
    public static int list_item_have_new_message = 2131951877;

    private R$string() {
    }
}
