/*
 * Starts or removes a group on the dispatcher by action code. Action 0 adds the group, marks its
 * items running, fires their start listeners and posts the first frame callback if the loop is
 * idle. Any other code removes the groups whose parentGroup is this group and logs any exception.
 */
package app.lighteffect;

import android.view.Choreographer;

import app.device.SystemUtils;

public final class AnimationGroupTask implements Runnable {
    public final int action;
    public final AnimationDispatcher dispatcher;
    public final AnimationGroup group;

    public AnimationGroupTask(AnimationDispatcher dispatcher, AnimationGroup animationGroup, int i) {
        this.action = i;
        this.dispatcher = dispatcher;
        this.group = animationGroup;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.dispatcher.groups.add(this.group);
                for (AnimationItem item : this.group.animations) {
                    item.running = true;
                    AnimationStartListener animationStartListener = item.startListener;
                    if (animationStartListener != null) {
                        animationStartListener.onStart();
                    }
                }
                AnimationDispatcher dispatcher = this.dispatcher;
                // Only an idle loop gets a new post; while running is set the frame callback posts
                // itself again, so a single callback chain is kept.
                if (!dispatcher.running) {
                    dispatcher.running = true;
                    SystemUtils.traceBegin("[LightEffect]AnimationDispatcher#postFrameCallback");
                    Choreographer.getInstance().postFrameCallback(this.dispatcher.frameCallback);
                    SystemUtils.traceEnd();
                    return;
                }
                return;
            default:
                try {
                    this.dispatcher.groups.removeIf(new GroupFilter(1, this.group));
                } catch (Exception e) {
                    SystemUtils.logError("AnimationDispatcher", "removeAnimationGroup exception: " + e);
                }
        }
    }


}
