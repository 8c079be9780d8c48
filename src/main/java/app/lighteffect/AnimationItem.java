/*
 * One animated value on its group's clock: a start offset and a duration give raw progress, the
 * interpolator shapes it, and listeners get the result either as a value or as a millisecond
 * delta, plus start and end events. The step predicate reads these fields on every frame and
 * clears running when the item ends.
 */
package app.lighteffect;

import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import walkietalkie.bluetooth.gatt.BlurInsetsListener;

public final class AnimationItem {

    /**
     * Milliseconds on the group clock before progress leaves 0; the delta-style constructors fix
     * it at 0.
     */
    public final int startTime;
    public Interpolator interpolator;
    public final AnimationEndListener endListener;
    public AnimationStartListener startListener;
    public DeltaListener deltaListener;
    public ValueListener updateListener;
    public boolean running;
    public int duration;
    public int repeatMode;
    /**
     * -1 repeats without end, n above 0 ends once raw progress reaches n + 1, and any other value
     * ends at progress 1.
     */
    public int repeatCount;

    /**
     * Delta-style item: no value listener is set, so each frame reports the milliseconds since the
     * last frame to deltaListener instead of a value.
     */
    public AnimationItem(int duration, BaseInterpolator interpolator, BlurInsetsListener startListener, DeltaListener deltaListener, AnimationEndListener endListener) {
        this.repeatMode = 1;
        this.repeatCount = 0;
        this.startTime = 0;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.deltaListener = deltaListener;
        this.endListener = endListener;
    }

    public AnimationItem(int startTime, int duration, Interpolator interpolator, ValueListener updateListener, AnimationEndListener endListener) {
        this.repeatMode = 1;
        this.repeatCount = 0;
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    public AnimationItem(int startTime, int duration, Interpolator interpolator, AnimationStartListener startListener, ValueListener updateListener, AnimationEndListener endListener) {
        this.repeatMode = 1;
        this.repeatCount = 0;
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.updateListener = updateListener;
        this.endListener = endListener;
    }

    /**
     * Linear value item with no start or end listener.
     */
    public AnimationItem(int startTime, int duration, ValueListener updateListener) {
        this(startTime, duration, new LinearInterpolator(), updateListener, (AnimationEndListener) null);
    }

    public AnimationItem(int startTime, int duration, ValueListener updateListener, AnimationEndListener endListener) {
        this(startTime, duration, new LinearInterpolator(), updateListener, endListener);
    }

    public AnimationItem(int duration, DeltaListener deltaListener) {
        this(duration, new LinearInterpolator(), (BlurInsetsListener) null, deltaListener, (AnimationEndListener) null);
    }

    /**
     * Linear delta item lasting 1000 ms.
     */
    public AnimationItem(DeltaListener deltaListener, AnimationEndListener endListener) {
        this(1000, new LinearInterpolator(), (BlurInsetsListener) null, deltaListener, endListener);
    }

    /**
     * Delta item following the given curve over 350 ms.
     */
    public AnimationItem(PathInterpolator interpolator, DeltaListener deltaListener) {
        this(350, interpolator, (BlurInsetsListener) null, deltaListener, (AnimationEndListener) null);
    }

}
