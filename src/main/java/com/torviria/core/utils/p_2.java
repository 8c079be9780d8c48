package com.torviria.core.utils;

/**
 * How a text may shrink to fit: a step, the largest and smallest sizes (sp), whether to keep one
 * line; {@link #e} is the width to fit (px) and {@link #f} a font-scale limit (-1 none).
 */
public final class p_2 {

    public final float a;
    public final float b;
    public final float c;
    public final boolean d;
    public int e;
    /**
     * -1 means no font-scale limit. e stays 0 until the width to fit is set.
     */
    public int f = -1;

    public p_2(float step, float maxSize, float minSize, boolean singleLine) {
        a = step;
        b = maxSize;
        c = minSize;
        d = singleLine;
    }
}
