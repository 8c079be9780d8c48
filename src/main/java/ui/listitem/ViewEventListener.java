/*
 * Callbacks for item events, hiding and showing. Every method is an empty default, so an
 * implementer overrides only what it needs.
 */
package ui.listitem;

import android.view.View;

public interface ViewEventListener {
    default void onEvent(int event, View view) {
    }

    default void onHide() {
    }

    default void onShow() {
    }
}
