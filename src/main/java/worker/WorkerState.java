/*
 * Holds a handler thread, its handler and callback, a state starting at 1, and an atomic pending
 * count starting at 0.
 */
package worker;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerState {
    public HandlerThread handlerThread;
    public Handler handler = null;
    public Handler.Callback callback = null;
    public int state = 1;
    public final AtomicInteger pending = new AtomicInteger(0);
}
