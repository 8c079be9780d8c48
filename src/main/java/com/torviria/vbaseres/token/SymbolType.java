package com.torviria.vbaseres.token;

/**
 * The symbol-font glyphs the widgets draw their icons from; each has the id the symbol engine
 * knows it by.
 */
public enum SymbolType {
    VTOOLBAR_ICON_SLIDE(1),
    VSEARCHVIEW_ICON(2),
    VLISTITEM_ARROW(3),
    VLISTHEADING_ARROW(4),
    VLISTHEADING_ICON(5),
    VBANNERTIP_CLOSE(6);

    private final int id;

    SymbolType(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
