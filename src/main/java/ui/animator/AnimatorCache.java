/*
 * Keeps one AnimationTracker per target in a static concurrent map, creating it on first request
 * and returning the cached one afterwards. As a side effect, it records in
 * CompatUtils.weakReference the context of the first View or Window target it sees. That context
 * is kept until it is collected, after which the next such target replaces it.
 */
package ui.animator;

import android.content.Context;
import android.view.View;
import android.view.Window;

import app.anim.AnimationTracker;

import log.VAnimationLog;

import app.ui.theme.CompatUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AnimatorCache {
    public static final ConcurrentHashMap targets = new ConcurrentHashMap();
    public static final ConcurrentHashMap animators = new ConcurrentHashMap();
    /** Marks the trackers this cache made (AnimationTracker.dynamicConfig). */
    public static final Object pool = new Object();

    public static AnimationTracker getOrCreate(Object target) {
        ConcurrentHashMap cacheMap = animators;
        AnimationTracker tracker = (AnimationTracker)cacheMap.get(target);
        // Trackers created here are tagged with the shared pool object.
        if (tracker == null) {
            tracker = new AnimationTracker(target, pool);
            cacheMap.put(target, tracker);
        }

        // remember the first available context taken from a view or window
        if (target != null) {
            Reference contextRef = CompatUtils.weakReference;
            // The stored context is only replaced when none was stored or its referent has been
            // collected, so the first live context wins.
            if (contextRef == null || contextRef.get() == null) {
                Context context;
                if (target instanceof View) {
                    context = ((View) target).getContext();
                } else if (target instanceof Window) {
                    context = ((Window) target).getContext();
                } else {
                    context = null;
                }
                if (context != null) {
                    VAnimationLog.debug("AnimatorUtils", "setContext");
                    // Holding the context weakly means this static cache does not keep it from
                    // being collected.
                    CompatUtils.weakReference = new WeakReference<>(context);
                }
            }
        }
        return tracker;
    }
}
