package app.search;

/**
 * Listener of VSearchView (setSearchListener): hears the text typed into the search edit, which the
 * host filters its list by, and the end of each switch between the normal and the search state.
 */
public interface SearchListener2 {

    /** The search edit's text changed; an empty text means there is nothing to filter by. */
    void onSearchTextChanged(String text);

    /** A switch finished: true after switching to the search state, false after switching back. */
    default void onSearchSwitched(boolean toSearch) {
    }
}
