/*
 * Holds a lazily created shared set of executors and picks one by pool type. The constructor makes
 * a bounded common pool, a two-thread scheduled pool and a serial executor. The single-thread pool
 * is built on first use, under the class lock. execute routes a task by the type's ordinal, and
 * getDispatcher wraps the matching executor in a coroutine dispatcher that is cached per executor.
 */
package threadpool;

import com.vivo.libbase.executor.ThreadPoolType;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import executor.SerialExecutor;

public final class ThreadPoolManager {

    public static volatile ThreadPoolManager instance;
    public final ThreadPoolExecutor commonExecutor;
    public final ScheduledThreadPoolExecutor scheduledExecutor;
    public final SerialExecutor serialExecutor = new SerialExecutor();

    public volatile ThreadPoolExecutor singleExecutor;
    public CoroutineDispatcher commonDispatcher;
    public CoroutineDispatcher singleDispatcher;
    public CoroutineDispatcher serialDispatcher;

    public ThreadPoolManager() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // CallerRunsPolicy makes a task that the saturated pool rejects run on the submitting
        // thread instead of being dropped.
        RejectedExecutionHandler handler = new ThreadPoolExecutor.CallerRunsPolicy();

        // Two core threads, up to twice the processor count, and a 128-slot queue. Extra threads
        // start only once the queue is full; for example, on 8 processors the pool grows toward 16
        // threads after 128 tasks are waiting.
        commonExecutor = new ThreadPoolExecutor(
                2,
                cpuCount * 2,
                60L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(128),
                new NamedThreadFactory("common", 0),
                handler
        );
        // Core threads also end after 60 idle seconds, so an idle pool holds no threads.
        commonExecutor.allowCoreThreadTimeOut(true);

        scheduledExecutor = new ScheduledThreadPoolExecutor(2, new NamedThreadFactory("scheduled", 0));
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                // The second check under the lock keeps two racing callers from building two
                // instances. Because the field is volatile, the finished object is visible to the
                // unlocked first check.
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(ThreadPoolType type, Runnable task) {
        Executor e = commonExecutor;
        // The first two pool types share the common executor; unknown types fall back to it too
        switch (type.ordinal()) {
            case 0:
            case 1:
                e = commonExecutor;
                break;
            case 2:
                e = getSingleExecutor();
                break;
            case 3:
                e = serialExecutor;
                break;
        }
        e.execute(task);
    }

    public CoroutineDispatcher getDispatcher(ThreadPoolType type) {
        switch (type.ordinal()) {
            case 0:
            case 1: {
                // Types 0 and 1 share one dispatcher over the common pool, matching the routing in
                // execute.
                if (commonDispatcher == null) {
                    commonDispatcher = ExecutorsKt.from(commonExecutor);
                }
                return commonDispatcher;
            }
            case 2:
                if (singleDispatcher == null) {
                    ThreadPoolExecutor pool = getSingleExecutor();
                    singleDispatcher = ExecutorsKt.from(pool);
                }
                return singleDispatcher;
            default: {
                // Every remaining type is served by the serial executor
                if (serialDispatcher == null) {
                    serialDispatcher = ExecutorsKt.from(serialExecutor);
                }
                return serialDispatcher;
            }
        }
    }

    public ThreadPoolExecutor getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (singleExecutor == null) {
                    // The unbounded queue means this pool never rejects tasks, and its single
                    // thread runs them one at a time in submission order.
                    singleExecutor = new ThreadPoolExecutor(
                            1,
                            1,
                            60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(),
                            new NamedThreadFactory("single", 0));
                    // The only thread exits after 60 idle seconds, and the next task starts a new
                    // one.
                    singleExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return singleExecutor;
    }
}
