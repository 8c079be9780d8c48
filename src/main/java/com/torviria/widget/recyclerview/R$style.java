package com.torviria.widget.recyclerview;

/**
 * Resource identifier for a grid layout style; not instantiable.
 */
public final class R$style {
    public static int GridLayout = 0x7f140137;

    private R$style() {
    }
}
