package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;

import java.lang.ref.WeakReference;

/**
 * Follows the host app's activities (registered on the Application): which one is resumed, whether
 * the app is in the foreground, and whether every page is gone; tells the silent-install timers when
 * the app goes to the background or all its pages finish.
 */
public abstract class ActivityLifecycleBridge implements Application.ActivityLifecycleCallbacks {
    public interface BackgroundCallback {
        void onBackground(Context context);

        void onForeground();
    }

    public interface AllPageFinishCallback {
        void onAllPageFinish(Context context);
    }

    /**
     * Held weakly so a finished activity can still be collected.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    /**
     * Neither count is clamped. An activity created before this was registered can drive a count
     * below zero, so the checks use <= 0.
     */
    private int createdCount;
    private int startedCount;
    /**
     * Never reset, so isBackground stays false until some page has resumed once.
     */
    private boolean resumedOnce;
    private AppBackGroundState state;
    private BackgroundCallback backgroundCallback;
    private AllPageFinishCallback allPageFinishCallback;

    public final void registerCallback(BackgroundCallback callback) {
        backgroundCallback = callback;
    }

    public final void registerCallback(AllPageFinishCallback callback) {
        allPageFinishCallback = callback;
    }

    /** Drops the silent-install timers' callbacks. */
    public final void unregister() {
        // The counts and the resumed activity are kept; only the timers stop being told.
        backgroundCallback = null;
        allPageFinishCallback = null;
    }

    /** Forgets the resumed activity. */
    public final void release() {
        // resumedOnce stays set, so isBackground still works after this.
        resumed = new WeakReference<>(null);
    }

    public final void updateState(AppBackGroundState state) {
        // Only stored; nothing in this class reads it.
        this.state = state;
    }

    public final AppBackGroundState getState() {
        return state;
    }

    public final Activity getResumedActivity() {
        return resumed.get();
    }

    public final boolean isForeground() {
        return startedCount > 0;
    }

    public final boolean isInForeground() {
        return isForeground();
    }

    /** In the background once a page has been seen and none is started now. */
    public final boolean isBackground() {
        return resumedOnce && startedCount <= 0;
    }

    /** Whether any page of the app is alive. */
    public final boolean isActive() {
        return createdCount > 0;
    }

    public final boolean isAllPageFinished() {
        return createdCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // This fires only on the step from 0 to 1; a second started page does not fire it again.
        if (startedCount == 1 && backgroundCallback != null) {
            backgroundCallback.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The newest resume always wins, even when another activity is still resumed.
        resumed = new WeakReference<>(activity);
        resumedOnce = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause of some other activity keeps the one last resumed.
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // This fires on every stop that leaves no started page, not only the first.
        if (startedCount <= 0 && backgroundCallback != null) {
            // The application context is passed so the timer holds no reference to the stopping
            // activity.
            backgroundCallback.onBackground(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdCount--;
        // This fires on every destroy that leaves no created page; the application context
        // outlives the page.
        if (createdCount <= 0 && allPageFinishCallback != null) {
            allPageFinishCallback.onAllPageFinish(activity.getApplicationContext());
        }
    }
}
