/*
 * Forwards scroll changes to a MelriVikScrollListener: mode 0 passes the event to the owner's
 * onScrollChange. Any other mode ignores the event's coordinates and reruns the owner's
 * scrollHandler.calculateScroll with the current paddings, anchors and scroll callback.
 */
package app.melrivik;

import android.view.View;

/**
 * Routes OnScrollChangeListener events to the owning listener.
 */
public final class ScrollChangeForwarder implements View.OnScrollChangeListener {

    public final MelriVikScrollListener owner;
    public final int mode;

    public ScrollChangeForwarder(MelriVikScrollListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (mode) {
            case 0:
                owner.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            default:
                MelriVikScrollListener current = owner;
                // The paddings and anchor views are read again on every event, so changes made
                // after registration are picked up.
                current.scrollHandler.calculateScroll(current.scrollView, MelriVikScrollListener.getBlurTopPadding(current.coordinator), current.getBottomBlurPadding(), current.getTopAnchorView(), current.getBottomAnchorView(), current.scrollCallback);
                return;
        }
    }

}
