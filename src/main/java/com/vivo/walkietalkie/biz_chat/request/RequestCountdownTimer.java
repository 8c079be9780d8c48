/*
 * Drives the pending connect request's countdown through ConnectRequestManager's shared static
 * state. Each tick recomputes the network flags and tells the current display only when they
 * differ from the stored value. Finishing ends the current request, if there is one, and then
 * always schedules a keyguard-dismiss task half a second later on the main handler.
 */
package com.vivo.walkietalkie.biz_chat.request;

import android.os.CountDownTimer;
import android.os.Handler;

public final class RequestCountdownTimer extends CountDownTimer {
    @Override
    public final void onFinish() {
        RequestInfo requestInfo = ConnectRequestManager.currentRequest;
        if (requestInfo != null) {
            ConnectRequestManager connectRequestManager = ConnectRequestManager.INSTANCE;
            String deviceId = requestInfo.deviceId;
            // The observer is cancelled before the display hears of the end, and the ringer stops
            // last.
            ConnectRequestManager.cancelObserver(deviceId);
            RequestCallback requestCallback = ConnectRequestManager.currentDisplay;
            if (requestCallback != null) {
                requestCallback.notifyRequestEnded(deviceId);
            }

            ConnectRequestManager.stopRinger();
        }
        Handler handler = ConnectRequestManager.mainHandler;
        handler.postDelayed(new RequestTask(RequestTask.ACTION_DISMISS_KEYGUARD), 500L);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        ConnectRequestManager connectRequestManager = ConnectRequestManager.INSTANCE;
        int iComputeNetworkFlags = ConnectRequestManager.computeNetworkFlags();
        // Only a change reaches notifyTick; the display is told before networkFlags is updated, so
        // during that call the stored value is still the old one.
        if (iComputeNetworkFlags != ConnectRequestManager.networkFlags) {
            RequestCallback requestCallback = ConnectRequestManager.currentDisplay;
            if (requestCallback != null) {
                requestCallback.notifyTick();
            }
            ConnectRequestManager.networkFlags = iComputeNetworkFlags;
        }
    }

    public RequestCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
