package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.libbase.log.LogUtils

/**
 * Run on the engine's executor when the system language changes: the heartbeat advertisement is
 * rebuilt, so peers see the texts in the new language.
 */
class LanguageTask(private val language: String) : Runnable {
    override fun run() {
        LogUtils.d("BluetoothSdkManager", "language changed: $language")
        // Without an engine instance the change is only logged, and the advertisement stays as it
        // is.
        BluetoothSdkManager.instance?.updateAdvertiseData()
    }
}
