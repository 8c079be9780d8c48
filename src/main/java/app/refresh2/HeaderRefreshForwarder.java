package app.refresh2;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.ui.text.LayoutUtils;

/**
 * Forwards callbacks to the layout's view T, each only when layout.c() holds and T implements the
 * needed interface.
 */
public final class HeaderRefreshForwarder implements RefreshListener, LoadMoreListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public HeaderRefreshForwarder(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }


    @Override
    public final void onRefresh() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Nothing is forwarded unless c() holds, so every method starts with this gate.
        if (layout.c()) {
            // T is read on each call, so a replaced view gets later events without rebuilding this
            // forwarder.
            View footer = layout.T;
            if (footer instanceof RefreshListener) {
                // onRefresh reaches T only while H is 2; any other H drops it.
                if (layout.H == 2) {
                    ((RefreshListener) footer).onRefresh();
                }
            }
        }
    }

    @Override
    public final void onLoadMore() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.c()) {
            // onLoadMore needs H to be 3 and T to be a LoadMoreListener, not a RefreshListener.
            if (layout.H == 3) {
                View footer = layout.T;
                if (footer instanceof LoadMoreListener) {
                    ((LoadMoreListener) footer).onLoadMore();
                }
            }
        }
    }

    @Override
    public final void onMove(int previousStatus, boolean followContent, boolean x, boolean moving) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.c()) {
            // Moves pass through whatever H is, with all four arguments unchanged.
            View footer = layout.T;
            if (footer instanceof RefreshListener) {
                ((RefreshListener) footer).onMove(previousStatus, followContent, x, moving);
            }
        }
    }

    @Override
    public final void onReset() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.c()) {
            // Resets are not gated by H either.
            View footer = layout.T;
            if (footer instanceof RefreshListener) {
                ((RefreshListener) footer).onReset();
            }
        }
    }

    @Override
    public final void onComplete() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.c()) {
            View footer = layout.T;
            if (footer instanceof RefreshListener) {
                // onComplete is forwarded only when LayoutUtils.isZero(H) holds.
                if (LayoutUtils.isZero(layout.H)) {
                    ((RefreshListener) footer).onComplete();
                }
            }
        }
    }

    @Override
    public final void onPrepare() {
        NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout = this.layout;
        if (nestedScrollRefreshLoadMoreLayout.c()) {
            View emptyfooterWidget = nestedScrollRefreshLoadMoreLayout.T;
            if (emptyfooterWidget instanceof RefreshListener) {
                // onPrepare shares the isZero(H) gate with onComplete.
                if (LayoutUtils.isZero(nestedScrollRefreshLoadMoreLayout.H)) {
                    ((RefreshListener) emptyfooterWidget).onPrepare();
                }
            }
        }
    }


}
