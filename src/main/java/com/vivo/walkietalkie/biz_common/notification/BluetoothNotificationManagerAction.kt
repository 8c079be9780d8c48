/*
 * Supplies the NotificationManager for the conflict notification. Each call fetches the
 * notification system service from the owner's application and casts it to NotificationManager.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.NotificationManager
import android.content.Context

/**
 * [com.vivo.walkietalkie.biz_common.notification.BluetoothConflictNotification] 中 notificationManager 初始化。
 */
internal class BluetoothNotificationManagerAction(
    private val owner: BluetoothConflictNotification,
) : () -> NotificationManager {
    override fun invoke(): NotificationManager {
        val systemService = owner.application.getSystemService(
            Context.NOTIFICATION_SERVICE,
        )
        return systemService as NotificationManager
    }
}
