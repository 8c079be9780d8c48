/*
 * Holds one Android string resource id, for use with a lookup such as Context.getString.
 */
package com.vivo.privacycompliance;

public final class R$string {
    public static int origin_privacy_dialog_radio_button_name_rom13_5 = 2131952126;

    private R$string() {
    }
}
