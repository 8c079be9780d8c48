package selection.icons;

/**
 * Set on a VCheckBox that shows more than two states (all / part / none). Once set, the box no
 * longer toggles itself: the owner decides the next status (10 checked, 20 partial, 30 none).
 */
public interface CheckMultiStatusListener {
    /**
     * status is 10 checked, 20 partial or 30 none.
     */
    void onCheckMultiStatusChanged(int status);
}
