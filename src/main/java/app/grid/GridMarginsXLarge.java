/*
 * Fallback margin and card margin for ResponsiveState's 12-column band; isPad adds two.
 */
package app.grid;

import app.util2.ReflectUtils;

public abstract class GridMarginsXLarge {
    public static final int xLargeIndent = ReflectUtils.isPad() ? 32 : 30;
    public static final int xLargeCardIndent = ReflectUtils.isPad() ? 26 : 24;
}
