/*
 * XML resource ID, held in a non-final static field.
 */
package com.torviria.widget.scrollbar;

public final class R$xml {
    public static int resmap_scroller_isolate = 2132148237;

    private R$xml() {}
}
