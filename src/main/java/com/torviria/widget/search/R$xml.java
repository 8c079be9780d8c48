/*
 * Holds the ID of one XML resource, read at runtime through Resources.getXml.
 */
package com.torviria.widget.search;

public final class R$xml {
    public static int resmap_isolate_search = 0x7f16000a;

    private R$xml() {
    }
}
