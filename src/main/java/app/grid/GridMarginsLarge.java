/*
 * Fallback margin and card margin for ResponsiveState's 8-column band; isPad adds two.
 */
package app.grid;

import app.util2.ReflectUtils;

public abstract class GridMarginsLarge {
    public static final int largeIndent = ReflectUtils.isPad() ? 32 : 30;
    public static final int largeCardIndent = ReflectUtils.isPad() ? 26 : 24;
}
