/*
 * Creates a DataManager on the container's application and returns it typed as Any, so callers
 * must cast it.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.data.DataManager

class DataManagerInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return DataManager(container.application)
    }
}
