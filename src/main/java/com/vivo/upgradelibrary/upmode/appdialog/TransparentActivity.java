/*
 * Starts an apk install from any context: startInstallActivity launches this activity with the apk
 * path as an extra, and onCreate reads that path, passes it to InstallHelper.install and finishes
 * at once. Both methods must use the same extra key.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.install.helper.InstallHelper;

public class TransparentActivity extends Activity {

    /**
     * 启动透明页面以安装指定路径的apk
     *
     * @param context context
     * @param installPath apk路径
     */
    public static boolean startInstallActivity(Context context, String installPath) {
        // Rejects a null context or an empty path before any intent is built.
        if (context == null || TextUtils.isEmpty(installPath)) {
            UpgradeLog.debug("TransparentActivity", "startInstallActivity param null,return!");
            return false;
        }
        Intent intent = new Intent(context, TransparentActivity.class);
        // Required because the caller may pass an application or service context, which cannot
        // start an activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("upgrade_apk_path", installPath);
        try {
            context.startActivity(intent);
            UpgradeLog.debug("TransparentActivity", "startInstallActivity success ,return true");
            return true;
        } catch (Exception e) {
            // Any launch failure is logged and reported as false rather than thrown.
            UpgradeLog.error("TransparentActivity", "error", e);
        }
        UpgradeLog.debug("TransparentActivity", "startInstallActivity failed ,return false");
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeLog.debug("TransparentActivity", "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // Stays empty if reading the extra throws, so no install is attempted.
            String apkPath = "";
            try {
                apkPath = intent.getStringExtra("upgrade_apk_path");
            } catch (Exception e) {
                UpgradeLog.error("TransparentActivity", "intent error ", e);
            }
            if (!TextUtils.isEmpty(apkPath)) {
                InstallHelper.install(this, apkPath);
            }
            // Finishes whether or not an install was started; with a null intent this line is
            // never reached.
            finish();
        }
    }
}
