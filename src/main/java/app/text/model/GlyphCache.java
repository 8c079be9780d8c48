package app.text.model;

import androidx.collection.o_2;

/**
 * Holds one shared cache created with capacity 20, built eagerly when the class loads.
 */
public final class GlyphCache
{
    public final o_2 cache;
    
    /** The Constant instance. */
    public static final GlyphCache instance;
    static
    {
        instance = new GlyphCache();
    }

    /**
     * Instantiates a new glyph cache.
     */
    public GlyphCache()
    {
        super();
        this.cache = new o_2(20);
    }
    
}
