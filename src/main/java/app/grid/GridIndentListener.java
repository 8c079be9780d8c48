package app.grid;

/**
 * Told by a grid container when its page indent changes; the guide view's insets listener is
 * the one the app sets.
 */
public interface GridIndentListener {
}
