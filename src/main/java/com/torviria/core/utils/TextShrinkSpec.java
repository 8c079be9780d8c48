package com.torviria.core.utils;

/**
 * How a text may shrink to fit: a step, the largest and smallest sizes (sp), whether to keep one
 * line; {@link #fitWidth} is the width to fit (px) and {@link #fontScaleLimit} a font-scale limit (-1 none).
 */
public final class TextShrinkSpec {

    /**
     * Stored as given, with no range check on step, maxSize or minSize.
     */
    public final float step;
    public final float maxSize;
    public final float minSize;
    public final boolean singleLine;
    /**
     * fitWidth starts at 0 and fontScaleLimit at -1; both can be set after construction.
     */
    public int fitWidth;
    public int fontScaleLimit = -1;

    public TextShrinkSpec(float step, float maxSize, float minSize, boolean singleLine) {
        this.step = step;
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.singleLine = singleLine;
    }
}
