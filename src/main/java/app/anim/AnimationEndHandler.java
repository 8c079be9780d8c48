package app.anim;

import android.view.View;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import app.tabs.helper.SegmentIndicatorController;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import ui.animator.AnimatorCache;

/**
 * Two end behaviours chosen by kind: 0 cleans up a weakly held AnimationTracker, 1 restores tab
 * visuals for a controller.
 */
public final class AnimationEndHandler implements AnimationEndListener {
    /** The target. */
    public Object target;
    public final int kind;

    public AnimationEndHandler() {
        super();
        kind = 0;
    }
    public AnimationEndHandler(SegmentIndicatorController controller) {
        this.kind = 1;
        this.target = controller;
    }

    @Override
    public void onAnimationEnd(SpringAnimation animation, boolean canceled) {
        switch (this.kind) {
        case 0: {
            // The tracker is held weakly so the listener does not keep it alive; retrieved is
            // dereferenced without a null check.
            final AnimationTracker retrieved = (AnimationTracker) ((WeakReference) this.target).get();
            final ConcurrentHashMap map = retrieved.animations;
            final SpringAnimation spring = animation;
            if (map != null && map.contains(spring)) {
                map.remove(spring.property);
            }
            // Once no sub-animations remain and a config is set, the tracker is dropped from the
            // shared animator cache.
            if (map.isEmpty() && retrieved.dynamicConfig != null) {
                final ConcurrentHashMap cache = AnimatorCache.cache;
                if (cache != null && cache.contains(retrieved)) {
                    cache.remove(retrieved.target);
                }
            }
            return;
        }
        default: {
            final SegmentIndicatorController controller = (SegmentIndicatorController) this.target;
            // Assigns the selected index from the current tab position before any other check, so
            // it is updated even when the animation was canceled.
            final int selected = controller.selectedTabIndex = controller.tabPosition;
            // Only a canceled animation with the tab still pressed skips resetting the fling
            // state.
            if (!canceled || !controller.pressed) {
                controller.flinging = false;
                if (!controller.pressed) {
                    final VTabLayoutInternal tabLayout = controller.tabLayout;
                    for (int i = 0; i < tabLayout.e.getChildCount(); ++i) {
                        final View child = tabLayout.e.getChildAt(i);
                        // The selected child is styled with j0 and the other children with k0.
                        if (i != selected) {
                            VTabLayoutInternal.t(tabLayout, child, 1.0f, tabLayout.k0);
                        }
                        else {
                            VTabLayoutInternal.t(tabLayout, child, 1.0f, tabLayout.j0);
                        }
                    }
                    controller.animatePressScale();
                    return;
                }
            }
            return;
        }
        }
    }
}
