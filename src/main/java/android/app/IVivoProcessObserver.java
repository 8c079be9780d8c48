/*
 * Declares the callbacks a process observer receives when a process gains or loses foreground
 * activities, changes foreground service types, is created or dies; each callback identifies the
 * process by pid, uid, process name and package name.
 */
package android.app;

import android.content.ComponentName;
import android.os.IInterface;

public interface IVivoProcessObserver
    extends IInterface
{
    public static final String DESCRIPTOR = "android.app.IVivoProcessObserver";
    /**
     * The TYPE constants are distinct powers of two, so they can be combined and tested as bits in
     * one int.
     */
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_CREATED = 8;
    public static final int TYPE_DIE = 4;
    public static final int TYPE_SERVICE = 2;

    public abstract void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities, String processName, String packageName, ComponentName componentName);

    public abstract void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String processName, String packageName);

    public abstract void onProcessCreated(int pid, int uid, String processName, String packageName);

    public abstract void onProcessDied(int pid, int uid, String processName, String packageName);
}
