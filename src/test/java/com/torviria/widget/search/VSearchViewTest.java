/*
 * Drives VSearchView with a plain View set as its search list and a method reference that records
 * every text the listener gets. The list's visibility and the last recorded text are how the test
 * reads the search state.
 */
package com.torviria.widget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VSearchViewTest {

    /** A tap on the edit enters the search, typed text reaches the listener, cancel leaves the search and clears the filter. */
    @Test
    public void searchBarFiltersTypedTextAndFollowsTheSearchState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VSearchView searchView = new VSearchView(activity, null);
        View list = new View(activity);
        activity.setContentView(searchView);
        searchView.setSearchList(list);
        List<String> heard = new ArrayList<>();
        searchView.setSearchListener(heard::add);
        // Switching without animation makes the state and visibility changes take effect at once,
        // so no looper idling is needed between steps.
        searchView.setSwitchWithAnimator(false);
        assertFalse(searchView.isSearchActive());

        searchView.getSearchEdit().performClick();
        assertTrue(searchView.isSearchActive());
        assertEquals(View.VISIBLE, searchView.getRightButton().getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        searchView.getSearchEdit().setText("Shen");
        // The last recorded entry is read, so earlier listener calls do not affect the check.
        assertEquals("Shen", heard.get(heard.size() - 1));
        assertEquals(View.VISIBLE, searchView.getSearchClear().getVisibility());

        searchView.getRightButton().performClick();
        assertFalse(searchView.isSearchActive());
        assertEquals("", searchView.getSearchText());
        // Clearing on cancel also reaches the listener, as an empty string.
        assertEquals("", heard.get(heard.size() - 1));
        assertEquals(View.GONE, list.getVisibility());
    }
}
