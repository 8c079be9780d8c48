package app.anim;

/**
 * Called on each frame of a spring animation with its current value.
 */
public interface BlankUpdateListener {
    /**
     * Called after the holder has already been set to value.
     */
    void onAnimationUpdate(float value);
}
