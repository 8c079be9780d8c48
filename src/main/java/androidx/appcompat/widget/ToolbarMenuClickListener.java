package androidx.appcompat.widget;

import android.view.MenuItem;

/**
 * The toolbar's menu-item click listener in the form the app's screens implement it ({@code e}):
 * it is the toolbar's own {@link Toolbar.OnMenuItemClickListener}, so it can be handed straight to
 * {@code VToolbar.setMenuItemClickListener}.
 */
public interface ToolbarMenuClickListener extends Toolbar.OnMenuItemClickListener {

    /** Handles a click on the menu item; true when consumed. */
    boolean e(MenuItem item);

    @Override
    default boolean onMenuItemClick(MenuItem item) {
        // The toolbar's callback only forwards to e, so implementers write just e, and its result
        // decides whether the click is consumed.
        return e(item);
    }
}
