/*
 * A scaler that maps progress linearly so that 0 gives 0.4 and 1 gives 1.0. It ignores targetValue
 * and the constructor argument.
 */
package widget;

public final class DampedInterpolator extends IndicatorScaler {
    public DampedInterpolator(int i) {
    }

    @Override // widget.IndicatorScaler
    public final float getScale(float progress, float targetValue) {
        return progress * 0.6f + 0.4f;
    }
}
