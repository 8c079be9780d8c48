package threadpool;

import com.vivo.libbase.log.LogUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import handler.UncaughtExceptionLogger;

/**
 * Names threads "pool-<prefix>-<n>" with n starting at 1, and logs uncaught exceptions.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final String namePrefix;
    public final int priority;
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix, int priority) {
        // Thread names keep at most the first five characters of the prefix
        this.namePrefix = namePrefix.length() > 5 ? namePrefix.substring(0, 5) : namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        // The task is wrapped rather than run directly, presumably so the configured priority can
        // be applied inside the new thread.
        Runnable priorityRunnable = () -> {
            try {
                // The priority is set on the thread that runs the task, before the task itself. A
                // failure is only logged, and the task still runs.
                android.os.Process.setThreadPriority(priority);
            } catch (Throwable th) {
                LogUtils.errorWithException("ThreadPoolFactory", "setThreadPriority exception", th);
            }
            r.run();
        };
        Thread thread = new Thread(priorityRunnable, "pool-" + namePrefix + "-" + threadCounter.getAndIncrement());
        thread.setUncaughtExceptionHandler(new UncaughtExceptionLogger(1));
        return thread;
    }
}
