/*
 * Applies each location change from the view model to the list's adapter, or parks it in the
 * activity's pendingState while the edit animation runs; before the adapter exists, changes are
 * dropped.
 */
package com.vivo.walkietalkie.biz_find.activity;

import androidx.lifecycle.Observer;

import com.vivo.walkietalkie.biz_find.viewmodel.HelpLocationData;

public final class PendingStateObserver implements Observer {
    public final HelpMessageListActivity activity;

    public PendingStateObserver(HelpMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        HelpLocationData data = (HelpLocationData)object;
        if (this.activity.messageAdapter != null) {
            // Parked here, the value is applied by applyDeferredUpdates at the animation's end.
            if (this.activity.deferUpdates) {
                this.activity.pendingState = data;
            } else {
                this.activity.messageAdapter.locationViewModel = data;
                this.activity.messageAdapter.refresh();
                this.activity.pendingState = null;
            }

        }
    }
}
