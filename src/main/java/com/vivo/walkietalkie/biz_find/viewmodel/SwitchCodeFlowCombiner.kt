/*
 * Maps a SystemState and two flags to a SwitchWithEnabled status code. While the provider reports
 * not connected, bluetooth comes from the live switch, and that value is copied into
 * owner.sharingEnabled. While it reports connected, the stored value is used. Codes 1 to 4 cover
 * the four bluetooth and location combinations. Code 0 is returned when ignoreSwitches is set. A
 * connect level times 100 may be added.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.system.SystemState

// ===== 根据系统状态计算开关状态码 =====
internal class SwitchCodeFlowCombiner(private val owner: DiscoverViewModel) {
    fun combine(state: SystemState, ignoreSwitches: Boolean, includeConnectLevel: Boolean): SwitchWithEnabled {
        var bluetoothOn = state.bluetoothSwitch
        val enabled = owner.discoverInfoProvider.isConnected()
        // 启用时沿用上次记录的蓝牙开关状态
        if (enabled) {
            bluetoothOn = owner.sharingEnabled
        } else {
            // Recording the live switch here is what a later connected call reads back.
            owner.sharingEnabled = state.bluetoothSwitch
        }
        var level = 1
        val locationOn = state.locationSwitch
        // When ignoreSwitches is true, none of the checks below match, so code stays 0 and no
        // level is added.
        var code = if (!ignoreSwitches && bluetoothOn && locationOn) 1 else 0
        if (!ignoreSwitches && !bluetoothOn && locationOn) {
            code = 2
        }
        if (!ignoreSwitches && !bluetoothOn && !locationOn) {
            code = 3
        }
        if (!ignoreSwitches && bluetoothOn && !locationOn) {
            code = 4
        }
        // This branch runs only with bluetooth counted as on, so code is 1 or 4 before the level
        // is added.
        if (BluetoothSdkManager.isPowerModeSupported() && !ignoreSwitches && bluetoothOn && includeConnectLevel) {
            val types = state.connectTypes
            // An empty set, or a set holding only -1, gives level 0. A set containing 3 gives
            // level 2. Any other set keeps level 1.
            if ((types.size != 1 || types.toList()[0] != -1) && !types.isEmpty()) {
                if (types.contains(3)) {
                    level = 2
                } else if (types.isEmpty()) {
                    level = 0
                }
            } else {
                level = 0
            }
            // Example: with bluetooth and location on and connect types {3}, the code is 1 + 200 =
            // 201. With {-1}, it stays 1.
            code += level * 100
        }
        return SwitchWithEnabled(code, enabled, ignoreSwitches)
    }
}
