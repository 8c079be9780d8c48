package app.config;

/**
 * Switches of the widget library's optional behaviours that the ROM may turn on.
 */
public final class FeatureConfig {
    private FeatureConfig() {
    }

    /**
     * The app bar's "twice expanded" title (a second pull shows the large title again). A ROM
     * feature: stock Android has none.
     */
    public static boolean isTwiceExpandedTitleSupported() {
        // Always false here, so callers never show the twice-expanded title.
        return false;
    }
}
