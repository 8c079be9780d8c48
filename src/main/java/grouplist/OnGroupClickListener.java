package grouplist;

/**
 * Told when a group row (a province) of the offline-map city list is tapped.
 */
public interface OnGroupClickListener {
    /** Returns true when the click is consumed, so the group is not expanded or collapsed. */
    boolean onGroupClick(int position);
}
