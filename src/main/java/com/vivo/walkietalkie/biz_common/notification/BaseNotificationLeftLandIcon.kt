/*
 * Builds a new Icon on each invoke. It uses app_icon_for_land_exquisite when isExquisite holds at
 * that moment, and ic_notification_app otherwise.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

internal class BaseNotificationLeftLandIcon(private val notification: BaseNotification) : () -> Icon {
    override operator fun invoke(): Icon {
        return Icon.createWithResource(
            notification.context,
            if (notification.isExquisite) R.drawable.app_icon_for_land_exquisite else R.drawable.ic_notification_app
        )
    }
}
