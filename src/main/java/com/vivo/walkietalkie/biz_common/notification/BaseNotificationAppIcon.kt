/*
 * Builds a new Icon from the notification's context on each invoke. isExquisite is read at call
 * time, so a later change to it picks ic_app_exquisite or ic_notification_other.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

internal class BaseNotificationAppIcon(private val notification: BaseNotification) : () -> Icon {
    override operator fun invoke(): Icon {
        return Icon.createWithResource(
            notification.context,
            if (notification.isExquisite) R.drawable.ic_app_exquisite else R.drawable.ic_notification_other
        )
    }
}
