/*
 * Plain holder of a scale, an offset, a fixed range and an order; the three-argument constructor
 * fixes the scale at 1.
 */
package app.spring.path;

public final class ScaledOffset {
    public float scale;
    public float offset;
    public final float range;
    public final int order;

    public ScaledOffset(float scale, float offset, float range, int order) {
        this.scale = scale;
        this.offset = offset;
        this.range = range;
        this.order = order;
    }

    public ScaledOffset(float offset, float range, int order) {
        this.scale = 1.0f;
        this.offset = offset;
        this.range = range;
        this.order = order;
    }
}
