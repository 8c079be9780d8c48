/*
 * Holds a segment count with point and length arrays; the copy constructor shares the other
 * sample's arrays rather than copying them.
 */
package app.spring.path;

public final class SpringSample {
    public final float[][] points;
    public final int segmentCount;
    public final float[] lengths;

    public SpringSample(int segmentCount, float[][] points, float[] lengths) {
        this.segmentCount = segmentCount;
        this.points = points;
        this.lengths = lengths;
    }

    public SpringSample(SpringSample other) {
        this.segmentCount = other.segmentCount;
        this.points = other.points;
        this.lengths = other.lengths;
    }
}
