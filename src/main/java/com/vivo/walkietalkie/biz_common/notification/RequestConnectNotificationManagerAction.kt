/*
 * Supplies the NotificationManager for the request-connect notification. Each call fetches the
 * notification system service from the owner's context and casts it to NotificationManager.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.app.NotificationManager
import android.content.Context

/**
 * [com.vivo.walkietalkie.biz_common.notification.RequestConnectNotification] 中 notificationManager 初始化。
 */
internal class RequestConnectNotificationManagerAction(
    private val owner: RequestConnectNotification,
) : () -> NotificationManager {
    override fun invoke(): NotificationManager {
        val systemService = owner.context.getSystemService(
            Context.NOTIFICATION_SERVICE,
        )
        return systemService as NotificationManager
    }
}
