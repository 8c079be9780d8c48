package app.grid;

/**
 * Told by a grid container when its page indent changes; the guide view's insets listener is
 * the one the app sets.
 */
public interface GridIndentListener {
    /**
     * @return false when the listener can't follow the grid yet (no responsive state); the
     * container then skips this refresh.
     */
    default boolean onGridChanged(GridContainer container, int gridIndent) {
        // By default every change is accepted, so the container always refreshes.
        return true;
    }
}
