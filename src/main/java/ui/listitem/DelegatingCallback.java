/*
 * Holds a type code. onItemEvent only reads that code, while onDismiss throws NullPointerException
 * when the type is 0 and returns quietly for any other type.
 */
package ui.listitem;

import android.view.View;

public final class DelegatingCallback {
    public final int type;

    public DelegatingCallback(int type) {
        this.type = type;
    }

    private final void ignoreEvent(int event, View view) {
    }

    public void onItemEvent(int event, View view) {
        int currentType = this.type;
    }

    public void onDismiss() {
        switch(this.type) {
        case 0:
            throw new NullPointerException();
        default:
        }
    }
}
