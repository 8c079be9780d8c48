/*
 * Creates an OwnerProcessLocationRegister for the container's application and returns it typed as
 * Any.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.location.OwnerProcessLocationRegister

class ProcessLocationRegisterInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return OwnerProcessLocationRegister(container.application)
    }
}
