package app.refresh2;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.ui.text.LayoutUtils;

/**
 * Forwards callbacks to the layout's load-more footer view, each only when layout.canLoadMore()
 * holds and the footer implements the needed interface.
 */
public final class HeaderRefreshForwarder implements RefreshListener, LoadMoreListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public HeaderRefreshForwarder(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }


    @Override
    public final void onRefresh() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Nothing is forwarded unless canLoadMore() holds, so every method starts with this gate.
        if (layout.canLoadMore()) {
            // The footer is read on each call, so a replaced view gets later events without rebuilding this
            // forwarder.
            View footer = layout.loadMoreFooterView;
            if (footer instanceof RefreshListener) {
                // onRefresh reaches the footer only at status 2; any other status drops it.
                if (layout.status == 2) {
                    ((RefreshListener) footer).onRefresh();
                }
            }
        }
    }

    @Override
    public final void onLoadMore() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canLoadMore()) {
            // onLoadMore needs status 3 and the footer to be a LoadMoreListener, not a RefreshListener.
            if (layout.status == 3) {
                View footer = layout.loadMoreFooterView;
                if (footer instanceof LoadMoreListener) {
                    ((LoadMoreListener) footer).onLoadMore();
                }
            }
        }
    }

    @Override
    public final void onMove(int previousStatus, boolean followContent, boolean x, boolean moving) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canLoadMore()) {
            // Moves pass through whatever the status is, with all four arguments unchanged.
            View footer = layout.loadMoreFooterView;
            if (footer instanceof RefreshListener) {
                ((RefreshListener) footer).onMove(previousStatus, followContent, x, moving);
            }
        }
    }

    @Override
    public final void onReset() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canLoadMore()) {
            // Resets are not gated by the status either.
            View footer = layout.loadMoreFooterView;
            if (footer instanceof RefreshListener) {
                ((RefreshListener) footer).onReset();
            }
        }
    }

    @Override
    public final void onComplete() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canLoadMore()) {
            View footer = layout.loadMoreFooterView;
            if (footer instanceof RefreshListener) {
                // onComplete is forwarded only when LayoutUtils.isZero(status) holds.
                if (LayoutUtils.isZero(layout.status)) {
                    ((RefreshListener) footer).onComplete();
                }
            }
        }
    }

    @Override
    public final void onPrepare() {
        NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout = this.layout;
        if (nestedScrollRefreshLoadMoreLayout.canLoadMore()) {
            View emptyfooterWidget = nestedScrollRefreshLoadMoreLayout.loadMoreFooterView;
            if (emptyfooterWidget instanceof RefreshListener) {
                // onPrepare shares the isZero(status) gate with onComplete.
                if (LayoutUtils.isZero(nestedScrollRefreshLoadMoreLayout.status)) {
                    ((RefreshListener) emptyfooterWidget).onPrepare();
                }
            }
        }
    }

    @Override
    public final void onRelease() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canLoadMore()) {
            View view = layout.loadMoreFooterView;
            if (view instanceof RefreshListener) {
                ((RefreshListener) view).onRelease();
            }
        }
    }
}
