/*
 * Same read as initBluetoothRebootFlag: emits true into falseFlow when the global setting is 0 or
 * 4.
 */
package com.vivo.walkietalkie.biz_common.system

import android.provider.Settings

internal suspend fun SystemStateManager.refreshBluetoothRebootFlag() {
    val value = app.contentResolver.run {
        Settings.Global.getInt(this, bluetoothLeTxPowerKey, 0)
    }
    falseFlow.emit(value == 0 || value == 4)
}
