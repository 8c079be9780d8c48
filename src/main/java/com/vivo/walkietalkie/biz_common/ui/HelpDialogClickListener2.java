/*
 * Reacts to a dialog button on the help detail sheet, with the mode fixing the action. Every mode
 * dismisses the dialog and clears the sheet's dialog reference. Mode 0 then toggles mute, while
 * mode 1 starts the reject flow: a connect task on the foreground pool, a five-part fade animation
 * stored in rejectAnimatorSet, and two analytics reports. The animators drive
 * AlphaAnimatorListener and HelpDetailAnimationUpdater, with HelpDetailSpeechAnimListener
 * instances as their lifecycle listeners.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.animation.PathInterpolator;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.data.UserViewData;
import app.eventreport.AppDataReportManager;
import app.eventreport.EmptyEventReportTask;
import threadpool.ThreadPoolManager;

public final class HelpDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final HelpDetailSheet sheet;

    public HelpDialogClickListener2(HelpDetailSheet helpDetailSheet, int mode) {
        this.mode = mode;
        this.sheet = helpDetailSheet;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        HelpDetailSheet helpDetailSheet = this.sheet;
        switch (this.mode) {
            case 0:
                dialogInterface.dismiss();
                helpDetailSheet.dialogRef.clear();
                helpDetailSheet.toggleMute();
                break;
            case 1:
                String string = helpDetailSheet.userViewData.getDeviceId();
                // The value 1 is passed through to ConnectButtonTask; the task runs on the FG pool
                // while the animation below starts at once on this thread, without waiting for it.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, new ConnectButtonTask(helpDetailSheet, string, 1));
                dialogInterface.dismiss();
                helpDetailSheet.dialogRef.clear();
                // A new AnimatorSet replaces rejectAnimatorSet on every mode 1 click, so the field
                // refers to this latest sequence.
                helpDetailSheet.rejectAnimatorSet = new AnimatorSet();
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimatorOfFloat.setInterpolator(new PathInterpolator(0.25f, 0.17f, 0.25f, 1.0f));
                valueAnimatorOfFloat.setDuration(350L);
                valueAnimatorOfFloat.addUpdateListener(new HelpDetailAnimationUpdater(helpDetailSheet, 4));
                valueAnimatorOfFloat.addListener(new HelpDetailSpeechAnimListener(helpDetailSheet, 3));
                ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimatorOfFloat2.setDuration(350L);
                valueAnimatorOfFloat2.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
                valueAnimatorOfFloat2.addUpdateListener(new AlphaAnimatorListener(helpDetailSheet, 0));
                valueAnimatorOfFloat2.addListener(new HelpDetailSpeechAnimListener(helpDetailSheet, 4));
                ValueAnimator valueAnimatorOfFloat3 = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimatorOfFloat3.addUpdateListener(new AlphaAnimatorListener(helpDetailSheet, 1));
                valueAnimatorOfFloat3.setDuration(350L);
                valueAnimatorOfFloat3.setInterpolator(new PathInterpolator(0.25f, 0.17f, 0.25f, 1.0f));
                ValueAnimator valueAnimatorOfFloat4 = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimatorOfFloat4.addUpdateListener(new AlphaAnimatorListener(helpDetailSheet, 2));
                valueAnimatorOfFloat4.addListener(new HelpDetailSpeechAnimListener(helpDetailSheet, 5));
                // Timing: with a 150 ms delay and a 200 ms duration the title fade-in runs from
                // 150 to 350 ms, so it ends together with the four 350 ms animators started at 0.
                valueAnimatorOfFloat4.setStartDelay(150L);
                valueAnimatorOfFloat4.setDuration(200L);
                valueAnimatorOfFloat4.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f));
                ValueAnimator valueAnimatorOfFloat5 = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimatorOfFloat5.setDuration(350L);
                valueAnimatorOfFloat5.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
                valueAnimatorOfFloat5.addUpdateListener(new HelpDetailAnimationUpdater(helpDetailSheet, 5));
                valueAnimatorOfFloat5.addListener(new HelpDetailSpeechAnimListener(helpDetailSheet, 6));
                // playTogether starts all five at once; the order in the argument list does not
                // set the timing, only the delays and durations above do.
                helpDetailSheet.rejectAnimatorSet.playTogether(valueAnimatorOfFloat5, valueAnimatorOfFloat, valueAnimatorOfFloat3, valueAnimatorOfFloat2, valueAnimatorOfFloat4);
                helpDetailSheet.rejectAnimatorSet.start();
                AppDataReportManager appDataReportManagerInstance = AppDataReportManager.getInstance(helpDetailSheet.getContext());
                // Card size is reported as "1" when the behavior state equals 3 and as "2" for
                // every other state.
                String type = helpDetailSheet.getBehavior().state == 3 ? "1" : "2";
                String type2 = helpDetailSheet.getMyDeviceType();
                UserViewData userViewData = helpDetailSheet.userViewData;
                // The last argument is "1" only when userViewData exists and its state is 0; null
                // data or any other state gives "2".
                appDataReportManagerInstance.reportHandleIntercomPanel("5", type, type2, (userViewData == null || userViewData.getState() != 0) ? "2" : "1");
                AppDataReportManager appDataReportManagerInstance2 = AppDataReportManager.getInstance(helpDetailSheet.getContext());
                LogUtils.debug("AppDataReportManager", "reportIntercomResultEventNow...");
                // The pending flag is set before the empty report task is queued on the BG pool,
                // so it is already raised by the time the task can run.
                appDataReportManagerInstance2.intercomFlushPending = true;
                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EmptyEventReportTask(appDataReportManagerInstance2, 1));
                break;
            default:
                // Any mode other than 0 and 1 only closes the dialog.
                dialogInterface.dismiss();
                helpDetailSheet.dialogRef.clear();
                break;
        }
    }
}
