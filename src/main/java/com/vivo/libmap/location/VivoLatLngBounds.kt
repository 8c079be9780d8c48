/*
 * Wraps a map library LatLngBounds, readable only inside this module.
 */
package com.vivo.libmap.location

import com.amap.api.maps.model.LatLngBounds

class VivoLatLngBounds (bounds: LatLngBounds){
    internal var latLngBounds: LatLngBounds = bounds

}
