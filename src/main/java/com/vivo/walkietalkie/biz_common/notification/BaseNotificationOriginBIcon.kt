package com.vivo.walkietalkie.biz_common.notification

import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

/**
 * Uses the same drawable choice as BaseNotificationAppIcon, re-evaluating isExquisite on each
 * invoke.
 */
internal class BaseNotificationOriginBIcon(private val notification: BaseNotification) : () -> Icon {
    override operator fun invoke(): Icon {
        // Keep this choice matching BaseNotificationAppIcon, which maps isExquisite to the same
        // two drawables.
        return Icon.createWithResource(
            notification.context,
            if (notification.isExquisite) R.drawable.ic_app_exquisite else R.drawable.ic_notification_other
        )
    }
}
