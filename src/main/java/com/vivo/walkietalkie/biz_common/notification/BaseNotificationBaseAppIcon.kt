/*
 * Builds a new Icon on each invoke, always from ic_notification_app_big_card, whatever the
 * notification's state.
 */
package com.vivo.walkietalkie.biz_common.notification

import android.graphics.drawable.Icon
import com.vivo.walkietalkie.biz_common.R

internal class BaseNotificationBaseAppIcon(private val notification: BaseNotification) : () -> Icon {
    override operator fun invoke(): Icon {
        return Icon.createWithResource(notification.context, R.drawable.ic_notification_app_big_card)
    }
}
