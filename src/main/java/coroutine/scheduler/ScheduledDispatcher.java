/*
 * Singleton dispatcher whose two entry points both hand the runnable to the shared default
 * scheduler with the holder's task context. They differ only in the last flag: y passes false and
 * z passes true.
 */
package coroutine.scheduler;

import kotlinx.coroutines.r_2;

public final class ScheduledDispatcher extends r_2 {
    public static final ScheduledDispatcher INSTANCE = new ScheduledDispatcher();

    public final void y(kotlin.coroutines.h context, Runnable runnable) {
        DefaultScheduledDispatcher.INSTANCE.scheduler.dispatchTask(runnable, TaskContextHolder.taskContext, false);
    }

    public final void z(kotlin.coroutines.h context, Runnable runnable) {
        DefaultScheduledDispatcher.INSTANCE.scheduler.dispatchTask(runnable, TaskContextHolder.taskContext, true);
    }
}
