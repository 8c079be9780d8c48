package app.motion;

/** Callback invoked on every spring simulation step. */
public abstract class SpringListener {
    /**
     * Called from advance after each stepping pass, including the pass that brings the spring to
     * rest.
     */
    public abstract void onSpringUpdate(ReboundSpring spring);
}
