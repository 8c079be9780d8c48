package zalrinix;

/** The colour laid over a blurred surface, each channel 0 to 255. */
public final class BlurColorParams {
    /**
     * The 0 to 255 range is not enforced; values are stored as given.
     */
    public int red;
    public int green;
    public int blue;
    public int alpha;
}
