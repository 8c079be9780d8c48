package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.BaseApplication

class NotificationUtilsProvider(private val manager: VLocationManager) : () -> NotificationUtils {
  override operator fun invoke(): NotificationUtils {
    // Reads notificationUtils from the container of BaseApplication; other application classes
    // throw on the cast.
    return (manager.application.applicationContext as BaseApplication).appContainer.notificationUtils
  }
}
