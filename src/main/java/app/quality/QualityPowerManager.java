/*
 * Schedules quality reporting as a repeating JobManager job limited to an hour window, rather than
 * as a one-off message. The job is built once on the first enabled call and kept in the job field.
 * Later calls re-add that same job only when JobManager no longer reports it as scheduled, and
 * stop removes it.
 */
package app.quality;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.core.ReportTask;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;

import java.util.Calendar;
import java.util.Locale;

public final class QualityPowerManager implements QualityCallback {
    public static final String TAG = RuleUtil.genTag("QualityPowerManager");
    /**
     * Null until the first enabled schedule call, and written only inside the synchronized
     * schedule.
     */
    public Job job;

    public final synchronized void schedule(String reason) {
        if (!ConfigSwitch.isEnabled()) {
            return;
        }
        if (this.job == null) {
            // Only the reason from the call that builds the job reaches the ReportTask; later
            // reasons appear just in log lines.
            ReportTask task = new ReportTask(reason);
            Job.Builder builder = new Job.Builder(task);
            builder.setName("QualityReportJob");
            builder.setType(0);
            builder.setRepeating(true);
            builder.setImmediate(false);
            builder.setCallbackPolicy(Job.CallbackPolicy.BuiltInAsyncThread);
            if (TestUtil.isInnerTestMode()) {
                long currentTimeMillis = System.currentTimeMillis();
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(currentTimeMillis);
                // Field 11 is Calendar.HOUR_OF_DAY, so at 14:20 the window becomes 14 to 15 and a
                // test report can run within the hour.
                int startHour = instance.get(11);
                String tag = TAG;
                Locale locale = Locale.CHINA;
                int endHour = startHour + 1;
                LogUtil.d(tag, String.format(locale, "QualityPowerManager setDuration from %d to %d ", Integer.valueOf(startHour), Integer.valueOf(endHour)));
                builder.setDuration(startHour, endHour, true);
            } else if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {
                // AIE main processes use the 1 to 6 window, and all other processes use 0 to 5.
                builder.setDuration(1, 6, true);
            } else {
                builder.setDuration(0, 5, true);
            }
            this.job = builder.build();
        } else if (JobManager.getInstance().isScheduled(this.job.getId())) {
            LogUtil.i(TAG, "tryReport has run, skip by ".concat(reason));
            return;
        }
        // Reached on the first build and whenever the existing job is no longer scheduled, such as
        // after stop has removed it.
        JobManager.getInstance().addJob(this.job);
        LogUtil.d(TAG, "add QualityReportJob ");
    }

    @Override // app.quality.QualityCallback
    public final void init() {
        schedule("init");
    }

    @Override // app.quality.QualityCallback
    public final void onAnotherDay(String reason) {
        schedule("onAnotherDay");
    }

    @Override // app.quality.QualityCallback
    public final void stop() {
        if (this.job != null) {
            JobManager.getInstance().removeJob(this.job.getId(), true);
        }
    }
}
