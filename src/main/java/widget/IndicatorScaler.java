package widget;

/**
 * How a navigation item's active indicator scales vertically as the selection animates
 * ({@code VNavMenuItem.indicatorScaler}): by default it keeps its full height.
 */
public class IndicatorScaler {

    /** The vertical scale for the selection fraction {@code progress}; {@code targetValue} is the same fraction. */
    public float getScale(float progress, float targetValue) {
        // Ignores both arguments and returns 1 at every progress, so the indicator never scales
        // vertically.
        return 1.0f;
    }
}
