/*
 * Items advanced together on one elapsed-time clock, with the mapping that folds raw progress into
 * a single cycle.
 */
package app.lighteffect;

import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;

import java.util.ArrayList;

public final class AnimationGroup{
    public final ArrayList<AnimationItem> animations = new ArrayList<>();
    public final MultiPurposeCallback owner;
    public long elapsedTime = 0;

    public AnimationGroup parentGroup = null;
    public long lastTime = 0;

    public AnimationGroup(MultiPurposeCallback MultiPurposeCallback) {
        this.owner = MultiPurposeCallback;
    }

    /**
     * Progress over 1 clamps to 1 unless repeatCount is above 0 or is -1; then repeatMode 1
     * restarts each cycle (2.3 gives 0.3) and any other mode reverses on odd cycles (1.3 gives
     * 0.7).
     */
    public static float getRepeatedProgress(AnimationItem animationItem, float f) {
        if (f <= 1.0f) {
            return f;
        }
        int i = animationItem.repeatCount;
        if (i <= 0 && i != -1) {
            return 1.0f;
        }
        if (animationItem.repeatMode != 1) {
            double dFloor = Math.floor(f);
            if (((int) dFloor) % 2 != 0) {
                return 1.0f - (f - ((float) Math.floor(f)));
            }
            return f - ((float) Math.floor(f));
        }
        return f - ((float) Math.floor(f));
    }
}
