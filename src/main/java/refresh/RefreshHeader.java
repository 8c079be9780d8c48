package refresh;

/**
 * Marks the refresh header view of a NestedScrollRefreshLoadMoreLayout (its first child): the
 * layout takes a first child of this type as its header; the header hears the refresh through
 * app.refresh2.RefreshListener.
 */
public interface RefreshHeader {
}
