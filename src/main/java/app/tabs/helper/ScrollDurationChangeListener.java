package app.tabs.helper;

/**
 * Told when the tab layout's scroll duration is known (VTabLayout.setScrollDurationChangeListener).
 */
public interface ScrollDurationChangeListener {
    /**
     * Carries no value, so the listener gets no duration in the call.
     */
    void onScrollDurationChanged();
}
