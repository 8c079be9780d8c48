/*
 * Creates a WalkieTalkieWorkerManager for the container's application and returns it typed as Any.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.background.WalkieTalkieWorkerManager

class WorkManagerInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return WalkieTalkieWorkerManager(container.application)
    }
}
