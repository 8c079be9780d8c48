/*
 * Base for background work: execute queues compute on ThreadPool's executor through
 * CommandRunnable. postResult delivers the value to onResult on the looper of the thread that
 * first loaded this class.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class ContentProviderAppStoreCommand<T>
{
    public static final String TAG = "ContentProviderAppStoreCommand";
    private static final Handler mainHandler = new Handler(Looper.myLooper());

    public abstract T compute();

    public void onResult(T result) {}

    public static void postResult(ContentProviderAppStoreCommand command, Object result)
    {
        mainHandler.post(() -> command.onResult(result));
    }

    public final void execute()
    {
        ThreadPool.getExecutor().execute(new CommandRunnable(this));
    }
}
