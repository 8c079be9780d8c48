package app.refresh2;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.ui.text.LayoutUtils;

/**
 * Mirror of HeaderRefreshForwarder: it gates on layout.e(), targets view R_2 and uses the negative
 * H values -2 and -3.
 */
public final class FooterRefreshForwarder implements RefreshListener, RefreshingListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public FooterRefreshForwarder(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }

    @Override
    public final void onRefresh() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // No callback reaches R_2 unless e() holds.
        if (layout.e()) {
            // R_2 is read on each call, so a replaced view gets later events.
            View headerview = layout.R_2;
            if (headerview instanceof RefreshListener) {
                // onRefresh passes only at H == -2, where the header side uses 2.
                if (layout.H == -2) {
                    ((RefreshListener) headerview).onRefresh();
                }
            }
        }
    }

    @Override
    public final void onRefreshing() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.e()) {
            // onRefreshing passes only at H == -3 and needs R_2 to be a RefreshingListener.
            if (layout.H == -3) {
                View refreshHeader = layout.R_2;
                if (refreshHeader instanceof RefreshingListener) {
                    ((RefreshingListener) refreshHeader).onRefreshing();
                }
            }
        }
    }

    @Override
    public final void onMove(int previousStatus, boolean followContent, boolean x, boolean moving) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Moves pass with their arguments unchanged, whatever H is.
        if (layout.e()) {
            View refreshHeader = layout.R_2;
            if (refreshHeader instanceof RefreshListener) {
                ((RefreshListener) refreshHeader).onMove(previousStatus, followContent, x, moving);
            }
        }
    }

    @Override
    public final void onReset() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        // Resets are not gated by H.
        if (layout.e()) {
            View refreshHeader = layout.R_2;
            if (refreshHeader instanceof RefreshListener) {
                ((RefreshListener) refreshHeader).onReset();
            }
        }
    }

    @Override
    public final void onComplete() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.e()) {
            View refreshHeader = layout.R_2;
            if (refreshHeader instanceof RefreshListener) {
                // onComplete is gated by isZero(H), as on the header side.
                if (LayoutUtils.isZero(layout.H)) {
                    ((RefreshListener) refreshHeader).onComplete();
                }
            }
        }
    }

    @Override
    public final void onPrepare() {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.e()) {
            View refreshHeader = layout.R_2;
            if (refreshHeader instanceof RefreshListener) {
                // onPrepare is gated by isZero(H) as well.
                if (LayoutUtils.isZero(layout.H)) {
                    ((RefreshListener) refreshHeader).onPrepare();
                }
            }
        }
    }


}
