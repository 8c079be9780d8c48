package ui.listitem;

import android.view.View;

import callback.BaseItemCallback;

public final class DelegatingCallback extends BaseItemCallback {
    public final int type;

    public DelegatingCallback(int type) {
        super();
        this.type = type;
    }

    private final void ignoreEvent(int event, View view) {
    }

    /**
     * Events are ignored for every type.
     */
    @Override
    public void onItemEvent(int event, View view) {
        int currentType = this.type;
    }

    @Override
    public void onDismiss() {
        // A type of 0 throws NullPointerException on dismiss; every other type does nothing.
        switch(this.type) {
        case 0:
            throw new NullPointerException();
        default:
        }
    }
}
