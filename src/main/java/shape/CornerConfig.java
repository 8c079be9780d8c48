package shape;

/** The rounded corners of a blurred surface ({@code BlurParams.blurConfig}): one radius in px for all four. */
public final class CornerConfig {
    /**
     * The same radius applies to every corner, in px.
     */
    public final float radius;

    public CornerConfig(float radius) {
        this.radius = radius;
    }
}
