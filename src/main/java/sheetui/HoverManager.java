package sheetui;

/**
 * Holds a sheet's tablet hover effect (com.vivo.widget.hover.HoverEffect, made by reflection
 * only where that class exists); null elsewhere.
 */
public final class HoverManager {
    /**
     * Typed as Object, so this class loads where the hover class is absent.
     */
    public Object hoverEffect;
}
