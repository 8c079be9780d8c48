/*
 * Handles a dialog button click in one of three ways picked by eventType, casting target and
 * payload to what that branch needs. For 0 and 1, target is a BluetoothSdkManager and payload is
 * the String sent with the conflict report. For any other value, target is the MessageData to
 * delete and payload is the IntercomMessageListActivity. Wrong argument types throw at click time.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import android.content.DialogInterface
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity
import com.vivo.walkietalkie.biz_chat.adapter.MessageData
import app.eventreport.AppDataReportManager
import threadpool.ThreadPoolManager

/**
 * 统一承接多个 DialogInterface 点击监听类的同类逻辑。
 */
class DialogClickListener(private val eventType: Int, private val target: Any?, private val payload: Any?) :
    DialogInterface.OnClickListener {
    /**
     * 按 eventType 分派点击处理。
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Event 0 disconnects the current device, then dismisses the conflict dialog and
        // notification, and reports "2".
        if (eventType == 0) {
            val sdkManager = target as BluetoothSdkManager
            dialog.dismiss()
            sdkManager.disconnectCurrentDevice()
            sdkManager.dismissConflictDialogAndNotification()
            AppDataReportManager.getInstance(sdkManager.appContext)
                .reportBluetoothConflictExpo(payload as String, "2")
            LogUtils.debug("BluetoothSdkManager", "Tips Positive")
        } else if (eventType == 1) {
            val sdkManager = target as BluetoothSdkManager
            dialog.dismiss()
            // The Bluetooth reset runs on the FG pool, so the click returns before it finishes,
            // and the dialog and notification are dismissed meanwhile.
            ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, Runnable { sdkManager.resetBluetooth() })
            sdkManager.dismissConflictDialogAndNotification()
            AppDataReportManager.getInstance(sdkManager.appContext)
                .reportBluetoothConflictExpo(payload as String, "3")
            LogUtils.debug("BluetoothSdkManager", "Tips Negative")


        } else {
            val activity = payload as IntercomMessageListActivity
            val messages = target as MessageData
            LogUtils.debug(
                "IntercomMessageListActivityEx",
                "showTextDeleteDialog messages: ${messages.toString()}"
            )
            val messageKey = messages.messageKey
            // Only a message with a key is deleted from the view model; the report and the dismiss
            // still happen without one.
            if (messageKey != null) {
                activity.messageViewModel.deleteMessage(messageKey)
            }
            val type = messages.type
            // Types 3 and 1 also have a file, which is deleted on the common executor, off the
            // click thread.
            if (type == 3 || type == 1) {
                ThreadPoolManager.getInstance().commonExecutor
                    .submit(Runnable { activity.deleteMessageFile(messages) })
            }

            AppDataReportManager.getInstance(activity.getApplicationContext())
                .reportIntercomMessageClick("9")
            dialog.dismiss()

        }
    }


}
