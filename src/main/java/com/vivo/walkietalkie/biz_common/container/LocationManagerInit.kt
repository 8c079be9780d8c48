/*
 * Creates a VLocationManager for the container's application and hands it back typed as Any for
 * the caller to cast.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.location.VLocationManager

class LocationManagerInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return VLocationManager(container.application)
    }
}
