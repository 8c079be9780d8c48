/*
 * Dispatches Handler messages to one of three targets chosen by kind. Kind 0 treats target as a
 * QualityManager and runs its report steps, and kind 1 treats it as an AnimationSessionHolder. Any
 * other kind treats it as an AieBinder and retries binding through MessageScheduler on the
 * "statusThread" queue.
 */
package app.quality;

import android.os.Handler;
import android.os.Message;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.MessageScheduler;

import vcode.status.AieBinder;
import animation.AnimationSessionHolder;
import util.ObjectChecks;

public final class MessageHandler implements Handler.Callback {
    /**
     * Fixes both the branch handleMessage takes and the type target is cast to, so the two must be
     * passed together.
     */
    public final int kind;
    public final Object target;

    public MessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0: {
                QualityManager manager = (QualityManager) this.target;
                try {
                    int what = message.what;
                    // A what of 102 runs tryReport under the manager lock, with a null reason
                    // replaced by "unknown". A what of 101 runs doReport for the reason and then
                    // drops it from runningReports. Any other value is only logged.
                    if (what != 101) {
                        if (what != 102) {
                            LogUtil.e(QualityManager.TAG, "forever reach");
                        } else {
                            String reason = (String) message.obj;
                            synchronized (manager.lock) {
                                manager.tryReport(reason == null ? "unknown" : reason);
                            }
                        }
                    } else {
                        String reason = (String) message.obj;
                        // doReport runs outside the runningReports lock, and the reason is removed
                        // only after it returns; if it throws, the catch below skips the removal
                        // and the reason stays in runningReports.
                        manager.doReport(reason);
                        synchronized (manager.runningReports) {
                            manager.runningReports.remove(reason);
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable is logged, and the message still counts as handled.
                    LogUtil.e(QualityManager.TAG, "report error ", e);
                }
                return true;
            }
            case 1: {
                // Only what 0 is handled here; returning false lets the Handler deal with any
                // other value.
                if (message.what != 0) {
                    return false;
                }
                AnimationSessionHolder holder = (AnimationSessionHolder) this.target;
                ObjectChecks.check(message.obj);
                synchronized (holder.lock) {
                    throw null;
                }
            }
            default:
                if (message != null && message.what == 1) {
                    AieBinder binder = (AieBinder) this.target;
                    String tag = AieBinder.TAG;
                    LogUtil.d(tag, "try to bind aie. mRetryCount:" + binder.retryCount.get());
                    synchronized (AieBinder.LOCK) {
                        if (binder.bind()) {
                            // Resetting to 0 makes the next run of failures start again at the
                            // shortest delay.
                            binder.retryCount.set(0);
                            LogUtil.d(tag, "bind aie success!");
                            MessageScheduler.getInstance().sendEmptyMessage("statusThread", 1);
                        } else {
                            LogUtil.d(tag, "bind aie fail!");
                            // Retry with a growing delay first, then fall back to every 30 minutes
                            if (binder.retryCount.get() <= 3L) {
                                // Worked delays: a count of 0 becomes 1 and waits 3000 ms, 1 gives
                                // 6000, 2 gives 9000 and 3 gives 12000. From a count of 4 on, the
                                // count stays put and each retry waits 1800000 ms.
                                long delay = binder.retryCount.incrementAndGet() * 3000;
                                MessageScheduler.getInstance().sendEmptyMessageDelayed("statusThread", 1, delay);
                            } else {
                                MessageScheduler.getInstance().sendEmptyMessageDelayed("statusThread", 1, 1800000L);
                            }
                        }
                    }
                }
                return true;
        }
    }
}
