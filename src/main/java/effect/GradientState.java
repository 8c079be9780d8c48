package effect;

public final class GradientState {

    public float startValue;

    public float endValue;

    public boolean running;

    public float currentAngle;

    public float targetAngle;

    public final float[] point = new float[2];

    public final TransitionRange range = new TransitionRange(0);

    // Whole-degree angle of the vector (x, y), measured clockwise from the y-axis
    public static float computeAngle(float x, float y) {
        // 90 minus the atan2 angle measures from the y-axis toward x; (1, 0) gives 90, and (0, -1)
        // gives -180, which wraps to 180.
        float fDegrees = (90.0f - ((float) Math.toDegrees(Math.atan2(y, x)))) % 360.0f;
        if (fDegrees < 0.0f) {
            fDegrees += 360.0f;
        }
        return Math.round(fDegrees);
    }
}
