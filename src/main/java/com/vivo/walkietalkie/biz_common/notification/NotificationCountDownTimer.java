/*
 * Drives the countdown of a RequestConnectNotification. On each tick it rebuilds the owner's
 * notification from its builder, swaps in action buttons chosen by requestCode, and reposts the
 * notification with requestCode as its id. Code 1100 shows a waiting text and a single cancel
 * button. Code 1101 shows a refuse button carrying the remaining seconds and an agree button. For
 * any other code a tick only rebuilds owner.notification and posts nothing. When the timer
 * finishes, it dismisses the owner.
 */
package com.vivo.walkietalkie.biz_common.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.CountDownTimer;

import com.vivo.walkietalkie.biz_common.R;

public final class NotificationCountDownTimer extends CountDownTimer {
    public final RequestConnectNotification owner;
    public final int requestCode;
    public final String deviceId;

    public NotificationCountDownTimer(
            RequestConnectNotification owner,
            int requestCode,
            String deviceId,
            long millisInFuture,
            long countDownInterval
    ) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.requestCode = requestCode;
        this.deviceId = deviceId;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Uses the owner's interval, not the one passed to this timer. With 1000 ms, 29500 ms left
        // gives 29+1=30 and 500 ms left gives 0+1=1, so the shown count never reaches 0.
        int secondIndex = (int) (millisUntilFinished / owner.countDownInterval) + 1;
       // The owner's notification is replaced every tick; it becomes null when the owner has no
       // builder.
       Notification tmp =  owner.builder == null ? null:owner.builder.build();
            owner.notification = tmp;
            int tmpCode = requestCode;
            Application application = owner.application;
           Notification.Action action;

            if (tmpCode == 1100) {
                // The text is set on the builder after this tick's build, so it shows only from
                // the next tick's rebuild.
                if (owner.builder != null) {
                    CharSequence str = application.getResources().getQuantityString(
                            R.plurals.help_detail_wait_text_new,
                            secondIndex,
                            secondIndex
                    );
                    // 大于5*1024最大长度，则进行截断
                    str = str != null && str.length() > 5 * 1024 ? str.subSequence(0, 5 * 1024) : str;
                    owner.builder.setContentText(str);
                }
                // Actions are set on the built Notification, not the builder, so each tick must
                // set them again or the rebuilt notification would lack them.
                if (owner.notification != null) {
                    Notification.Action[] actionArr = new Notification.Action[1];
                       PendingIntent cancelIntent = RequestConnectNotification.createPendingIntent(application, owner.cancelAction, deviceId);
                    action = new Notification.Action(
                            R.drawable.remind_cancel_button_bg,
                            application.getString(R.string.cancel),
                            cancelIntent
                    );
                    actionArr[0] = action;
                    owner.notification.actions = actionArr;
                    owner.getNotificationManager().notify(requestCode, owner.notification);
                }

            } else if (tmpCode == 1101) {

                // tmp is the same object just stored in owner.notification.
                if (tmp != null) {
                    Notification.Action[] actionArr = new Notification.Action[2];
                       PendingIntent refuseIntent = RequestConnectNotification.createPendingIntent(application, owner.rejectAction, deviceId);
                    // 首次来电初始状态
                    Notification.Action refuseAction = new Notification.Action(
                            R.drawable.remind_cancel_button_bg,
                            application.getString(R.string.refuse_time, secondIndex),
                            refuseIntent
                    );
                    actionArr[0] = refuseAction;
                       PendingIntent agreeIntent = RequestConnectNotification.createPendingIntent(application, owner.acceptAction, deviceId);
                    Notification.Action agreeAction = new Notification.Action(
                            R.drawable.remind_cancel_button_bg,
                            application.getString(R.string.agree),
                            agreeIntent
                    );
                    actionArr[1] = agreeAction;
                    tmp.actions = actionArr;
                    owner.getNotificationManager().notify(requestCode, tmp);
                }

            }

    }

    @Override
    public final void onFinish() {
        // Runs after the last tick, which showed a count of 1.
        owner.dismiss();
    }
}
