/*
 * Holds one final WrappedValue and implements AnimatedIconCallback directly.
 */
package model.values;

public final class WrappedHolder implements AnimatedIconCallback {
    public final WrappedValue wrapped;

    public WrappedHolder(WrappedValue wrapped) {
        this.wrapped = wrapped;
    }
}
