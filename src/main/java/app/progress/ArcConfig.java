/*
 * Plain holder of size, padding, colors, stroke and cap size for a progress arc.
 */
package app.progress;

public final class ArcConfig {

    public int size;

    public int padding;

    public int trackColor;

    public int indicatorColor;

    public int strokeWidth;

    public int capSize;
}
