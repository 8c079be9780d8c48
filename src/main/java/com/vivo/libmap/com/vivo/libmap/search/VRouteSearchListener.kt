/*
 * Receives the walk-route results that VRouteSearch forwards, along with AMap's raw errorCode.
 */
package com.vivo.libmap.com.vivo.libmap.search

interface VRouteSearchListener {
    fun onWalkRouteSearched(result: VWalkRouteResult?, errorCode: Int)
}
