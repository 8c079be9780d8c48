package app.anim;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import ui.animator.AnimatorCache;

/**
 * Cleans up a weakly held AnimationTracker when its spring ends. (The merged build also ran the
 * tab indicator's fling end here; that is SegmentIndicatorController.onFlingEnd now.)
 */
public final class AnimationEndHandler implements AnimationEndListener {
    /** The target. */
    public Object target;

    public AnimationEndHandler() {
        super();
    }

    @Override
    public void onAnimationEnd(SpringAnimation animation, boolean canceled) {
        // The tracker is held weakly so the listener does not keep it alive; a tracker that
        // has already been collected is skipped.
        final AnimationTracker retrieved = (AnimationTracker) ((WeakReference) this.target).get();
        if (retrieved == null) {
            return;
        }
        final ConcurrentHashMap map = retrieved.animations;
        final SpringAnimation spring = animation;
        if (map != null && map.contains(spring)) {
            map.remove(spring.property);
        }
        // Once no sub-animations remain and a config is set, the tracker is dropped from the
        // shared animator cache.
        if (map.isEmpty() && retrieved.dynamicConfig != null) {
            final ConcurrentHashMap cache = AnimatorCache.animators;
            if (cache != null && cache.contains(retrieved)) {
                cache.remove(retrieved.target);
            }
        }
    }
}
