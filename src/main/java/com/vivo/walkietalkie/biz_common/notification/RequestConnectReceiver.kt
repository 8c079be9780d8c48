/*
 * Handles clicks from the request-connect notification by comparing the broadcast action, in turn,
 * with the owner's primary, open-intercom, secondary and open-activity actions. Primary and
 * secondary queue a NotificationActionRunnable on the foreground pool, with code 1 and code 2
 * respectively, and then dismiss the notification. Open-intercom navigates through ARouter to
 * /chat/intercom with the device id and then dismisses. Open-activity builds an explicit intent
 * whose target is chosen by the notificationId extra and starts it in a new task without
 * dismissing. Any other action is ignored.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import threadpool.ThreadPoolManager

class RequestConnectReceiver(private val owner: RequestConnectNotification) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        val targetDeviceId = intent?.getStringExtra("device_id")
        LogUtils.d("RequestConnectNotification", "onReceive action : $action")
        val isPrimaryAction = action == owner.actionPrimary
        val type = ThreadPoolType.FG
        if (isPrimaryAction) {
            run {
                ThreadPoolManager.getInstance().execute(type, NotificationActionRunnable(context, 1, targetDeviceId))
            }
            // dismiss runs right after the runnable is queued, on the receiver's thread, and does
            // not wait for the runnable to finish.
            owner.dismiss()
        } else {
            if (action == owner.actionOpenIntercom) {
                run {
                    ARouter.getInstance().build("/chat/intercom")
                        .withString("device_id", targetDeviceId)
                        .withBoolean("is_from_floating", true)
                        .navigation()
                }
                owner.dismiss()
            } else {
                if (action == owner.actionSecondary) {
                    run {
                        ThreadPoolManager.getInstance().execute(type, NotificationActionRunnable(context, 2, targetDeviceId))
                    }
                    owner.dismiss()
                } else {
                    if (action == owner.actionOpenActivity) {
                        // notificationId defaults to 0 when the extra is absent, and 0 matches
                        // neither of the ids checked below.
                        val notificationId = intent!!.getIntExtra("notificationId", 0)
                        val targetIntent = Intent()
                        // Id 1100 opens the intercom panel with only the device id, while 1101
                        // opens the incoming-request screen with the request details.
                        if (notificationId == 1100) {
                            targetIntent.setClassName(
                                "com.vivo.walkietalkie",
                                "com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity"
                            )
                            targetIntent.putExtra("device_id", targetDeviceId)
                        } else {
                            if (notificationId == 1101) {
                                // Missing string extras come back as null and missing int extras
                                // as 0. The values are copied under different key names on the
                                // outgoing intent.
                                val deviceName = intent.getStringExtra("name")
                                val deviceStatus = intent.getIntExtra("state", 0)
                                val ownerStatus = intent.getIntExtra("ownerState", 0)
                                val timeoutSeconds = intent.getIntExtra("timeout", 0)
                                val bodyStatus = intent.getStringExtra("bodyCondition")
                                targetIntent.setClassName(
                                    "com.vivo.walkietalkie",
                                    "com.vivo.walkietalkie.biz_chat.activity.ReceiveIntercomReqActivity"
                                )
                                targetIntent.putExtra("device_id", targetDeviceId)
                                targetIntent.putExtra("device_name", deviceName)
                                targetIntent.putExtra("distress_status", deviceStatus)
                                targetIntent.putExtra("owner_status", ownerStatus)
                                targetIntent.putExtra("body_status", bodyStatus)
                                // Subtracts one before converting to milliseconds: timeout 30
                                // gives (30 - 1) * 1000 = 29000, and a missing timeout of 0 gives
                                // -1000.
                                val timeoutInMs = (timeoutSeconds - 1) * 1000L
                                targetIntent.putExtra("timeout_in_ms", timeoutInMs)
                            }
                        }
                        // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (context != null) {
                            run {
                                context.startActivity(targetIntent)
                            }
                        }
                    }
                }
            }
        }
    }

}
