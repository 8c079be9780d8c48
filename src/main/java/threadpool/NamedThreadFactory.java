package threadpool;

import androidx.work.w_2;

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
        Runnable priorityRunnable = new w_2(28, this, r);
        Thread thread = new Thread(priorityRunnable, "pool-" + namePrefix + "-" + threadCounter.getAndIncrement());
        thread.setUncaughtExceptionHandler(new UncaughtExceptionLogger(1));
        return thread;
    }
}
