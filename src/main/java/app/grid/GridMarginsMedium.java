/*
 * Fallback margin and card margin for ResponsiveState's 4-column band; isPad adds two.
 */
package app.grid;

import app.util2.ReflectUtils;

public abstract class GridMarginsMedium {
    public static final int mediumIndent = ReflectUtils.isPad() ? 26 : 24;
    public static final int mediumCardIndent = ReflectUtils.isPad() ? 22 : 20;
}
