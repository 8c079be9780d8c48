/*
 * Carries a lost Network from ConnectivityCallback.onLost onto a pool thread, then blocks there
 * until onNetworkLost, given the manager, finishes.
 */
package com.vivo.walkietalkie.biz_common.system

import android.net.Network
import kotlinx.coroutines.runBlocking

/**
 * 网络断开后的状态更新
 *
 * 触发：ConnectivityCallback.onLost()
 */
internal class NetworkLostTask(
    private val network: Network,
    private val callback: ConnectivityCallback,
    private val manager: SystemStateManager,
) : Runnable {
    override fun run() {
        runBlocking { callback.onNetworkLost(network, manager) }
    }
}
