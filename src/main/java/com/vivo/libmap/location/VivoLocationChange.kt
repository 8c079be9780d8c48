/*
 * Location callback: either an error code or a position with its accuracy.
 */
package com.vivo.libmap.location

interface VivoLocationChange {
    fun onFailure(erroCode:Int)
    fun onLocationChange(latitude:Double,longitude:Double,accuracy:Float)
}
