package app.refresh2;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.ui.text.LayoutUtils;

/**
 * Mirror of HeaderRefreshForwarder: it gates on layout.canRefresh(), targets the refresh
 * header view and uses the negative statuses -2 and -3.
 */
public final class FooterRefreshForwarder implements RefreshListener, RefreshingListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public FooterRefreshForwarder(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }

    @Override
    public final void onRefresh() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // No callback reaches the header unless canRefresh() holds.
        if (layout.canRefresh()) {
            // The header is read on each call, so a replaced view gets later events.
            View headerview = layout.refreshHeaderView;
            if (headerview instanceof RefreshListener) {
                // onRefresh passes only at status -2, where the header side uses 2.
                if (layout.status == -2) {
                    ((RefreshListener) headerview).onRefresh();
                }
            }
        }
    }

    @Override
    public final void onRefreshing() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canRefresh()) {
            // onRefreshing passes only at status -3 and needs the header to be a RefreshingListener.
            if (layout.status == -3) {
                View refreshHeader = layout.refreshHeaderView;
                if (refreshHeader instanceof RefreshingListener) {
                    ((RefreshingListener) refreshHeader).onRefreshing();
                }
            }
        }
    }

    @Override
    public final void onMove(int previousStatus, boolean followContent, boolean x, boolean moving) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Moves pass with their arguments unchanged, whatever the status is.
        if (layout.canRefresh()) {
            View refreshHeader = layout.refreshHeaderView;
            if (refreshHeader instanceof RefreshListener) {
                ((RefreshListener) refreshHeader).onMove(previousStatus, followContent, x, moving);
            }
        }
    }

    @Override
    public final void onReset() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Resets are not gated by the status.
        if (layout.canRefresh()) {
            View refreshHeader = layout.refreshHeaderView;
            if (refreshHeader instanceof RefreshListener) {
                ((RefreshListener) refreshHeader).onReset();
            }
        }
    }

    @Override
    public final void onComplete() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canRefresh()) {
            View refreshHeader = layout.refreshHeaderView;
            if (refreshHeader instanceof RefreshListener) {
                // onComplete is gated by isZero(status), as on the header side.
                if (LayoutUtils.isZero(layout.status)) {
                    ((RefreshListener) refreshHeader).onComplete();
                }
            }
        }
    }

    @Override
    public final void onPrepare() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canRefresh()) {
            View refreshHeader = layout.refreshHeaderView;
            if (refreshHeader instanceof RefreshListener) {
                // onPrepare is gated by isZero(status) as well.
                if (LayoutUtils.isZero(layout.status)) {
                    ((RefreshListener) refreshHeader).onPrepare();
                }
            }
        }
    }

    @Override
    public final void onRelease() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.canRefresh()) {
            View view = layout.refreshHeaderView;
            if (view instanceof RefreshListener) {
                ((RefreshListener) view).onRelease();
            }
        }
    }
}
