/*
 * Supplies the system state manager from the application's container; the unchecked cast makes
 * invoke throw when the application isn't a BaseApplication.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.Application
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.system.SystemStateManager

class SystemStateLambda(private val application: Application) : () -> SystemStateManager {
    override fun invoke(): SystemStateManager {
        return (application as BaseApplication).appContainer.systemState
    }
}
