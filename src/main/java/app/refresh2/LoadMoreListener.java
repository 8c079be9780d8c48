/*
 * Footer callback, forwarded only when the layout's status is 3.
 */
package app.refresh2;

public interface LoadMoreListener {
    void onLoadMore();
}
