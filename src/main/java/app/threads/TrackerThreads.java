/*
 * Static initialization creates one single-thread executor, stores it in TrackerExecutor's static
 * field and exposes a TrackerExecutor instance.
 */
package app.threads;

import java.util.concurrent.Executors;

import threading.NamedThreadFactory;

public abstract class TrackerThreads {
    public static final TrackerExecutor executor;

    static {
        TrackerExecutor trackerExecutor = new TrackerExecutor();
        TrackerExecutor.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
        executor = trackerExecutor;
    }
}
