/*
 * Passes every newly available network straight to updateDefaultNetwork.
 */
package com.vivo.walkietalkie.biz_common.system

import android.net.Network

internal suspend fun ConnectivityCallback.onNetworkAvailable(network: Network) {
    updateDefaultNetwork(network)
}
