/*
 * Runs one unit of state-refresh work on a pool thread, with taskKind choosing how first and
 * second are cast: kinds 0 and 1 take an optional Intent and a SystemStateManager, and any other
 * kind takes a ConnectivityCallback and a Network. Kind 0 maps each broadcast action to a fresh
 * read of a system service and writes the result through updateStateSync. Kind 1 handles only
 * package add, remove and change, and uses applyPackageIconShow instead of applyIconShow. A null
 * intent or an unmatched action does nothing. Suspend work runs under runBlocking, so the pool
 * thread waits until it finishes.
 */
package com.vivo.walkietalkie.biz_common.system

import android.content.Intent
import android.net.Network
import com.vivo.libbase.log.LogUtils
import kotlinx.coroutines.runBlocking

/**
 * 广播及网络回调处理任务
 *
 * 作用：处理系统广播（定位/蓝牙/WiFi/电量/应用包变化等），更新 SystemStateManager 的状态
 * 触发：
 * - 系统广播接收后执行
 * - ConnectivityCallback.onAvailable() 提交到 BG 线程池
 */
internal class IntentReceiverTask(
    private val taskKind: Int,
    private val first: Any?,
    private val second: Any,
) : Runnable {
    override fun run() {
        when (taskKind) {
            0 -> {
                // A constructor call that pairs the wrong kind with these arguments fails here
                // with ClassCastException.
                val manager = second as SystemStateManager
                val intent = first as Intent?
                when (intent?.action) {
                    // Branches are compared against the manager's action strings in order, and the
                    // first equal one runs.
                    manager.locationModeAction -> {
                        // The value comes from LocationManager, not from the intent's extras.
                        val locationEnabled = manager.locationManager.isLocationEnabled
                        manager.updateStateSync { manager.applyLocationEnabled(locationEnabled) }
                    }

                    manager.firewallChangeAction -> {
                        // runBlocking holds this pool thread until openNetwork completes.
                        runBlocking { manager.openNetwork() }
                    }

                    manager.batteryChangedAction -> {
                        val power = manager.readBatteryPower()
                        manager.updateStateSync { manager.applyPowerCount(power) }
                        LogUtils.d(
                            "SystemStateManager",
                            "action : ${intent?.action} power : $power"
                        )
                    }

                    // Added and removed share one branch: the icon visibility is applied first,
                    // then map enablement is refreshed.
                    manager.packageAddedAction, manager.packageRemovedAction -> {
                        val isHomePageEnabled = manager.isHomePageEnabled()
                        manager.updateStateSync { manager.applyIconShow(isHomePageEnabled) }
                        manager.initMapEnable()
                        // The log calls isHomePageEnabled again, so it can differ from the value
                        // applied above.
                        LogUtils.d(
                            "SystemStateManager",
                            "action : ${intent?.action} iconShow : ${manager.isHomePageEnabled()}"
                        )
                    }

                    manager.packageChangedAction -> {
                        // The log below reads manager.trueFlow after initMapEnable has run.
                        manager.initMapEnable()
                        LogUtils.d(
                            "SystemStateManager",
                            "action : ${intent?.action} mapEnable : ${manager.trueFlow.value}"
                        )
                    }

                    manager.bluetoothStateAction -> {
                        val bluetoothManager = manager.bluetoothManager
                        // A null adapter counts as Bluetooth off.
                        val bluetoothSwitch = bluetoothManager.adapter?.isEnabled == true
                        manager.updateStateSync { manager.applyBluetoothSwitch(bluetoothSwitch) }
                        LogUtils.d(
                            "SystemStateManager",
                            "action : ${intent?.action} bluetoothSwitch : ${bluetoothManager.adapter?.isEnabled == true}"
                        )
                    }

                    manager.bluetoothConnectionAction -> {
                        // This action updates no state here; changeConnectedBluetooth does that
                        // work.
                        manager.changeConnectedBluetooth()
                    }

                    manager.wifiStateAction -> {
                        // The switch follows whether Wi-Fi is enabled, whatever the broadcast's
                        // networkInfo extra says (it may also be missing).
                        val connected = manager.wifiManager.isWifiEnabled
                        manager.updateStateSync { manager.applyWifiSwitch(connected) }
                        LogUtils.d(
                            "SystemStateManager",
                            "action : ${intent?.action} wifiSwitch : ${manager.wifiManager.isWifiEnabled}"
                        )
                    }
                }
            }

            1 -> {
                val manager = second as SystemStateManager
                val intent = first as Intent?
                if (intent?.action == manager.packageAddedAction ||
                    intent?.action == manager.packageRemovedAction
                ) {
                    val isHomePageEnabled = manager.isHomePageEnabled()
                    // This writes through applyPackageIconShow, whereas kind 0 uses applyIconShow
                    // for the same actions.
                    manager.updateStateSync { manager.applyPackageIconShow(isHomePageEnabled) }
                    manager.initMapEnable()
                    LogUtils.d(
                        "SystemStateManager",
                        "action : ${intent?.action} iconShow : ${manager.isHomePageEnabled()}"
                    )
                } else if (intent?.action == manager.packageChangedAction) {
                    manager.initMapEnable()
                    LogUtils.d(
                        "SystemStateManager",
                        "action : ${intent?.action} mapEnable : ${manager.trueFlow.value}"
                    )
                }
            }

            else -> {
                val connectivityCallback = first as ConnectivityCallback
                val network = second as Network
                // This is the path for kind 2 from ConnectivityCallback.onAvailable; runBlocking
                // keeps the pool thread until onNetworkAvailable returns.
                runBlocking { connectivityCallback.onNetworkAvailable(network) }
            }
        }
    }
}
