/*
 * Handles the exit button on the forced dialogs. It reports a click event with d_param1 set to 0,
 * then calls dismissAndCallBack, which updates the clicked button's text and exits the app through
 * ExtendUtils2.exitApp with the stored callback.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import androidx.preference.CommonCalls;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;

/*
 * 功能描述 : 退出应用onclickListener
 */

final class ExitCallbackClickListener implements View.OnClickListener {

    final NormalUpgradeDialogHelper upgradeModel;
    /**
     * This is whatever callback the dialog method received. It is only passed through to exitApp.
     */
    final OnExitApplicationCallback exitCallback;

    public ExitCallbackClickListener(NormalUpgradeDialogHelper upgradeModel, OnExitApplicationCallback exitCallback) {
        this.upgradeModel = upgradeModel;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {

        HashMap<String, String> params = androidx.preference.CommonCalls.paramsOf("d_param1", "0");
        ExtendUtils.reportEvent("00035|165", NormalUpgradeDialogHelper.getModelForInstall(upgradeModel), params);
        NormalUpgradeDialogHelper.dismissAndCallBack(v, exitCallback);
    }
}
