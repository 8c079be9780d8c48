/*
 * Check-change callback for a view; the settled notice defaults to nothing.
 */
package ui.toggle;

import android.view.View;

public interface ViewCheckCallback {
    void onCheckedChanged(View panel, boolean on);

    default void onCheckStateSettled(boolean on) {
    }
}
