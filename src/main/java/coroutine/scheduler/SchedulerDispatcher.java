/*
 * Dispatcher base that builds and owns one CoroutineScheduler from core and maximum pool sizes, a
 * name and a keep-alive time.
 */
package coroutine.scheduler;

import kotlinx.coroutines.n0_2;

public abstract class SchedulerDispatcher extends n0_2 {
    public final CoroutineScheduler scheduler;
    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String schedulerName, long keepAliveTime) {
        this.scheduler = new CoroutineScheduler(corePoolSize, maxPoolSize, schedulerName, keepAliveTime);
    }

    /**
     * Both entry points route to the owned scheduler: y passes flag false with 6, and z passes
     * true with 2.
     */
    public final void y(kotlin.coroutines.h context, Runnable runnable) {
        CoroutineScheduler.dispatch(this.scheduler, runnable, false, 6);
    }

    public final void z(kotlin.coroutines.h context, Runnable runnable) {
        CoroutineScheduler.dispatch(this.scheduler, runnable, true, 2);
    }

}
