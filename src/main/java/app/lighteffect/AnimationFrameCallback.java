/*
 * Steps the dispatcher's groups on each Choreographer frame and posts itself again while any group
 * remains, clearing running once the list is empty.
 */
package app.lighteffect;

import android.view.Choreographer;
import android.view.View;

import app.device.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final AnimationDispatcher dispatcher;

    public AnimationFrameCallback(AnimationDispatcher animationDispatcher) {
        this.dispatcher = animationDispatcher;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        AnimationDispatcher animationDispatcher = this.dispatcher;
        if (animationDispatcher.running) {
            // Frame nanoseconds become milliseconds; with frameIntervalMs 16, a vsync 8 ms after
            // the last step skips stepping but still posts again.
            double d = (j - animationDispatcher.lastFrameTime) / 1000000.0d;
            ArrayList arrayList = animationDispatcher.groups;
            if (d >= animationDispatcher.frameIntervalMs) {
                animationDispatcher.lastFrameTime = j;
                // Each group advances one step and is removed once none of its items is running.
                arrayList.removeIf(new AnimationStepPredicate(j));
                Runnable invalidateTarget = animationDispatcher.invalidateTarget;
                if (invalidateTarget != null) {
                    invalidateTarget.run();
                }
            }
            if (!arrayList.isEmpty()) {
                SystemUtils.traceBegin("[LightEffect]AnimationDispatcher#postFrameCallback");
                Choreographer.getInstance().postFrameCallback(this.dispatcher.frameCallback);
                SystemUtils.traceEnd();
            } else {
                this.dispatcher.running = false;
            }
        }
    }
}
