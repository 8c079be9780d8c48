/*
 * Holds the executors shared by callers: the given ExecutorService goes into executor, which in
 * turn backs dispatcher, so execute and dispatcher share one service; mainHandler posts to the
 * main looper's thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.n_2;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.o0;

import app.concurrent.SerialExecutor;

public final class AppExecutors {

    public final n_2 executor;

    public final o0 dispatcher;

    public final SerialExecutor taskHandler;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppExecutors(ExecutorService executor) {
        this.taskHandler = new SerialExecutor(2, this);
        this.executor = new n_2(executor);
        this.dispatcher = new o0(this.executor);
    }

    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
