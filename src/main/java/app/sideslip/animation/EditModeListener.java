package app.sideslip.animation;

/**
 * Hears SlipEditorManager's edit-mode animations: the start of entering or leaving edit mode, and
 * its end with the mode the list is now in.
 */
public interface EditModeListener {
    void onEditAnimationStart();

    /**
     * editMode is true when the animation has left the list in edit mode.
     */
    void onEditAnimationEnd(boolean editMode);
}
