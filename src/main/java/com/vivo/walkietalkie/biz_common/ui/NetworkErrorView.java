/*
 * Shows a network error screen that wires two click listeners onto its blank-state view after
 * inflation and sets its image. isPanelActionValid checks whether any activity resolves the
 * settings network panel intent, so a caller can tell whether that panel can be opened.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.blank.j_2;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.R;

import java.util.List;

public class NetworkErrorView extends RelativeLayout {
    /**
     * An action aimed at the system settings package, shared by all instances and only queried
     * here.
     */
    public static final Intent networkPanelIntent = new Intent("com.vivo.settings.panel.action.NETWORK").setPackage("com.android.settings");
    public final Context context;
    public VBlankView blankView;
    public Runnable retryRunnable;

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.blankView = (VBlankView) findViewById(R.id.network_error_blank);
        // Center-button listeners with actions 0 and 1; the view with id network_error_blank must
        // be in the inflated layout, or this call fails with a NullPointerException.
        this.blankView.setCenterButtonClickListener(new NetworkErrorClickListener(this, 0), new NetworkErrorClickListener(this, 1));
        j_2 blankHelper = new j_2(this.blankView);
        blankHelper.f(R.drawable.net_error);
    }

    /**
     * Only stored; nothing in this class runs it.
     */
    public void setRetryRunnable(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    public static boolean isPanelActionValid(NetworkErrorView view) {
        try {
            // An empty result gives false, and any failure of the package query is logged and also
            // gives false.
            List<ResolveInfo> resolveInfoList = view.context.getPackageManager().queryIntentActivities(networkPanelIntent, 1);
            boolean isValidate = !resolveInfoList.isEmpty();
            LogUtils.debug("NetworkErrorView", "validatePanelAction: resolveInfoList = " + resolveInfoList + ", isValidate = " + isValidate);
            return isValidate;
        } catch (Exception e) {
            LogUtils.errorWithException("NetworkErrorView", "validatePanelAction failed! ", e);
            return false;
        }
    }
}
