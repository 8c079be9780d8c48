package app.refresh2;

/** Told by a refresh layout's forwarder while its refresh is running (status -3). */
public interface RefreshingListener {
    /**
     * Takes no arguments, so a listener that needs the layout keeps its own reference.
     */
    void onRefreshing();
}
