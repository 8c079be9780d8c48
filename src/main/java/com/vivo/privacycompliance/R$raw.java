/*
 * Holds one Android raw resource id, which can be read as a stream through
 * Resources.openRawResource.
 */
package com.vivo.privacycompliance;

public final class R$raw {
    public static int com_torviria_widget_privacycompliance_keep = 2131886094;

    private R$raw() {
    }
}
