/*
 * Advances one group to the frame time it was built with, feeds each running item its progress,
 * ends finished items and tells removeIf whether the group is done.
 */
package app.lighteffect;

import java.util.function.Predicate;

public final class AnimationStepPredicate implements Predicate {
    public final long startFrame;

    public AnimationStepPredicate(long j) {
        this.startFrame = j;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        AnimationGroup group = (AnimationGroup) obj;
        int iS;
        long j = group.lastTime;
        long j2 = this.startFrame;
        // The first frame only records lastTime, so the clock starts at 0 and delta listeners get
        // 0. Later frames add whole milliseconds after truncation, so 16.7 ms adds 16.
        if (j != 0) {
            iS = (int) ((j2 - j) / 1000000.0d);
            group.elapsedTime += iS;
        } else {
            iS = 0;
        }
        group.lastTime = j2;
        boolean z = true;
        for (AnimationItem item : group.animations) {
            if (item.running) {
                long j3 = group.elapsedTime;
                int i = item.startTime;
                float f;
                // Progress stays 0 before startTime. For example, elapsed 500, start 100 and
                // duration 200 give 2.0, which getRepeatedProgress clamps or folds into one cycle.
                if (j3 < ((long) i)) {
                    f = 0.0f;
                } else {
                    f = ((j3 - ((long) i)) * 1.0f) / item.duration;
                }
                ValueListener updateListener = item.updateListener;
                if (updateListener != null) {
                    updateListener.onUpdate(item.interpolator.getInterpolation(AnimationGroup.getRepeatedProgress(item, f)));
                } else {
                    DeltaListener deltaListener = item.deltaListener;
                    if (deltaListener != null) {
                        item.interpolator.getInterpolation(AnimationGroup.getRepeatedProgress(item, f));
                        deltaListener.onDelta(iS);
                    }
                }
                // A repeating item ends once the progress reaches repeatCount + 1 (the first cycle
                // plus each repeat). Note that this compares the progress, not the cycle number.
                if (!(f < 1.0f)) {
                    int i2 = item.repeatCount;
                    // Finished: either the repeat count is reached, or it does not repeat at all (-1 repeats forever).
                    if (i2 > 0 ? f >= i2 + 1.0f : i2 != -1) {
                        item.running = false;
                        AnimationEndListener animationEndListener = item.endListener;
                        if (animationEndListener != null) {
                            animationEndListener.onEnd();
                        }
                        continue;
                    }
                }
                // Any item still running keeps the group, so true is returned only when no item is
                // left running after this frame.
                z = false;
            }
        }
        return z;
    }

}
