/*
 * Gets the remote service interface from a binder supplied by DelegateHolder. The first getService
 * call polls for the binder up to 21 times, sleeping 200 ms between tries, so it can block for
 * about 4 seconds. Later calls ask only once. A death recipient is linked to the binder under the
 * instance lock. The interface built from a non-null binder is cached in listener, and that cached
 * value, possibly null, is returned when no binder is found.
 */
package app.sps;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.work.multiprocess.m;

import app.dispatch2.DelegateHolder;
import app.util2.ReflectUtils;

public final class SpConnector {
    public final m deathRecipient;
    public volatile SpServerInterface listener;

    public boolean initialized;
    public boolean deathLinked;
    public SpConnector() {
        initialized = false;
        deathLinked = false;
        // This object is the recipient passed to linkToDeath in getService.
        deathRecipient = new m(2, this);
    }

    public final SpServerInterface getService() {
        IBinder binder;

        // initialized is set even when every try fails, so the polling loop runs only on the first
        // call.
        if (!initialized) {
            for (int i = 0; ; i++) {
                binder = DelegateHolder.getInstance().getSpsRmsBinder();
                if (binder != null) {
                    if (i > 0) {
                        ReflectUtils.logInfo("check sps_rms successed, has retried count=" + i);
                    }
                    initialized = true;
                    break;
                } else {
                    ReflectUtils.logInfo("check sps_rms failed, retried count=" + i);
                    // Tries i = 0 through 20 are made, which is 21 lookups with 20 sleeps between
                    // them.
                    if (i + 1 > 20) {
                        initialized = true;
                        ReflectUtils.logInfo("check sps_rms finally failed, retried count=" + (i + 1));
                        break;
                    }
                    SystemClock.sleep(200);
                }
            }
        } else {
            binder = DelegateHolder.getInstance().getSpsRmsBinder();
        }

        if (binder != null) {
            synchronized (this) {
                // deathLinked goes back to false when linking throws, so a later call tries to
                // link again.
                if (!deathLinked) {
                    deathLinked = true;
                    try {
                        binder.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        deathLinked = false;
                    }
                }
            }

            listener = SpServerStub.asInterface(binder);
        }

        // When no binder is found, this returns the interface cached by an earlier call, or null
        // if there was none.
        return listener;
    }
}
