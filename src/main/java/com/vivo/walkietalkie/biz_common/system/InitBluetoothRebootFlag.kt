/*
 * Reads the global setting named by bluetoothLeTxPowerKey, which defaults to 0, and emits true
 * into falseFlow only when the value is 0 or 4.
 */
package com.vivo.walkietalkie.biz_common.system

import android.provider.Settings

internal suspend fun SystemStateManager.initBluetoothRebootFlag() {
    val value = app.contentResolver.run {
        Settings.Global.getInt(this, bluetoothLeTxPowerKey, 0)
    }
    falseFlow.emit(value == 0 || value == 4)
}
