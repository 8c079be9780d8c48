/*
 * Identifier of an XML resource, readable with Resources.getXml.
 */
package com.torviria.widget.tipscard;

public final class R$xml {
    public static int vtips_card_global_theme_color = 0x7f16000f;

    private R$xml() {
    }
}
