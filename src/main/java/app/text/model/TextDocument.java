package app.text.model;

import helpers.TextUtil;

import com.airbnb.lottie.model.DocumentData$Justification;

/**
 * Mutable text style record. No equals is defined here, so two documents with equal hashes still
 * compare by identity.
 */
public final class TextDocument
{
    
    /** The text string. */
    public String text;
    
    /** The font family name. */
    public String fontName;
    
    /** The font size. */
    public float size;
    
    /** The justification. */
    public DocumentData$Justification justification;
    
    /** Tracking. */
    public int tracking;
    
    /** The line height. */
    public float lineHeight;
    
    /** Baseline shift. */
    public float baseline;
    
    /** The fill color. */
    public int fillColor;
    
    /** The stroke color. */
    public int strokeColor;
    
    /** The stroke width. */
    public float strokeWidth;
    
    /** Whether the stroke draws over the fill or not. */
    public boolean strokeOverFill;

    /**
     * Instantiates a new document data.
     */
    public TextDocument()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public int hashCode()
    {
        // Only text, font name, size, justification, tracking, line height and fill color feed the
        // hash; baseline, stroke fields and strokeOverFill do not. Text, fontName and
        // justification must be non-null or this throws.
        int result = (int) (TextUtil.combineHash(this.text.hashCode() * 31, 31, this.fontName) + this.size) * 31;
        result = (this.justification.ordinal() + result) * 31 + this.tracking;
        // The float bits are widened to a long, so the shift by 32 mixes in only sign-extension
        // bits.
        long lineHeightBits = Float.floatToRawIntBits(this.lineHeight);
        return (result * 31 + (int) (lineHeightBits ^ lineHeightBits >>> 32)) * 31 + this.fillColor;
    }
}
