/*
 * Callback with one no-argument method, called when verification completes.
 */
package com.vivo.libmap.com.vivo.libmap.mapview

interface VOfflineLoadedListener {
    fun onVerifyComplete()
}
