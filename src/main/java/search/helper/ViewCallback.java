package search.helper;

/**
 * The search bar that owns the sub-view helpers (VSearchViewImpl): a helper tells it when one of
 * its views is shown or hidden, so it can lay out the others.
 */
public interface ViewCallback {

    /** which: 1 search icon, 2 first/second icon, 3 clear button. */
    void updateSubViews(int which, Boolean visible);
}
