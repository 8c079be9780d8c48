/*
 * Handles taps on the two buttons of the floating request card. Action 0 opens the intercom chat
 * route for the shown request's device. Any other action declines the request by running
 * FloatingRunnable action 0 on the foreground pool. Both paths act only while the card is showing,
 * then stop the ringer, hide the card and report a show type.
 */
package floating.view;

import android.view.View;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager;
import com.vivo.walkietalkie.biz_chat.request.RequestInfo;
import router.ReportCallback;
import threadpool.ThreadPoolManager;

public final class FloatingClickListener implements View.OnClickListener {
    /**
     * Set at construction: 0 selects the accept path, and any other value selects the decline
     * path.
     */
    public final int action;
    public final FloatingRequestView owner;

    public FloatingClickListener(final FloatingRequestView owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        FloatingRequestView floatingView;
        floatingView = owner;
        switch (action) {
            case 0: {
                final RequestInfo requestInfo;
                // Accept needs a held request, since the route reads both deviceId and expireTime
                // from it.
                if ((requestInfo = floatingView.requestInfo) != null) {
                    if (floatingView.isShowing) {
                        final RequestInfo info = requestInfo;
                        ReportCallback.getInstance();
                        ReportCallback.build("/chat/intercom")
                                .withString("device_id", info.deviceId)
                                .withBoolean("is_from_floating", true)
                                .withLong("request_expire_time", floatingView.requestInfo.expireTime)
                                .navigation();
                        ConnectRequestManager.stopRinger();
                        floatingView.hide();
                        // Report type "2" marks an accept from the card, and the decline path
                        // sends "4".
                        floatingView.reportFloatingShow("2");
                    }
                }
                return;
            }

            default: {
                if (floatingView.isShowing) {
                     // The refusal runs off the UI thread, and the card hides at once without
                     // waiting for it.
                     ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, new FloatingRunnable(floatingView, 0));
                     ConnectRequestManager.stopRinger();
                     floatingView.hide();
                     floatingView.reportFloatingShow("4");
                 }
            }
        }
    }
}
