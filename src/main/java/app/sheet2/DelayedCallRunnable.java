/*
 * Posted task that, whatever mode holds, passes delayMillis to RefreshRates.keepFor when run. The
 * mode picks a switch case, but every case, default included, makes that same call. Both fields
 * are fixed at construction.
 */
package app.sheet2;

public final class DelayedCallRunnable implements Runnable {

    public final int mode;
    public final long delayMillis;

    public DelayedCallRunnable(long delayMillis, int mode) {
        this.mode = mode;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                com.torviria.core.utils.RefreshRates.keepFor(delayMillis);
                return;
            case 1:
                com.torviria.core.utils.RefreshRates.keepFor(delayMillis);
                return;
            case 2:
                com.torviria.core.utils.RefreshRates.keepFor(delayMillis);
                return;
            case 3:
                com.torviria.core.utils.RefreshRates.keepFor(delayMillis);
                return;
            default:
                com.torviria.core.utils.RefreshRates.keepFor(delayMillis);
                return;
        }
    }
}
