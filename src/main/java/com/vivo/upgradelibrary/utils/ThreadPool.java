package com.vivo.upgradelibrary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The upgrade library's background pool (queries, downloads, installs, clean-ups). */
public final class ThreadPool {
    private static volatile ExecutorService executor;

    private ThreadPool() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    // With an unbounded queue the pool never grows past 4 threads; extra tasks
                    // wait in line.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(), new NamedThreadFactory());
                    // Lets even the 4 core threads end after 30 idle seconds, so an idle library
                    // holds no threads.
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }

    /** A pool thread, named for the logs and never keeping the process alive. */
    static final class NamedThread extends Thread {
        NamedThread(Runnable runnable, String name) {
            super(runnable, name);
            // A daemon thread does not keep the JVM alive at exit.
            setDaemon(true);
        }
    }
}
