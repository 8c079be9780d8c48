/*
 * Attach-state callback owned by a GridDelegate. When the view attaches it calls
 * GridDelegate.cachePaddings(owner), and when it detaches it removes
 * owner.onAttachStateChangeListener from owner.view. The kind code picks a switch branch, but kind
 * 0 and every other value run the same action in both callbacks.
 */
package app.grid;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final GridDelegate owner;

    @Override
    public void onViewAttachedToWindow(final View view) {
        switch (kind) {
            case 0:
                GridDelegate.cachePaddings(owner);
                return;
            default:
                GridDelegate.cachePaddings(owner);
                return;
        }

    }

    @Override
    public void onViewDetachedFromWindow(final View view) {
        switch (kind) {
            case 0:
                // Removes whatever listener the owner holds in that field, and the view argument
                // is never read.
                owner.view.removeOnAttachStateChangeListener(owner.onAttachStateChangeListener);
                return;
            default:
                owner.view.removeOnAttachStateChangeListener(owner.onAttachStateChangeListener);
                return;
        }

    }

    public AttachStateListener(final GridDelegate owner, int k) {
        this.kind = k;
        this.owner = owner;
    }
}
