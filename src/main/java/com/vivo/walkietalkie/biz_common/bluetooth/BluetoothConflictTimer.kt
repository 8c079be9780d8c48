package com.vivo.walkietalkie.biz_common.bluetooth

import android.app.AlertDialog
import android.os.CountDownTimer
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import threadpool.ThreadPoolManager

/**
 * The 10-second countdown of the Bluetooth conflict dialog: each second the negative button shows
 * the seconds left; when it runs out the intercom gives way, as if the user had chosen to
 * disconnect it.
 */
class BluetoothConflictTimer(
    private val sdkManager: BluetoothSdkManager,
    private val keepText: String,
    private val reportType: String
) : CountDownTimer(10_000L, 1_000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up: 9_400 ms left gives 10 seconds.
        val seconds = ((millisUntilFinished + 999) / 1000).toInt()
        val text = sdkManager.appContext.resources.getQuantityString(R.plurals.disconnect_intercom, seconds, seconds)
        (sdkManager.conflictDialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEGATIVE)?.text = text
    }

    override fun onFinish() {
        LogUtils.debug("BluetoothSdkManager", "conflict countdown finished, $keepText not chosen, type $reportType")
        // The reset runs on the FG pool, and the dialog is dismissed without waiting for it.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, Runnable { sdkManager.resetBluetooth() })
        sdkManager.dismissConflictDialogAndNotification()
    }
}
