/*
 * Names ThreadPool threads "ThreadPool #1", "#2" and so on for each factory. The atomic counter
 * keeps the numbers unique when threads are created concurrently.
 */
package com.vivo.upgradelibrary.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory
        implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public final Thread newThread(Runnable runnable) {
        return new ThreadPool.NamedThread(runnable, "ThreadPool #" + threadNumber.getAndIncrement());
    }
}
