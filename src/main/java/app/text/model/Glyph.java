package app.text.model;

import helpers.TextUtil;

import java.util.ArrayList;

/**
 * Immutable glyph description keyed by character, family and style; the advance and shapes take no
 * part in the hash.
 */
public final class Glyph
{
    public final String style;
    
    public final char character;
    
    /** The advance width. */
    public final double advance;
    
    /** The shapes. */
    public final ArrayList shapes;
    
    public final String family;

    /**
     * Instantiates a new glyph.
     *
     * @param shapes the shapes
     * @param character the character
     * @param width the width
     * @param style the style
     * @param family the family
     */
    public Glyph(final ArrayList shapes, final char character, final double width, final String style, final String family)
    {
        super();
        this.shapes = shapes;
        this.character = character;
        this.advance = width;
        this.style = style;
        this.family = family;
    }

    /**
     * Hash from character, family and style, so a lookup can compute a key without building a
     * Glyph. Family may be null if combineHash allows it, but style must not be null.
     */
    public static int computeHash(final char character, final String family, final String style)
    {
        int result = TextUtil.combineHash(character * 31, 31, family);
        return style.hashCode() + result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public int hashCode()
    {
        return computeHash(this.character, this.family, this.style);
    }
}
