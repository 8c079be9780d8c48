package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun BluetoothOperator.changeScreen(isOn: Boolean) {
    // Forwards the flag unchanged to the secondary source's screen settings.
    secondarySource.settings.screenSettings().setScreenOn(isOn)
}
