/*
 * Watches the activity lifecycle for the dialogs registered in lifecycleListeners: on a
 * configuration change each showing dialog's rounded layout gets a delayed split-layout update,
 * and on activity destruction every registered holder is destroyed. The set holds its listeners
 * weakly, so entries drop out once nothing else references them.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.dialog.VCustomRoundRectLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class DialogLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Backed by a WeakHashMap, so membership does not keep a listener alive and iteration sees
     * only listeners that are still reachable.
     */
    public final Set<DialogLifecycleListener> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void onActivityConfigurationChanged(Activity activity) {
        for (DialogLifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                DialogHolder holder = listener.holder;
                LogUtils.log("DialogLifecycle", "callOnConfigurationChanged()");
                VDialog dialog = holder.dialog;
                // Hidden dialogs are skipped; only a visible one schedules the relayout.
                if (dialog.isShowing()) {
                    VCustomRoundRectLayout layout = dialog.controller.roundRectLayout;
                    LogUtils.log("VDialog/VCustomRoundRectLayout", "notifyConfigurationChanged");
                    // The SplitLayoutRunnable, built with the layout and argument 1, runs on the
                    // layout's UI thread 100 ms later rather than inside this callback.
                    layout.postDelayed(new SplitLayoutRunnable(layout, 1), 100L);
                    LogUtils.log("DialogLifecycle", "notifyConfigurationChanged()");
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // VDialog.show registers this tracker on its owner activity alone, so only that activity's
        // destruction arrives here, and every tracked holder belongs to it.
        for (DialogLifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.holder.destroy();
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
