/*
 * Describes a rounded rectangle, optionally rotated, as a closed path of eight pieces for
 * SpringPathGenerator to walk. The constructor precomputes each piece's length, their sum and the
 * four corner-arc centres. interpolate is the linear blend used on the straight edges.
 */
package app.spring.path;

public final class ArcPathShape {
    public final float centerX;
    public final float centerY;
    public final float cornerRadius;
    public final float height;
    public final float phaseOffset;
    public final double rotation;
    public final double[] segmentLengths;
    public final float width;
    public double totalLength;
    public final float[][] anchorPoints;
    /**
     * Read by SpringPathGenerator: 1 walks the pieces forward, -1 backward.
     */
    public float direction = 1.0f;

    public ArcPathShape(float centerX, float centerY, float cornerRadius, float width, float height, double rotation, float phaseOffset) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.phaseOffset = phaseOffset;
        this.direction = 1.0f;
        this.segmentLengths = new double[8];
        this.totalLength = 0.0d;
        // even segments are quarter arcs, odd ones are the straight edges
        int idx = 0;
        while (true) {
            double[] dArr = this.segmentLengths;
            if (idx >= dArr.length) {
                break;
            }
            // Radius 10, width 100, height 60: each arc is 10π/2 ≈ 15.71, pieces 1 and 5 are 80,
            // pieces 3 and 7 are 40, total ≈ 302.83.
            if (idx % 2 == 0) {
                dArr[idx] = (this.cornerRadius * 3.141592653589793d) / 2.0d;
            } else if (idx != 1 && idx != 5) {
                dArr[idx] = this.height - (cornerRadius * 2.0f);
            } else {
                dArr[idx] = this.width - (cornerRadius * 2.0f);
            }
            this.totalLength += this.segmentLengths[idx];
            idx++;
        }
        // Corner-arc centres, inset by the radius, in the order min-x/min-y, max-x/min-y,
        // max-x/max-y, min-x/max-y; with centre (50, 30) and the sizes above they are (10, 10),
        // (90, 10), (90, 50), (10, 50).
        this.anchorPoints = new float[4][2];
        float[] fArr = this.anchorPoints[0];
        fArr[0] = (this.centerX - (this.width / 2.0f)) + this.cornerRadius;
        fArr[1] = (this.centerY - (this.height / 2.0f)) + this.cornerRadius;
        float[] fArr2 = this.anchorPoints[1];
        fArr2[0] = ((this.width / 2.0f) + this.centerX) - this.cornerRadius;
        fArr2[1] = fArr[1];
        float[] fArr3 = this.anchorPoints[2];
        fArr3[0] = fArr2[0];
        fArr3[1] = ((this.height / 2.0f) + this.centerY) - this.cornerRadius;
        float[] fArr4 = this.anchorPoints[3];
        fArr4[0] = fArr[0];
        fArr4[1] = fArr3[1];
    }

    /**
     * factor 0 gives the first point, 1 the second, 0.25 a quarter of the way.
     */
    public static void interpolate(float fx1, float fy1, float fx2, float fy2, float factor, float[] result) {
        result[0] = (fx2 * factor) + (fx1 * (1.0f - factor));
        result[1] = (fy2 * factor) + (fy1 * (1.0f - factor));
    }
}
