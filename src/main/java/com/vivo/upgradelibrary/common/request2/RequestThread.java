/*
 * Base thread for one chained request: callers set a result dispatcher and exit callback, then
 * call begin once, which runs prepare and starts the thread. run moves those two objects into
 * thread-locals, sets the running flag, calls doRequest and finally reports onComplete to the
 * listener. The running flag serves as both the cancel switch and a one-result guard, because
 * postToMainHandler clears it when it posts.
 */
package com.vivo.upgradelibrary.common.request2;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.request.QueryResultDispatcher;
import com.vivo.upgradelibrary.common.chain.ChainCallback;
import com.vivo.upgradelibrary.common.chain.ChainHandler;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestThread<T> extends Thread {

    protected List<ChainHandler<T>> steps = new ArrayList<>();
    protected ChainCallback<T> listener;

    /**
     * These are filled only inside run, so only code on this request thread can read the
     * dispatcher and exit callback.
     */
    private ThreadLocal<QueryResultDispatcher> threadHandler = new ThreadLocal<>();
    private ThreadLocal<OnExitApplicationCallback> threadExitCallback = new ThreadLocal<>();

    private QueryResultDispatcher queryHandler;
    private OnExitApplicationCallback exitCallback;
    protected String pkgName;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String tag;

    /**
     * Volatile so that a cancel from another thread is seen by the running thread between steps.
     */
    protected volatile boolean running = false;

    private long threadId = -1;

    public RequestThread(String pkgName, ChainCallback<T> listener, String tag) {
        super("com_vivo_upgrade_library_request_thread");
        this.pkgName = pkgName;
        this.listener = listener;
        this.tag = tag;
    }

    public final void addStep(ChainHandler<T> chainHandler) {
        steps.add(chainHandler);
    }

    public final void setQueryHandler(QueryResultDispatcher queryHandler) {
        this.queryHandler = queryHandler;
    }

    public final void setExitCallback(OnExitApplicationCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    /**
     * Error code -1 and query result 2 mean the update was found and is handed to the UI.
     */
    public final void queueUpdate(AppUpdateInfo updateInfo) {
        postToMainHandler(-1, updateInfo, 2);
    }

    public final void postToMainHandler(final int errorCode, final AppUpdateInfo updateInfo, final int queryResult) {
        // A query result of 4 is dropped unless bit 4 is set in the request flags.
        if (!BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), 4)
                && queryResult == 4) {
            return;
        }
        final QueryResultDispatcher dispatcher = threadHandler.get();
        // Nothing is posted after a cancel or an earlier post, or when called off the request
        // thread, where the dispatcher is null.
        if (!running || mainHandler == null || dispatcher == null) {
            return;
        }
        // Cleared before posting so that each run delivers at most one result.
        running = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.dispatch(errorCode, updateInfo, queryResult);
            }
        });
    }

    public abstract void prepare();

    public abstract void doRequest();

    public final void begin() {
        prepare();
        // Thread.start works only once per instance, so begin must not be called twice on the same
        // task.
        start();
    }

    @Override
    public void run() {
        threadId = Thread.currentThread().getId();
        BaseRequest.requestFlags.set(BitFlagUtils.getFlags());
        threadHandler.set(queryHandler);
        threadExitCallback.set(exitCallback);
        // The fields are cleared so the thread-locals hold the only references while the request
        // runs.
        queryHandler = null;
        exitCallback = null;
        running = true;
        doRequest();
        if (listener != null) {
            listener.onComplete(this);
        }
        running = false;
    }

    public final long getThreadId() {
        return threadId;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void cancel() {
        running = false;
    }

    public final OnExitApplicationCallback getExitCallback() {
        return threadExitCallback.get();
    }

    public abstract boolean isReady();

    public final String getTag() {
        return tag;
    }
}
