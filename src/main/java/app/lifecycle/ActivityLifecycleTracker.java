/*
 * Listens to activity lifecycle events for the grid manager and keeps a weak set of views whose
 * grids follow configuration changes. A configuration change schedules a single delayed pass that
 * gives each view's current configuration to its grid delegate. When the activity is destroyed,
 * the tracker unregisters itself and removes its views from the manager's maps. If no view grids
 * remain afterwards, it empties all of the manager's shared state and clears the singleton.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torviria.core.utils.WidgetLog;

import app.grid.GridDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entries are held weakly, so collected views drop out without explicit removal; the code
     * reads this set as a set of views.
     */
    public final Set activities = Collections.newSetFromMap(new WeakHashMap());
    public final Runnable delayedRunnable = () -> {
        // Runs on the main looper; each delegate is looked up through GridManager.getInstance
        // rather than the stored manager field.
        for (View view : (Set<View>) activities) {
            if (view != null) {
                GridDelegate gridDelegate = GridManager.getInstance().viewGrids.get(view);
                if (gridDelegate != null) {
                    gridDelegate.onConfigurationChanged(view.getContext().getResources().getConfiguration());
                }
            }
        }
    };

    public final GridManager gridManager;

    public ActivityLifecycleTracker(GridManager gridManager) {
        this.gridManager = gridManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        WidgetLog.d("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        WidgetLog.d("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
        // 解除该 Activity 的绑定
        int activityId = System.identityHashCode(activity);
        WidgetLog.d("GridManager", "unbindActivity activity=" + activity + ",activityId=" + activityId);
        ConcurrentHashMap callbackMap = this.gridManager.activityCallbacks;
        ActivityLifecycleTracker callbacks = (ActivityLifecycleTracker) callbackMap.get(activityId);
        if (activity != null) {
            activity.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbackMap.remove(Integer.valueOf(activityId));
        // 解除已登记 View 的绑定
        for (View view : new ArrayList<View>((Set<View>) activities)) {
            GridManager manager = this.gridManager;
            if (view != null) {
                manager.viewRules.remove(view);
                // The grid is found through viewGrids before the view's entry is removed; swapping
                // these two lines would leave the grid behind.
                manager.grids.remove(manager.viewGrids.get(view));
                manager.viewGrids.remove(view);
                ActivityLifecycleTracker viewCallbacks = manager.getActivityRecord(view.getContext());
                if (viewCallbacks != null) {
                    viewCallbacks.activities.remove(view);
                }
            }
        }
        // Example: the last activity with registered views is destroyed, viewGrids ends up empty,
        // so every map is cleared and sInstance becomes null.
        if (this.gridManager.viewGrids.isEmpty()) {
            GridManager gridManager2 = this.gridManager;
            synchronized (gridManager2.viewRules) {
                gridManager2.viewRules.clear();
            }
            synchronized (gridManager2.viewGrids) {
                gridManager2.viewGrids.clear();
            }
            synchronized (gridManager2.grids) {
                gridManager2.grids.clear();
            }
            ConcurrentHashMap concurrentHashMap = gridManager2.activityCallbacks;
            // Looping over a copy lets entries be removed from the live map while each tracker's
            // view set is cleared.
            for (Map.Entry entry : new ConcurrentHashMap<Object, Object>(concurrentHashMap).entrySet()) {
                Integer key = (Integer) entry.getKey();
                ActivityLifecycleTracker value = (ActivityLifecycleTracker) entry.getValue();
                if (value != null) {
                    value.activities.clear();
                }
                concurrentHashMap.remove(key);
            }
            concurrentHashMap.clear();

            gridManager2.gridDelegate = null;
            GridManager.sInstance = null;
        }
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity) {
        // Removing before reposting debounces: several changes within 100 ms lead to one pass, run
        // 100 ms after the last change.
        this.handler.removeCallbacks(this.delayedRunnable);
        this.handler.postDelayed(this.delayedRunnable, 100L);
    }
}
