package com.vivo.walkietalkie.biz_common.bluetooth

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.walkietalkie.biz_common.BaseApplication

/**
 * The engine's main-looper handler (kind 5 of the merged androidx.media.m): 102 shows the
 * Bluetooth-conflict dialog, 103 tears the conflict UI down, 101 is the deferred teardown posted
 * by disableFeature.
 */
class BluetoothSdkHandler(private val sdkManager: BluetoothSdkManager, looper: Looper) : Handler(looper) {

    /** Posts [r] as message [what], so removeMessages(what) cancels it. */
    fun postDelayedAs(r: Runnable, what: Int, delayMillis: Long): Boolean =
        sendMessageDelayed(Message.obtain(this, r).also { it.what = what }, delayMillis)

    override fun handleMessage(message: Message) {
        when (message.what) {
            102 -> {
                // An empty set means no second phone is connected.
                val hasDoubleConnection = ConnectivityUtils.getDoublePhoneConnected(sdkManager.appContext).isNotEmpty()
                // With a connected device a notification is prepared as well; without one the
                // dialog shows only for a second connected phone.
                if (sdkManager.connectedDevice != null) {
                    sdkManager.conflictNotification =
                        (sdkManager.appContext as BaseApplication).appContainer.notificationHelper.getBluetoothConflictNotification()
                    sdkManager.showBluetoothConflictDialog(hasDoubleConnection)
                } else if (hasDoubleConnection) {
                    sdkManager.showBluetoothConflictDialog(true)
                }
            }
            // Each piece is null-checked, so this is safe to send more than once.
            103 -> {
                // Dismissed only when showing.
                sdkManager.conflictDialog?.let { if (it.isShowing) it.dismiss() }
                sdkManager.conflictNotification?.dismiss()
                sdkManager.conflictCountDown?.cancel()
                // Released only when held, since releasing a lock that is not held throws.
                sdkManager.wakeLock?.let { if (it.isHeld) it.release() }
            }
        }
    }
}
