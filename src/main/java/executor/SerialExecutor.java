package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The MAIN pool of ThreadPoolManager: tasks run one after another, in order, on the main thread.
 */
public final class SerialExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Always posted and never run inline, even when called from the main thread; the looper
        // keeps the posting order.
        handler.post(command);
    }
}
