/*
 * Pools 0-to-1 ValueAnimators keyed by duration, so that repeated requests with the same duration,
 * start delay and interpolator share one animator; it then plays the collected set together.
 * obtainAnimator searches activeAnimators first, then cachedAnimators, and only then creates and
 * caches a new animator. Every animator it returns is also in the active map. playAll starts all
 * active animators plus the caller's extras in one AnimatorSet. When the set ends, it strips their
 * listeners and empties the active map, while the cache keeps them for later runs.
 */
package app.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import animation.spring.SpringInterpolator;
import app.anim.CurveBuilder;
import com.torviria.core.utils.WidgetLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SearchAnimManager {
    /**
     * Shared interpolator instances. obtainAnimator matches interpolators by identity, so reuse
     * happens only when the same object is passed; an equal but separate PathInterpolator never
     * matches.
     */
    public static final PathInterpolator emphasizedInterpolator = new PathInterpolator(0.28F, 0.4F, 0.2F, 1.0F);
    public static final PathInterpolator decelerateInterpolator = new PathInterpolator(0.2F, 0.15F, 0.0F, 1.0F);
    public static final PathInterpolator standardInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
    public static final PathInterpolator accelerateInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    public static final int DURATION_SHORT = 100;
    public static final int DURATION_LONG = 200;
    /**
     * Both maps key on the boxed long duration and hold lists of animators. Nothing in this class
     * removes from cachedAnimators. activeAnimators holds the animators picked for the next
     * playAll and is cleared when that run ends.
     */
    public final HashMap cachedAnimators = new HashMap();
    public final HashMap activeAnimators = new HashMap();
    public SpringInterpolator springForce;
    public SpringInterpolator springBounce;

    /**
     * Appends to the duration's active list, creating the list on first use. There is no duplicate
     * check, so the same animator added twice appears twice.
     */
    public void addAnimator(long duration, ValueAnimator animator) {
        HashMap activeAnimators = this.activeAnimators;
        List animatorList = (List)activeAnimators.get(duration);
        if (animatorList == null) {
            animatorList = new ArrayList();
        }

        ((List)animatorList).add(animator);
        activeAnimators.put(duration, animatorList);
    }

    // 优先复用执行中或已缓存的同参数动画，否则新建一个并缓存
    public ValueAnimator obtainAnimator(long duration, long startDelay, Interpolator interpolator) {
        if (WidgetLog.debugOn) {
            WidgetLog.d("vsearchview_6.1.0.5_VSearchAnimManager", "checkExecuteAnim duration=" + duration + ",startDelay=" + startDelay + ",interpolator=" + interpolator);
        }

        // An active match is returned as is, without being re-added, so two requests with the same
        // parameters before playAll share one animator.
        List executeAnimatorList = (List)this.activeAnimators.get(duration);
        if (executeAnimatorList != null && !executeAnimatorList.isEmpty()) {
            Iterator executeIterator = executeAnimatorList.iterator();

            while(executeIterator.hasNext()) {
                ValueAnimator executeAnimator = (ValueAnimator)executeIterator.next();
                if (WidgetLog.debugOn) {
                    WidgetLog.d("vsearchview_6.1.0.5_VSearchAnimManager", "executeAnimatorList duration=" + executeAnimator.getStartDelay() + ",interpolator=" + executeAnimator.getInterpolator());
                }

                if (startDelay == executeAnimator.getStartDelay() && interpolator == executeAnimator.getInterpolator()) {
                    return executeAnimator;
                }
            }
        }

        List cachesAnimatorList = (List)this.cachedAnimators.get(duration);
        if (cachesAnimatorList != null && !cachesAnimatorList.isEmpty()) {
            Iterator cacheIterator = cachesAnimatorList.iterator();

            while(cacheIterator.hasNext()) {
                ValueAnimator cachedAnimator = (ValueAnimator)cacheIterator.next();
                if (WidgetLog.debugOn) {
                    WidgetLog.d("vsearchview_6.1.0.5_VSearchAnimManager", "cachesAnimatorList duration=" + cachedAnimator.getStartDelay() + ",interpolator=" + cachedAnimator.getInterpolator());
                }

                // A cached match is promoted into the active list, so the next playAll will start
                // it.
                if (startDelay == cachedAnimator.getStartDelay() && interpolator == cachedAnimator.getInterpolator()) {
                    this.addAnimator(duration, cachedAnimator);
                    return cachedAnimator;
                }
            }
        }

        if (WidgetLog.debugOn) {
            WidgetLog.d("vsearchview_6.1.0.5_VSearchAnimManager", "checkExecuteAnim create new  ValueAnimator");
        }

        // Nothing matched, for example a request for (200, 0, standardInterpolator) when the 200
        // list holds only an animator with delay 100. A fresh animator is built and stored in both
        // maps.
        ValueAnimator newAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        newAnimator.setDuration(duration);
        newAnimator.setStartDelay(startDelay);
        newAnimator.setInterpolator(interpolator);
        HashMap cachedAnimators = this.cachedAnimators;
        Object list = (List)cachedAnimators.get(duration);
        if (list == null) {
            list = new ArrayList();
        }

        ((List)list).add(newAnimator);
        cachedAnimators.put(duration, list);
        this.addAnimator(duration, newAnimator);
        return newAnimator;
    }

    /**
     * Lazily builds and keeps one spring interpolator. It creates the curve model if the
     * constructor left it null and sets that model's value threshold to about 1e-7; later calls
     * return the same instance.
     */
    public SpringInterpolator getDefaultSpring() {
        if (this.springForce == null) {
            SpringInterpolator spring = new SpringInterpolator(0.5F, 0.0F);
            this.springForce = spring;
            if (spring.springModel == null) {
                spring.springModel = new CurveBuilder();
            }
            spring.springModel.setValueThreshold(1.0000000116860974e-07);
        }

        return this.springForce;
    }

    /**
     * The caller's list is modified: all active animators are appended to it before it is handed
     * to playTogether.
     */
    public void playAll(ArrayList animatorList) {
        ArrayList allAnimators = new ArrayList();
        Iterator iterator = this.activeAnimators.values().iterator();

        while(iterator.hasNext()) {
            List activeAnimatorList = (List)iterator.next();
            if (activeAnimatorList != null) {
                allAnimators.addAll(activeAnimatorList);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorList.addAll(allAnimators);
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The run is over: its animators go back to the cache without the listeners this
                // run added, so the next run starts them clean.
                for (Object item : allAnimators) {
                    ValueAnimator animator = (ValueAnimator) item;
                    // Only active animators are stripped. Animators that came in through
                    // animatorList without being active keep their listeners.
                    animator.removeAllUpdateListeners();
                    animator.removeAllListeners();
                }
                // Clearing the active map leaves cachedAnimators untouched, so the next
                // obtainAnimator call finds these animators in the cache and re-activates them.
                activeAnimators.clear();
            }
        });
        animatorSet.start();
    }
}
