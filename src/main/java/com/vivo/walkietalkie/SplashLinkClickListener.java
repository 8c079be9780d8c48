/*
 * Click span for the three linked parts of the splash consent text. It opens this app's protocol
 * screen for the agreement or the privacy policy, or shows the permission dialog, and reports each
 * click.
 */
package com.vivo.walkietalkie;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.eventreport.AppDataReportManager;

import com.vivo.libbase.utils.SystemUtils;
import com.vivo.walkietalkie.biz_common.ui.NoUnderlineClickableSpan;

public final class SplashLinkClickListener extends NoUnderlineClickableSpan {

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public final void onClick(@NonNull View widget) {
        // Types 0 and 1 send the same in-app action, told apart by an agreement_type extra equal
        // to the type, and report codes 2 and 3.
        switch (this.clickType) {
            case 0:
                Intent intent = new Intent("android.walkietalkie.action.SHOW_PROTOCOL");
                intent.setPackage(this.splashView.getContext().getPackageName());
                intent.putExtra("agreement_type", 0);
                SystemUtils.startActivitySafely(this.splashView.getContext(), intent);
                AppDataReportManager.getInstance(this.splashView.getContext()).reportSplashExpo("2");
                break;
            case 1:
                Intent privacyIntent = new Intent("android.walkietalkie.action.SHOW_PROTOCOL");
                privacyIntent.setPackage(this.splashView.getContext().getPackageName());
                privacyIntent.putExtra("agreement_type", 1);
                SystemUtils.startActivitySafely(this.splashView.getContext(), privacyIntent);
                AppDataReportManager.getInstance(this.splashView.getContext()).reportSplashExpo("3");
                break;
            // Any other type, including 2, opens the debounced permission dialog and reports code
            // 4.
            default:
                ComplexSplashView.showPermissionDialog(this.splashView);
                AppDataReportManager.getInstance(this.splashView.getContext()).reportSplashExpo("4");
        }

    }

    /**
     * ComplexSplashView sets this to 0, 1 or 2 for the agreement, the privacy policy and the
     * permission part.
     */
    public final int clickType;

    public final ComplexSplashView splashView;

    public SplashLinkClickListener(ComplexSplashView splashView, int clickType) {
        super();
        this.clickType = clickType;
        this.splashView = splashView;
    }
}
