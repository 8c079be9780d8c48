package app.text.model;

import callback.ValueCallback;

import java.util.ArrayList;

/**
 * Callbacks for glyph loading and layout. The parameter tags below may not match the parameter
 * names.
 */
public interface TextCallback
{
    
    /**
     * On glyph loaded.
     *
     * @param glyph the callback
     * @param gs the value
     */
    void onGlyphLoaded(ValueCallback glyph, Object gs);
    
    /**
     * On layout.
     *
     * @param enterY the path
     * @param viewportWidth the depth
     * @param centeredGlyphs the collected paths
     * @param documentData the current partial path
     */
    void onLayout(ElementPath enterY, int viewportWidth, ArrayList centeredGlyphs, ElementPath documentData);
}
