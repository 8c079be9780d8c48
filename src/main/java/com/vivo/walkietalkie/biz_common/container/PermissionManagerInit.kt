/*
 * Creates a PermissionManager on the container's application and returns it typed as Any.
 */
package com.vivo.walkietalkie.biz_common.container

import app.permission.PermissionManager

class PermissionManagerInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return PermissionManager(container.application)
    }
}
