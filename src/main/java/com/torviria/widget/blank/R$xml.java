/*
 * Holds the id of one XML resource for the blank widget.
 */
package com.torviria.widget.blank;

public final class R$xml {
    public static int resmap_isolate_vblank = 2132148236;

    private R$xml() {
    }
}
