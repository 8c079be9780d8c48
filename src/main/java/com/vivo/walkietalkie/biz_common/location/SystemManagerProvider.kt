/*
 * Resolves the app-wide SystemStateManager from the application container reached through the
 * manager's application context on each invocation.
 */
package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.system.SystemStateManager

class SystemManagerProvider(private val manager: VLocationManager) : () -> SystemStateManager {
  override operator fun invoke(): SystemStateManager {
    return (manager.application.applicationContext as BaseApplication).appContainer.systemStateManager
  }
}
