/*
 * Scroll-state callbacks. Only onScrollChanged and onLayoutChanged must be implemented; the others
 * default to doing nothing.
 */
package app.dialog;

public interface ScrollStateListener {
    default void onAttached() {}
    default void onShow() {}
    void onScrollChanged();
    void onLayoutChanged(boolean isSplit);
    default void onDismiss() {}
}
