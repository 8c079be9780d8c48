package app.search;

/**
 * The screen callback VSearchView.setVSearchViewScreenListener takes. No implementation of the
 * search bar calls it yet, so it declares nothing.
 */
public interface ScreenListener {
}
