/*
 * Module-internal callback whose only method is onMapReady.
 */
package com.vivo.libmap.mapview

internal interface VivoMapCallBack {
    fun onMapReady()
}
