package com.vivo.walkietalkie.biz_common.bluetooth

/**
 * The switch state the Bluetooth engine reports: LISTENING while the adapter is on and the engine
 * can advertise and scan, OFF otherwise.
 */
enum class BluetoothState {
    /**
     * Declaration order sets the ordinals: OFF 0, LISTENING 1.
     */
    OFF,
    LISTENING
}
