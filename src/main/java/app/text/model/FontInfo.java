package app.text.model;

/**
 * Immutable font name with its width and height; the constructor takes width before height.
 */
public final class FontInfo
{
    
    /** The font name. */
    public final String name;
    
    /** The height. */
    public final float height;
    
    /** The width. */
    public final float width;
    
    /**
     * Instantiates a new font info.
     *
     * @param name the name
     * @param width the width
     * @param height the height
     */
    public FontInfo(final String name, final float width, final float height)
    {
        super();
        this.name = name;
        this.height = height;
        this.width = width;
    }
}
