/*
 * Shared state of the frame-driven animation loop: the active groups, the Choreographer callback
 * that steps them, the minimum frame interval and the running flag that the start task and the
 * frame callback read and write.
 */
package app.lighteffect;

import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;

public final class AnimationDispatcher {
    public final ArrayList<AnimationGroup> groups = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AnimationFrameCallback frameCallback;
    public float frameIntervalMs = 0.0f;
    public long lastFrameTime = 0;
    public boolean running = false;
    /** Invalidates the view the effect draws on, once a frame (it holds the view only weakly). */
    public Runnable invalidateTarget = null;

    public AnimationDispatcher() {
        this.frameCallback = new AnimationFrameCallback(this);
    }

    /**
     * A rate of 60 gives floor(16.67) = 16 ms; zero or less gives 0, so every frame is stepped.
     */
    public final void setFrameRate(int frameRate) {
        if (frameRate > 0)
            this.frameIntervalMs = (float) Math.floor(1000.0f / frameRate);
        else
            this.frameIntervalMs = 0.0f;
    }
}
