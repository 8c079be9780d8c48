package refresh;

/** A refresh layout's refresh callback (NestedScrollRefreshLoadMoreLayout.getOnRefreshListener). */
public interface RefreshCallback {
    /**
     * Called when the layout starts a refresh.
     */
    void onRefresh();
}
