package com.vivo.upgradelibrary.normal.report;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** One reporting back end (the data-report SDK, the tracker SDK, or none), as ReportManager drives it. */
public abstract class ReportBase {
    protected boolean enabled;
    protected boolean identifiersInitialized;
    /**
     * Bound to the main looper at construction, so a reporter may be built on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(Application application) {
        // A null application leaves the back end disabled.
        enabled = application != null;
    }

    /** Runs the task on the main thread: now when already there, else posted. */
    public void runOnUi(Runnable runnable) {
        // Runs inline on the main thread, so the task completes before runOnUi returns there; from
        // other threads it only runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public abstract void reportEvent(String eventId, String targetVerCode, String level, String install,
                                     String originLevel, Map<String, String> map);

    public abstract void reportDelayedEvent(String eventId, String targetVerCode, String level, String install,
                                            String originLevel, Map<String, String> map);

    public abstract void reportAsync(String eventId, String targetVerCode, String level, String install,
                                     String originLevel, Map<String, String> map);
}
