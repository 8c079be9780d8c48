/*
 * Wraps another CornerSize and adds a fixed offset to what its a returns, never going below zero.
 * Nested offsets are merged when the object is built, so equality compares only the innermost
 * delegate and the summed offset.
 */
package shape.core;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {
    public final CornerSize delegate;
    public final float offset;

    public OffsetCornerSize(float offset, CornerSize delegate) {
        // Flattens chains: offset 2 over offset 3 over a base becomes a single offset 5 over that
        // base.
        float offset2 = offset;
        CornerSize delegate2 = delegate;
        while (delegate2 instanceof OffsetCornerSize) {
            offset2 += ((OffsetCornerSize) delegate2).offset;
            delegate2 = ((OffsetCornerSize) delegate2).delegate;
        }
        this.delegate = delegate2;
        this.offset = offset2;
    }

    @Override
    public final float a(RectF bounds) {
        // The result is clamped at zero: a delegate value of 4 with offset -6 gives 0.
        return Math.max(0.0F, this.delegate.a(bounds) + this.offset);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize that = (OffsetCornerSize) o;
        return this.delegate.equals(that.delegate) && this.offset == that.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.delegate, Float.valueOf(this.offset)});
    }
}
