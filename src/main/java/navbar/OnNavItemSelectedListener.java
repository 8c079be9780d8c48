package navbar;

import android.view.MenuItem;

/**
 * Told by the bottom navigation ({@code VBottomNavigationView.notifyItemSelected}) which tab was
 * selected; the item carries the tab's id and title.
 */
public interface OnNavItemSelectedListener {

    /**
     * item.getItemId() tells which tab was picked.
     */
    void dispatchItemSelected(MenuItem item);
}
