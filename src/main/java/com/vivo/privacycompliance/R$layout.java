/*
 * Holds the Android layout resource ids for the privacy dialogs, the retain dialog and the privacy
 * layout, with rom13, rom13_5 and rom14 forms kept as separate ids.
 */
package com.vivo.privacycompliance;

public final class R$layout {
    public static int torviria_dialog_a_privacycompliance_rom13 = 2131493033;
    public static int torviria_dialog_a_privacycompliance_rom14 = 2131493034;
    public static int torviria_dialog_b_privacycompliance_rom14 = 2131493035;
    public static int torviria_dialog_privacy_retain_rom13_5 = 2131493046;
    public static int torviria_dialog_privacy_retain_rom14 = 2131493047;
    public static int torviria_layout_privacycompliance_rom14 = 2131493063;

    private R$layout() {
    }
}
