package app.anim;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

/**
 * The spring animations of one thread: each frame steps every running animation once, and frames
 * are requested only while some run. An animation with a start delay waits in config until
 * its start time.
 */
public final class AnimationContext
{
    public static final java.lang.ThreadLocal<AnimationContext> threadLocal;
    
    /** Start times of delayed animations. */
    public final SimpleArrayMap<SpringAnimation, Long> config;
    
    /** The pending entries. */
    public final java.util.ArrayList<SpringAnimation> pending;

    /** Steps the pending animations on each frame. */
    public final Choreographer.FrameCallback handler;
    
    /** The dirty flag. */
    public boolean dirty;
    static
    {
        threadLocal = new java.lang.ThreadLocal<>();
    }

    /**
     * Instantiates a new animation context.
     */
    public AnimationContext()
    {
        super();
        this.config = new SimpleArrayMap<>();
        this.pending = new java.util.ArrayList<>();
        this.handler = frameTimeNanos -> doFrame();
        this.dirty = false;
    }

    public static AnimationContext getInstance() {
        if (threadLocal.get() == null) {
            threadLocal.set(new AnimationContext());
        }
        return threadLocal.get();
    }

    public void add(SpringAnimation animation) {
        if (this.pending.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(this.handler);
        }
        if (!this.pending.contains(animation)) {
            this.pending.add(animation);
        }
    }

    public void remove(SpringAnimation animation) {
        this.config.remove(animation);
        int index = this.pending.indexOf(animation);
        if (index >= 0) {
            // Nulled, not removed, so a running frame loop keeps its indices.
            this.pending.set(index, null);
            this.dirty = true;
        }
    }

    public void doFrame() {
        long frameTime = SystemClock.uptimeMillis();
        for (int i = 0; i < this.pending.size(); i++) {
            SpringAnimation animation = this.pending.get(i);
            if (animation == null) {
                continue;
            }
            Long delayStart = this.config.get(animation);
            if (delayStart != null) {
                // Still inside its start delay: skipped this frame.
                if (delayStart >= frameTime) {
                    continue;
                }
                this.config.remove(animation);
            }
            if (animation.doFrame(frameTime)) {
                animation.end(false);
            }
        }
        if (this.dirty) {
            for (int i = this.pending.size() - 1; i >= 0; i--) {
                if (this.pending.get(i) == null) {
                    this.pending.remove(i);
                }
            }
            this.dirty = false;
        }
        if (this.pending.size() > 0) {
            Choreographer.getInstance().postFrameCallback(this.handler);
        }
    }

}
