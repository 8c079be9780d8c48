package com.torviria.vbaseres.token;

/**
 * The symbol-font glyphs the widgets draw their icons from; each has the id the symbol engine
 * knows it by.
 */
public enum SymbolType {
    /**
     * Ids are distinct and start at 1. They are not the ordinals, so reordering the constants
     * leaves getId unchanged.
     */
    VTOOLBAR_ICON_SLIDE(1, 400, 24),
    VSEARCHVIEW_ICON(2, 400, 18),
    VLISTITEM_ARROW(3, 400, 16),
    VLISTHEADING_ARROW(4, 400, 16),
    VLISTHEADING_ICON(5, 400, 20),
    VBANNERTIP_CLOSE(6, 400, 16);

    private final int id;
    /** The glyph's font weight and its size in dp, before the font-size level scales it. */
    private final int weight;
    private final int size;

    SymbolType(int id, int weight, int size) {
        this.id = id;
        this.weight = weight;
        this.size = size;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getSize() {
        return size;
    }

    public final int getId() {
        return id;
    }
}
