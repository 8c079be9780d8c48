/*
 * Receives network callbacks from ConnectivityManager and moves their handling onto the BG thread
 * pool, so the callback thread returns at once. Both onAvailable and onLost hand work to a task
 * that later calls back into this object. updateDefaultNetwork records a network and pushes
 * whether it is a cellular network with internet into SystemStateManager's state through
 * updateStateSync.
 */
package com.vivo.walkietalkie.biz_common.system

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils
import threadpool.ThreadPoolManager

internal class ConnectivityCallback(
    private val manager: SystemStateManager
) : ConnectivityManager.NetworkCallback() {

    var defaultNetwork: Network? = null

    fun updateDefaultNetwork(network: Network?) {
        this.defaultNetwork = network
        val networkCapabilities = manager.connectivityManager.getNetworkCapabilities(network)
        // Null capabilities (a null or unknown network) give hasNet false, which also forces
        // isWifi and isCellular to false.
        val hasNet = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        val isWifi = hasNet && (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false)
        val isCellular = hasNet && (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false)
        // Only isCellular reaches the state here; isWifi is only logged.
        manager.updateStateSync { manager.applyDefaultNetwork(isCellular) }
        LogUtils.d("SystemStateManager", "run state: state ${manager.stateFlow.value}")
        LogUtils.d("SystemStateManager", "hasNet:$hasNet isWifi:$isWifi wifiEnable ${manager.wifiManager.isWifiEnabled} isCellular:$isCellular")
    }

    override fun onAvailable(network: Network) {
        LogUtils.d("SystemStateManager", "onAvailable $network")
        // Kind 2 selects IntentReceiverTask's else branch, which casts first to
        // ConnectivityCallback and second to Network, so the argument order matters.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, IntentReceiverTask(2, this, network))
    }

    override fun onLost(network: Network) {
        LogUtils.d("SystemStateManager", "onLost :  $network")
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, NetworkLostTask(network, this, manager))
    }
}
