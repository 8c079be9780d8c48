/*
 * Builds a ConfigChangeManager on the container's application and returns it typed as Any, so
 * callers must cast it.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.utils.ConfigChangeManager

class ConfigChangeManagerInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return ConfigChangeManager(container.application)
    }
}
