/*
 * Callback reporting an enabled or disabled state as a Boolean.
 */
package com.vivo.libmap.mapview

interface VMapEnable {
    fun onEnable(enable: Boolean)
}
