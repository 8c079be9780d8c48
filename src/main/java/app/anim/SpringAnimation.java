package app.anim;

import java.util.ArrayList;

/**
 * A spring animation of a FloatHolder's value, stepped on every frame by the thread's
 * AnimationContext. animateTo starts it toward a final position (or retargets a running one); it
 * ends once the spring is at rest, or early through cancel.
 */
public final class SpringAnimation {
    public final FloatHolder target;
    public final PropertyAdapter property;
    public CurveBuilder spring;
    /**
     * Null entries in either list are skipped.
     */
    public final ArrayList<AnimationEndListener> endListeners = new ArrayList<>();
    public final ArrayList<BlankUpdateListener> updateListeners = new ArrayList<>();
    public float value;
    public float velocity;
    /** With autoStart the animation starts from the holder's value, else from startValue. */
    public float startValue;
    public boolean autoStart = true;
    public float initialVelocity;
    public boolean hasInitialVelocity;
    /** The smallest change of the value that shows; the spring rests within 3/4 of it. */
    public float minimumVisibleChange = 1.0f;
    /** A final position given while running, taken on the next frame; MAX_VALUE when none. */
    public float pendingFinalPosition = Float.MAX_VALUE;
    public long lastFrameTime;
    public boolean running;
    public boolean atRest;

    public SpringAnimation(FloatHolder target) {
        this.target = target;
        this.property = new PropertyAdapter(target);
    }

    public void animateTo(float finalPosition) {
        // While running, only the latest target is kept and applied on the next frame; the
        // animation is not restarted.
        if (this.running) {
            this.pendingFinalPosition = finalPosition;
            return;
        }
        if (this.spring == null) {
            // Created lazily with the default curve when none was set.
            this.spring = new CurveBuilder();
        }
        this.spring.finalPosition = finalPosition;
        start();
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.atRest = false;
        // With autoStart, startValue is ignored.
        this.value = this.autoStart ? this.target.value : this.startValue;
        if (this.hasInitialVelocity) {
            this.velocity = this.initialVelocity;
        }
        // Set only at start, so a later change of minimumVisibleChange waits for the next start.
        // Example: 1.0 gives a value threshold of 0.75 and a velocity threshold of 46.875.
        this.spring.setValueThreshold(this.minimumVisibleChange * 0.75f);
        this.lastFrameTime = 0L;
        AnimationContext.getInstance().add(this);
    }

    public void cancel() {
        if (this.running) {
            end(true);
        }
    }

    /** One frame frameTime ms after the last; true when the spring came to rest. */
    public boolean doFrame(long frameTime) {
        // A frame time of 0 is indistinguishable from no frame yet.
        if (this.lastFrameTime == 0L) {
            // The first frame after a start only records the time.
            this.lastFrameTime = frameTime;
            notifyUpdate(this.value);
            return false;
        }
        long elapsed = frameTime - this.lastFrameTime;
        this.lastFrameTime = frameTime;
        float[] state;
        // elapsed / 2 is integer division, so an odd elapsed loses 1 ms.
        if (this.pendingFinalPosition != Float.MAX_VALUE) {
            // A new target: half the frame toward the old one, half toward the new one.
            state = this.spring.updateValues(elapsed / 2L, this.value, this.velocity);
            this.spring.finalPosition = this.pendingFinalPosition;
            this.pendingFinalPosition = Float.MAX_VALUE;
            state = this.spring.updateValues(elapsed / 2L, state[0], state[1]);
        } else {
            state = this.spring.updateValues(elapsed, this.value, this.velocity);
        }
        // Clamped so an infinite result stays a finite float.
        this.value = Math.min(Math.max(state[0], -Float.MAX_VALUE), Float.MAX_VALUE);
        this.velocity = state[1];
        boolean ended = false;
        // Snaps to the exact final position; running stays true, since ending is left to whoever
        // acts on the returned true.
        if (this.spring.isAtEquilibrium(this.value, this.velocity)) {
            this.value = (float) this.spring.finalPosition;
            this.velocity = 0.0f;
            this.atRest = true;
            ended = true;
        }
        notifyUpdate(this.value);
        return ended;
    }

    public void notifyUpdate(float value) {
        this.property.set(this.target, value);
        for (int i = 0; i < this.updateListeners.size(); i++) {
            BlankUpdateListener listener = this.updateListeners.get(i);
            if (listener != null) {
                listener.onAnimationUpdate(value);
            }
        }
    }

    public void end(boolean canceled) {
        // running is cleared before the listeners run, so an end listener can call animateTo to
        // start afresh.
        this.running = false;
        AnimationContext.getInstance().remove(this);
        this.lastFrameTime = 0L;
        this.pendingFinalPosition = Float.MAX_VALUE;
        // Iterates over a copy, so listeners may add or remove end listeners without a
        // ConcurrentModificationException.
        ArrayList<AnimationEndListener> listeners = new ArrayList<>(this.endListeners);
        for (AnimationEndListener listener : listeners) {
            if (listener != null) {
                listener.onAnimationEnd(this, canceled);
            }
        }
    }
}
