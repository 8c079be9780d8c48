package app.refresh2;

/**
 * Callbacks for refresh lifecycle events, passed through by the forwarders.
 */
public interface RefreshListener {
    void onRefresh();
    void onMove(int previousStatus, boolean followContent, boolean x, boolean moving);
    void onReset();
    void onComplete();
    void onPrepare();

    /** The finger left the layout while the header or footer was pulled out. */
    default void onRelease() {
    }
}
