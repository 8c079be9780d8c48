package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun BluetoothOperator.changeScreen(isOn: Boolean) {
    // Forwards the flag unchanged to the system state's screen-off status.
    secondarySource.changeScreenOffStatus(isOn)
}
