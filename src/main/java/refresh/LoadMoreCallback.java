package refresh;

/** A refresh layout's load-more callback (NestedScrollRefreshLoadMoreLayout.getOnLoadMoreListener). */
public interface LoadMoreCallback {
    /**
     * Called when the layout asks for more items.
     */
    void onLoadMore();
}
