/*
 * When the lost network is the recorded defaultNetwork, recomputes the default from
 * connectivityManager.activeNetwork; losing any other network changes nothing.
 */
package com.vivo.walkietalkie.biz_common.system

import android.net.Network

internal suspend fun ConnectivityCallback.onNetworkLost(
    network: Network,
    systemStateManager: SystemStateManager
) {
    systemStateManager.run {
        if (network == defaultNetwork) {
            updateDefaultNetwork(connectivityManager.activeNetwork)
        }
    }
}
