/*
 * Resolves the app-wide NotificationHelper from the application container reached through the
 * manager's application context, each time it is invoked.
 */
package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper

class NotificationUtilsProvider(private val manager: VLocationManager) : () -> NotificationHelper {
  override operator fun invoke(): NotificationHelper {
    return (manager.application.applicationContext as BaseApplication).appContainer.notificationUtils
  }
}
