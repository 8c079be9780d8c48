/*
 * Schedules one delayed report request on the "QualityManager" queue when the tracker starts and
 * when a new day begins. It uses message 102, which the handler turns into tryReport. Start and
 * day-change requests share one pending slot, so while one is waiting, later ones are dropped.
 */
package app.quality;

import android.os.Message;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.core.MessageScheduler;

import java.util.Random;

public final class QualityManagerImpl implements QualityCallback {
    public static final String TAG = RuleUtil.genTag("QualityManagerImpl");

    /**
     * Does nothing when the config switch is off. Otherwise it only queues when no 102 message is
     * pending, so the first caller's reason and delay win until that message is handled.
     */
    public static void scheduleReport(String reason, long delayMs) {
        String logLine = StringUtil.concat(reason, " delay ", delayMs, " ms");
        String tag = TAG;
        LogUtil.d(tag, logLine);
        if (!ConfigSwitch.isEnabled()) {
            return;
        }
        if (!MessageScheduler.getInstance().hasMessages("QualityManager", 102)) {
            LogUtil.i(tag, "ready to tryReport by " + reason);
            Message message = Message.obtain();
            message.what = 102;
            message.obj = reason;
            MessageScheduler.getInstance().sendMessageDelayed("QualityManager", message, delayMs);
            return;
        }
        LogUtil.i(tag, "tryReport has run, skip by " + reason);
    }

    @Override // app.quality.QualityCallback
    public final void init() {
        long delay;
        Random random = new Random();
        if (TestUtil.isInnerTestMode()) {
            delay = 30000;
        } else {
            // Spreads reports over a random delay from 0 up to, but not including, 18000000 ms
            // (five hours); inner test mode uses a fixed 30 s instead.
            delay = random.nextInt(18000000);
        }
        scheduleReport("init", delay);
    }

    @Override // app.quality.QualityCallback
    public final void onAnotherDay(String reason) {
        long delay;
        Random random = new Random();
        if (TestUtil.isInnerTestMode()) {
            delay = 30000;
        } else {
            delay = random.nextInt(18000000);
        }
        scheduleReport("onAnotherDay " + reason, delay);
    }

    @Override // app.quality.QualityCallback
    public final void stop() {
    }
}
