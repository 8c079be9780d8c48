package widget;

/**
 * How a navigation item's active indicator scales vertically as the selection animates
 * ({@code VNavMenuItem.indicatorScaler}): by default it keeps its full height.
 */
public class IndicatorScaler {

    /** The vertical scale for the selection fraction {@code f}; {@code f2} is the same fraction. */
    public float getScale(float f, float f2) {
        // Always 1 whatever the fractions are; subclasses override this to scale the indicator.
        return 1.0f;
    }
}
