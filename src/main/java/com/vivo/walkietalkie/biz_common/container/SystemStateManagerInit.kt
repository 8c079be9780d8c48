/*
 * Creates a SystemStateManager bound to the container's application and returns it typed as Any.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.system.SystemStateManager

class SystemStateManagerInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return SystemStateManager(container.application)
    }
}
