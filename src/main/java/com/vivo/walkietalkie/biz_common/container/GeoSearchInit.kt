/*
 * Creates a VGeoCoderSearch on the container's application and returns it typed only as Any.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.com.vivo.libmap.search.VGeoCoderSearch

class GeoSearchInit(private val container: AppContainer2) {
    operator fun invoke(): Any {
        return VGeoCoderSearch(container.application)
    }
}
