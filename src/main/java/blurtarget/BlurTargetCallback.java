package blurtarget;

/**
 * The blur logic a common layout sets on its list (VRecyclerView.setScrollTopExpandListener):
 * told when a scroll-to-top brought the list back near its top, so a collapsed title bar opens.
 */
public interface BlurTargetCallback {
    /**
     * Carries no position; it only signals the list came back near its top.
     */
    void onScrollTopBack();
}
