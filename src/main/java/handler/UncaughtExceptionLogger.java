package handler;

import com.vivo.libbase.log.LogUtils;

/**
 * Handler set on the pool threads: an exception that escapes a task is logged with the thread's
 * name instead of going unnoticed.
 */
public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    public final int kind;

    public UncaughtExceptionLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // As the thread's own handler it takes the place of the default handler. The thread still
        // ends and its task is not retried.
        LogUtils.errorWithException("ThreadPoolFactory", "uncaught exception in " + thread.getName(), throwable);
    }
}
