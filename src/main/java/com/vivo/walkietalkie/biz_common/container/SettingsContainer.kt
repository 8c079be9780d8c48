package com.vivo.walkietalkie.biz_common.container

/**
 * What the Settings tab reads and writes: the app's key-value preferences and the device name used
 * as the nickname until the user sets one.
 */
class SettingsContainer(
    val preferences: KeyValueStore,
    val deviceName: String
)
